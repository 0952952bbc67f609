/*
 * No-op delegate: every lifecycle and message hook does nothing, and getContext returns the
 * context field, which nothing here assigns, so it stays null.
 */
package com.yy.mobile.ui.publicchat.model;

import android.content.Context;

import com.garvato.core.channel.ChannelMessage;

public class PublicChatEmptyDelegate extends PublicChatDelegate {

    protected Context context;

    @Override
    public void attach(Context context) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void handleMessage(ChannelMessage message) {

    }

    @Override
    protected Context getContext() {
        return context;
    }
}
