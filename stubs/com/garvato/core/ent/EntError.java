package com.garvato.core.ent;

/**
 * Stand-in for the host app's error of an entertainment protocol request: a result code and a
 * message, as the host hands them on when a request fails or times out.
 */
public class EntError {

    public final int code;
    public final String message;

    public EntError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "EntError{code=" + code + ", message=" + message + "}";
    }
}
