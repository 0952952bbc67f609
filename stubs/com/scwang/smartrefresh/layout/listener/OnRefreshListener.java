package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the SmartRefreshLayout library's refresh listener: told when the user pulls the
 * layout down to refresh.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
