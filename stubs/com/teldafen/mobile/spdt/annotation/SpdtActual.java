package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's marker of an implementation of an {@link SpdtExpect} type, with
 * the flavour classes it serves (none: the fallback for every other flavour).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SpdtActual {

    /** The flavour classes (e.g. {@code ChatSpdtAnnotation.class}) this implementation serves. */
    Class<?>[] flavors() default {};
}
