package com.yy.mobile.baseapi.model.store;

/**
 * Stand-in for the host app's store action: a request dispatched to the host's store, answered
 * with a result of type {@code R}.
 *
 * @param <R> the result type
 */
public interface StoreAction<R> {
}
