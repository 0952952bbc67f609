package com.yy.mobile.ui.webview.purewebview;

import android.view.View;

import com.yy.mobile.liveapi.help.WebViewEventListener;

/**
 * A bare web page view (no title bar, no fragment): what a panel needs to show a page, run
 * script in it and hear its loading.
 */
public interface IPureWebview {

    /** Loads the page at the address. */
    void setUrl(String url);

    /**
     * Loads the page at the address.
     *
     * @param clearHistory whether the pages shown before are dropped from the back history
     */
    void setUrl(String url, boolean clearHistory);

    /** Runs a {@code javascript:} address in the page. */
    void loadJavaScript(String script);

    /** Hears the page's loading; null for none. */
    void setWebViewEventLister(WebViewEventListener listener);

    /** The view to add to a layout. */
    View getRootView();

    /** Stops and frees the page; the view is taken off its parent. */
    void release();
}
