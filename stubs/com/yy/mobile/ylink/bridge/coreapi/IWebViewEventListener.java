package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's IWebViewEventListener.
 */
public interface IWebViewEventListener {

}
