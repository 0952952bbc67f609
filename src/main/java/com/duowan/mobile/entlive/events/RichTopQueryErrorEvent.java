/*
 * Wraps the error of a failed rich top query in a public final field set once by the constructor.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.ent.EntError;

/**
 * Tells that a rich top query failed.
 */
public class RichTopQueryErrorEvent {
    public final EntError error;

    public RichTopQueryErrorEvent(EntError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "RichTopQueryErrorEvent{error=" + error + "}";
    }
}
