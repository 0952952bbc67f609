package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Stand-in for the host app's handler that keeps an exception thrown by one message from taking
 * the app down: the exception is logged and the looper goes on.
 */
public class SafeDispatchHandler extends Handler {

    public SafeDispatchHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (RuntimeException e) {
            Log.e("SafeDispatchHandler", "message " + msg.what + " failed", e);
        }
    }
}
