package com.garvato.core.basechannel;

import com.yy.mobile.bizmodel.login.LoginUtil;

import android.util.LongSparseArray;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the host app's channel core implementation. It keeps what the host (or a
 * test) sets and what the plug-in's own calls give it: the joined channel, the microphone
 * state and the messages appended or sent. Nothing is fetched; nothing is invented.
 */
public class ChannelCoreStandIn implements ChannelCore, ChannelBlacklistService {
    private final java.util.Set<Long> blacklist = new java.util.concurrent.CopyOnWriteArraySet<>();

    @Override
    public java.util.Set<Long> getBlacklist() {
        return blacklist;
    }


    /** A join request as the plug-in sent it. */
    public static class JoinRequest {
        public final long topSid;
        public final long subSid;
        public final String password;
        public final String templateId;
        public final Map<String, String> params;

        JoinRequest(long topSid, long subSid, String password, String templateId, Map<String, String> params) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.password = password;
            this.templateId = templateId;
            this.params = params;
        }
    }

    private ChannelState channelState = ChannelState.No_Channel;
    private ChannelInfo currentChannelInfo = new ChannelInfo();
    private List<ChannelInfo> currentChannelInfoList = new ArrayList<>();
    private final ChannelLoginUserPowerInfo userPowerInfo = new ChannelLoginUserPowerInfo();
    private final List<Long> micQueue = new ArrayList<>();
    private final LongSparseArray<Long> speakerList = new LongSparseArray<>();
    private final List<Long> topMicList = new ArrayList<>();
    private final List<Long> speakForbidUids = new ArrayList<>();
    private final TreeMap<Long, Integer> onlineCountMap = new TreeMap<>();
    private final HashMap<String, String> channelExtendInfo = new HashMap<>();
    private HashMap<String, String> joinParams = new HashMap<>();
    private final List<ChannelMessage> appendedMessages = new ArrayList<>();
    private final List<ChannelMessage> sentMessages = new ArrayList<>();
    private final List<JoinRequest> joinRequests = new ArrayList<>();
    private final List<Long> chatCtrlQueries = new ArrayList<>();
    private int channelInfoListRequests;
    private long currentTopMicId;
    private long currentMicUid;
    private long channelOwnerUid;
    private long viewerUid;
    private long alternateSid;
    private long defaultSid;
    private String channelDescription;
    private String channelTag;
    private String channelTemplate;
    private String templateId;
    private int channelType;
    private String liveType;
    private int roleType;
    private int micTime;
    private boolean micOpen;
    private boolean micQueueOpen;
    private boolean speaking;
    private boolean landscape;
    private boolean liveChannel;
    private boolean gameChannel;
    private boolean gameTemplate;
    private boolean gameTemplateHidden;
    private boolean myNobleEntry;
    private boolean broadcastBlocked;
    private boolean forbidSpeak;
    private boolean sendForbidden;
    private boolean sendForbiddenByPolice;
    private boolean channelPoliceForbidden;
    private boolean forbidGiftByChannelPolice;

    // ---- the host's (or a test's) side ----

    /** Marks the channel as joined (what the host does when the server confirms a join). */
    public void setJoined(ChannelInfo info) {
        currentChannelInfo = info == null ? new ChannelInfo() : info;
        channelState = info == null ? ChannelState.No_Channel : ChannelState.In_Channel;
    }

    public void setChannelState(ChannelState state) { channelState = state; }
    public void setCurrentChannelInfoList(List<ChannelInfo> list) { currentChannelInfoList = list; }
    public void setCurrentTopMicId(long uid) { currentTopMicId = uid; }
    private boolean linked;
    public void setLinked(boolean linked) { this.linked = linked; }
    @Override public boolean isLinked() { return linked; }
    public void setCurrentMicUid(long uid) { currentMicUid = uid; }
    public void setChannelOwnerUid(long uid) { channelOwnerUid = uid; }
    public void setViewerUid(long uid) { viewerUid = uid; }
    public void setAlternateSid(long sid) { alternateSid = sid; }
    public void setDefaultSid(long sid) { defaultSid = sid; }
    public void setChannelDescription(String s) { channelDescription = s; }
    public void setChannelTag(String s) { channelTag = s; }
    public void setChannelTemplate(String s) { channelTemplate = s; }
    public void setTemplateId(String s) { templateId = s; }
    public void setChannelType(int t) { channelType = t; }
    public void setLiveType(String t) { liveType = t; }
    public void setRoleType(int t) { roleType = t; }
    public void setMicTime(int t) { micTime = t; }
    public void setMicOpen(boolean b) { micOpen = b; }
    public void setMicQueueOpen(boolean b) { micQueueOpen = b; }
    public void setSpeaking(boolean b) { speaking = b; }
    public void setLandscape(boolean b) { landscape = b; }
    public void setLiveChannel(boolean b) { liveChannel = b; }
    public void setGameChannel(boolean b) { gameChannel = b; }
    public void setGameTemplate(boolean b) { gameTemplate = b; }
    public void setGameTemplateHidden(boolean b) { gameTemplateHidden = b; }
    public void setMyNobleEntry(boolean b) { myNobleEntry = b; }
    public void setBroadcastBlocked(boolean b) { broadcastBlocked = b; }
    public void setForbidSpeak(boolean b) { forbidSpeak = b; }
    public void setSendForbidden(boolean b) { sendForbidden = b; }
    public void setSendForbiddenByPolice(boolean b) { sendForbiddenByPolice = b; }
    public void setChannelPoliceForbidden(boolean b) { channelPoliceForbidden = b; }
    public void setForbidGiftByChannelPolice(boolean b) { forbidGiftByChannelPolice = b; }

    /** Messages the plug-in appended to the local chat stream. */
    public List<ChannelMessage> getAppendedMessages() { return appendedMessages; }
    /** Messages the plug-in sent to the channel. */
    public List<ChannelMessage> getSentMessages() { return sentMessages; }
    /** Join requests the plug-in sent. */
    public List<JoinRequest> getJoinRequests() { return joinRequests; }
    public List<Long> getChatCtrlQueries() { return chatCtrlQueries; }
    public int getChannelInfoListRequests() { return channelInfoListRequests; }

    // ---- ChannelCore ----

    @Override public ChannelState getChannelState() { return channelState; }
    @Override public ChannelInfo getCurrentChannelInfo() { return currentChannelInfo; }
    @Override public List<ChannelInfo> getCurrentChannelInfoList() { return currentChannelInfoList; }
    @Override public void requestCurrentChannelInfoList() { channelInfoListRequests++; }
    @Override public boolean isInChannel() { return channelState == ChannelState.In_Channel; }
    @Override public boolean isChannelReady() { return isInChannel() && currentChannelInfo.topSid != 0; }
    @Override public long getCurrentTopMicId() { return currentTopMicId; }
    @Override public long getCurrentMicUid() { return currentMicUid; }
    @Override public long getChannelOwnerUid() { return channelOwnerUid; }
    @Override public long getLoginUid() { return LoginUtil.getUid(); }
    @Override public long getViewerUid() { return viewerUid; }
    @Override public long getChannelId() { return currentChannelInfo.subSid; }
    @Override public long getCurrentChannelId() { return currentChannelInfo.topSid; }
    @Override public long getCurrentTopSid() { return currentChannelInfo.topSid; }
    @Override public long getAlternateSid() { return alternateSid; }
    @Override public boolean hasAlternateSid() { return alternateSid != 0; }
    @Override public long getDefaultSid() { return defaultSid; }
    @Override public String getChannelName() { return currentChannelInfo.channelName; }
    @Override public String getChannelDescription() { return channelDescription; }
    @Override public String getChannelTag() { return channelTag; }
    @Override public String getChannelTemplate() { return channelTemplate; }
    @Override public String getTemplateId() { return templateId != null ? templateId : currentChannelInfo.templateid; }
    @Override public int getChannelType() { return channelType; }
    @Override public String getLiveType() { return liveType; }
    @Override public int getRoleType() { return roleType; }
    @Override public HashMap<String, String> getChannelExtendInfo() { return channelExtendInfo; }
    @Override public HashMap<String, String> getJoinParams() { return joinParams; }
    @Override public ChannelLoginUserPowerInfo getUserPowerInfo() { return userPowerInfo; }
    @Override public List<Long> getMicQueue() { return micQueue; }
    @Override public LongSparseArray<Long> getSpeakerList() { return speakerList; }
    @Override public List<Long> getTopMicList() { return topMicList; }
    @Override public List<Long> getSpeakForbidUids() { return speakForbidUids; }
    @Override public int getMicTime() { return micTime; }

    @Override
    public int getOnlineCount(long sid) {
        Integer n = onlineCountMap.get(sid);
        return n == null ? 0 : n;
    }

    @Override public TreeMap<Long, Integer> getOnlineCountMap() { return onlineCountMap; }
    @Override public boolean isMicOpen() { return micOpen; }
    @Override public boolean isMicQueueOpen() { return micQueueOpen; }
    @Override public boolean isSpeaking() { return speaking; }
    @Override public boolean isLandscape() { return landscape; }
    @Override public boolean isLiveChannel() { return liveChannel; }
    @Override public boolean isGameChannel() { return gameChannel; }
    @Override public boolean isGameTemplate() { return gameTemplate; }
    @Override public boolean isGameTemplateHidden() { return gameTemplateHidden; }
    @Override public boolean isChannelManager() {
        return userPowerInfo.isChannelMA(currentChannelInfo.topSid, currentChannelInfo.subSid);
    }
    @Override public boolean isChannelOwner() { return LoginUtil.getUid() != 0 && LoginUtil.getUid() == channelOwnerUid; }
    @Override public boolean isMyNobleEntry() { return myNobleEntry; }
    @Override public boolean isBroadcastBlocked() { return broadcastBlocked; }
    @Override public boolean isForbidSpeak() { return forbidSpeak; }
    @Override public boolean isSendForbidden() { return sendForbidden; }
    @Override public boolean isSendForbiddenByPolice() { return sendForbiddenByPolice; }
    @Override public boolean isChannelPoliceForbidden() { return channelPoliceForbidden; }
    @Override public boolean isForbidGiftByChannelPolice() { return forbidGiftByChannelPolice; }

    /** Keeps the message and, as the host does, puts it into the room's public chat. */
    @Override
    public void appendChannelMessage(ChannelMessage message) {
        appendedMessages.add(message);
        com.yy.mobile.EventCenter.getDefault().post(
                new com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent(message));
    }
    @Override public void sendMessage(ChannelMessage message) { sentMessages.add(message); }
    @Override public void queryUserChatCtrl(long uid) { chatCtrlQueries.add(uid); }

    @Override
    public void joinChannel(long topSid, long subSid, String password, String templateId, HashMap<String, String> params) {
        joinRequests.add(new JoinRequest(topSid, subSid, password, templateId, params));
        if (params != null) {
            joinParams = params;
        }
    }

    @Override
    public void joinChannel(long topSid, long subSid, boolean hasPassword, String password, String templateId,
            Map<String, String> params) {
        joinChannel(topSid, subSid, password, templateId, params == null ? null : new HashMap<>(params));
    }

    @Override
    public void replyMultiKick(long topSid, long subSid, Object kick, String templateId, HashMap<String, String> params) {
        joinChannel(topSid, subSid, "", templateId, params);
    }

    @Override
    public void resetJoinState() {
        joinParams = new HashMap<>();
    }

    /** How many times a room reported a join success. */
    public int joinSuccessHandled;

    @Override
    public void handleJoinChannelSuccess() {
        joinSuccessHandled++;
    }

    /** Role changes asked for, each as {topSid, subSid, uid, oldRole, newRole}. */
    public final List<long[]> roleRequests = new ArrayList<>();
    private final java.util.Map<Long, Integer> userRoles = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public Integer getUserRole(long uid) {
        return userRoles.get(uid);
    }

    /** Stores what getUserRole(uid) hands back; a null role removes it. */
    public void putUserRole(long uid, Integer role) {
        if (role == null) {
            userRoles.remove(uid);
        } else {
            userRoles.put(uid, role);
        }
    }

    /** Manager changes asked for, each as {topSid, subSid, uid, set ? 1 : 0}. */
    public final List<long[]> managerRequests = new ArrayList<>();
    /** Users whose text ban was asked for, in order. */
    public final List<Long> muteRequests = new ArrayList<>();
    /** Users whose text ban was asked to be lifted, in order. */
    public final List<Long> unmuteRequests = new ArrayList<>();

    @Override
    public void setUserRole(long topSid, long subSid, long uid, int oldRole, int newRole) {
        roleRequests.add(new long[]{topSid, subSid, uid, oldRole, newRole});
    }

    @Override
    public void setManager(long topSid, long subSid, boolean set, long uid, String extend) {
        managerRequests.add(new long[]{topSid, subSid, uid, set ? 1 : 0});
    }

    @Override
    public void muteUser(long uid) {
        muteRequests.add(uid);
    }

    @Override
    public void unmuteUser(long uid) {
        unmuteRequests.add(uid);
    }

    @Override
    public void leaveChannel() {
        channelState = ChannelState.No_Channel;
        currentChannelInfo = new ChannelInfo();
        micQueue.clear();
        speakerList.clear();
        topMicList.clear();
    }
}
