/*
 * Gift banner controller for replayed recordings, which places its banner views only once the
 * replay video size is known. The size comes either from IReplayCore at attach time or later
 * through ReplayVideoSizeEvent. Both paths go through applyVideoSize, which stores the size,
 * derives the small-screen style in initSmallScreenLight, computes the bottom and top margins and
 * then adds the four views to the root layout. needsVideoSizeInit makes that layout happen once
 * per view life, and onDestroyView re-arms it. processGiftQueue feeds banners from the model's
 * queue first and from its limited-gift cache second.
 */
package com.yy.mobile.ui.streamlight;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.ReplayVideoSizeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.streamlight.effectAnimation.StreamLightView;
import com.yy.mobile.ui.streamlight.model.RecordStreamLightModle;
import com.yy.mobile.ui.streamlight.model.StreamLightModel;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.IReplayCore;

class RecordStreamController extends GiftComponentControllerBase implements EventCompat {

    /**
     * Integer quotient of height / width, so only video that is at least as tall as it is wide
     * yields 1 or more.
     */
    private int aspectRatio;
    /**
     * True until applyVideoSize has added the banner views; it keeps them from being added twice.
     */
    private boolean needsVideoSizeInit = true;
    /**
     * Last video size received, read by initSmallScreenLight; zero until a size arrives.
     */
    private float lastScreenWidth = 0;
    private float lastVideoHeight = 0;
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // Created lazily and reused, so rebinding after onEventUnBind goes through the same
        // binder.
        if (this.eventBinder == null) {
            this.eventBinder = new RecordStreamController$$EventBinder();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }

    RecordStreamController(FragmentManager fragmentManager) {
        leftOffset = 0;
        topOffset = 0;
        maxWidth = 160;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void attachToLayout(final Context context, final RelativeLayout containerLayout) {
        super.attachToLayout(context, containerLayout);
        // If the replay core already knows the size, apply it now; otherwise the layout waits for
        // ReplayVideoSizeEvent.
        if ((CoreManager.getCore(IReplayCore.class) != null)
                && (((IReplayCore) CoreManager.getCore(IReplayCore.class)).getVideoSize() != null)) {
            float width = ((IReplayCore) CoreManager.getCore(IReplayCore.class)).getVideoSize().screenWidth;
            float height = ((IReplayCore) CoreManager.getCore(IReplayCore.class)).getVideoSize().videoHeight;
            if (Logger.isDebugEnabled())
                Logger.debug("RecordStreamController", "wwd initVideoSize initArea width=%s,height=%s", width, height);
            if (Logger.isDebugEnabled())
                Logger.debug("RecordStreamController", "wwd screen now is landspcade = " + isLandscape);
            if (needsVideoSizeInit && width > 0 && height > 0) {
                applyVideoSize(((IReplayCore) CoreManager.getCore(IReplayCore.class)).getVideoSize());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arms the one-time layout, so the next attachToLayout or size event adds the views to
        // the new root layout.
        needsVideoSizeInit = true;
    }

    @Override
    public boolean shouldSendPlayInfo() {
        // Replay banners do not post the play notice of the gifts they show.
        return false;
    }

    @Override
    public void initSmallScreenLight() {
        // Computed only once; later calls keep the style derived from the first video size.
        if (mediaVideoInfo != null) return;
        mediaVideoInfo = new MediaVideoInfo();
        if (CoreManager.getCore(IReplayCore.class) != null) {
            mediaVideoInfo.setWidth((int) lastScreenWidth);
            mediaVideoInfo.setHeight((int) lastVideoHeight);
            if (Logger.isDebugEnabled())
                Logger.debug("RecordStreamController", "wwd widht=" + lastScreenWidth + "|height=" + lastVideoHeight);
            if (mediaVideoInfo.getWidth() > 0 && mediaVideoInfo.getHeight() > 0) {
                // Example: 1080 wide and 1920 high gives 1, which selects the vertical style with
                // an 80 dp top margin; 1920 wide and 1080 high gives 0.
                aspectRatio = mediaVideoInfo.getHeight() / mediaVideoInfo.getWidth();
                if (aspectRatio > 0) {
                    if (Logger.isDebugEnabled()) Logger.debug("RecordStreamController", "wwd 录播 小屏模式流光");
                    mediaVideoInfo.verticalStyle = 1;
                    mediaVideoInfo.setTopMargin(
                            DensityUtil.dip2px(80f, AppConfig.getInstance().getDensity()));
                } else {
                    mediaVideoInfo.verticalStyle = 0;
                }
            }
        }
    }

    @Override
    public synchronized void processGiftQueue() {
        GiftContainer.GiftItem gift = null;
        int giftIndex = getCurrentSlot();
        if (getStreamLightModel().getQueueGifts().size() > 0) {
            // Leaves the gift queued when getActiveCount reports zero, so it is retried on a later
            // call.
            if (getActiveCount() == 0) {
                return;
            }
            gift = (GiftContainer.GiftItem) getStreamLightModel().getQueueGifts().poll();
        }

        if (gift == null) {
            if (getStreamLightModel().getLimitedGiftCache().size() > 0) {
                if (getActiveCount() == 0) {
                    return;
                }
                // Takes the first cache entry not yet shown, in the map's iteration order, passes
                // its key to showGiftFromMap, then shows it in the slot read at the start.
                for (Object o : getStreamLightModel().getLimitedGiftCache().keySet()) {
                    GiftContainer.GiftItem giftItem = (GiftContainer.GiftItem) getStreamLightModel().getLimitedGiftCache().get(o);
                    if (!giftItem.shown) {
                        showGiftFromMap((String) o, false, true);
                        gift = giftItem;
                        break;
                    }
                }
            }
        }

        if (gift != null) {
            showGift(giftIndex, gift);
        }
    }

    @Override
    public StreamLightModel getStreamLightModel() {
        // Lazily creates the replay model, so the queue and the cache exist on first use.
        if (modelImpl == null) {
            modelImpl = new RecordStreamLightModle();
        }
        return modelImpl;
    }

    @Override
    public void bindView(StreamLightView streamLightView) {
    }

    @Override
    public void onResume() { // Nothing
    }

    @Override
    public void onPause() { // Nothing
    }

    @BusEvent(sync = true)
    public void onReplayVideoSize(ReplayVideoSizeEvent event) {
        applyVideoSize(event.getVideoSize());

    }

    private void applyVideoSize(MediaVideoViewSize videoSize) {
        if (videoSize == null)
            return;
        if (Logger.isDebugEnabled())
            Logger.debug("RecordStreamController", "wwd onReplayVideoSize " + videoSize.screenWidth + "|" + videoSize.videoHeight);
        if (Logger.isDebugEnabled())
            Logger.debug("RecordStreamController", "wwd screen now is landspcade = " + isLandscape);
        // Stored before initSmallScreenLight runs below, because that method reads these fields
        // rather than its argument.
        lastScreenWidth = videoSize.screenWidth;
        lastVideoHeight = videoSize.videoHeight;
        if (needsVideoSizeInit && videoSize.screenWidth > 0 && videoSize.videoHeight > 0) {
            needsVideoSizeInit = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            screenHeight = DensityUtil.getScreenHeight(context);
            initSmallScreenLight();
            if (mediaVideoInfo != null && mediaVideoInfo.verticalStyle == 1 &&
                    !((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isCompactMode()) {
                // Pixels left below the video after the 80 dp top margin. Example: a 1920 px
                // screen at density 3 with a 607 px video leaves 1920 - 240 - 607 = 1073 px, about
                // 357 dp, so bottomMargin becomes roughly 282.
                int width = screenHeight - DensityUtil.dip2px(80f, AppConfig.getInstance().getDensity())
                        - mediaVideoInfo.getHeight();

                if (Logger.isDebugEnabled())
                    Logger.debug("RecordStreamController", "wwd screen=%d,width=%d", screenHeight, mediaVideoInfo.getWidth());
                bottomMargin = DensityUtil.pxToDip(width, context);
                bottomMargin = bottomMargin - 75;
            }

            // Whenever the computed or inherited margin is below zero, this falls back to the chat
            // list height in dp plus 17 and 45.
            if (bottomMargin < 0) {
                Logger.warn("RecordStreamController", "wwd 录播视频尺寸错误 bottom <0!");
                bottomMargin = DensityUtil.pxToDip(context
                        .getResources().getDimensionPixelSize(R.dimen.new_chatlist_height), context) + 17 + 45;
            }

            // The top banner sits 55 above the bottom one; for example, 282 gives 337.
            topMargin = bottomMargin + 55;

            // Without a root layout the size is still consumed and the one-time flag stays
            // cleared, so the views are not added later in this view life.
            if (rootLayout != null) {
                rootLayout.addView(topGiftView, createLayoutParams(topMargin, 0));
                rootLayout.addView(bottomGiftView, createLayoutParams(bottomMargin, 1));
                rootLayout.addView(effectView, params);
                rootLayout.addView(animationView, params);
            }
        }
    }
}
