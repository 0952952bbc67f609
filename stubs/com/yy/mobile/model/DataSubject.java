package com.yy.mobile.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Stand-in for the host app's data model: holds one state; an action turns it into the next
 * state through the subject's reducer, and the observers depending on the action's class are
 * told of the change.
 *
 * @param <T> the state's type
 */
public class DataSubject<T> {

    /** Makes the next state from the current one and an action. */
    public interface Reducer<T> {
        T reduce(T state, DataAction action);
    }

    private final Reducer<T> reducer;
    private final List<DataObserver<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T state;

    public DataSubject(T initialState, Reducer<T> reducer) {
        this.state = initialState;
        this.reducer = reducer;
    }

    /** The current state. */
    public T getState() {
        return state;
    }

    /** Adds an observer; disposing the answer removes it. */
    public Disposable subscribe(final DataObserver<T> observer) {
        observers.add(observer);
        return Disposables.fromRunnable(new Runnable() {
            @Override
            public void run() {
                observers.remove(observer);
            }
        });
    }

    /** Applies an action and tells the observers that depend on its class. */
    public void dispatch(DataAction action) {
        T next;
        synchronized (this) {
            next = reducer.reduce(state, action);
            state = next;
        }
        DataChange<T> change = new DataChange<>(next, action);
        for (DataObserver<T> observer : observers) {
            List<Class<? extends DataAction>> dependencies = observer.getDependencies();
            if (dependencies != null && dependencies.contains(action.getClass())) {
                observer.onDataChanged(change);
            }
        }
    }
}
