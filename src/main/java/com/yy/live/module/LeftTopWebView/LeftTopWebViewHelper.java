package com.yy.live.module.LeftTopWebView;

/**
 * Shared state of the live room's top-left corner: whether the header's anchor-tag row is shown
 * there, which the corner's activity web view reads to keep clear of it.
 */
public final class LeftTopWebViewHelper {

    /**
     * Built eagerly, so the header and the corner view always share one flag per process.
     */
    private static final LeftTopWebViewHelper INSTANCE = new LeftTopWebViewHelper();

    /**
     * Volatile, so a write is seen by readers on any thread; it starts false, read as hidden.
     */
    private volatile boolean visible;

    private LeftTopWebViewHelper() {
    }

    public static LeftTopWebViewHelper getInstance() {
        return INSTANCE;
    }

    /** The header shows ({@code true}) or hides its anchor-tag row. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** True while the header's anchor-tag row is shown. */
    public boolean isVisible() {
        return visible;
    }
}
