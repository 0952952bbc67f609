/*
 * Shows an overlay over the video area with a mic card image (or a fallback image) when there is
 * no video stream, no network, or the room is in audio mode, and hides it when video appears or
 * the channel is left. Bus events arrive through the event binder, and play status changes through
 * VideoPlayStatusManager; both lead to showRootView or hideRootView, which keep mIsMicCardShowing
 * in step with the root view's visibility. No-video events go through a single pending timer,
 * mNoLiveShowMicDisposable, so only the latest request can fire. The constructor binds and
 * registers everything, and release must be called to undo it and cancel any pending timer.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.biz.miccard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.ShowContentRecommendEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelClearEvent;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.plugin.main.events.MicCardChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.HasVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityCore;
import com.yy.mobile.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MicCardController implements EventCompat, VideoPlayStatusListener {

    private static final String TAG = "MicCardController";

    /**
     * Supplies the vertical and horizontal mic card URLs and the scale type; it must be set before
     * initViews, since a no-live start reads it through the image loading path.
     */
    protected MainVideoSiteHolder mediaVideoBasicCore;

    private View mMicCardRootView;
    private View mTvNetwork;
    private RecycleImageView mIvMicCard;
    private Context mContext;

    /**
     * Selects which URL getMicCardUrl returns and which size getHasMicCardUrlLayoutParams
     * computes; starts as portrait.
     */
    private boolean mIsOrientationVertical = true;

    /**
     * True from showRootView until hideRootView; onOrientationChange only reloads the image while
     * it is true.
     */
    private boolean mIsMicCardShowing;


    private EventBinder mMicCardControllerSniperEventBinder;

    @Override
    public void onEventBind() {
        // Created on first bind and reused, so repeated bind and unbind cycles share one binder.
        if (mMicCardControllerSniperEventBinder == null) {
            mMicCardControllerSniperEventBinder = new MicCardController$$EventBinder();
        }

        mMicCardControllerSniperEventBinder.bindEvent(this);
    }


    @Override
    public void onEventUnBind() {
        if (mMicCardControllerSniperEventBinder != null) {
            mMicCardControllerSniperEventBinder.unBindEvent();
        }
    }

    /**
     * The order matters: the context and core are set before initViews, because initViews may
     * start showing the card right away.
     */
    public MicCardController(View rootView) {
        Logger.info(TAG, "MicCardController: init");
        mContext = rootView.getContext();

        mediaVideoBasicCore = CoreManager.getCore(MainVideoSiteHolder.class);
        initViews(rootView);
        onEventBind();

        VideoPlayStatusManager.getInstance().addListener(this);

    }

    /**
     * Undoes every registration made by the constructor and cancels a pending delayed show, so no
     * timer fires into this controller afterwards.
     */
    public void release() {
        Logger.info(TAG, "release called");
        mContext = null;
        onEventUnBind();
        VideoPlayStatusManager.getInstance().removeListener(this);
        RxErrorHandler.safeDispose(mNoLiveShowMicDisposable);
    }

    private void initViews(View rootView) {
        mMicCardRootView = rootView.findViewById(R.id.layout_audience_video_mic_card_root);
        mIvMicCard = (RecycleImageView) mMicCardRootView.findViewById(R.id.iv_mic_card);
        mTvNetwork = mMicCardRootView.findViewById(R.id.iv_mic_network);

        // If the stream is already known to be no-live when the views are created, the card is
        // requested at once with zero delay instead of waiting for an event.
        showMicCardIfNoVideo();
    }

    @BusEvent
    public void onVideoAudioModeSwitch(AudioModeSwitchEvent event) {
        Logger.info(TAG, "onVideoAudioModeSwitch called with: event = [" + event + "]");
        // Video mode hides the overlay; audio mode loads the image and then shows it.
        if (event.isVideoMode) {
            onSwitchToVideoMode();
        } else {
            onSwitchToAudioMode();
        }
    }

    @BusEvent(sync = true)
    public void onConnectivityChange(ConnectivityChangeEvent event) {
        IConnectivityCore.ConnectivityState previousState = event.getPreviousState();
        IConnectivityCore.ConnectivityState currentState = event.getCurrentState();

        Logger.info(TAG, "onConnectivityChange previousState = " + previousState
                + ", currentState = " + currentState);

        // Only transitions into or out of NetworkUnavailable do anything, for example Unavailable
        // to Unavailable, or between two other states, leaves the view unchanged.
        if ((previousState != IConnectivityCore.ConnectivityState.NetworkUnavailable) &&
                currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            onNetworkNotAvailable();
        } else if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            onNetworkAvailable();
        }
    }

    @BusEvent
    public void onLeaveChannelClear(LeaveChannelClearEvent event) {
        Logger.info(TAG, "onLeaveChannelClear called with: eventArgs = [" + event + "]");

        hideRootView();
    }

    @BusEvent
    public void onNoVideoStreamNotify(NoVideoStreamEvent event) {
        Logger.info(TAG, "onNoVideoStreamNotify:");
        // Waits 5000 ms before showing; a LOADING or PLAYING status inside that window cancels the
        // timer in onPlayStatusChanged.
        tryToShowMicCard(5000);
    }

    /**
     * The one pending delayed show; each tryToShowMicCard call replaces it.
     */
    Disposable mNoLiveShowMicDisposable;

    private void tryToShowMicCard(long delay) {
        Logger.info(TAG, "tryToShowMicCard called with delay: %d", delay);
        // Disposing the previous timer first means only the latest request fires: two no-video
        // events 2000 ms apart show the card 5000 ms after the second one.
        RxErrorHandler.safeDispose(mNoLiveShowMicDisposable);

        // The timer emits once on the Android main thread, so setNoVideoStreamInfo touches views
        // on the UI thread.
        mNoLiveShowMicDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.debug(TAG, "tryToShowMicCard delay accept");
                        RxErrorHandler.safeDispose(mNoLiveShowMicDisposable);
                        setNoVideoStreamInfo();

                    }
                }, RxErrorHandler.errorConsumer("tryToShowMicCard"));
    }

    @BusEvent
    public void hasVideoStreamNotify(HasVideoStreamEvent event) {
        Logger.info(TAG, "hasVideoStreamNotify called with: event = [" + event + "]");
        hideRootView();
    }


    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void showContentRecommendComponent(ShowContentRecommendEvent busEventArgs) {
        Logger.info(TAG, "showContentRecommendComponent called with: busEventArgs = [" + busEventArgs + "]");
        // Hides only the card image; the root view, its background and the network indicator keep
        // their state.
        mIvMicCard.setVisibility(View.GONE);
    }

    /**
     * Chooses the image first, then shows the root view unless the current channel is in free
     * mode, where the image is set but the overlay stays as it was.
     */
    final void setNoVideoStreamInfo() {
        if (hasMicCardUrl()) {
            Logger.info(TAG, "setNoVideoStreamInfo, show mic card");
            loadMicCardImage();
        } else {
            Logger.info(TAG, "setNoVideoStreamInfo, show no video image");
            loadNoVideoImage();
        }

        // The root view stays hidden while in a channel in free mode
        boolean isFreeMode = CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel
                && CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode;
        if (!isFreeMode) {
            showRootView();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatusChangeInfo playStatusChangeInfo, VideoPlayStatus playStatus) {
        // Other statuses leave the overlay unchanged.
        if (playStatus == VideoPlayStatus.LOADING || playStatus == VideoPlayStatus.PLAYING) {
            // Cancelling the pending show stops the card from appearing after playback has already
            // started.
            if (mNoLiveShowMicDisposable != null && !mNoLiveShowMicDisposable.isDisposed()) {
                mNoLiveShowMicDisposable.dispose();
            }
            Logger.info(TAG, "onPlayStatusChanged called， VideoPlayStatus.LOADING");
            hideRootView();
        }
    }

    /**
     * The URL and layout depend on orientation, so the image is reloaded, but only while the
     * overlay is showing.
     */
    public void onOrientationChange(boolean isOrientationVertical) {
        mIsOrientationVertical = isOrientationVertical;
        if (mIsMicCardShowing) {
            loadMicCardImage();
        }
    }

    @BusEvent
    public void onMicCardChange(MicCardChangeEvent eventArgs) {
        Logger.info(TAG, "onMicCardChange called with: eventArgs = [" + eventArgs + "]");
        showMicCardIfNoVideo();
    }

    private void showMicCardIfNoVideo() {
        // Outside the no-live state a mic card change does nothing here; the new URL is picked up
        // on the next load.
        if (NoLiveManager.getInstance().isCurrentNoLive()) {
            Logger.info(TAG, "current is no live, show mic card");
            tryToShowMicCard(0);
        }
    }

    private void loadNoVideoImage() {
        Logger.info(TAG, "loadNoVideoImage called");
        // Sets the default drawable without touching layout params, so the previous params stay in
        // effect.
        mIvMicCard.setImageResource(R.drawable.basic_mediavideo_iv_mic_card);
        mIvMicCard.setVisibility(View.VISIBLE);
    }

    /**
     * The image is made visible before loading; a null scale type from the core keeps the view's
     * current scale type.
     */
    private void loadMicCardImage() {
        mIvMicCard.setVisibility(View.VISIBLE);
        String imageUrl = getMicCardUrl();
        ImageView.ScaleType scaleType = mediaVideoBasicCore.getMicCardScaleType();
        Logger.info(TAG, "loadMicCardImage called, url: %s, scaleType: %s", imageUrl, scaleType);
        if (scaleType != null) {
            mIvMicCard.setScaleType(scaleType);
        }

        // Three cases: a URL loads it at full card size; no URL while no-live uses the default
        // no-video image; otherwise a second drawable is shown centred at its own size.
        if (hasMicCardUrl()) {
            mIvMicCard.setLayoutParams(getHasMicCardUrlLayoutParams());
            ImageLoader.loadImage(mIvMicCard, imageUrl);
        } else if (NoLiveManager.getInstance().isCurrentNoLive()) {
            loadNoVideoImage();
        } else {
            mIvMicCard.setLayoutParams(getNoMicCardUrlLayoutParams());
            mIvMicCard.setImageResource(R.drawable.basic_mediavideo_novideo_iv_mic_card);
        }

    }

    /**
     * Portrait: width is the screen width and height three quarters of it, for example 1080 gives
     * 1080 by 810, with an 80 top margin from dip2px. Landscape: width is the screen width less
     * dip2px(160), height is the full screen height, with no top margin.
     */
    private RelativeLayout.LayoutParams getHasMicCardUrlLayoutParams() {
        int width;
        int height;
        if (mIsOrientationVertical) {
            width = DensityUtil.getScreenWidth(mContext);
            height = (int) (width * 0.75f);
        } else {
            //横屏
            width = (int) (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(160, mContext));
            height = DensityUtil.getScreenHeight(mContext);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.topMargin = mIsOrientationVertical ? DensityUtil.dip2px(80, mContext) : 0;
        // -1 is RelativeLayout.TRUE, which switches the horizontal centring rule on.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams getNoMicCardUrlLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the wrap-content image both ways inside its parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        return layoutParams;
    }

    private boolean hasMicCardUrl() {
        String url = getMicCardUrl();
        // An empty or null URL counts as having no mic card. StringUtils.isEmpty is used here on a
        // String.
        return !StringUtils.isEmpty(url);
    }

    /**
     * Portrait reads the vertical URL and landscape the horizontal one, so hasMicCardUrl can
     * change just by rotating.
     */
    private String getMicCardUrl() {
        if (mIsOrientationVertical) {
            return mediaVideoBasicCore.getVerticalMicCardUrl();
        } else {
            return mediaVideoBasicCore.getHorizontalMicCardUrl();
        }
    }

    private void onNetworkAvailable() {
        Logger.info(TAG, "onNetworkAvailable called");
        // Regaining the network hides the indicator and the whole overlay, whatever the stream
        // state.
        mTvNetwork.setVisibility(View.GONE);
        hideRootView();
    }

    private void onNetworkNotAvailable() {
        Logger.info(TAG, "onNetworkNotAvailable called");
        // Losing the network shows the indicator and the root view without loading a card image.
        mTvNetwork.setVisibility(View.VISIBLE);
        showRootView();
    }

    private void onSwitchToVideoMode() {
        Logger.info(TAG, "onSwitchToVideoMode called");
        hideRootView();
    }

    private void onSwitchToAudioMode() {
        Logger.info(TAG, "onSwitchToAudioMode called");
        // The image is loaded before the root view is shown, so the overlay appears with its
        // content already set.
        loadMicCardImage();
        showRootView();
    }

    public void showRootView() {
        Logger.info(TAG, "showRootView called");
        mIsMicCardShowing = true;
        mMicCardRootView.setVisibility(View.VISIBLE);
        // The background is reapplied on each show, not only the first time.
        mMicCardRootView.setBackgroundResource(R.drawable.mediavideo_basic_bg_horizontal);
    }

    public void hideRootView() {
        Logger.info(TAG, "hideRootView called");
        mIsMicCardShowing = false;
        // hideRootView is public and can run from several events, so the root view is checked
        // before use.
        if (mMicCardRootView != null) {
            mMicCardRootView.setVisibility(View.GONE);
        }
    }
}
