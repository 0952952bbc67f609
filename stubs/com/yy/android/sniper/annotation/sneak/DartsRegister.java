package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the sniper library's Darts annotation: marks an implementation that the plug-in's
 * generated Darts factory hands out under the {@link #dependent()} interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DartsRegister {

    /** The interface the implementation is looked up under. */
    Class<?> dependent();
}
