package com.yy.mobile.http;

/**
 * Stand-in for the host app's HTTP error listener: told when a request fails.
 */
public interface ErrorListener {

    void onErrorResponse(RequestError error);
}
