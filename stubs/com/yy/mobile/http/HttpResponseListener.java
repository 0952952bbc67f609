package com.yy.mobile.http;

/**
 * Stand-in for the host app's HttpResponseListener.
 */
public interface HttpResponseListener<T> {

}
