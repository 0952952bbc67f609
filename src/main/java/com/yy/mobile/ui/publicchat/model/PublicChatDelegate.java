/*
 * Lifecycle base for a chat delegate: attach with a context, detach and destroy, plus hooks that
 * handle each channel message and supply the context.
 */
package com.yy.mobile.ui.publicchat.model;

import android.content.Context;

import com.garvato.core.channel.ChannelMessage;

public abstract class PublicChatDelegate {

    public abstract void attach(Context context);

    public abstract void detach();

    public abstract void destroy();

    protected abstract void handleMessage(ChannelMessage message);

    protected abstract Context getContext();

}
