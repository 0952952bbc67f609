/*
 * Posts a local subscribe message into the current channel's message list when the signed-in user
 * follows an anchor. A set of "channel:anchor" keys stops a second post for the same pair. The
 * message carries the user's uid, nickname and the fixed text, and is appended through the channel
 * core.
 */
package com.yy.mobile.ui.subscribebroadcast;

import android.text.TextUtils;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Announces in the channel that the user has just followed an anchor: one subscribe message
 * ("... 关注了主播") per anchor and channel, which the public chat and the danmu show as a
 * subscribe message.
 */
public class SubscribeBroadcastCore {
    private static final String TAG = "SubscribeBroadcastCore";
    static final String SUBSCRIBE_TEXT = "关注了主播";

    /** Anchors already announced, keyed by channel and anchor uid. */
    private final Set<String> announced = new HashSet<>();

    /**
     * Announces a successful follow of an anchor in the current channel, once per anchor and
     * channel.
     *
     * @param anchorUid the followed anchor's uid as a decimal string
     */
    public synchronized void subscribeBroadcast(String anchorUid) {
        // Empty uids and guests post nothing, and are not recorded, so they can post later.
        if (TextUtils.isEmpty(anchorUid) || !LoginUtil.isLogined()) {
            return;
        }
        if (CoreManager.getChannelCore() == null) {
            return;
        }
        long channelId = CoreManager.getChannelCore().getCurrentChannelId();
        // The key is recorded before the message is built, so a repeat follow in the same channel
        // returns here even while the first post is still being built.
        if (!announced.add(channelId + ":" + anchorUid)) {
            return;
        }
        ChannelMessage message = new ChannelMessage();
        message.channelMessageType = ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE;
        message.uid = LoginUtil.getUid();
        // With no current user info the nickname is the empty string, and the message is still
        // posted.
        message.nickname = CoreManager.getUserCore().getCurrentUserInfo() == null ? ""
                : CoreManager.getUserCore().getCurrentUserInfo().nickName;
        message.text = SUBSCRIBE_TEXT;
        Logger.info(TAG, "subscribeBroadcast anchor=" + anchorUid + " channel=" + channelId);
        CoreManager.getChannelCore().appendChannelMessage(message);
    }
}
