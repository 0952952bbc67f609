package com.yy.mobile.liveapi.necklace;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the host app's builder of a {@link TipConfig}: content view and background first,
 * the anchor last.
 */
public final class TipBuilder {

    private final Context context;
    private View contentView;
    private int background;

    private TipBuilder(Context context) {
        this.context = context;
    }

    public static TipBuilder from(Context context) {
        return new TipBuilder(context);
    }

    public TipBuilder contentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public TipBuilder background(int background) {
        this.background = background;
        return this;
    }

    /** Ends the build: the tip points at {@code anchor}. */
    public TipConfig anchor(View anchor) {
        return new TipConfig(contentView, background, anchor);
    }
}
