package com.garvato.core.utils;

import com.yy.mobile.http.HttpParams;

/**
 * Stand-in for the host app's factory of HTTP request parameters.
 */
public final class HttpParamFactory {

    private HttpParamFactory() {
    }

    /** A new, empty parameter set. */
    public static HttpParams createParams() {
        return new HttpParams();
    }
}
