/*
 * Each public overload ends in showToast(Context, CharSequence) or showToastWithDuration. Both
 * drop a null context or text, then wrap the widget Toast call in a Runnable for runOnMain.
 * runOnMain runs it at once on the main thread or queues it on the shared main Handler. appContext
 * looks up the running application by reflection and yields null when that lookup throws.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;

/**
 * Shows short toasts from anywhere: the forms without a context use the application's context.
 * Calls off the main thread are posted to it.
 */
public final class ToastUtil {

    private static final String TAG = "ToastUtil";
    /**
     * Bound to the main looper once, at class load, and shared by every queued toast.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(CharSequence text) {
        // appContext() may give null; the two-argument form then logs and shows nothing.
        showToast(appContext(), text);
    }

    public static void showToast(@StringRes int textRes) {
        Context context = appContext();
        if (context != null) {
            showToast(context, context.getText(textRes));
        }
    }

    public static void showToast(Context context, @StringRes int textRes) {
        if (context != null) {
            showToast(context, context.getText(textRes));
        }
    }

    public static void showToast(final Context context, final CharSequence text) {
        // Checked before posting, so the queued Runnable never meets a null.
        if (context == null || text == null) {
            Logger.info(TAG, "no context or text for toast: " + text);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the text for about {@code durationMs} milliseconds (a long toast from 2 s on).
     */
    public static void showToastWithDuration(final Context context, final CharSequence text, long durationMs) {
        if (context == null || text == null) {
            return;
        }
        // Only two lengths exist, so the wish is rounded to one of them: 1500 gives LENGTH_SHORT,
        // while 2000 or 5000 give LENGTH_LONG.
        final int duration = durationMs >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the toast is made before this call returns; from any other thread it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static Context appContext() {
        try {
            // A non-public platform method reached by reflection; a missing class or method, or a
            // failed invoke, falls into the catch below.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            Logger.error(TAG, "no application context: " + e);
            return null;
        }
    }
}
