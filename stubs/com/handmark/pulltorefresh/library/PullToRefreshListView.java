package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the host app's PullToRefreshListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<android.widget.ListView> {

    public PullToRefreshListView(android.content.Context context) {
        super(context);
    }

    public PullToRefreshListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private Object refreshableViewValue;

    public Object getRefreshableView() {
        return refreshableViewValue;
    }

    /** Stores what getRefreshableView() hands back. */
    public void setRefreshableViewValue(Object v) {
        refreshableViewValue = v;
    }
    private boolean refreshingValue;

    public boolean isRefreshing() {
        return refreshingValue;
    }

    /** Stores what isRefreshing() hands back. */
    public void setRefreshingValue(boolean v) {
        refreshingValue = v;
    }
    public final java.util.List<Object[]> onRefreshCompleteCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void onRefreshComplete() {
        onRefreshCompleteCalls.add(new Object[]{});
    }
    private Object adapterValue;

    public void setAdapter(Object a0) {
        adapterValue = a0;
    }
    private Object modeValue;

    public void setMode(Object a0) {
        modeValue = a0;
    }
    private Object onRefreshListenerValue;

    public void setOnRefreshListener(Object a0) {
        onRefreshListenerValue = a0;
    }
    private boolean scrollingWhileRefreshingEnabledValue;

    public void setScrollingWhileRefreshingEnabled(boolean a0) {
        scrollingWhileRefreshingEnabledValue = a0;
    }
    private boolean showIndicatorValue;

    public void setShowIndicator(boolean a0) {
        showIndicatorValue = a0;
    }
    private int visibilityValue;

    public void setVisibility(int a0) {
        visibilityValue = a0;
    }
}
