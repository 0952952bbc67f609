package com.yy.mobile.model;

import java.util.List;

/**
 * Stand-in for the host app's data model: an observer of a {@link DataSubject}, told of the
 * changes made by the action classes it depends on.
 *
 * @param <T> the state's type
 */
public interface DataObserver<T> {

    /** The action classes whose changes this observer wants. */
    List<Class<? extends DataAction>> getDependencies();

    /** A change made by one of the actions of {@link #getDependencies()}. */
    void onDataChanged(DataChange<T> dataChange);
}
