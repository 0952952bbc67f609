package com.yy.live.module.commonfuncnotice;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.json.JSONObject;

/**
 * Makes a revenue marquee's text run its command (a route URL) when tapped, the same way a
 * common dialog's button runs its action.
 */
public class CommandClickSpan extends ClickableSpan {
    private final CommonFuncNoticeController controller;
    private final String command;

    public CommandClickSpan(CommonFuncNoticeController controller, String command) {
        this.controller = controller;
        this.command = command;
    }

    @Override
    public void onClick(View widget) {
        // Same path as a dialog button's action, with an empty JSON object as its data; the
        // activity is read at click time.
        controller.handleButtonClick(controller.getActivity(), command, new JSONObject());
    }

    /** Keeps the marquee's own look: no underline. */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the link colour is not applied either and the text keeps its own
        // colour.
        ds.setUnderlineText(false);
    }
}
