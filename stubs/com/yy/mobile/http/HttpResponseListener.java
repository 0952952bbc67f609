package com.yy.mobile.http;

/**
 * Stand-in for the host app's HTTP answer listener: told of a request's answer.
 *
 * @param <T> the answer's type (the body text, or the downloaded file)
 */
public interface HttpResponseListener<T> {

    void onResponse(T response);
}
