package com.example.configcenterannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's config-centre annotation on a config's data class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BssConfig {

    /** The config's name on the config server. */
    String bnu();

    /** The config's business code, e.g. {@code "mobyy-business"}. */
    String bnv();
}
