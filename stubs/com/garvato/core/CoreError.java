package com.garvato.core;

/**
 * Stand-in for the host app's error of a core request: the domain it comes from and a code.
 */
public class CoreError {

    /** Domain of an error. */
    public enum Domain {
        User
    }

    public final Domain domain;
    public final int code;

    public CoreError(Domain domain, int code) {
        this.domain = domain;
        this.code = code;
    }
}
