/*
 * Wraps the error of a failed live count query in one public final field, stored by the
 * constructor as given.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.ent.EntError;

/**
 * Tells that the live count query failed.
 */
public class QueryLiveCountErrorEvent {
    public final EntError error;

    public QueryLiveCountErrorEvent(EntError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "QueryLiveCountErrorEvent{error=" + error + "}";
    }
}
