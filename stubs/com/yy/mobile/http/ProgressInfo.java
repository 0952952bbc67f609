package com.yy.mobile.http;

/**
 * Stand-in for the host app's ProgressInfo.
 */
public class ProgressInfo {

}
