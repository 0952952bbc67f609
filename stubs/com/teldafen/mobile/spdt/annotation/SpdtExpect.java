package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's marker of a flavour-dependent type: its generated
 * {@code <Name>$$SpdtFactory} picks one of the {@link SpdtActual} implementations.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SpdtExpect {
}
