package com.yy.android.sniper.annotation.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the sniper library's MVP annotation: names the presenter class of a view
 * component, read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateBind {

    /** The presenter class of the annotated component. */
    Class<?> presenter();
}
