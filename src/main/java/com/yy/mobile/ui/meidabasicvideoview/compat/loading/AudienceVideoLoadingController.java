/*
 * Shows and hides the audience video loading overlay and its animated effect. Constructors look up
 * views under the root view, decide whether loading is visible at start, register for play-status
 * callbacks and bind bus events; release undoes each of these. Play-status changes, first-frame,
 * no-video-stream and content-recommend events call showLoading or hideLoading. Some paths hide
 * again automatically after 5 seconds, through a posted Runnable or an Rx timer. mIsYYLoadingStart
 * keeps the effect's start and stop calls paired.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ContentRecommendEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class AudienceVideoLoadingController implements EventCompat, VideoPlayStatusListener {

    private final static String TAG = "AudienceVideoLoadingController";
    protected View mRootView;
    protected ImageView mIvYYLoading;
    protected TextView mTvCodeRateChanging;
    /**
     * True between startYYLoading and stopYYLoading, so repeated show or hide calls never start or
     * stop the effect twice.
     */
    protected boolean mIsYYLoadingStart = false;
    protected View mLoadingRootView;
    /**
     * A single instance is kept so that postDelayed and removeCallbacks refer to the same object;
     * a new Runnable per post could not be cancelled.
     */
    protected Runnable hideLoading = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * Holds the 5-second timer from onNoVideoStreamNotify; it is disposed on LOADING status, on a
     * new no-video event and in release.
     */
    protected Disposable mNoLiveLoadingDisposable;

    /**
     * Passed to the effect on every start and stop call; updateSnapshot changes only what later
     * calls receive.
     */
    protected String loadingSnapshot;
    protected Drawable loadingDrawable;

    public AudienceLoadingEffect mLoadingEffect;

    private EventBinder mAudienceVideoLoadingControllerSniperEventBinder;

    @Override
    public void onEventBind() {
        // Created once and reused, so the binder's own guard turns repeated binds into no-ops.
        if (mAudienceVideoLoadingControllerSniperEventBinder == null) {
            mAudienceVideoLoadingControllerSniperEventBinder = new AudienceVideoLoadingController$$EventBinder();
        }
        mAudienceVideoLoadingControllerSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (mAudienceVideoLoadingControllerSniperEventBinder != null) {
            mAudienceVideoLoadingControllerSniperEventBinder.unBindEvent();
        }
    }

    public AudienceVideoLoadingController(View rootView) {
        // mLoadingEffect must be set before initViews, because initViews can reach showLoading,
        // which calls into the effect.
        mLoadingEffect = ResourceUtils.getActual(AudienceLoadingEffect.class);
        mRootView = rootView;
        initViews();
        VideoPlayStatusManager.getInstance().addListener(this);
        onEventBind();
    }

    public AudienceVideoLoadingController(View rootView, String loadingSnapshot) {
        mLoadingEffect = ResourceUtils.getActual(AudienceLoadingEffect.class);
        mRootView = rootView;
        // Stored before initViews so that a loading effect started during initialisation already
        // receives the snapshot.
        this.loadingSnapshot = loadingSnapshot;
        initViews();
        VideoPlayStatusManager.getInstance().addListener(this);
        onEventBind();
    }

    /**
     * Cancels the pending delayed hide and the no-video timer, so neither fires after release.
     * mLoadingRootView is kept, because removeCallbacks still needs it after mRootView is cleared.
     */
    public void release() {
        mRootView = null;
        onEventUnBind();
        VideoPlayStatusManager.getInstance().removeListener(this);
        if (mNoLiveLoadingDisposable != null && !mNoLiveLoadingDisposable.isDisposed()) {
            mNoLiveLoadingDisposable.dispose();
        }
        mLoadingRootView.removeCallbacks(hideLoading);
        loadingDrawable = null;
    }

    /**
     * Does not restart a running effect; the new value is used from the next start or stop call.
     */
    public void updateSnapshot(@Nullable String snapshot) {
        loadingSnapshot = snapshot;

    }

    public void updateLoadingDrawable(@Nullable Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    /**
     * The loading root and image must be found before initLoadingImageView and
     * showLoadingAtInitIfNeeded, which use them.
     */
    private void initViews() {
        mLoadingRootView = mRootView.findViewById(R.id.ll_audience_video_loading_root);
        mIvYYLoading = mRootView.findViewById(R.id.iv_audience_video_loading);
        initLoadingImageView();
        mTvCodeRateChanging = mRootView.findViewById(R.id.tv_video_code_rate_changing);
        showLoadingAtInitIfNeeded();
    }

    /**
     * Subclass hook that runs inside the constructor; mIvYYLoading is already set here, but
     * mTvCodeRateChanging is not yet.
     */
    protected void initLoadingImageView() {
        // to override.
    }

    private boolean isMeAsLinkUser() {
        return false;
    }


    private void showLoadingAtInitIfNeeded() {
        final boolean isVideoEnable = VideoEnableManager.getInstance().isVideoEnable();
        final boolean isMeAsOnline = isMeAsLinkUser();
        final boolean isCureentNoLive = NoLiveManager.getInstance().isCurrentNoLive();
        final boolean isChannelMicMode = isChannelMicMode();
        Logger.debug(TAG, "showLoadingAtInitIfNeeded：isVideoEnable=%s, isMeAsLinkUser=%s, isCureentNoLive=%s, isChannelMicMode=%s",
                isVideoEnable, isMeAsOnline, isCureentNoLive, isChannelMicMode);
        // All four checks must hold to show loading. For example: video enabled, not in no-live
        // state, and channel in MicQueue mode leads to show plus a hide after 5000 ms. Any failing
        // check hides the overlay.
        if (isVideoEnable
                && !isMeAsOnline
                && !isCureentNoLive
                && isChannelMicMode) {
            showLoading();
            // This post must follow showLoading, because showLoading removes pending hideLoading
            // callbacks and would cancel a post made before it.
            mLoadingRootView.postDelayed(hideLoading, 5 * 1000);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatusChangeInfo playInfo, VideoPlayStatus videoPlayStatus) {
        Logger.debug(TAG, "onPlayStatusChanged, playStatus: %s, playInfo: %s", videoPlayStatus, playInfo);
        if (videoPlayStatus == VideoPlayStatus.LOADING) {
            // LOADING cancels the no-video timer so it cannot hide the overlay mid-load;
            // showLoading also clears any posted hide. The overlay then stays until PLAYING or an
            // explicit hide.
            if (mNoLiveLoadingDisposable != null && !mNoLiveLoadingDisposable.isDisposed()) {
                mNoLiveLoadingDisposable.dispose();
            }
            if (isMeAsLinkUser()) {
                Logger.debug(TAG, "on play loading, isMeAsLinkUser, do nothing");
                return;
            }
            showLoading();
        } else if (videoPlayStatus == VideoPlayStatus.PLAYING) {
            hideLoading();
        } else if (videoPlayStatus == VideoPlayStatus.STOP) {
            // A stop on mic index 1 flagged as second mic leaves the overlay unchanged. Every
            // other stop shows loading for 5 seconds.
            if (playInfo.micIndex == 1 && playInfo.isSecondMic) {
                Logger.debug(TAG, "on play stop, is second mic, do nothing!");
            } else {
                showLoading();
                mLoadingRootView.postDelayed(hideLoading, 5 * 1000);
            }
        }
    }

    @BusEvent(busType = 1, busName = "FlowRxBus", sync = true)
    public void onFirstFrameSee(final FirstFrameEvent event) {

        // View changes are made on the main thread; when the event is delivered on another thread,
        // the hide is posted to the loading root's message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideLoading();
        } else {
            mLoadingRootView.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    @BusEvent
    public void onNoVideoStreamNotify(NoVideoStreamEvent noVideoStreamEvent) {
        Logger.debug(TAG, "onNoVideoStreamNotify called");
        // Outside MicQueue mode, a no-video notice is ignored and the overlay is left as it is.
        if (!isChannelMicMode()) {
            return;
        }
        showLoading();
        // The previous timer is disposed before it is replaced, so a repeated notice restarts the
        // 5-second window instead of stacking timers.
        RxErrorHandler.safeDispose(mNoLiveLoadingDisposable);
        mNoLiveLoadingDisposable = Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.info(TAG, "onNoVideoStreamNotify: accept");
                        // Runs on the main thread once 5 seconds have passed. It hides the overlay
                        // only while the timer is still live, then disposes it so later isDisposed
                        // checks report true.
                        if (mNoLiveLoadingDisposable != null && !mNoLiveLoadingDisposable.isDisposed()) {
                            hideLoading();
                            mNoLiveLoadingDisposable.dispose();
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG));
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void showContentRecommendComponent(ContentRecommendEvent event) {
        Logger.debug(TAG, "showContentRecommendComponent called with: busEventArgs = [" + event + "]");
        // A content-recommend event hides the overlay with no channel-mode or play-status check.
        hideLoading();
    }


    protected void hideLoading() {
        Logger.debug(TAG, "hideLoading called");
        mLoadingRootView.setVisibility(View.GONE);
        stopYYLoading();
    }

    protected void showLoading() {
        Logger.debug(TAG, "showLoading called");
        // Cancelling any pending auto-hide makes a plain showLoading stay up until an explicit
        // hide. Callers that want a timeout post hideLoading after this call.
        mLoadingRootView.removeCallbacks(hideLoading);
        mLoadingRootView.setVisibility(View.VISIBLE);
        startYYLoading();
    }

    private void stopYYLoading() {
        // Hiding when the effect was never started only sets the root to GONE.
        if (!mIsYYLoadingStart) {
            return;
        }
        Logger.debug(TAG, "stopYYLoading called");
        mLoadingEffect.stopLoading(mLoadingRootView, mIvYYLoading, loadingSnapshot);
        mIsYYLoadingStart = false;
    }

    private void startYYLoading() {
        if (mIsYYLoadingStart) {
            return;
        }
        Logger.debug(TAG, "startYYLoading called");
        // The effect gets the snapshot and drawable as they are at start time; later updates do
        // not reach a running effect.
        mLoadingEffect.startLoading(mLoadingRootView, mIvYYLoading, loadingSnapshot, loadingDrawable);
        mIsYYLoadingStart = true;
    }

    private boolean isChannelMicMode() {
        // With no current channel info, the mode stays null and the method returns false.
        ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
        ChannelInfo.ChannelMode mode = null;
        if (channelInfo != null) {
            mode = channelInfo.channelMode;
        }

        Logger.debug(TAG, "isChannelMicMode: mode:%s", mode);
        // equals is called on the constant, so a null mode yields false instead of throwing.
        if (channelInfo != null && ChannelInfo.ChannelMode.MicQueue_Mode.equals(mode)) {
            return true;
        } else {
            return false;
        }
    }
}
