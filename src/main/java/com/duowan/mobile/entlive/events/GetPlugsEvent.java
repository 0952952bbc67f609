package com.duowan.mobile.entlive.events;

/**
 * Tells the slide functions that the plug-in list was fetched.
 */
public class GetPlugsEvent {

    /**
     * The event carries no list; the fetched plug-ins are not part of it.
     */
    @Override
    public String toString() {
        return "GetPlugsEvent{}";
    }
}
