package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's WebViewFragmentApi: it makes the host's web pages
 * ({@link HostWebViewFragment}) and records what it was asked for.
 */
public abstract class WebViewFragmentApi {
    public final java.util.List<Object[]> createWebViewFragmentCalls = new java.util.ArrayList<>();

    /** Records the call and makes the host's web page for the URL. */
    public com.yy.mobile.ui.BaseLinkFragment createWebViewFragment(String url) {
        createWebViewFragmentCalls.add(new Object[]{url});
        return HostWebViewFragment.newInstance(url, null);
    }

    /** Records the call and makes the host's web page for the URL. */
    public com.yy.mobile.ui.BaseLinkFragment createWebViewFragment(String url, boolean a1) {
        createWebViewFragmentCalls.add(new Object[]{url, a1});
        return HostWebViewFragment.newInstance(url, null);
    }

    /** Records the call and makes the host's web page for the URL. */
    public com.yy.mobile.ui.BaseLinkFragment createWebViewFragment(String url, boolean a1, boolean a2) {
        createWebViewFragmentCalls.add(new Object[]{url, a1, a2});
        return HostWebViewFragment.newInstance(url, null);
    }

    /** Records the call and makes the host's web page for the URL. */
    public com.yy.mobile.ui.BaseLinkFragment createWebViewFragment(String url, boolean a1, Object listener, boolean a3) {
        createWebViewFragmentCalls.add(new Object[]{url, a1, listener, a3});
        return HostWebViewFragment.newInstance(url, listener instanceof IWebViewEventListener ? (IWebViewEventListener) listener : null);
    }

    /** Records the call and makes the host's web page for the URL. */
    public com.yy.mobile.ui.BaseLinkFragment createWebViewFragment(String url, boolean a1, com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener listener, boolean a3, boolean a4) {
        createWebViewFragmentCalls.add(new Object[]{url, a1, listener, a3, a4});
        return HostWebViewFragment.newInstance(url, listener);
    }
    public final java.util.List<Object[]> createWebViewTitleFragmentCalls = new java.util.ArrayList<>();

    /** Records the call; the host makes the web page's title bar fragment (null here). */
    public com.yy.mobile.ui.BaseLinkFragment createWebViewTitleFragment() {
        createWebViewTitleFragmentCalls.add(new Object[]{});
        return null;
    }

    /**
     * The page methods of a web fragment that this API made: the fragment itself where it offers
     * them, else null.
     */
    public IWebViewFragmentInterface getWebViewFragmentMethod(com.yy.mobile.ui.BaseLinkFragment fragment) {
        return fragment instanceof IWebViewFragmentInterface ? (IWebViewFragmentInterface) fragment : null;
    }

    /** The web view of a web fragment that this API made, or null. */
    public android.webkit.WebView getWebView(com.yy.mobile.ui.BaseLinkFragment fragment) {
        IWebViewFragmentInterface methods = getWebViewFragmentMethod(fragment);
        return methods == null ? null : methods.getWebView();
    }

    /** The title bar methods of a title fragment that this API made: the fragment itself where it offers them. */
    public IWebViewTitleFragmentInterface getWebViewTitleFragmentMethod(com.yy.mobile.ui.BaseLinkFragment fragment) {
        return fragment instanceof IWebViewTitleFragmentInterface ? (IWebViewTitleFragmentInterface) fragment : null;
    }
    public final java.util.List<Object[]> setMiH5InfoCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void setMiH5Info(Object a0, boolean a1, String a2) {
        setMiH5InfoCalls.add(new Object[]{a0, a1, a2});
    }
}
