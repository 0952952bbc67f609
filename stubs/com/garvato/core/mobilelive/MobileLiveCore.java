package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's MobileLiveCore.
 */
public interface MobileLiveCore {

    java.util.List<Long> getAudienceUids();

    MobileLiveInfo getCurrentLiveInfo();

    /** The kind of mobile live now in the channel; null when unknown. */
    MobileLiveType getLiveType();

    MobileLiveInfo getMobileLiveInfo();

    boolean isAnchor();

    boolean isCompactMode();

    boolean isFullScreenLive();

    boolean isLiving();

    boolean isMobileLive();

    boolean isVideoPublishing();

    void leaveLive();

    /** Asks the server for the replays to offer after a live show; the answer comes as LeaveReplayQueryEvent. */
    void queryLeaveReplayInfo(String progameId, long anchorUid, long uid);

    /** Asks the server for a replay's play/image url; the answer comes as ReplayInfosEvent. */
    void requestReplayInfos(String progameId);

    void onReplayEnter();

    /** Opens the list of the anchor's replays. */
    void openReplayList();

    void queryAnchorLiveInfo(long uid);

    void queryLiveRoomId(long uid);

    void requestMobileLiveInfo(long uid);

    void resetPlayState();

    void sendVideoMessage(long anchorId, String message);

    void setCurrentProgameId(String currentProgameId);

    void setVideoDuration(long videoDuration);

    void setVideoPlaying(boolean videoPlaying);

    /** Opens the profile of {@code uid} inside the mobile live room. */
    void openUserProfile(long uid, int userType);

    /** Whether the current mobile live supports connecting mics (lianmai). */
    boolean isSupportLianMai();
}
