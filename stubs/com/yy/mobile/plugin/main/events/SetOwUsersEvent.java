package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetOwUsersEvent. */
public class SetOwUsersEvent {
    private final int statusCode;
    private final String statusMsg;

    public SetOwUsersEvent(int statusCode, String statusMsg) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readDetailA() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readDetailB() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readDetailC() {
    }
}
