package com.yy.mobile.entrypoint.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's entry-point index annotation: on a library's generated
 * {@code PluginEntryPointIndexer} it names the class that the host creates and starts when it
 * loads the library, and the order among libraries (lower first).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LibEntryPointIndexer {

    /** The entry point's class name. */
    String entryPointClassName();

    /** The start order among libraries. */
    int priority() default 0;
}
