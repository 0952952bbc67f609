package com.teldafen.mobile.spdt;

/**
 * Stand-in for the host app's flavour factory interface: the generated
 * {@code <Name>$$SpdtFactory} class of an {@code @SpdtExpect} type implements it and creates the
 * implementation that fits the current flavour ({@link ResourceUtils#getFlavor()}).
 *
 * @param <T> the {@code @SpdtExpect} type
 */
public interface SpdtFactory<T> {

    /** The implementation for the current flavour, or null when the flavour has none. */
    T create();
}
