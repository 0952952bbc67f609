/*
 * Builds two dialogs on top of the inherited dialog, dialogBuilder and contextRef: a text-input
 * dialog whose OK button follows whether the text is blank, and a titled OK/cancel message dialog
 * with an optional contact-server link. Each show method checks isActivityValid and takes any
 * showing dialog off screen. It then creates a new dialog into the inherited field, shows it, and
 * only then sets the layout on its window and wires the views found there. Button clicks call the
 * caller's listener, which may be null.
 */
package com.yy.mobile.ui.utils.dialog;

import com.yy.mobile.util.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.log.Logger;

public class LiveDialogLinkManager extends DialogLinkManager {
    private static final String TAG = "LiveDialogLinkManager";

    public LiveDialogLinkManager(Context context) {
        super(context);
    }

    /**
     * Shows the input dialog. title and hint replace the layout's text only when they are
     * non-empty, and buttonText only when it is non-null. Non-null content prefills the field.
     * When hideKeyboardOnClick is set, both OK and cancel hide the keyboard before anything else
     * happens to the dialog.
     */
    public void showInviteInputDialog(String title, String content, String hint, String buttonText, boolean cancelable,
            final boolean showKeyboard, final boolean hideKeyboardOnClick,
            final InputDialogListener listener) {

        // When the activity check fails, nothing is built or shown and listener is never called.
        if (!isActivityValid()) {
            Logger.info(TAG, "showStartLiveInviteInputDialog ActivityInvalid....", new Object[0]);
            return;
        }
        // The old dialog is dismissed before the field is pointed at the new one, so it is not
        // left on screen with no reference.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_start_live_invite_dialog);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this window take the soft keyboard,
        // and SOFT_INPUT_STATE_VISIBLE asks for it to be shown when the window gets focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tvTitle = window.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        final EditText inputView = window.findViewById(R.id.et_input_text);

        if (showKeyboard) { // 显示软键盘
            // The keyboard is requested from a global layout callback once the field has focus.
            // Layout passes before that leave the listener attached, and it removes itself after
            // the first focused pass so later layouts do not reopen the keyboard.
            inputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (inputView.isFocused()) {
                        // contextRef.get() is cast to Activity, so this path needs the manager to
                        // have been built with an Activity.
                        KeyboardUtil.showKeyboard((Activity) contextRef.get(), inputView);
                        // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older
                        // versions only have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            inputView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            inputView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }

        final TextView okView = window.findViewById(R.id.btn_ok);
        if (buttonText != null) {
            okView.setText(buttonText);
        }
        // Prefilled content sets the OK state at once, because afterTextChanged is not attached yet
        // and so does not run for this setText.
        if (content != null) {
            inputView.setText(content);
            okView.setEnabled(!StringUtils.isBlank(content));
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every later edit and keeps OK enabled only while the text is not
                // blank; e.g. deleting the last character leaves an empty string and disables OK.
                final String content = s.toString();
                if (StringUtils.isBlank(content)) {
                    okView.setEnabled(false);
                } else {
                    okView.setEnabled(true);
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK always closes the dialog; otherwise confirm receives the
                // current text, and a false return keeps the dialog open.
                boolean shouldDismiss = true;
                if (listener != null) {
                    final String content = inputView.getText().toString();
                    shouldDismiss = listener.confirm(content);
                }
                // The keyboard is hidden whether or not the dialog then closes.
                if (hideKeyboardOnClick) {
                    KeyboardUtil.hideKeyboard(contextRef.get(), inputView);
                }
                if (shouldDismiss) {
                    dismissDialog();
                }
            }
        });

        final View cancelView = window.findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has no return value to veto with: it notifies listener and always
                // dismisses.
                if (listener != null) {
                    listener.cancel();
                }
                if (hideKeyboardOnClick) {
                    KeyboardUtil.hideKeyboard(contextRef.get(), inputView);
                }
                dismissDialog();
            }
        });
    }

    /**
     * Shows the message dialog. An empty title, content, confirmText or cancelText keeps the
     * layout's own text. isCenterContent picks centered content or left-aligned, vertically
     * centered content. cancelable and canceledTouchOutside are set separately, so back-key and
     * outside-touch cancelling can differ.
     */
    public void showCenterOkCancelDialog(
            final CharSequence title, final CharSequence content,
            final CharSequence confirmText, final CharSequence cancelText,
            boolean cancelable, boolean canceledTouchOutside,
            final OkCancelDialogListener listener, boolean isCenterContent, final ContactServerListener ccListener,
            boolean isShowContactServer) {
        if (!isActivityValid()) {
            Logger.info(TAG, "showNeedCenterOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }

        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledTouchOutside);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_mobilelive_feedback_ok_cancel_color_context_link_dialog_with_title);
        TextView messageContent = window.findViewById(R.id.message_content);
        TextView messageTitle = window.findViewById(R.id.message_title);
        if (!TextUtils.isEmpty(title)) {
            messageTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            messageContent.setText(content);
        }
        if (isCenterContent) {
            messageContent.setGravity(Gravity.CENTER);
        } else {
            messageContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        TextView okView = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(confirmText)) {
            okView.setText(confirmText);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before calling its listener, so the callback runs with
                // this dialog already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView okCancelView = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            okCancelView.setText(cancelText);
        }
        okCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        TextView mContactServerView = window.findViewById(R.id.contact_server);
        // The link is shown and clickable only when isShowContactServer is true; otherwise it is
        // GONE and takes no space. A click dismisses, then calls ccListener if it is not null.
        if (isShowContactServer) {
            mContactServerView.setVisibility(View.VISIBLE);
            mContactServerView.setClickable(true);
            mContactServerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (ccListener != null) {
                        ccListener.onContactServerClick();
                    }
                }
            });
        } else {
            mContactServerView.setVisibility(View.GONE);
        }
    }
}
