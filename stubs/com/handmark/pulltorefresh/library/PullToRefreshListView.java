package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the PullToRefresh library's list: a {@link ListView} that is pulled down from its
 * top to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, this stub adds no loading header or footer rows to the list.
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    /** Sets the list's adapter. */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** Sets the list's scroll listener. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
