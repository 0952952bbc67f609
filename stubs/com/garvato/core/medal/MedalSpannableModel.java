package com.garvato.core.medal;

import android.content.Context;
import android.text.Spannable;

import com.garvato.core.channel.ChannelMessage;

/**
 * Stand-in for the host app's MedalSpannableModel: the base of the models that turn one kind of
 * medal note in a message's text into an image span.
 */
public abstract class MedalSpannableModel {
    /** The context the model draws with; set before every use. */
    protected Context context;
    /** Whether medals are shown for the message at hand. */
    protected boolean medalEnabled = true;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Draws the medal of {@code entry} into {@code spannable}.
     *
     * @return the text with the medal applied (or its note removed)
     */
    public abstract Spannable applyMedal(ChannelMessage message, Spannable spannable, MedalBaseEntry entry);
}
