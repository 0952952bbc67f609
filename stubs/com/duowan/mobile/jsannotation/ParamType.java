package com.duowan.mobile.jsannotation;

/**
 * Stand-in for the host app's JS annotation library: the kinds of value a {@link Param} receives.
 */
public enum ParamType {
    /** The JSON text of arguments that the page passed. */
    JSON_PARAM
}
