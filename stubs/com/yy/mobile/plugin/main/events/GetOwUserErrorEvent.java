package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GetOwUserErrorEvent. */
public class GetOwUserErrorEvent {
    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readError() {
    }
}
