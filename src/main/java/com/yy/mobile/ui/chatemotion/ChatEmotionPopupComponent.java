package com.yy.mobile.ui.chatemotion;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The chat input and emotion panel opened on its own as a dialog at the bottom of the screen
 * (from the lite chat bar, the hot-word popup or the input hint), instead of as a part of the
 * room's layout. It works as {@link ChatEmotionComponent}; the text it opens with goes into the
 * input box.
 */
public class ChatEmotionPopupComponent extends ChatEmotionComponent {

    public static ChatEmotionPopupComponent newInstance() {
        return new ChatEmotionPopupComponent();
    }

    /** Opens with {@code text} in the input box. */
    public static ChatEmotionPopupComponent newInstance(CharSequence text) {
        ChatEmotionPopupComponent component = new ChatEmotionPopupComponent();
        Bundle bundle = new Bundle();
        // Stored under the key ChatEmotionComponent defines; a null text is stored as null.
        bundle.putCharSequence(CHAT_EMOTION_DEFAULT_INPUT_TEXT, text);
        component.setArguments(bundle);
        return component;
    }

    @Override
    public void onStart() {
        // Set after super.onStart(). getDialog() is null when the fragment is not shown as a
        // dialog, and then nothing changes.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The window resizes above the soft keyboard, so the input box stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
