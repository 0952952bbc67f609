package com.yy.mobile.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's marker that keeps a class (its names, for JSON mapping) out of
 * obfuscation.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface DontProguardClass {
}
