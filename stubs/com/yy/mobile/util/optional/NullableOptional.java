package com.yy.mobile.util.optional;

/**
 * Stand-in for the host app's NullableOptional: a value that may be null, with a fallback.
 *
 * @param <T> the value type
 */
public final class NullableOptional<T> {

    private final T value;

    private NullableOptional(T value) {
        this.value = value;
    }

    /** Wraps a value that may be null. */
    public static <T> NullableOptional<T> of(T value) {
        return new NullableOptional<>(value);
    }

    /** @return the value, or {@code other} when it is null */
    public T orElse(T other) {
        return value != null ? value : other;
    }
}
