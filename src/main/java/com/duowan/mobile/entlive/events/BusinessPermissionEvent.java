package com.duowan.mobile.entlive.events;

/**
 * Carries the answer code of the online business permission query.
 */
public class BusinessPermissionEvent {
    public final int code;

    /**
     * The code is passed through unchecked; any int value is accepted.
     */
    public BusinessPermissionEvent(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BusinessPermissionEvent{code=" + code + "}";
    }
}
