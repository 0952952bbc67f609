package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's IWebViewFragmentInterface.
 */
public interface IWebViewFragmentInterface {

    android.view.View getDragView();

    android.webkit.WebView getWebView();

    void loadJavaScript(String script);

    void setEnablePullRefresh(boolean enabled);

    void setUrl(String url);

    void setUrl(String url, boolean reload);

    void setWebViewEventLister(com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener listener);
}
