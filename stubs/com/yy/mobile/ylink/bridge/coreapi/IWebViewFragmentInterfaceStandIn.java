package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in implementation of the host app's IWebViewFragmentInterface: keeps what it is given and records
 * the requests it is asked to send.
 */
public class IWebViewFragmentInterfaceStandIn implements IWebViewFragmentInterface {
    private android.view.View dragViewValue;
    private android.webkit.WebView webViewValue;
    public final java.util.List<Object[]> loadJavaScriptCalls = new java.util.ArrayList<>();
    private boolean enablePullRefreshValue;
    private String urlValue;
    public final java.util.List<Object[]> setUrlCalls = new java.util.ArrayList<>();
    private com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener webViewEventListerValue;

    @Override
    public android.view.View getDragView() {
        return dragViewValue;
    }

    /** Stores what getDragView() hands back. */
    public void setDragViewValue(android.view.View v) {
        dragViewValue = v;
    }

    @Override
    public android.webkit.WebView getWebView() {
        return webViewValue;
    }

    /** Stores what getWebView() hands back. */
    public void setWebViewValue(android.webkit.WebView v) {
        webViewValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void loadJavaScript(String script) {
        loadJavaScriptCalls.add(new Object[]{script});
    }

    @Override
    public void setEnablePullRefresh(boolean enabled) {
        enablePullRefreshValue = enabled;
    }

    @Override
    public void setUrl(String url) {
        urlValue = url;
    }

    /** Records the call; the host does the work. */
    @Override
    public void setUrl(String url, boolean reload) {
        setUrlCalls.add(new Object[]{url, reload});
    }

    @Override
    public void setWebViewEventLister(com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener listener) {
        webViewEventListerValue = listener;
    }
}
