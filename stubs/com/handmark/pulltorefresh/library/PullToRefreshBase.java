package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the host app's PullToRefreshBase.
 */
public abstract class PullToRefreshBase<T extends android.view.View> extends android.widget.LinearLayout {

    public PullToRefreshBase(android.content.Context context) {
        super(context);
    }

    public PullToRefreshBase(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }


    /** Mode values. */
    public enum Mode {
        DISABLED
    }

    /** Stand-in for PullToRefreshBase.OnRefreshListener. */
    public static class OnRefreshListener {
    }
}
