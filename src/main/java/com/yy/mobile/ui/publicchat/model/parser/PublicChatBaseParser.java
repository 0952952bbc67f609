package com.yy.mobile.ui.publicchat.model.parser;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.garvato.core.channel.ChannelMessage;

/**
 * Builds the text a public chat message is shown with. A chat model owns one parser and hands it
 * the context of its chat view.
 */
public abstract class PublicChatBaseParser {
    /**
     * The owning model sets this on attach, and nothing here clears it on detach. It therefore
     * keeps the last chat view's context until it is set again.
     */
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds the message's text, stores it in {@code message.spannable} and returns it.
     *
     * @return the text to show, null when the message is not shown as parsed text
     */
    public abstract SpannableStringBuilder parse(ChannelMessage message);

    /**
     * Makes the sender's nickname in the text tappable (opens the person card).
     *
     * @return the text
     */
    public abstract SpannableStringBuilder applyNickClickSpan(ChannelMessage message, SpannableStringBuilder spanString);
}
