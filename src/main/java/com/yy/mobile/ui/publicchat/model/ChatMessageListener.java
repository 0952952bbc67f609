/*
 * Receiver contract for chat messages: batches of channel messages, single gift messages and
 * merged messages each arrive through their own method.
 */
package com.yy.mobile.ui.publicchat.model;

import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;

import java.util.Collection;

public interface ChatMessageListener {

    void addMessages(Collection<? extends ChannelMessage> messageCollection);

    void addGiftMessage(GiftChannelMessage message);

    void addMergeMessage(MergeChannelMessage message);

}
