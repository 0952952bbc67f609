package com.yy.android.sniper.api.event;

/**
 * Stand-in for the sniper library's event binder contract: the generated
 * {@code <Target>$$EventBinder} subscribes its target's {@code @BusEvent} handlers on
 * {@link #bindEvent(Object)} and releases them on {@link #unBindEvent()}.
 *
 * @param <T> the target class
 */
public interface EventBinder<T> {

    /** Subscribes the target's handlers; a second call while bound does nothing. */
    void bindEvent(T target);

    /** Releases every subscription made by {@link #bindEvent(Object)}. */
    void unBindEvent();
}
