package com.teldafen.mobile.spdt.annotation;

/**
 * Stand-in for the host app's "HiddenLoading" flavour: the host passes an instance to
 * {@code ResourceUtils.setFlavor(Object)}; flavour factories compare the class of the current
 * flavour object with this class.
 */
public class HiddenLoadingSpdtAnnotation {
}
