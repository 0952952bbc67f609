package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the sniper library's marker of a bus event handler. The generated
 * {@code $$EventBinder} of the class subscribes the handler to the event class of its parameter:
 * on the host bus, or, with {@code busType = 1}, on the plug-in bus named by {@code busName};
 * {@code sync} handlers are subscribed for synchronous delivery.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {

    /** Deliver synchronously on the posting (main) thread. */
    boolean sync() default false;

    /** 0: the host bus; 1: the plug-in bus named by {@link #busName()}. */
    int busType() default 0;

    /** Name of the plug-in bus when {@link #busType()} is 1. */
    String busName() default "";

    /** Scheduler hint of the handler (0: default). */
    int scheduler() default 0;
}
