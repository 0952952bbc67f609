package com.yy.mobile.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the host widget library's slide adapter whose pages are fragments: each page is a
 * container holding one fragment from {@link #onCreateFragment}; page moves reach the fragment when it
 * implements {@link SlidableUI}.
 */
public abstract class SlideFragmentAdapter extends SlideAdapter<SlideFragmentAdapter.FragmentViewHolder> {

    private final FragmentManager fragmentManager;

    public SlideFragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Makes the fragment of a new page. */
    protected abstract Fragment onCreateFragment(Context context);

    @Override
    public FragmentViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        FrameLayout container = new FrameLayout(context);
        container.setId(View.generateViewId());
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Fragment fragment = onCreateFragment(context);
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return new FragmentViewHolder(container, fragment);
    }

    @Override
    public void onBindView(FragmentViewHolder holder, SlideDirection direction) {
        SlidableUI ui = holder.slidable();
        if (ui != null) {
            ui.startVisible(direction);
        }
    }

    @Override
    public void onViewComplete(FragmentViewHolder holder, SlideDirection direction) {
        SlidableUI ui = holder.slidable();
        if (ui != null) {
            ui.completeVisible(direction);
        }
    }

    @Override
    public void onViewDismiss(FragmentViewHolder holder, SlideDirection direction) {
        SlidableUI ui = holder.slidable();
        if (ui != null) {
            ui.invisible(direction);
        }
    }

    @Override
    public void onViewPreload(FragmentViewHolder holder, SlideDirection direction) {
        SlidableUI ui = holder.slidable();
        if (ui != null) {
            ui.preload(direction);
        }
    }

    /** A page: its container view and its fragment. */
    public static class FragmentViewHolder extends SlideViewHolder {

        public final Fragment fragment;

        public FragmentViewHolder(View view, Fragment fragment) {
            super(view);
            this.fragment = fragment;
        }

        SlidableUI slidable() {
            return fragment instanceof SlidableUI ? (SlidableUI) fragment : null;
        }
    }
}
