package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's IWebViewFragmentInterface.
 */
public interface IWebViewFragmentInterface {

    android.view.View getDragView();

    android.webkit.WebView getWebView();

    void loadJavaScript(String a0);

    void setEnablePullRefresh(boolean a0);

    void setUrl(String a0);

    void setUrl(String a0, boolean a1);

    void setWebViewEventLister(com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener a0);
}
