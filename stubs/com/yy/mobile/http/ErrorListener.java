package com.yy.mobile.http;

/**
 * Stand-in for the host app's ErrorListener.
 */
public interface ErrorListener {

}
