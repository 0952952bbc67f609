package com.yy.mobile.ui.widget.toast;

import android.content.Context;

/**
 * The plug-in's toast: a short message over the screen, made with
 * {@link #makeText(Context, CharSequence, int)} and shown with {@link #show()}. It wraps the
 * platform toast, which is built only when shown.
 */
public class Toast {

    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    private final Context context;
    private final CharSequence text;
    private final int duration;
    private android.widget.Toast shown;

    private Toast(Context context, CharSequence text, int duration) {
        // The toast keeps the application context where there is one, so it does not hold the
        // given context. It falls back to the given one when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.text = text;
        this.duration = duration;
    }

    /**
     * Makes a toast with the given text; {@code duration} is {@link #LENGTH_SHORT} (0) or
     * {@link #LENGTH_LONG} (1).
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(context, text, duration);
    }

    /**
     * Makes a toast with the text of the given string resource.
     */
    public static Toast makeText(Context context, int textRes, int duration) {
        // The text is resolved now, from the resources of the context passed in.
        return new Toast(context, context.getText(textRes), duration);
    }

    /**
     * Shows the toast.
     */
    public void show() {
        platformToast().show();
    }

    /**
     * The toast's view, to adjust before {@link #show()} (may be null where the platform gives
     * text toasts no view).
     */
    public android.view.View getView() {
        return platformToast().getView();
    }

    private android.widget.Toast platformToast() {
        // The platform toast is made once and reused. getView before show builds the same toast
        // that show then shows.
        if (shown == null) {
            shown = android.widget.Toast.makeText(context, text, duration);
        }
        return shown;
    }

    /**
     * Hides the toast if it is showing.
     */
    public void cancel() {
        // Before show or getView nothing has been built, so this does nothing.
        if (shown != null) {
            shown.cancel();
        }
    }

    public CharSequence getText() {
        return text;
    }
}
