package com.duowan.mobile.jsannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's JS annotation library: marks a method that web pages call as
 * {@code module.name}. Kept at run time, so a registry can find the marked methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
    /** The JS module the method belongs to, e.g. "ui" or "data". */
    String module();

    /** The method's name within its module. */
    String name();

    /** What the method does, for the registry's listing. */
    String desc() default "";
}
