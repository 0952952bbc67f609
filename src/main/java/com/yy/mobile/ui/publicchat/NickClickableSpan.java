package com.yy.mobile.ui.publicchat;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ShowPersonCardEvent;

/**
 * The tappable nickname of a chat message: drawn in its colour without underline; a tap opens the
 * person card of the sender (the chat component answers {@link ShowPersonCardEvent}).
 */
public class NickClickableSpan extends ClickableSpan {
    public final boolean isSelf;
    public final long uid;
    public final String hdid;
    public final int color;
    public final long sid;

    /**
     * @param isSelf whether the nickname is the user's own
     * @param uid    the sender
     * @param hdid   the sender's device id, may be null
     * @param color  the nickname colour
     * @param sid    the channel the message was sent in
     */
    public NickClickableSpan(boolean isSelf, long uid, String hdid, int color, long sid) {
        this.isSelf = isSelf;
        this.uid = uid;
        this.hdid = hdid;
        this.color = color;
        this.sid = sid;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Only the uid travels with the event; the card itself is opened by whoever answers it on
        // the host bus.
        EventCenter.getDefault().post(new ShowPersonCardEvent(uid));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Clears the underline ClickableSpan draws by default and uses the given colour in place
        // of the link colour.
        ds.setUnderlineText(false);
    }
}
