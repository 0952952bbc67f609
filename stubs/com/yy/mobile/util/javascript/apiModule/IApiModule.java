package com.yy.mobile.util.javascript.apiModule;

/**
 * Stand-in for the host app's JS API module: a named group of methods that web pages call.
 */
public interface IApiModule {

    /**
     * The page's callback of a JS call: the host runs the page's callback function with the
     * given argument text.
     */
    interface IJSCallback {
        void invokeCallback(String result);
    }
}
