package com.yy.mobile.http;

/**
 * Stand-in for the host app's HttpClient.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }
}
