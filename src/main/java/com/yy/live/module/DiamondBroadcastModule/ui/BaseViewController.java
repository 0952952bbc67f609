package com.yy.live.module.DiamondBroadcastModule.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;

/**
 * Base of the live-room modules that show one root view: on {@link #init} the subclass makes
 * {@link #rootView} in {@link #createView()}, and the base adds it to the module's container
 * (layer 0 of the module view box) with the layout params of the current orientation; it is
 * re-laid out when the orientation changes, hidden while the room is paused and removed when the
 * module ends.
 */
public abstract class BaseViewController extends ELBasicModule {

    protected RelativeLayout.LayoutParams portraitLayoutParams;
    protected RelativeLayout.LayoutParams landscapeLayoutParams;

    private ViewGroup container;
    private boolean landscape;

    /** Makes {@link #rootView}; runs once the module is bound to its context. */
    public abstract void createView();

    /** The layout params of the root view in portrait. */
    protected abstract ViewGroup.LayoutParams getPortraitLayoutParams();

    /** The layout params of the root view in landscape. */
    protected abstract ViewGroup.LayoutParams getLandscapeLayoutParams();

    /** The root view; null before {@link #init} or after {@link #destroyView()}. */
    public View getRootView() {
        return rootView;
    }

    /**
     * Binds the module (context, then events), makes its view and adds it to layer 0 of the
     * module view box with the layout params of the activity's orientation.
     */
    @Override
    public void init(ELModuleContext context, String moduleName) {
        super.init(context, moduleName);
        // Null when the context has no box set; the view is then made but not added.
        container = context.getContainer(0);
        // Without an activity, the root view starts with the portrait params.
        landscape = activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        createView();
        // The parent check keeps a view that is already attached from being added again, which
        // would throw IllegalStateException.
        if (rootView != null && container != null && rootView.getParent() == null) {
            container.addView(rootView, currentLayoutParams());
        }
    }

    /** Re-lays out the root view with the params of the new orientation. */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        landscape = isLandscape;
        // A detached root view is left alone, but the new orientation is still recorded for later.
        if (rootView != null && rootView.getParent() != null) {
            rootView.setLayoutParams(currentLayoutParams());
        }
    }

    /** The room is back in front: the root view shows again. */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /** The room went to the back: the root view hides. */
    @Override
    public void onPause() {
        super.onPause();
        if (rootView != null) {
            // INVISIBLE keeps the view's space in the layout, so hiding and showing it does not
            // shift neighbouring views.
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /** Removes the root view from its container and drops it. */
    public void destroyView() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Nulled even when the view had no parent, so getRootView returns null afterwards.
        rootView = null;
    }

    /** The module ends: its view goes and its events are unbound. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyView();
        onEventUnBind();
        container = null;
    }

    private ViewGroup.LayoutParams currentLayoutParams() {
        // The abstract getters run on every call, so each orientation change asks the subclass
        // again for its params.
        return landscape ? getLandscapeLayoutParams() : getPortraitLayoutParams();
    }
}
