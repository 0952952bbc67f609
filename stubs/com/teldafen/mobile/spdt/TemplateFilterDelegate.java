package com.teldafen.mobile.spdt;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Stand-in for the host app's property delegate that hands out the flavour implementation of an
 * {@code @SpdtExpect} type: made once, on first read, through {@link ResourceUtils#getActual(Class)}.
 *
 * @param <T> the {@code @SpdtExpect} type
 */
public final class TemplateFilterDelegate<T> implements ReadOnlyProperty<Object, T> {

    private final Class<T> expect;
    private boolean made;
    private T value;

    public TemplateFilterDelegate(Class<T> expect) {
        this.expect = expect;
    }

    @Override
    public synchronized T getValue(Object thisRef, KProperty<?> property) {
        if (!made) {
            value = ResourceUtils.getActual(expect);
            made = true;
        }
        return value;
    }
}
