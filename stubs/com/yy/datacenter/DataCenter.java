package com.yy.datacenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's data centre: a store that actions are dispatched to; the reducers
 * it is initialised with each see every action.
 */
public final class DataCenter {

    /** A reducer of the store. */
    public interface Reducer {
        void reduce(Object action);
    }

    public static final DataCenter INSTANCE = new DataCenter();

    private final List<Reducer> reducers = new ArrayList<>();

    private DataCenter() {
    }

    /** Sets the store's reducers, replacing earlier ones. */
    public synchronized void init(List<? extends Reducer> reducers) {
        this.reducers.clear();
        this.reducers.addAll(reducers);
    }

    /** Hands an action to every reducer. */
    public synchronized void dispatch(Object action) {
        for (Reducer reducer : reducers) {
            reducer.reduce(action);
        }
    }
}
