package com.duowan.mobile.jsannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's JS annotation library: says what a {@link JsMethod}'s parameter
 * receives from the page's call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    /** What the parameter receives. */
    ParamType type();
}
