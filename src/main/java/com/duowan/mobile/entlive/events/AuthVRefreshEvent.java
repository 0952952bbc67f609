package com.duowan.mobile.entlive.events;

/**
 * Asks the program info area to refresh the authenticated-V badge.
 */
public class AuthVRefreshEvent {

    /**
     * Carries no data; every instance asks for the same refresh.
     */
    @Override
    public String toString() {
        return "AuthVRefreshEvent{}";
    }
}
