package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

/**
 * Stand-in for the host app's extended web view listener: besides the page events, it is asked
 * first for the page's JS calls ({@code module.method(params)}) of the web fragment it listens to.
 */
public interface IWebViewEventExtListener extends IWebViewEventListener {

    /**
     * A JS call of the page; answers the text handed back to the page, or "" when the listener
     * does not handle the call.
     */
    String invokeFromWebPage(String module, String method, String params, IApiModule.IJSCallback callback,
            Context context);
}
