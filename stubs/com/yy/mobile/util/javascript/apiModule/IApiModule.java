package com.yy.mobile.util.javascript.apiModule;

import android.content.Context;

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

    /**
     * One method a web page can call by name: {@link #invoke} gets the page's JSON params and
     * returns the text handed back to the page at once; answers that come later go through the
     * callback.
     */
    interface IApiMethod {

        /** The name the page calls the method by. */
        String methodName();

        /** Runs the method; {@code callback} may be null when the page gave none. */
        String invoke(String params, IJSCallback callback, Context context);
    }
}
