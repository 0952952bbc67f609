package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for the KProgressHUD library's loading indicator: a small dialog with a spinner.
 */
public class KProgressHUD {

    /** The indicator's look. */
    public enum Style {
        SPIN_INDETERMINATE,
        PIE_DETERMINATE,
        ANNULAR_DETERMINATE,
        BAR_DETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private Style style = Style.SPIN_INDETERMINATE;
    private int animationSpeed = 1;
    private boolean showing;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setAnimationSpeed(int scale) {
        this.animationSpeed = scale;
        return this;
    }

    /**
     * This stub always shows a plain spinner and ignores the set style and animation speed, unlike
     * the library, where the style picks the indicator.
     */
    public KProgressHUD show() {
        if (!showing && context != null) {
            dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            dialog.show();
        }
        showing = true;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        showing = false;
    }
}
