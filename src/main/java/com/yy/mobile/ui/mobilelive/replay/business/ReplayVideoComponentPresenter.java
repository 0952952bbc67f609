/*
 * Drives replay playback for the replay activity, playing a queue of replay entries one after
 * another through a SmallVideoPlayer and reacting to its callbacks. parseBundleInfo builds
 * replayUrlInfoList from a Bundle and makes entry 0 current. onPlayEnd then moves on to the next
 * entry, or, when the queue is used up and the intent carries a replay uid, opens the leave page
 * and finishes. pendingSeekTime is shared by savePlayProgress, onProgressUpdate and
 * onVideoPlayStart, so a restarted player seeks back to the last known position. onPlayVideoSize
 * sets videoAspectRatio, which updateVideoLayout uses to size the video view; every player call is
 * skipped while no player has been set.
 */
package com.yy.mobile.ui.mobilelive.replay.business;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.yy.mobile.EventCenter;
import com.yy.mobile.base.mvp.presenter.BindPresenter;
import com.yy.mobile.plugin.main.events.ReplayPlayEndEvent;
import com.yy.mobile.plugin.main.events.ReplayPauseEvent;
import com.yy.mobile.plugin.main.events.ReplayPlayingEvent;
import com.yy.mobile.plugin.main.events.ReplayTimeChangedEvent;
import com.yy.mobile.plugin.main.events.VideoSizeChangedEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.player.vod.SmallVideoPlayer;
import com.yy.mobile.sdkwrapper.player.vod.PlayerCallback;
import com.yy.mobile.ui.LiveNavigationUtils;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity;
import com.yy.mobile.ui.mobilelive.replay.ReplayLeaveInfo;
import com.yy.mobile.ui.mobilelive.replay.bean.event.HideLoadingViewEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayInfoChangedEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.ReplayUrlInfo;
import com.yy.mobile.ui.mobilelive.replay.util.ReplayUrlUtils;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.IReplayCore;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity} 回放view操作类
 *
 */
public class ReplayVideoComponentPresenter extends BindPresenter<ReplayVideoContract.ReplayVideoView>
        implements PlayerCallback, ReplayVideoContract.ReplayVideoPresenter {

    private static final String TAG = "ReplayVideoComponentPresenter";

    /**
     * Width divided by height, written only by onPlayVideoSize; it stays 0 until the first size
     * callback arrives.
     */
    private float videoAspectRatio = 0f;  //视频的宽高比

    //video url
    public static final String PARAM_VIDEO_URL = "param_video_url";
    /**
     * These keys, with PARAM_VIDEO_URL, are written by saveState and read back by parseBundleInfo.
     */
    public static final String PARAM_PROGAME_ID = "param_progame_id";
    public static final String PARAM_IMG_URL = "param_img_url";

    /**
     * The raw url list as read from the Bundle, kept so saveState can write it back unchanged.
     */
    private List<Map<String, String>> replayUrlList = new ArrayList<>();

    /**
     * Starts as an empty placeholder so the id and image url from the Bundle have somewhere to go
     * before the list is parsed.
     */
    private ReplayUrlInfo currentReplayUrlInfo = new ReplayUrlInfo(); // 当前播放的视频信息
    /**
     * Stays null until parseBundleInfo parses a non-empty list; onPlayEnd checks for null before
     * using it.
     */
    private List<ReplayUrlInfo> replayUrlInfoList; // 视频重播地址队列

    /**
     * Position to seek to when playback next starts, where 0 means no seek; onVideoPlayStart uses
     * it and then resets it.
     */
    private long pendingSeekTime = 0;
    private MobileLiveReplayActivity activities;
    private SmallVideoPlayer videoPlayer;

    /**
     * Last value from onCacheUpdate, sent along with each progress event.
     */
    int cacheProgress;
    /**
     * Index of the next entry to play, not the current one: while entry 0 plays it is already 1.
     */
    private int playIndex;

    public void setVideoPlayer(SmallVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public ReplayVideoComponentPresenter(MobileLiveReplayActivity activity) {
        activities = activity;
    }

    public ReplayUrlInfo getCurrentReplayUrlInfo() {
        return currentReplayUrlInfo;
    }

    /**
     * A null Bundle, an empty url list, or a list that parses to no entries is logged and closes
     * the view. Otherwise the first entry becomes current and ReplayInfoChangedEvent is posted.
     */
    public void parseBundleInfo(Bundle replayInfoBundle) {

        if (null != replayInfoBundle) {
            replayUrlList = (List) replayInfoBundle.getParcelableArrayList(PARAM_VIDEO_URL);
            currentReplayUrlInfo.progameId = replayInfoBundle.getString(PARAM_PROGAME_ID);
            currentReplayUrlInfo.imgUrl = replayInfoBundle.getString(PARAM_IMG_URL);

            //如果数据有效，mCurrentReplayUrlInfo为第0个，赋给它
            Logger.info(TAG, "onCreate video url mReplayUrlList=" + replayUrlList + " progameID=" + currentReplayUrlInfo.progameId + " mLoadingBackgroundImgUrl" + currentReplayUrlInfo.imgUrl);
            if (StringUtils.isEmpty(replayUrlList)) {
                Logger.error(TAG, "[parseBundleInfo] mReplayUrlList == null");
                view.finish();
                return;
            }
            replayUrlInfoList = ReplayUrlUtils.parseReplayUrlInfoList(replayUrlList, currentReplayUrlInfo.progameId);
            if (null == replayUrlInfoList || replayUrlInfoList.size() <= 0) {
                Logger.error(TAG, "[parseBundleInfo] data error");
                view.finish();
                return;
            }
            // The post-increment reads index 0 and leaves playIndex at 1, so onPlayEnd continues
            // with entry 1.
            currentReplayUrlInfo = replayUrlInfoList.get(playIndex++);
            //在这里手动赋上背景图地址
            currentReplayUrlInfo.imgUrl = replayInfoBundle.getString(PARAM_IMG_URL);

            // isListAuth is inherited from VideoPlayParams; when it is set the view refreshes its
            // video-area click listener.
            if (currentReplayUrlInfo.isListAuth) {
                view.updateVideoAreaClickListener();
            }
            PluginBus.INSTANCE.get().post(new ReplayInfoChangedEvent());
        } else {
            Logger.error(TAG, "[parseBundleInfo] replayInfoBundle == null");
            view.finish();
        }
    }

    /**
     * update ui fixed view.
     *
     * @param isLandscape is landscape.
     */
    public void updateVideoLayout(boolean isLandscape) {
        // In landscape the video fits inside the screen and keeps its ratio. In portrait it takes
        // the full width, or the full screen for a tall video.
        MediaVideoViewSize size = new MediaVideoViewSize();
        if (isLandscape) {
            DisplayMetrics dm = new DisplayMetrics();
            activities.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int srceenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float screenAspectRatio = (float) srceenWidth / screenHeight;
            // Example: on a 1920x1080 screen (ratio 1.778), a 4:3 video (1.333) is narrower, so it
            // gets height 1080 and width (int)(1080*1.333) = 1440.
            if (videoAspectRatio < screenAspectRatio) {
                Logger.info(TAG, "height is the screen height", new Object[0]);
                size.videoHeight = dm.heightPixels;
                size.screenWidth = (int) (size.videoHeight * videoAspectRatio);
            } else {
                Logger.info(TAG, "width is the screen height", new Object[0]);
                size.screenWidth = dm.widthPixels;
                size.videoHeight = (int) (size.screenWidth / videoAspectRatio);
            }
            // Landscape always passes isFixedHeight false and then switches the window to
            // fullscreen.
            view.fixedVideoLayout(size, false);
            // hide other view
            activities.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            // Example: on a 1080-pixel-wide screen, a 16:9 video gets height (int)(1080/1.778) =
            // 607.
            size.screenWidth = activities.getResources().getDisplayMetrics().widthPixels;
            size.videoHeight = (int) (size.screenWidth / videoAspectRatio);
            // A video at least as wide as tall keeps the computed height. A taller video, for
            // example with ratio 0.5625, is given the whole screen instead.
            if (videoAspectRatio >= 1f) {
                view.fixedVideoLayout(size, true);
            } else {
                size.videoHeight = activities.getResources().getDisplayMetrics().heightPixels;
                size.screenWidth = activities.getResources().getDisplayMetrics().widthPixels;
                view.fixedVideoLayout(size, false);
            }

            // Clears the fullscreen flag that the landscape branch set.
            activities.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        view.setRootViewBackgroundResource();

        // Posts the same size that was given to the view, so listeners on EventCenter can follow
        // the layout.
        VideoSizeChangedEvent event = new VideoSizeChangedEvent(size);
        EventCenter.getDefault().post(event);

    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pausePlayer(videoPlayer.isUserPause());
        }
    }

    /**
     * The resume is reported to IReplayCore with the current entry's timing fields even when no
     * player is set.
     */
    public void resumeVideo() {
        ((IReplayCore) CoreManager.getCore(IReplayCore.class)).onReplayResume(currentReplayUrlInfo.progameId, currentReplayUrlInfo.startTime, currentReplayUrlInfo.endTime, currentReplayUrlInfo.totalTime, currentReplayUrlInfo.playType, currentReplayUrlInfo.lastPlayPosition);
        // 如果非用户操作停止播放，则resume 播放
        if (videoPlayer != null && !videoPlayer.isUserPause()) {
            videoPlayer.resumePlayer();
        }
        // 恢复后再次静音直播音频
        if (videoPlayer != null) {
            videoPlayer.vodMuteLiveAudio(true);
        }
    }

    /**
     * save play progress to pendingSeekTime
     */
    public void savePlayProgress() {
        // Only a positive time is saved, so a player that reports 0 leaves the earlier saved
        // position in place.
        if (videoPlayer != null && videoPlayer.getTime() > 0) {
            pendingSeekTime = videoPlayer.getTime();
        }
    }

    public void releasePlayer() {
        // Errors from onDestroy are logged and swallowed, so releasing never throws to the caller.
        try {
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
        } catch (Throwable t) {
            Logger.error(TAG, t);
        }
    }

    /**
     * Writes only the raw list and the current entry's id and image url. playIndex and
     * pendingSeekTime are not saved, so a presenter that parses this Bundle starts again from
     * entry 0.
     */
    public void saveState(Bundle outState) {
        outState.putParcelableArrayList(PARAM_VIDEO_URL, (ArrayList) replayUrlList);
        outState.putString(PARAM_PROGAME_ID, currentReplayUrlInfo.progameId);
        outState.putString(PARAM_IMG_URL, currentReplayUrlInfo.imgUrl);
    }

    @Override
    public void onVideoLoadStart() {
        // While loading, the core is marked not playing and the loading container is shown.
        CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(false);
        if (view != null) {
            view.setVisibility(R.id.loading_container, View.VISIBLE);
        }
    }

    @Override
    public void onVideoLoadFinished() {
        if (view != null) {
            view.setVisibility(R.id.loading_container, View.GONE);
        }
    }

    @Override
    public void onVideoPlayerPosition(int duration, int cache, int decoding, int network) {

    }

    /**
     * Returns 0 when no player is set; onVideoPlayStart divides the result by 1000, so 90000
     * becomes 90.
     */
    public long getVideoDuration() {
        if (videoPlayer != null)
            return videoPlayer.getLength();
        return 0;
    }

    /**
     * 开始播放
     */
    @Override
    public void onVideoPlayStart() {
        CoreManager.getCore(MobileLiveCore.class).setVideoDuration(getVideoDuration() / 1000);
        // Seeks to the saved position once, then resets it so later starts do not seek again.
        if (pendingSeekTime > 0) {
            if (videoPlayer != null) {
                videoPlayer.seekTo(pendingSeekTime);
            }
            Logger.info(TAG, "YYPlayer setTime  time=%d ", new Object[]{pendingSeekTime});
            pendingSeekTime = 0;
        }
        CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(true);
        // The duration is cast to int for the event.
        EventCenter.getDefault().post(new ReplayPlayingEvent((int) getVideoDuration()));
    }

    @Override
    public void onBuffering() {

    }


    @Override
    public void onTotalTime(int totalTime) {
    }

    /**
     * 播放进度更新回调
     *
     * @param position 进度
     */

    @Override
    public void onProgressUpdate(int length, int position) {
        // Each tick stores the position, so if the player starts again, onVideoPlayStart seeks
        // back here.
        pendingSeekTime = position;
        if (videoPlayer != null)
            EventCenter.getDefault().post(new ReplayTimeChangedEvent(
                    currentReplayUrlInfo.progameId,
                    (int) videoPlayer.getTime(), cacheProgress));


    }

    /**
     * 缓冲进度更新
     *
     * @param cache
     */
    @Override
    public void onCacheUpdate(int cache) {
        cacheProgress = cache;
    }

    @Override
    public void onVideoPlaying() {
        // HideLoadingViewEvent goes over PluginBus, while the playing event below goes over
        // EventCenter.
        PluginBus.INSTANCE.get().post(new HideLoadingViewEvent());
        Logger.info(TAG, "[onVideoPlayStart] HideLoadingViewEvent");

            CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(true);

        EventCenter.getDefault().post(new ReplayPlayingEvent((int) getVideoDuration()));
    }

    @Override
    public void onVideoPlayPause() {
            // A pause also hides the loading container, so it does not stay visible over a paused
            // video.
            CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(false);
        EventCenter.getDefault().post(new ReplayPauseEvent());
        if (view != null) {
            view.setVisibility(R.id.loading_container, View.GONE);
        }
    }

    @Override
    public void onVideoPlayStop() {
            CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(false);

    }

    /**
     * playURl error
     *
     * @param error
     */
    @Override
    public void onError(int error) {
            // Compares the player's retry count with its retry limit. For example, 3 of 3 shows a
            // toast and finishes the activity, while 1 of 3 calls resumePlayer. With no player
            // both values are 0, so 0 >= 0 finishes at once.
            CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(false);

        int playErrorTime = 0;
        int playErrorRetryTime = 0;
        // 重试次数用完后finish
        if (videoPlayer != null) {
            playErrorTime = videoPlayer.mRetryPlayTimes;
            playErrorRetryTime = videoPlayer.getRetryTime();
        }
        Logger.info(TAG, "[onError] retryPlayTimes=" + playErrorTime + ",retryTime=" + playErrorRetryTime);
        if (playErrorTime >= playErrorRetryTime) {
            // 没有网络或网络有问题
            if (error >= 0 && error <= 9) {
                Toast.makeText(activities, "网络异常，播放失败!", 1).show();
            } else {
                Toast.makeText(activities, "视频播放异常!", 1).show();
            }
            Logger.info(TAG, "[onError] play error:finish activity");
            activities.finish();
        } else {
            Logger.info(TAG, "[onError] play error: times=" + playErrorRetryTime);
            if (videoPlayer != null) {
                videoPlayer.resumePlayer();
            }
        }
    }

    @Override
    public void onRepeatlyPlayVideo(long playTime) {

    }


    @Override
    public void onPlayEnd() {
        // Clears the saved position so the next entry does not start by seeking into the old one's
        // timeline.
        pendingSeekTime = 0;

        EventCenter.getDefault().post(new ReplayPlayEndEvent());
        // More entries remain while playIndex < size. With 3 entries, the end of entry 0 moves to
        // entry 1 (index 2), and the end of entry 2 leaves index 3, which falls through to the
        // leave branch.
        if (null != replayUrlInfoList && playIndex < replayUrlInfoList.size()) {
            currentReplayUrlInfo = replayUrlInfoList.get(playIndex++);
            if (null != currentReplayUrlInfo) {
                if (currentReplayUrlInfo.isListAuth) {
                    view.updateVideoAreaClickListener();

                }
                PluginBus.INSTANCE.get().post(new ReplayInfoChangedEvent());
                // Real timing is reported only when startTime, endTime and totalTime are all
                // positive; otherwise zeros and a last position of -1 are sent.
                if (null != currentReplayUrlInfo && currentReplayUrlInfo.startTime > 0 && currentReplayUrlInfo.endTime > 0 && currentReplayUrlInfo.totalTime > 0) {
                    ((IReplayCore) CoreManager.getCore(IReplayCore.class)).onReplayChanged(currentReplayUrlInfo.progameId, currentReplayUrlInfo.startTime, currentReplayUrlInfo.endTime, currentReplayUrlInfo.totalTime, currentReplayUrlInfo.playType, currentReplayUrlInfo.lastPlayPosition);
                } else {
                    ((IReplayCore) CoreManager.getCore(IReplayCore.class)).onReplayChanged(currentReplayUrlInfo.progameId, 0, 0, 0, 0, -1);
                }
                // The next entry is played only when it has both a playUrl and a progameId;
                // otherwise it becomes current but nothing is started.
                if (null != currentReplayUrlInfo
                        && !StringUtils.isEmpty(currentReplayUrlInfo.playUrl)
                        && !StringUtils.isEmpty(currentReplayUrlInfo.progameId)) {
                    if (videoPlayer != null) {
                        // The current playback is stopped before the next entry's id is set and it
                        // is played.
                        videoPlayer.stopPlayer();
                    }
                    CoreManager.getCore(MobileLiveCore.class).setCurrentProgameId(currentReplayUrlInfo.progameId);
                    // A failure in resetPlayState is logged, so the next entry is still played.
                    try {
                            CoreManager.getCore(MobileLiveCore.class).resetPlayState();
                        pendingSeekTime = 0;
                    } catch (Throwable e) {
                        Logger.error(TAG, e);
                    }
                    if (videoPlayer != null && currentReplayUrlInfo != null) {
                        videoPlayer.play(currentReplayUrlInfo);
                    }
                    Logger.info(TAG, "[onPlayEnd] playNext PlayInfo=" + currentReplayUrlInfo);
                }
            } else {
                Logger.info(TAG, "mCurrentReplayUrlInfo == null");
            }
            Logger.info(TAG, "[onPlayEnd] getNext PlayInfo=" + currentReplayUrlInfo);
        } else if (activities.getIntent().hasExtra("data_replay_uid")) {
            // Reached only when the queue is used up and the intent carries "data_replay_uid". It
            // builds the leave page from the last entry and the current live title, then finishes;
            // without that extra the activity stays open.
            LiveNavigationUtils.toMobileLiveReplayLeave(activities,
                    new ReplayLeaveInfo()
                            .setmAnchorUid(activities.getIntent().getLongExtra("data_replay_uid", 0))
                            .setmProgamId(currentReplayUrlInfo.progameId)
                            .setmPlayUrl(currentReplayUrlInfo.playUrl)
                            .setmMobileLiveTitle(((MobileLiveCore)CoreManager.getCore(MobileLiveCore.class)).getCurrentLiveInfo().title)
                            .setmReplayTypeFrom(0)
                            .setmBgImgUrl(currentReplayUrlInfo.imgUrl));
            activities.finish();
        }
        // Runs on every branch, after the next entry's play call when there was one;
        // onVideoPlaying or onVideoPlayStart set the flag back to true.
        CoreManager.getCore(MobileLiveCore.class).setVideoPlaying(false);
        Logger.info(TAG, "[onPlayEnd] mCurrentReplayUrlInfo=" + currentReplayUrlInfo);
    }

    @Override
    public void onPlayVideoSize(float width, float height) {
        // Example: 1280x720 gives 1.778, which is stored on the current entry's aspectRatio and
        // used to lay the view out again.
        videoAspectRatio = width / height;
        currentReplayUrlInfo.aspectRatio = videoAspectRatio;
        if (view != null) {
            updateVideoLayout(view.isLandScape());
        }
    }
}
