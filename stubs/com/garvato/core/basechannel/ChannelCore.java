package com.garvato.core.basechannel;

import android.util.LongSparseArray;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the host app's channel core: the joined channel, its microphone
 * queue, the user's roles, and the public-chat message stream.
 */
public interface ChannelCore {

    ChannelState getChannelState();

    ChannelInfo getCurrentChannelInfo();

    List<ChannelInfo> getCurrentChannelInfoList();

    void requestCurrentChannelInfoList();

    boolean isInChannel();

    boolean isChannelReady();

    /** Whether the connection to the channel server is up. */
    boolean isLinked();

    /** The uid of the user on the top microphone (the anchor), 0 when none. */
    long getCurrentTopMicId();

    /** The uid of the user now speaking on a microphone, 0 when none. */
    long getCurrentMicUid();

    long getChannelOwnerUid();

    long getLoginUid();

    long getViewerUid();

    long getChannelId();

    long getCurrentChannelId();

    long getCurrentTopSid();

    long getAlternateSid();

    boolean hasAlternateSid();

    long getDefaultSid();

    String getChannelName();

    String getChannelDescription();

    String getChannelTag();

    String getChannelTemplate();

    String getTemplateId();

    int getChannelType();

    String getLiveType();

    int getRoleType();

    /**
     * @return the channel role of a user in the current channel, null when the user holds none
     */
    Integer getUserRole(long uid);

    HashMap<String, String> getChannelExtendInfo();

    HashMap<String, String> getJoinParams();

    ChannelLoginUserPowerInfo getUserPowerInfo();

    List<Long> getMicQueue();

    LongSparseArray<Long> getSpeakerList();

    List<Long> getTopMicList();

    List<Long> getSpeakForbidUids();

    int getMicTime();

    int getOnlineCount(long sid);

    TreeMap<Long, Integer> getOnlineCountMap();

    boolean isMicOpen();

    boolean isMicQueueOpen();

    boolean isSpeaking();

    boolean isLandscape();

    boolean isLiveChannel();

    boolean isGameChannel();

    boolean isGameTemplate();

    boolean isGameTemplateHidden();

    boolean isChannelManager();

    boolean isChannelOwner();

    boolean isMyNobleEntry();

    boolean isBroadcastBlocked();

    boolean isForbidSpeak();

    boolean isSendForbidden();

    boolean isSendForbiddenByPolice();

    boolean isChannelPoliceForbidden();

    boolean isForbidGiftByChannelPolice();

    /** Adds a message to the channel's local public-chat stream. */
    void appendChannelMessage(ChannelMessage message);

    /** Sends a message to the channel (to the server). */
    void sendMessage(ChannelMessage message);

    void queryUserChatCtrl(long uid);

    void joinChannel(long topSid, long subSid, String password, String templateId, HashMap<String, String> params);

    void joinChannel(long topSid, long subSid, boolean hasPassword, String password, String templateId,
            java.util.Map<String, String> params);

    void replyMultiKick(long topSid, long subSid, Object kick, String templateId, HashMap<String, String> params);

    void resetJoinState();

    /** Told that the room has joined the channel, so the core can finish its join steps. */
    void handleJoinChannelSuccess();

    void leaveChannel();

    /** Asks the server to change a user's role in a channel from oldRole to newRole. */
    void setUserRole(long topSid, long subSid, long uid, int oldRole, int newRole);

    /** Asks the server to grant (set true) or revoke a channel manager; extend is optional extra data. */
    void setManager(long topSid, long subSid, boolean set, long uid, String extend);

    /** Asks the server to forbid a user's text in the current channel. */
    void muteUser(long uid);

    /** Asks the server to lift a user's text ban in the current channel. */
    void unmuteUser(long uid);
}
