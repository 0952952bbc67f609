package com.example.configcenterannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's config-centre annotation on a field, or one-argument method, of a
 * data class that takes one value of the config's JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface BssValue {

    /** The config name the value belongs to. */
    String bnw();

    /** The key of the value in the config's JSON object. */
    String bnx();
}
