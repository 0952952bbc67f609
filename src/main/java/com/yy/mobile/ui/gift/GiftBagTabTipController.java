package com.yy.mobile.ui.gift;

import android.view.View;

/**
 * The tip bubble that points at the gift panel's bag tab. It keeps its own shown state and places
 * its arrow under the tab's centre; a full-screen panel hides it.
 */
public class GiftBagTabTipController {

    private View tipView;
    private View arrowView;
    private boolean hidden = true;
    private boolean fullScreen;

    public GiftBagTabTipController(View tipView, View arrowView) {
        this.tipView = tipView;
        this.arrowView = arrowView;
    }

    /** Shows the bubble, unless the panel is full-screen or destroyed. */
    public void show() {
        // A call while full-screen or after destroy changes nothing, not even the hidden flag.
        if (tipView == null || fullScreen) {
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        hidden = false;
    }

    public void hide() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        // Set even without a view, so after destroy isHidden() reads true.
        hidden = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Moves the arrow so that its centre is at x (px, in the bubble's parent). */
    public void setArrowCenterX(int x) {
        if (arrowView != null) {
            // Translation is added to the laid-out left, so left and half the width are taken off.
            // Example: x 300, width 20, left 100 gives 300 - 10 - 100 = 190 px.
            arrowView.setTranslationX(x - arrowView.getWidth() / 2f - arrowView.getLeft());
        }
    }

    /** The full-screen panel has no room for the bubble: it is hidden there. */
    public void orientationChanged(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            hide();
        }
    }

    public void destroy() {
        hide();
        // From here show() returns at once and hide() only sets the flag.
        tipView = null;
        arrowView = null;
    }
}
