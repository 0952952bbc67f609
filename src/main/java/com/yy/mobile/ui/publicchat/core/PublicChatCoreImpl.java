package com.yy.mobile.ui.publicchat.core;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.NoticeMessage;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;
import com.yy.mobile.util.log.Logger;

import java.util.HashMap;

/**
 * The plug-in's public-chat core: builds the welcome notice of the channel and puts it into the
 * public chat. Registered for {@link PublicChatCore} at start-up; the live chat model reaches it
 * as a {@link WelcomeNoticeCore}.
 */
public class PublicChatCoreImpl implements PublicChatCore, WelcomeNoticeCore {
    private static final String TAG = "PublicChatCoreImpl";

    /** Default welcome when the caller gives no text and the channel has no name. */
    static final String DEFAULT_WELCOME = "欢迎来到直播间";

    /** Key of the short video the user came from, in the notice's tail map. */
    public static final String KEY_TINY_VIDEO_DATA = "TinyVideoData";
    /** Key of where the user came from, in the notice's tail map. */
    public static final String KEY_CHANNEL_FROM = "channel_from";

    @Override
    public void sendWelcomeNotice(String text, String tinyVideoData, String channelFrom) {
        NoticeMessage notice = new NoticeMessage();
        notice.channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        notice.nickname = "";
        // The channel core may be absent. Then info stays null, sid keeps its default and the text
        // cannot fall back to the channel name.
        ChannelInfo info = CoreManager.getChannelCore() == null ? null
                : CoreManager.getChannelCore().getCurrentChannelInfo();
        if (info != null) {
            notice.sid = info.topSid;
        }
        // The text is chosen in this order: the caller's text, else "欢迎来到" plus the channel name,
        // else DEFAULT_WELCOME. An empty string counts as no text.
        if (text != null && !text.isEmpty()) {
            notice.text = text;
        } else if (info != null && info.channelName != null && !info.channelName.isEmpty()) {
            notice.text = "欢迎来到" + info.channelName;
        } else {
            notice.text = DEFAULT_WELCOME;
        }
        // Each notice gets a new map, which is empty when both headers are null. A null header is
        // left out rather than stored under its key.
        notice.tailMap = new HashMap<>();
        if (tinyVideoData != null) {
            notice.tailMap.put(KEY_TINY_VIDEO_DATA, tinyVideoData);
        }
        if (channelFrom != null) {
            notice.tailMap.put(KEY_CHANNEL_FROM, channelFrom);
        }
        Logger.info(TAG, "welcome notice: " + notice.text);
        EventCenter.getDefault().post(new PublicChatMessageEvent(notice));
    }
}
