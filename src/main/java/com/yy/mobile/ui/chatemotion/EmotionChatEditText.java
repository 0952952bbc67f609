package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input box. It tells its {@link OnSendEnableListener} whenever the text switches
 * between sendable (holding something besides blanks) and not sendable.
 */
public class EmotionChatEditText extends EditText {

    /** Told when the text becomes sendable or stops being so. */
    public interface OnSendEnableListener {
        void onSendEnable(boolean enable);
    }

    private OnSendEnableListener onSendEnableListener;
    /**
     * Null means the listener has not been told yet, so the first notice always goes out.
     */
    private Boolean sendEnabled;

    public EmotionChatEditText(Context context) {
        super(context);
        init();
    }

    public EmotionChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifySendEnable();
            }
        });
    }

    /** Sets the listener and tells it the current state at once. */
    public void setOnSendEnableListener(OnSendEnableListener listener) {
        onSendEnableListener = listener;
        // Reset to null so a new listener gets the current state even when it matches what the old
        // one was last told.
        sendEnabled = null;
        notifySendEnable();
    }

    /** True when the text holds something besides blanks. */
    public boolean isSendEnabled() {
        // trim() strips only characters up to U+0020, so spaces and line breaks alone do not
        // count, but an ideographic space (U+3000) does.
        return getText() != null && getText().toString().trim().length() > 0;
    }

    private void notifySendEnable() {
        boolean enable = isSendEnabled();
        // Runs on every text change, but the listener hears only when the state flips.
        if (onSendEnableListener != null && (sendEnabled == null || sendEnabled != enable)) {
            sendEnabled = enable;
            onSendEnableListener.onSendEnable(enable);
        }
    }
}
