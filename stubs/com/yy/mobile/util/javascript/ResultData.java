package com.yy.mobile.util.javascript;

/**
 * Stand-in for the host app's JS result: the {@code {"code":..,"msg":..}} object handed back to
 * a web page after a JS call (code 0 is success).
 */
public class ResultData {

    /** 0 for success; negative for a failure. */
    public int code;

    /** A short text for the page, "" by default. */
    public String msg = "";
}
