/*
 * UI contract that a chat model drives: input and progress toggles, scroll state with a count,
 * unread-count queries, appending channel and gift messages, showing merged messages and setting
 * layout parameters.
 */
package com.yy.mobile.ui.publicchat.model;

import android.widget.RelativeLayout;

import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;

import java.util.List;

public interface ChatView {

    void setInputEnabled(boolean enabled);

    void setProgressVisible(boolean visible);

    void setScrollState(boolean isEnd, int count);

    /**
     *  获取未读 count
     * */
    int getUnreadCount(boolean anyConditions);

    void addChannelMessages(List<ChannelMessage> messageCollection);

    void addGiftMessage(GiftChannelMessage message);

    void showMergeMessage(MergeChannelMessage mergeMessage);

    void setLayoutParams(RelativeLayout.LayoutParams layoutParams);

}
