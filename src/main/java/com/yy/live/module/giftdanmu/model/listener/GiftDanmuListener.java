/*
 * Callback that displays a gift danmu for a received channel message in a given context.
 */
package com.yy.live.module.giftdanmu.model.listener;

import android.content.Context;

import com.garvato.core.channel.ChannelMessage;

public interface GiftDanmuListener {
    void showGiftDanmu(ChannelMessage channelMessage, Context mContext);
}
