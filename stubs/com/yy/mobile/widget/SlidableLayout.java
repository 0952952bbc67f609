package com.yy.mobile.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the host widget library's vertical slide layout. It shows its adapter's pages one at
 * a time: the first once the layout is attached (its page then has a view), then, on a vertical
 * swipe (up: the next, down: the previous), if the adapter allows the slide, the other page comes
 * into view, the shown one leaves, the slide ends and the page that left may load ahead.
 */
public class SlidableLayout extends FrameLayout {

    private SlideAdapter<SlideViewHolder> adapter;
    private SlideViewHolder shown;
    private SlideViewHolder backup;
    private float downY;

    public SlidableLayout(Context context) {
        super(context);
    }

    /** Takes the adapter; its first page is shown once the layout is attached. */
    @SuppressWarnings("unchecked")
    public void setAdapter(SlideAdapter<? extends SlideViewHolder> adapter) {
        this.adapter = (SlideAdapter<SlideViewHolder>) adapter;
        post(new Runnable() {
            @Override
            public void run() {
                shown = SlidableLayout.this.adapter.onCreateViewHolder(getContext(), SlidableLayout.this);
                SlidableLayout.this.adapter.onBindView(shown, SlideDirection.Origin);
                SlidableLayout.this.adapter.onViewComplete(shown, SlideDirection.Origin);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(event)) {
            slideTo(event.getY() < downY ? SlideDirection.Next : SlideDirection.Prev);
        }
        return true;
    }

    private boolean isSwipe(MotionEvent event) {
        return Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void slideTo(SlideDirection direction) {
        if (shown == null || !adapter.canSlideTo(direction)) {
            return;
        }
        SlideViewHolder next = backup != null ? backup : adapter.onCreateViewHolder(getContext(), this);
        next.view.setVisibility(View.VISIBLE);
        adapter.onBindView(next, direction);
        adapter.onViewDismiss(shown, direction);
        shown.view.setVisibility(View.INVISIBLE);
        adapter.onViewComplete(next, direction);
        adapter.finishSlide(direction);
        backup = shown;
        shown = next;
        adapter.onViewPreload(backup, direction);
    }
}
