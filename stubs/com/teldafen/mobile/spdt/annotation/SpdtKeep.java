package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's marker on generated flavour factories: keep the class (it is
 * loaded by name).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SpdtKeep {
}
