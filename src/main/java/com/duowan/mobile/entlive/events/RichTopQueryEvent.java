package com.duowan.mobile.entlive.events;

/**
 * Asks for the rich top list.
 */
public class RichTopQueryEvent {

    /**
     * No fields: the query carries no channel or parameters.
     */
    @Override
    public String toString() {
        return "RichTopQueryEvent{}";
    }
}
