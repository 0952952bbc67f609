/*
 * Shows simple OK and OK/Cancel dialogs on a context that must be an Activity, reusing one
 * AlertDialog built in the constructor for every call. Each show method checks isActivityValid,
 * shows the dialog, then swaps its window content for a custom layout and wires the message and
 * buttons. The last show call therefore decides what the shared dialog displays. Button clicks
 * dismiss the dialog before notifying the optional listener, and dismissDialog closes it and
 * clears the main-thread handler's queue.
 */
package com.yy.live.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;

public class DialogHelper {
    private static final String TAG = "DialogFactory";
    private Context context;
    /**
     * Created once in the constructor and shared by all show methods. Cancelable flags set by one
     * call stay in effect for later calls that do not set them.
     */
    private Dialog dialog;
    private AlertDialog.Builder builder;
    private Handler handler;

    public DialogHelper(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.dialog = builder.create();
        // Bound to the main looper. Its only use here is clearing its queue in dismissDialog.
        this.handler = new SafeDispatchHandler(Looper.getMainLooper());
    }

    public void showOkCancelDialog(CharSequence message, CharSequence buttomOk, CharSequence buttomCancel, boolean touchDismiss, final OkCancelListener listener) {
        if (!isActivityValid()) {
            Logger.info(TAG, "showOkCancelDialog ActivityInvalid....");
            return;
        }

        if (dialog == null) {
            dialog = builder.create();
        }

        dialog.setCancelable(touchDismiss);
        dialog.setCanceledOnTouchOutside(touchDismiss);
        dialog.show();

        Window window = dialog.getWindow();
        // The layout is set after show() because the AlertDialog installs its own content when it
        // is first created on show. Setting the layout afterwards replaces that content, so the
        // findViewById lookups below find the custom views.
        window.setContentView(R.layout.dialog_layout_ok_cancel_dialog);

        TextView textTv = (TextView) window.findViewById(R.id.message);
        textTv.setText(message);

        TextView buttonOk = (TextView) window.findViewById(R.id.btn_ok);
        buttonOk.setText(buttomOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with it already closed; a
                // null listener just closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
        TextView buttonCancel = (TextView) window.findViewById(R.id.btn_cancel);
        buttonCancel.setText(buttomCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }

    /**
     * Unlike the other two show methods, this one does not set the cancelable flags. It keeps
     * whatever an earlier call on this helper set, or the dialog defaults if none did.
     */
    public void showOkDialog(CharSequence message, CharSequence buttomOk, final OkListener listener) {
        if (!isActivityValid()) {
            Logger.info(TAG, "showOkDialog ActivityInvalid....");
            return;
        }

        if (dialog == null) {
            dialog = builder.create();
        }

        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_layout__onlyok_dialog);
        TextView backText = (TextView) window.findViewById(R.id.message);
        backText.setText(message);

        TextView buttonOk = (TextView) window.findViewById(R.id.btn_ok);
        buttonOk.setText(buttomOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
    }

    public void showLinkOkDialog(CharSequence message, CharSequence buttomOk, boolean touchDismiss, final OkListener listener) {
        if (!isActivityValid()) {
            Logger.info(TAG, "showOkDialog ActivityInvalid....");
            return;
        }

        if (dialog == null) {
            dialog = builder.create();
        }

        dialog.setCancelable(touchDismiss);
        dialog.setCanceledOnTouchOutside(touchDismiss);

        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_layout__onlyok_dialog);

        TextView textMessage = (TextView) window.findViewById(R.id.message);
        // LinkMovementMethod makes link spans in the message respond to taps; plain text shows as
        // it is.
        textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        textMessage.setText(message);

        TextView buttonOk = (TextView) window.findViewById(R.id.btn_ok);
        buttonOk.setText(buttomOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
    }

    public interface OkListener {
        void onOkClick();
    }

    public interface OkCancelListener {
        void onOkClick();

        void onCancelClick();
    }

    /**
     * Returns false when context is null, when the dialog has no window, or when the activity is
     * finishing or destroyed. The casts require context to be an Activity.
     */
    @TargetApi(17)
    public boolean isActivityValid() {
        if (context == null) {
            Logger.error(TAG, "Fragment " + this + " not attached to Activity");
            return false;
        }

        if (dialog != null && dialog.getWindow() == null) {
            Logger.error(TAG, "window null");
            return false;
        }

        if (((Activity) context).isFinishing()) {
            Logger.error(TAG, "activity is finishing");
            return false;
        }

        // Activity.isDestroyed exists only from API 17, so older devices skip this check and rely
        // on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (((Activity) context).isDestroyed()) {
                Logger.error(TAG, "activity is isDestroyed");
                return false;
            }
        }

        return true;
    }

    public boolean isDialogShowing(){
        if(dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    public void dismissDialog() {
        // Does nothing when the dialog has no window. For a finishing Activity the dialog is left
        // as it is, but pending handler callbacks and messages are still cleared.
        if (context != null && dialog != null && dialog.getWindow() != null) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
                handler.removeCallbacksAndMessages(null);
            } else {
                dialog.dismiss();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }
}
