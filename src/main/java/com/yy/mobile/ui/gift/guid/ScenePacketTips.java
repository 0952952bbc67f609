/*
 * Shows a text tip as a TextView that can be configured before or after its view exists. setTips
 * and setClickListener store their value and also apply it to mRootView once it is made, and
 * onCreateView applies the stored values. show() may schedule hideTask on a main-thread handler,
 * and onDestroy cancels it.
 */
package com.yy.mobile.ui.gift.guid;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.utils.AbstractViewController;

/**
 * A small tip over the room that points at the scene packet (programme) entry; subclasses place
 * it and decide when it shows.
 */
public class ScenePacketTips extends AbstractViewController {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private String tips;
    private long showTimeMs;
    private View.OnClickListener clickListener;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tip's text comes from the scene packet that the subclass shows it for.
        TextView view = new TextView(inflater.getContext());
        // tips is still null here if setTips was never called.
        view.setText(tips);
        // A null listener is skipped at creation, but a later setClickListener(null) is passed to
        // the view as it is.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        return view;
    }

    /** The tip's text. */
    public void setTips(String tips) {
        this.tips = tips;
        // Before the view exists only the field is set, and onCreateView picks it up.
        if (mRootView instanceof TextView) {
            ((TextView) mRootView).setText(tips);
        }
    }

    public String getTips() {
        return tips;
    }

    /** How long {@link #show()} keeps the tip up, in ms; 0 keeps it until hidden. */
    public void setShowTimeMs(long showTimeMs) {
        this.showTimeMs = showTimeMs;
    }

    /** What a click on the tip does (null: nothing). */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (mRootView != null) {
            mRootView.setOnClickListener(listener);
        }
    }

    /** Whether the tip's view is out of its container (never made, dismissed or destroyed). */
    public boolean isDetached() {
        // True both before the view is made and after it has left its parent.
        return mRootView == null || mRootView.getParent() == null;
    }

    @Override
    public void show() {
        super.show();
        // Any earlier countdown is dropped, so showing again restarts the timer. With 3000 ms,
        // shows at 0 and 2000 ms hide the tip at 5000 ms.
        handler.removeCallbacks(hideTask);
        // Zero or a negative value posts nothing, and the tip stays until hide() is called.
        if (showTimeMs > 0) {
            handler.postDelayed(hideTask, showTimeMs);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the base teardown, so hideTask cannot call hide() on a destroyed
        // controller.
        handler.removeCallbacks(hideTask);
        super.onDestroy();
    }
}
