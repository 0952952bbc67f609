package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the SmartRefreshLayout library's load-more listener: told when the user pulls the
 * layout up at the end of its content, or the content is scrolled to its end with auto load-more.
 */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
