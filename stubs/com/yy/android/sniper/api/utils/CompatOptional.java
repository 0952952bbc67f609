package com.yy.android.sniper.api.utils;

/**
 * Stand-in for the sniper library's optional value (a Java 7 compatible Optional).
 *
 * @param <T> value type
 */
public final class CompatOptional<T> {

    /** Receives a present value. */
    public interface Function<T> {
        void apply(T value);
    }

    private final T value;

    private CompatOptional(T value) {
        this.value = value;
    }

    /** Wraps a value that may be null. */
    public static <T> CompatOptional<T> ofNullable(T value) {
        return new CompatOptional<>(value);
    }

    /** Returns the value, or null when absent. */
    public T get() {
        return value;
    }

    /** Calls the function with the value when it is present. */
    public void notNull(Function<T> function) {
        if (value != null && function != null) {
            function.apply(value);
        }
    }
}
