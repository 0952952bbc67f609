package com.garvato.core.mobilelive;

/**
 * Stand-in implementation of the host app's MobileLiveCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class MobileLiveCoreStandIn implements MobileLiveCore {
    private java.util.List<Long> audienceUidsValue;
    private MobileLiveInfo currentLiveInfoValue = new MobileLiveInfo();
    private MobileLiveType liveTypeValue;
    private MobileLiveInfo mobileLiveInfoValue;
    private boolean anchorValue;
    private boolean compactModeValue;
    private boolean fullScreenLiveValue; 
    private boolean livingValue;
    private boolean mobileLiveValue;
    private boolean videoPublishingValue;
    public final java.util.List<Object[]> leaveLiveCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> onReplayEnterCalls = new java.util.ArrayList<>();
    /** Times the replay list was asked for. */
    public int openReplayListCalls;
    public final java.util.List<Object[]> queryAnchorLiveInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryLiveRoomIdCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestMobileLiveInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetPlayStateCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendVideoMessageCalls = new java.util.ArrayList<>();
    private String currentProgameIdValue;
    private long videoDurationValue;
    private boolean videoPlayingValue;

    @Override
    public java.util.List<Long> getAudienceUids() {
        return audienceUidsValue;
    }

    /** Stores what getAudienceUids() hands back. */
    public void setAudienceUidsValue(java.util.List<Long> v) {
        audienceUidsValue = v;
    }

    @Override
    public MobileLiveInfo getCurrentLiveInfo() {
        return currentLiveInfoValue;
    }

    /** Stores what getCurrentLiveInfo() hands back. */
    public void setCurrentLiveInfoValue(MobileLiveInfo v) {
        currentLiveInfoValue = v;
    }

    @Override
    public MobileLiveType getLiveType() {
        return liveTypeValue;
    }

    /** Stores what getLiveType() hands back. */
    public void setLiveTypeValue(MobileLiveType v) {
        liveTypeValue = v;
    }

    @Override
    public MobileLiveInfo getMobileLiveInfo() {
        return mobileLiveInfoValue;
    }

    /** Stores what getMobileLiveInfo() hands back. */
    public void setMobileLiveInfoValue(MobileLiveInfo v) {
        mobileLiveInfoValue = v;
    }

    @Override
    public boolean isAnchor() {
        return anchorValue;
    }

    /** Stores what isAnchor() hands back. */
    public void setAnchorValue(boolean v) {
        anchorValue = v;
    }



    @Override
    public boolean isCompactMode() {
        return compactModeValue;
    }

    /** Stores what isCompactMode() hands back. */
    public void setCompactModeValue(boolean v) {
        compactModeValue = v;
    }

    @Override
    public boolean isFullScreenLive() {
        return fullScreenLiveValue;
    }

    /** Stores what isFullScreenLive() hands back. */
    public void setFullScreenLiveValue(boolean v) {
        fullScreenLiveValue = v;
    }





    @Override
    public boolean isLiving() {
        return livingValue;
    }

    /** Stores what isLiving() hands back. */
    public void setLivingValue(boolean v) {
        livingValue = v;
    }



    @Override
    public boolean isMobileLive() {
        return mobileLiveValue;
    }

    /** Stores what isMobileLive() hands back. */
    public void setMobileLiveValue(boolean v) {
        mobileLiveValue = v;
    }

    @Override
    public boolean isVideoPublishing() {
        return videoPublishingValue;
    }

    /** Stores what isVideoPublishing() hands back. */
    public void setVideoPublishingValue(boolean v) {
        videoPublishingValue = v;
    }

    /** The leave-replay queries sent, as {progameId, anchorUid, uid}. */
    public final java.util.List<Object[]> queryLeaveReplayInfoCalls = new java.util.ArrayList<>();

    /** The replay-info requests sent, by programme id. */
    public final java.util.List<String> requestReplayInfosCalls = new java.util.ArrayList<>();

    @Override
    public void queryLeaveReplayInfo(String progameId, long anchorUid, long uid) {
        queryLeaveReplayInfoCalls.add(new Object[]{progameId, anchorUid, uid});
    }

    @Override
    public void requestReplayInfos(String progameId) {
        requestReplayInfosCalls.add(progameId);
    }

    /** Records the call; the host does the work. */
    @Override
    public void leaveLive() {
        leaveLiveCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onReplayEnter() {
        onReplayEnterCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryAnchorLiveInfo(long uid) {
        queryAnchorLiveInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryLiveRoomId(long uid) {
        queryLiveRoomIdCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestMobileLiveInfo(long uid) {
        requestMobileLiveInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetPlayState() {
        resetPlayStateCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendVideoMessage(long anchorId, String message) {
        sendVideoMessageCalls.add(new Object[]{anchorId, message});
    }

    @Override
    public void setCurrentProgameId(String currentProgameId) {
        currentProgameIdValue = currentProgameId;
    }

    @Override
    public void setVideoDuration(long videoDuration) {
        videoDurationValue = videoDuration;
    }

    @Override
    public void setVideoPlaying(boolean videoPlaying) {
        videoPlayingValue = videoPlaying;
    }

    public final java.util.List<Object[]> openUserProfileCalls = new java.util.ArrayList<>();
    private volatile boolean supportLianMai;

    /** Records the call; the host opens the page. */
    @Override
    public void openUserProfile(long uid, int userType) {
        openUserProfileCalls.add(new Object[]{uid, userType});
    }

    @Override
    public boolean isSupportLianMai() {
        return supportLianMai;
    }

    /** Called by the host: whether the current mobile live supports connecting mics. */
    public void setSupportLianMai(boolean supported) {
        supportLianMai = supported;
    }

    @Override
    public void openReplayList() {
        openReplayListCalls++;
    }
}
