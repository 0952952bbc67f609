package com.yy.mobile.ui.widget.emoticons;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * The emoticon panel under a chat input: it shows or hides the panel view it is given, puts a
 * picked emoticon's code into the input at the cursor, and hands the input's text to the send
 * listener when the panel's send is pressed. The emoticon set itself is the host's; the panel's
 * cells call {@link #selectEmoticon(String)}.
 */
public class EmoticonsView {

    /** Send pressed on the panel, with the input's text. */
    public interface OnSendListener {
        void onSend(String message);
    }

    /** An emoticon was picked, with its code. */
    public interface OnEmoticonSelectListener {
        void onSelect(String longName);
    }

    private final Context context;
    private final View panel;
    private final OnSendListener sendListener;
    private final EditText input;
    private OnEmoticonSelectListener selectListener;

    public EmoticonsView(Context context, View panel, OnSendListener sendListener, EditText input) {
        this.context = context;
        this.panel = panel;
        this.sendListener = sendListener;
        this.input = input;
    }

    public void setSelectListener(OnEmoticonSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** Shows ({@link View#VISIBLE}) or hides ({@link View#GONE}) the panel. */
    public void setPanelState(int visibility) {
        if (panel != null) {
            panel.setVisibility(visibility);
        }
    }

    /** The panel's visibility; {@link View#GONE} when there is no panel. */
    public int getPanelState() {
        return panel == null ? View.GONE : panel.getVisibility();
    }

    /** Puts the emoticon's code into the input at the cursor (replacing a selection) and tells the select listener. */
    public void selectEmoticon(String code) {
        // Null codes are ignored: nothing is inserted and the select listener is not told.
        if (code == null) {
            return;
        }
        if (input != null) {
            Editable text = input.getText();
            // The selection ends are -1 when there is no cursor and may come in either order.
            // Ordering them and clamping at 0 turns a selection from 7 to 3 into 3..7, and no
            // cursor into an insert at the start.
            int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
            int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
            // Replaces the selection, or inserts at the cursor when start equals end.
            text.replace(start, end, code);
        }
        if (selectListener != null) {
            selectListener.onSelect(code);
        }
    }

    /** Send pressed on the panel: hands the input's text to the send listener. */
    public void send() {
        if (sendListener != null) {
            // With no input the listener gets an empty string, never null. The input is not
            // cleared here.
            sendListener.onSend(input == null ? "" : input.getText().toString());
        }
    }

    public Context getContext() {
        return context;
    }
}
