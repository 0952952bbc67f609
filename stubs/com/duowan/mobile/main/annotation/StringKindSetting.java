package com.duowan.mobile.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's A/B-test annotation that declares a string experiment on a
 * {@link com.duowan.mobile.main.kinds.Kind}. The wrappers pass key and default value to their
 * constructors themselves, so the runtime reads nothing from here; the members are the two
 * forms that the kinds use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StringKindSetting {
    String key() default "";

    String defaultValue() default "";

    String description() default "";

    String app() default "";

    String apq() default "";

    String apr() default "";
}
