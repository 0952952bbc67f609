package com.yy.mobile.model;

/**
 * Stand-in for the host app's data model: the new state of a {@link DataSubject} and the action
 * that made it.
 *
 * @param <T> the state's type
 */
public class DataChange<T> {

    public final T data;

    public final DataAction action;

    public DataChange(T data, DataAction action) {
        this.data = data;
        this.action = action;
    }
}
