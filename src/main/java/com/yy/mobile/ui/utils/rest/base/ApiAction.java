package com.yy.mobile.ui.utils.rest.base;

/**
 * A URL route entry that does something: when a link matches it, the router hands it the request
 * ({@link #getRequest()}, a {@link RouteRequest}) and runs it.
 */
public abstract class ApiAction implements ApiItem, Runnable {

    private Object request;

    /** The request of the link being handled (a {@link RouteRequest}), or null outside a run. */
    public Object getRequest() {
        return request;
    }

    /** Set by the router before {@link #run()}. */
    public void setRequest(Object request) {
        // The router sets the request and runs the action under a lock on this action, so two
        // links handled at once cannot swap the request during a run.
        this.request = request;
    }
}
