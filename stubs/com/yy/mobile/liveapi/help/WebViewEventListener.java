package com.yy.mobile.liveapi.help;

/**
 * Stand-in for the host app's WebViewEventListener.
 */
public interface WebViewEventListener extends com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener {

}
