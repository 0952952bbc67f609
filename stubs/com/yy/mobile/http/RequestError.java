package com.yy.mobile.http;

/**
 * Stand-in for the host app's RequestError.
 */
public class RequestError extends Exception {

    public RequestError() {
    }

    public RequestError(String message) {
        super(message);
    }
}
