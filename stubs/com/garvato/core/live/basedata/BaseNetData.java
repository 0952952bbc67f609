package com.garvato.core.live.basedata;

/**
 * Stand-in for the host's envelope of an HTTP JSON answer: a result code (0 is success) and the data.
 *
 * @param <T> the data type
 */
public class BaseNetData<T> {

    public int code;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
