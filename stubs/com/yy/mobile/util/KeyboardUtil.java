package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the host app's soft keyboard helper, using the system {@link InputMethodManager}.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard from the activity's focused view (or its window). */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        hideKeyboard(activity, view);
    }

    /** Hides the keyboard shown for {@code view}. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses {@code view} and shows the keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard when it is hidden and hides it when it is shown. */
    public static void toggleKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null) {
            if (view != null) {
                view.requestFocus();
            }
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
