package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetOwUsersErrorEvent. */
public class SetOwUsersErrorEvent {
    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readError() {
    }
}
