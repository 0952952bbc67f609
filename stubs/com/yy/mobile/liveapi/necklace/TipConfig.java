package com.yy.mobile.liveapi.necklace;

import android.view.View;

/**
 * Stand-in for the host app's description of a bead tip: its content view, background and the
 * view it points at. Made with {@link TipBuilder}.
 */
public class TipConfig {

    final View contentView;
    final int background;
    final View anchor;

    TipConfig(View contentView, int background, View anchor) {
        this.contentView = contentView;
        this.background = background;
        this.anchor = anchor;
    }

    public View getContentView() {
        return contentView;
    }

    public View getAnchor() {
        return anchor;
    }
}
