/*
 * Shows a floating gift icon in a live room after other viewers send the same gift several times
 * in quick succession, and lets the user tap it to send one of that gift to the person on mic.
 * Gift broadcast events reach playStreamLightInfo, which runs a chain of gates and keeps a combo
 * counter in lastGiftRecord; reaching the configured threshold calls showGuid, which loads the
 * icon, runs the entry animation and schedules hideTask. Tapping calls onClick, which sends the
 * gift with an extras flag so onSendPaidGiftExtend can pick out its own result and restart or
 * stretch the auto-hide delay. Channel leave, kick-off, hide events and destroy all lead to hide
 * and reset, which clear the record, the animation listeners and the pending hide task.
 */
package com.yy.mobile.ui.gift.guid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PaidGiftExtendEvent;
import com.duowan.mobile.entlive.events.PlayStreamLightInfoEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.GiftGuidSendEvent;
import com.yy.mobile.plugin.main.events.GiftGuidVisibilityEvent;
import com.yy.mobile.plugin.main.events.HideGiftGuidEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.GiftUIClientController;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCodes;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens for clicks on giftLayout and receives bus events through a generated binder; the view
 * starts hidden and only becomes visible through show.
 */
public class GiftGuidController extends AbstractViewController implements View.OnClickListener, EventCompat {

    private static final String TAG = "GiftGuidController";

    /**
     * Combo tracker for the latest gift seen from other senders: timestamp is when a gift was last
     * counted, and comboCount counts same-id gifts that each arrive within interval of the one
     * before. iconUrl and micUid are kept so showGuid can display the gift and onClick can resend
     * it. The constructor sets only timestamp and giftId, so comboCount starts at 0 and the caller
     * raises it to 1.
     */
    private static class LastGiftRecord {
        long timestamp;
        int giftId;
        String iconUrl;
        int comboCount;
        long micUid;

        LastGiftRecord(long timestamp, int giftId) {
            this.timestamp = timestamp;
            this.giftId = giftId;
        }

    }

    //连续送礼计数的时间窗口
    static final int interval = 5000;//5秒
    //显示引导后自动隐藏的延迟
    static final int hideDelay = 10000;//10秒
    /**
     * Longer auto-hide delay of 180000 ms (three minutes), used once after an insufficient-balance
     * result so the icon stays up while the user tops up.
     */
    static final int hideDelay_not_enough = 180000;//180秒

    //偏好设置 key
    static final String PREF_TIPS_COUNT = "gift_guid_tips_count";//提示气泡出现次数
    /**
     * Boolean flag read and written through PrefsManager.instance(uid), so the "only once" rule
     * holds per logged-in user.
     */
    static final String PREF_SCENE_GIFT_EXIT = "pref_scene_gift_exit";//气泡引导，只出现一次

    /**
     * Key placed with value "1" in the sendGift extras; onSendPaidGiftExtend ignores any result
     * whose extras lack it.
     */
    static final String SEND_GIFT_EXTEND = "send_gift_from_guid";

    RelativeLayout giftLayout;
    RecycleImageView ivGift;
    TrackView trackView;
    OvalView giftBack;

    /**
     * Null until the first qualifying gift is counted, and set back to null by reset; the stage
     * and sent-count limits in playStreamLightInfo are checked only once a record exists.
     */
    LastGiftRecord lastGiftRecord;
    /**
     * Slide distance in pixels, read from the gift_guid_translate dimension in onViewCreated;
     * slideIn animates from -translateX to 0 and negates the value when it applies it, so the icon
     * starts offset by +translateX and ends at 0.
     */
    int translateX = 0;
    AnimatorSet anim;
    Animator frameAnim;
    GiftGuidTipController guidTipsController;
    SceneGiftSlideOutTipController sceneGiftSlideOutTipController;
    //当前口水贴信息
    GiftCoreImpl.GuidInfo giftGuildInfo;
    /**
     * Limits the 180-second extension to one time per run of failures: a not-enough-money result
     * sets it false, and only a successful send sets it back to true.
     */
    private boolean isSendSuccess = true;

    //对于点击引导礼物时，如果余额不足180秒消失，否则10秒消失。
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Skips touching the views when the activity is no longer valid, since this task runs
            // later from the handler.
            if (checkActivityValid()) {
                hide();
                GiftGuidController.this.reset();
            }
        }
    };

    /**
     * Created lazily on the first bind and reused on later bind and unbind cycles.
     */
    private EventBinder mGiftGuidControllerSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mGiftGuidControllerSniperEventBinder == null)
            mGiftGuidControllerSniperEventBinder = new GiftGuidController$$EventBinder();
        mGiftGuidControllerSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mGiftGuidControllerSniperEventBinder != null)
            mGiftGuidControllerSniperEventBinder.unBindEvent();
    }


    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        // Starts hidden; playStreamLightInfo only goes on while isHidden() is true, so a visible
        // guide is never replaced.
        isInitHidden = true;
        // The guide info is read only here and this field is not assigned anywhere else in the
        // class; if it is null, the logged-in case asks the core to refresh with zeros, but this
        // controller keeps its null and playStreamLightInfo returns early.
        giftGuildInfo = CoreManager.getCore(GiftCore.class).getGiftGuildInfo();
        if (giftGuildInfo == null) {
            if (LoginUtil.isLogined()) {
                CoreManager.getCore(GiftCore.class).updateGuildInfo(0, 0, 0);
            }
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The oval background goes straight into parent as a sibling of the guide view so it can
        // be placed and animated on its own; the root itself is inflated with attachToRoot false
        // and returned unattached.
        addGiftOvalView(parent);
        return inflater.inflate(R.layout.layout_gift_guid, parent, false);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivGift = (RecycleImageView) findViewById(R.id.gift_icon);
        trackView = (TrackView) findViewById(R.id.track_view);
        giftLayout = (RelativeLayout) findViewById(R.id.gift_layout);
        // A tap anywhere on the gift layout starts the send flow in onClick.
        giftLayout.setOnClickListener(this);
        translateX = getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_translate);
        // Applies the layout for the current orientation now that the child views and the oval
        // exist.
        onOrientationChanged(isLandScape());

        GiftUIClientController.getOrCreate(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset runs first so that no pending hideTask or animator listener fires after the tip
        // controllers are destroyed.
        this.reset();
        if (guidTipsController != null) {
            guidTipsController.destroy();
        }
        if (sceneGiftSlideOutTipController != null) {
            sceneGiftSlideOutTipController.destroy();
        }
        if (GiftUIClientController.hasInstance()) {
            GiftUIClientController.getInstance().release();
        }
    }

    /**
     * 在礼物层添加一个椭圆底，与礼物区域一起做进出场动画
     */
    private void addGiftOvalView(ViewGroup parent) {
        // Only a RelativeLayout parent gets the oval; otherwise giftBack stays null.
        if (parent instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) parent;
            giftBack = new OvalView(getActivity());
            int size = getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            Rect pad = CoreManager.getCore(GiftCoreService.class).getPaddingRect();
            // Landscape puts the oval 10dp from the right and pad.bottom + 46dp from the bottom;
            // portrait uses pad.right + 46dp from the right and 8dp from the bottom, the same
            // resting values frameAnim's end listener restores.
            if (isLandScape()) {
                layoutParams.rightMargin = DensityUtil.dip2px(getActivity(), 10);
                layoutParams.bottomMargin = pad.bottom + DensityUtil.dip2px(getActivity(), 46);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = pad.right + DensityUtil.dip2px(getActivity(), 46);
                layoutParams.bottomMargin = DensityUtil.dip2px(getActivity(), 8);
            }
            relativeLayout.addView(giftBack, layoutParams);
        }
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (guidTipsController != null) {
            guidTipsController.orientationChanged(isLandscape);
        }
        if (sceneGiftSlideOutTipController != null) {
            sceneGiftSlideOutTipController.onOrientationChanged(isLandscape);
        }
        // Rebuilds the layout only when the root already sits in a RelativeLayout.
        if (mRootView != null && mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // slideIn moves along Y in landscape and along X in portrait, so this clears any
            // offset left on the axis the new orientation no longer animates.
            if (isLandScape()) {
                giftLayout.setTranslationX(0);
                giftBack.setTranslationX(0);
            } else {
                giftLayout.setTranslationY(0);
                giftBack.setTranslationY(0);
            }

            trackView.setLandscape(isLandscape);
            // giftLayout gets a square of gift_guid_height; only portrait also aligns it to the
            // parent's left edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height), getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height));
            RelativeLayout.LayoutParams layoutParams2;
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height), getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height));
            Rect pad = CoreManager.getCore(GiftCoreService.class).getPaddingRect();
            RelativeLayout.LayoutParams layoutParams3;
            // Landscape makes the root a vertical strip (height by width dimension) and the track
            // a column below an 18dp top margin; portrait swaps the axes and uses an 18dp left
            // margin, which is the value zoomIn ends on.
            if (isLandscape) {
                layoutParams2 = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height), getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_width));
                layoutParams3 = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height), getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_translate));
                layoutParams1.rightMargin = pad.right;
                // Uses 51dp while the flame animation runs and 46dp otherwise, matching what
                // frameAnim's start and end listeners set.
                layoutParams1.bottomMargin = (frameAnim != null && frameAnim.isRunning()) ? pad.bottom + DensityUtil.dip2px(getActivity(), 51) : pad.bottom + DensityUtil.dip2px(getActivity(), 46);

                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                layoutParams3.topMargin = DensityUtil.dip2px(getActivity(), 18);

                layoutParams2.rightMargin = pad.right;
                layoutParams2.bottomMargin = pad.bottom + DensityUtil.dip2px(getActivity(), 18);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams2 = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_width), getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height));
                layoutParams3 = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_translate), getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_height));
                layoutParams3.leftMargin = DensityUtil.dip2px(getActivity(), 18);


                layoutParams1.rightMargin = pad.right + getActivity().getResources().getDimensionPixelOffset(R.dimen.gift_guid_translate);
                // Portrait uses 13dp while the flame animation runs, the same value frameAnim's
                // start listener sets, and pad.bottom otherwise.
                layoutParams1.bottomMargin = (frameAnim != null && frameAnim.isRunning()) ? DensityUtil.dip2px(getActivity(), 13) : pad.bottom;

                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                layoutParams2.rightMargin = pad.right + DensityUtil.dip2px(getActivity(), 18);
                layoutParams2.bottomMargin = pad.bottom;
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            // All four views are given new params together so the root, track, icon and oval stay
            // consistent after the switch.
            mRootView.setLayoutParams(layoutParams2);
            trackView.setLayoutParams(layoutParams3);
            giftLayout.setLayoutParams(layoutParams);
            giftBack.setLayoutParams(layoutParams1);
        }
    }


    /**
     * Each broadcast gift passes a chain of early returns first: a gift item and guide info must
     * exist, guiding must be enabled and allowed, the gift icon state must be gift, the gift must
     * have a config, the guide must be hidden and the user logged in.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void playStreamLightInfo(PlayStreamLightInfoEvent event) {
        GiftContainer.GiftItem giftItem = event.giftItem;
        if (giftItem == null || giftGuildInfo == null) {
            return;
        }
        /* 外部接口控制隐藏引导礼物ICON */
        if (giftGuildInfo.enabled == 0)
            return;

        // A gift icon state other than gift means the entry point is showing something else, so no
        // guide is offered.
        if (LivePublicState.giftIconState != IGiftServiceApi.GiftIconState.gift)
            return;

        if (!CoreManager.getCore(GiftCoreService.class).isGuidAllowed())
            return;
        /* 是否存在该礼物配置 */
        if (GiftConfigParser.getInstance().getGiftConfigItem(giftItem.giftId) == null)
            return;
        /* 口水贴显示状态中不可再显示 */
        if (!isHidden())
            return;

        //检查是否已登录,是否能满足使用条件
        long userId = LoginUtil.getUid();
        if (userId <= 0L) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "is not login");
            }
            return;
        }
        /* 口水贴显示个数和显示阶段不可超过配置 */
        if (lastGiftRecord != null) {
            // Uses a strict greater-than, so a sentCount equal to maxSentCount still allows a
            // guide; stage is blocked as soon as it reaches stageLimit.
            if ((giftGuildInfo.sentCount > giftGuildInfo.maxSentCount) || (giftGuildInfo.stage >= giftGuildInfo.stageLimit))
                return;
        }
        //忽略自己送出的礼物,不算数
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "playStreamLightInfo giftGuildInfo=" + giftItem);
        }
        // Gifts sent by the current user never count toward a combo.
        if (giftItem.senderUid == userId)
            return;

        // Example with comboThreshold 3: gift A at 0 s makes count 1, A at 3 s makes 2, and A at 7
        // s makes 3 because the gap is measured from the previous gift (4 s < 5 s), not from the
        // first. A different gift or a gap of 5 s or more restarts the count at 1.
        long currentTime = System.currentTimeMillis();
        if (lastGiftRecord == null) {
            //之前没记录,则建立一个
            lastGiftRecord = new LastGiftRecord(currentTime, giftItem.giftId);
            lastGiftRecord.comboCount++;
        } else {
            //5秒内
            if (currentTime - lastGiftRecord.timestamp < interval) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "in the interval");
                }
                if (lastGiftRecord.giftId == giftItem.giftId) {
                    //5秒内的同一个礼物
                    lastGiftRecord.comboCount++;
                } else {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "in the interval id recount");
                    }
                    //5秒内的不同礼物,重新计数
                    lastGiftRecord.giftId = giftItem.giftId;
                    lastGiftRecord.comboCount = 1;
                }
            } else {
                //超过5秒,重新计数
                lastGiftRecord.giftId = giftItem.giftId;
                lastGiftRecord.comboCount = 1;
            }
        }
        // The timestamp moves on every counted gift, which makes the five-second window slide from
        // gift to gift.
        lastGiftRecord.timestamp = currentTime;
        lastGiftRecord.iconUrl = GiftConfigParser.getInstance().getGiftIconUrl(giftItem.giftId);
        lastGiftRecord.micUid = giftItem.micUid;
        // The count is cleared before the global interval check, so a guide blocked by that
        // interval still needs a fresh full combo.
        if (lastGiftRecord.comboCount >= giftGuildInfo.comboThreshold) {//送礼连刷次数
            //达到条件
            lastGiftRecord.comboCount = 0;

            //当前时间不允许显示口水贴
            if ((System.currentTimeMillis() - CoreManager.getCore(GiftCore.class).getLastGuildTime()) < (giftGuildInfo.intervalSeconds * 1000)) {
                // Reached when fewer than intervalSeconds * 1000 ms have passed since GiftCore's
                // recorded last guide time; for example, intervalSeconds 60 with the last guide 45
                // s ago returns here.
                Logger.info(TAG, "next guid time is not started");
                return;
            }

            // The guide time is recorded before showGuid, so the interval starts even if showGuid
            // or show then returns early.
            CoreManager.getCore(GiftCore.class).resetGuildCount();
            CoreManager.getCore(GiftCore.class).setLastGuildTime(System.currentTimeMillis());

            //显示引导
            showGuid();
        }
    }


    private void showGuid() {
        // ivGift is null until onViewCreated, so gifts that arrive earlier show nothing.
        if (lastGiftRecord == null || ivGift == null)
            return;
        Logger.info(TAG, "showGuid");
        //显示口水贴
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51702", "0001");
        ImageLoader.loadImage(lastGiftRecord.iconUrl, ivGift, ImageOptions.defaultOptions(), R.drawable.lr_ic_default_gift);
        show();
        // Remove then post keeps a single pending hide, which fires hideDelay (10 s) after the
        // latest show.
        getHandler().removeCallbacks(hideTask);
        getHandler().postDelayed(hideTask, hideDelay);
    }

    /**
     * Called when the entry slide ends; the per-user counter allows at most three tips and goes up
     * only when a tip is actually created or shown.
     */
    final void showTips() {
        PrefsManager preferenceManager = PrefsManager.instance(LoginUtil.getUid());

        int tipsCount = preferenceManager.getInt(PREF_TIPS_COUNT, 0);

        if (tipsCount >= 3) {
            //"提示气泡"每个用户只显示3次
            return;
        }

        if (CoreManager.getCore(GiftCore.class).isGuidBlocked()) {
            return;
        }

        if (guidTipsController == null) {
            guidTipsController = new GiftGuidTipController();
            guidTipsController.attach(getActivity());
            // The first call builds the tip inside the root's parent; later calls only show the
            // existing one.
            guidTipsController.create(null, (ViewGroup) (mRootView.getParent()));
        } else {
            guidTipsController.show();
        }

        preferenceManager.putInt(PREF_TIPS_COUNT, ++tipsCount);
    }

    /**
     * The flag is written right after the tip is created or shown, so each user sees it at most
     * once.
     */
    final void showSceneGiftExitTipOnlyOnce() {
        PrefsManager preferenceManager = PrefsManager.instance(LoginUtil.getUid());

        boolean showSceneTipOnlyOnce = preferenceManager.getBoolean(PREF_SCENE_GIFT_EXIT, false);

        if (showSceneTipOnlyOnce) {
            //只出现一次的气泡："滑出场景礼物引导"
            return;
        }
        if (sceneGiftSlideOutTipController == null) {
            sceneGiftSlideOutTipController = new SceneGiftSlideOutTipController();
            sceneGiftSlideOutTipController.attach(getActivity());
            sceneGiftSlideOutTipController.create(null, (ViewGroup) (mRootView.getParent()));
        } else {
            sceneGiftSlideOutTipController.show();
        }
        preferenceManager.putBoolean(PREF_SCENE_GIFT_EXIT, true);
    }

    @Override
    public void show() {
        // When guiding is blocked the view is neither made visible nor animated.
        if (CoreManager.getCore(GiftCore.class).isGuidBlocked()) {
            return;
        }
        super.show();
        if (anim == null) {
            anim = new AnimatorSet();
        }
        // The same set is reused across shows, so old listeners are cleared before new ones are
        // added; reset also clears its children's listeners.
        anim.removeAllListeners();
        // Both parts run for 400 ms; only the slide's end listener matters, and it triggers
        // showTips.
        anim.playTogether(zoomIn(trackView, 400, null), slideIn(giftLayout, 400, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onAnimationEnd");
                }
                showTips();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    @Override
    public void hide() {
        super.hide();
        // Other components learn through the bus that the guide is gone; this hide runs for
        // timeouts, channel exits and kick-offs alike.
        EventCenter.getDefault().post(new GiftGuidVisibilityEvent(false));
    }

    /**
     * Moves the track's leading margin from 64dp to 18dp and fades its yellow fill, both on
     * trackView directly with a layout request on every frame.
     */
    private Animator zoomIn(View target, int duration, Animator.AnimatorListener animatorListener) {
        final AnimatorSet set = new AnimatorSet();
        ValueAnimator size = ValueAnimator.ofInt(new int[]{DensityUtil.dip2px(getActivity(), 64), DensityUtil.dip2px(getActivity(), 18)});
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) trackView.getLayoutParams();
        size.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int width = (Integer) animation.getAnimatedValue();
                // Landscape animates topMargin and portrait leftMargin, the same margin
                // onOrientationChanged sets to 18dp.
                if (isLandScape()) {
                    layoutParams.topMargin = width;
                } else {
                    layoutParams.leftMargin = width;
                }
                GiftGuidController.this.trackView.requestLayout();
            }
        });
        // Alpha factor 1.0 to 0.2 becomes argb alpha 255 down to 51, since (int)(255 * 0.2) is 51.
        ValueAnimator color = ValueAnimator.ofFloat(new float[]{1f, 0.2f});
        color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                trackView.setColor(Color.argb((int) (255 * alpha), 255, 221, 0));
            }
        });

        set.playTogether(size, color);
        set.setDuration(duration);
        if (animatorListener != null) {
            set.addListener(animatorListener);
        }
        return set;
    }

    /**
     * Moves the icon and the oval together by the same offset so they stay lined up, and fades the
     * oval's yellow.
     */
    private Animator slideIn(View target, int duration, Animator.AnimatorListener animatorListener) {
        final AnimatorSet set = new AnimatorSet();
        ValueAnimator slide = ValueAnimator.ofInt(-translateX, 0);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int width = (Integer) animation.getAnimatedValue();
                if (isLandScape()) {
                    giftLayout.setTranslationY(-width);
                    giftBack.setTranslationY(-width);
                } else {
                    giftLayout.setTranslationX(-width);
                    giftBack.setTranslationX(-width);
                }
            }
        });
        // Alpha factor 0.8 to 0.5 gives argb alpha 204 down to 127 (0x7F), the same alpha
        // frameAnim's end listener sets.
        ValueAnimator color = ValueAnimator.ofFloat(new float[]{0.8f, 0.5f});
        color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                giftBack.setColor(Color.argb((int) (255 * alpha), 255, 221, 0));
            }
        });
        set.playTogether(slide, color);
        set.setDuration(duration);
        if (animatorListener != null) {
            set.addListener(animatorListener);
        }
        return set;
    }

    /**
     * Shakes giftLayout by 4, -4, 2, -2 and finally 0 raw pixels (not dp) along the orientation's
     * slide axis, while the oval grows to 1.3 times its size and fades to transparent.
     */
    final Animator shake(View target, int duration, Animator.AnimatorListener animatorListener) {
        AnimatorSet set = new AnimatorSet();
        Keyframe kf0 = Keyframe.ofInt(0.2f, 4);
        Keyframe kf1 = Keyframe.ofInt(0.4f, -4);
        Keyframe kf2 = Keyframe.ofInt(0.6f, 2);
        Keyframe kf3 = Keyframe.ofInt(0.8f, -2);
        Keyframe kf4 = Keyframe.ofInt(1f, 0);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(new Property<View, Integer>(Integer.class, "slide") {
            @Override
            public Integer get(View object) {
                return 0;
            }

            @Override
            public void set(View view, Integer value) {
                if (isLandScape()) {
                    view.setTranslationY(value);
                } else {
                    view.setTranslationX(value);
                }
            }
        }, kf0, kf1, kf2, kf3, kf4);
        ObjectAnimator translationX = ObjectAnimator.ofPropertyValuesHolder(giftLayout, pvhRotation);
        set.playTogether(translationX, ObjectAnimator.ofFloat(giftBack, "scaleX", 1f, 1.3f),
                ObjectAnimator.ofFloat(giftBack, "scaleY", 1f, 1.3f), ObjectAnimator.ofFloat(giftBack, "alpha", 1f, 0f));

        set.setDuration(duration);
        if (animatorListener != null) {
            set.addListener(animatorListener);
        }
        return set;
    }

    /**
     * Steps through five flame drawables at 0.2 fractions and repeats until ended; the listeners
     * resize the target and the oval for the length of the effect.
     */
    final Animator frameAnim(final View target, int duration) {
        PropertyValuesHolder backgroundResId = PropertyValuesHolder.ofKeyframe("backgroundRes",
                Keyframe.ofInt(0f, R.drawable.gift_guid_flame_1),
                Keyframe.ofInt(0.2f, R.drawable.gift_guid_flame_2),
                Keyframe.ofInt(0.4f, R.drawable.gift_guid_flame_3),
                Keyframe.ofInt(0.6f, R.drawable.gift_guid_flame_4),
                Keyframe.ofInt(0.8f, R.drawable.gift_guid_flame_5),
                Keyframe.ofInt(1f, R.drawable.gift_guid_flame_1)
        );
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, backgroundResId);
        animator.setDuration(duration);
        // With infinite repeats, onAnimationEnd only runs when the animator is ended or cancelled,
        // for example by reset.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                if (target != null && target.getLayoutParams() instanceof RelativeLayout.LayoutParams
                        && getActivity() != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    // On start the oval is cleared of color, made visible and opaque, the target
                    // grows to 40dp high (0 if the activity is no longer valid), and its bottom
                    // margin becomes pad.bottom + 51dp in landscape or 13dp in portrait.
                    giftBack.setColor(0);
                    giftBack.animate().alpha(1f);
                    giftBack.setVisibility(View.VISIBLE);
                    giftBack.setTranslationX(0f);

                    if (GiftGuidController.this.checkActivityValid()) {
                        lp.height = DensityUtil.dip2px(getActivity(), 40);
                    } else {
                        lp.height = 0;
                    }
                    lp.bottomMargin = isLandScape() ? CoreManager.getCore(GiftCoreService.class).getPaddingRect().bottom + DensityUtil.dip2px(getActivity(), 51) : DensityUtil.dip2px(getActivity(), 13);
                    target.setLayoutParams(lp);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (target != null && target.getLayoutParams() instanceof RelativeLayout.LayoutParams
                        && getActivity() != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    // On end the oval gets 0x7FFFDD00, the same yellow slideIn ends on, and is
                    // hidden; the target returns to a 36dp square with the 46dp or 8dp resting
                    // margin.
                    giftBack.setColor(0x7FFFDD00);
                    FragmentLauncher.setBackground(giftBack, null);
                    giftBack.setVisibility(View.GONE);
                    int dp = DensityUtil.dip2px(getActivity(), 36);
                    lp.width = dp;
                    lp.height = dp;
                    lp.bottomMargin = isLandScape() ? CoreManager.getCore(GiftCoreService.class).getPaddingRect().bottom + DensityUtil.dip2px(getActivity(), 46) : DensityUtil.dip2px(getActivity(), 8);
                    target.setLayoutParams(lp);
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "frame anim end");
                    }
                }
            }
        });
        return animator;
    }

    /**
     * The click is reported before any checks, so it counts even when no gift is sent.
     */
    @Override
    public void onClick(View v) {
        //点击礼物整个送礼的流程（包括计数）统计
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51702", "0002");

        //点击后，可以达到口水贴阶段的上限
        if (giftGuildInfo != null && giftGuildInfo.sentCount <= giftGuildInfo.maxSentCount) {
            // Stage and sent count are both set to 1 locally and pushed to the core, as long as
            // sentCount has not passed maxSentCount.
            giftGuildInfo.stage = 1;
            giftGuildInfo.sentCount = 1;
            CoreManager.getCore(GiftCore.class).updateGuildInfo(1, giftGuildInfo.stage, giftGuildInfo.sentCount);
        }
        //检查需要送礼的内容
        if (lastGiftRecord == null) {
            // Sending stops here if there is no recorded gift, if the network check fails, or if
            // the recorded mic user is no longer on mic.
            return;
        }
        if (!checkNetToast()) {
            return;
        }
        //检查麦上
        if (!checkCurrentOnMicUser(lastGiftRecord.micUid)) {
            return;
        }

        // The flag lets onSendPaidGiftExtend recognise the result of this request among other
        // paid-gift results.
        HashMap<String, String> extendInfo = new HashMap<>();
        extendInfo.put(SEND_GIFT_EXTEND, "1");
        // Sends one unit of the last combo gift to the mic user recorded when it was counted.
        CoreManager.getCore(GiftCore.class).sendGift(lastGiftRecord.giftId, lastGiftRecord.micUid, 1, 1, extendInfo);

        //通知已通过引导送礼
        EventCenter.getDefault().post(new GiftGuidSendEvent());
    }

    /**
     * Clears the combo, the animations and the pending hide but does not hide the root view, so
     * callers call hide() first; only the oval is set to GONE here.
     */
    public void reset() {
        lastGiftRecord = null;
        if (frameAnim != null) {
            // Calling end before removing the listeners lets frameAnim's end listener restore the
            // oval and the target layout.
            frameAnim.end();
            frameAnim.removeAllListeners();
        }
        if (anim != null) {
            anim.removeAllListeners();
            ArrayList<Animator> childAnimations = anim.getChildAnimations();
            for (Animator current : childAnimations) {
                current.removeAllListeners();
            }
        }
        getHandler().removeCallbacks(hideTask);
        giftBack.setVisibility(View.GONE);
    }

    @BusEvent(sync = true)
    public void onHideGiftGuid(HideGiftGuidEvent event) {
        if (!isHidden()) {
            // Runs the hide task right away on this thread, doing the same activity check, hide
            // and reset as the timer; it does nothing when the guide is already hidden.
            hideTask.run();
        }
    }

    /**
     * 离开了当前场景
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        // Leaving the channel hides the guide and drops the combo so it does not carry over into
        // the next room.
        event.markHandled();
        hide();
        this.reset();
    }

    /**
     * Shows a toast and returns false when the mic user has changed since the combo was recorded,
     * so the gift is not sent to someone else.
     */
    private boolean checkCurrentOnMicUser(long targetUid) {
        long currentMicUid = CoreManager.getCore(ChannelCore.class).getCurrentMicUid();

        if (currentMicUid != targetUid) {
            noticeToast("赠送的主播不在麦上");
            return false;
        }
        return true;
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        // A kick-off marks the event both handled and finished, then clears the guide just as
        // leaving a channel does.
        event.markHandled();
        event.markFinished();
        hide();
        this.reset();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendPaidGiftExtend(PaidGiftExtendEvent event) {
        int resultCode = event.resultCode;
        long senderUid = event.senderUid;
        int giftType = event.giftType;
        Map<String, String> extras = event.extras;
        // Results without the guide flag, or with no extras at all, come from other send paths and
        // are ignored.
        if (extras == null || !"1".equals(extras.get(SEND_GIFT_EXTEND))) {
            //不是点击引导礼物发送的请求
            return;
        }

        //收到引导礼物的送礼结果
        if (resultCode == 0 && senderUid == LoginUtil.getUid()) {
            //送礼成功
            Logger.info(TAG, "onSendPaidGiftExtend send guid gift succ! type=" + giftType);
            // On success the ten-second hide timer restarts from now, and the one-time not-enough
            // extension is armed again.
            getHandler().removeCallbacks(hideTask);
            getHandler().postDelayed(hideTask, hideDelay);
            isSendSuccess = true;
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51702", "0003");
        } else if (resultCode == GiftCodes.NotEnoughCodes.NOT_ENOUGH_MONEY.intValue() && senderUid == LoginUtil.getUid()) {
            // Example: the first not-enough result sets a 180 s timer and clears the flag; a
            // second not-enough leaves that timer running; a later success replaces it with 10 s
            // and sets the flag again.
            if (this.isSendSuccess) {
                //余额不足, 延长备用, 避免他去充值, 而消失.
                getHandler().removeCallbacks(hideTask);
                getHandler().postDelayed(hideTask, hideDelay_not_enough);
                this.isSendSuccess = false;
            }
        }
    }
}
