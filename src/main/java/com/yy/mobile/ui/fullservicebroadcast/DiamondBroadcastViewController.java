/*
 * Shows in-room broadcast banners for gifts, red packets, hour-rank wins, week-star notices,
 * true-love star tasks and common notices. The bus handlers turn each notice into a BroadcastItem
 * and enqueue it on the shared BroadcastQueue. Items come back one at a time through
 * onBroadCastNotify, which cancels the previous item's hide timers and hands the item to
 * showBroadcast. showBroadcast switches on bcType: type 3 fills the lazily inflated layout, and
 * the other types fill one of two lazily created animation views. Every handler first calls
 * ensureInitialized, because each views field stays null until the ViewStub is inflated.
 * currentItem, weekStarText and the static statProperty carry state between these steps.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.PRedPacketDiamondBCEvent;
import com.duowan.mobile.entlive.events.PRedPacketDiamondRemindBCEvent;
import com.duowan.mobile.entlive.events.PRedPacketGoldBCEvent;
import com.duowan.mobile.entlive.events.ComboAllChannelNotifyEvent;
import com.duowan.mobile.entlive.events.BroadcastNotifyEvent;
import com.duowan.mobile.entlive.events.HourRankBCEvent;
import com.duowan.mobile.entlive.events.SwipeVerticalEvent;
import com.duowan.mobile.entlive.events.WeekStarSpannableEvent;
import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.entlivedata.EntLiveDataManager;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.module.commonfuncnotice.CommonFuncNoticeController;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.imageloader.DrawableFactory;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.main.events.MobPushEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.truelove.TrueLoveController;
import com.yy.mobile.ui.turntable.TurnTableUtils;
import com.yy.mobile.ui.turntable.core.TurnTableDownloadManager;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.MessageDialog;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.Proxy.ModuleProxy;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.live.LiveCore.JoinChannelIntent;
import com.garvato.core.messagequeue.BroadcastItem;
import com.garvato.core.messagequeue.BroadcastMessage;
import com.garvato.core.messagequeue.BroadcastQueue;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.truelove.TrueLoveMessage;
import com.garvato.core.truelove.TrueLoveCore;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself with CoreManager in the constructor and leaves it again in release; onEventBind
 * and onEventUnBind attach and detach the bus handlers marked with BusEvent.
 */
public class DiamondBroadcastViewController implements EventCompat {
    private static final String TAG = "DiamondBroadcastViewController";

    protected RelativeLayout.LayoutParams portraitLayoutParams;
    protected RelativeLayout.LayoutParams landscapeLayoutParams;
    protected Context context;
    protected BcAnimationView giftAnimationView;
    protected BroadcastAnimationView broadcastAnimView;
    /**
     * All timed hides (hideRunnable, autoHideTask) are posted here, and release clears every
     * callback and message on it at once.
     */
    protected Handler handler = new SafeDispatchHandler();
    /**
     * Set twice per broadcast: dispatchComboNotify and onHourRankBC set it when an item is
     * enqueued, and showBroadcast sets it when the item is displayed. In between, clicks and
     * isCurrentBroadcastChannel see the newest enqueued item.
     */
    protected BroadcastItem currentItem;
    /**
     * Static, so every instance writes into the same property set. key1 holds the top sid, and
     * key2 to key4 are overwritten just before each reportEvent call.
     */
    public static final Property statProperty = new Property(); // hiido数据统计
    private ViewGroup parentLayout;
    /**
     * Replaced by dispatchComboNotify for bcType 2 and set to null by release.
     */
    private Map<String, String> goldExtendInfo = new HashMap<>();
    private Map<String, String> trueLoveExtend = new HashMap<>();
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private RedPacketBroadcastTip redPacketTip = null;
    /**
     * Holds the latest week-star text built by buildWeekStarText; enqueueBroadcast copies the
     * reference into weekStarTexts when a type 6 item is created.
     */
    private SpannableString weekStarText = null;
    /**
     * Keyed by object identity, so two type 6 items with equal fields each keep their own text.
     * enqueueBroadcast adds the entry and showBroadcast case 6 removes it.
     */
    private Map<BroadcastItem, SpannableString> weekStarTexts = new IdentityHashMap<>();
    private int reserved;
    /**
     * Cleared by release and by onSwipeVertical together with the shared BroadcastQueue.
     */
    private LinkedList<BroadcastItem> pendingQueue = new LinkedList<>();
    /**
     * Added to parentLayout in the constructor and replaced by the inflated layout on the first
     * successful ensureInitialized.
     */
    private ViewStub viewStub;
    private boolean hasBroadcast = false;
    /**
     * Target channel for joinOwnerChannel; showBroadcast sets both owner fields for every item,
     * and the sub channel falls back to 0 unless the item carries a numeric "subch".
     */
    private long ownerTopSid;
    private long ownerSubSid;
    private boolean reservedFlag = false;
    private long reservedTime = 0;
    /**
     * Kept so release can end the flash animation if it is still running when the controller is
     * torn down.
     */
    private ValueAnimator animator;
    /**
     * Recorded by onOrientationChanged. It picks the layout params when the view is inflated, and
     * formatDescription truncates names only while it is false.
     */
    private boolean isLandscape;
    private EventBinder eventBinder;
    /**
     * 85 dp converted to pixels once, with the application context, when the instance is created.
     */
    final float defaultWidth = DensityUtil.dip2px(85, AppConfig.getInstance().getAppContext());
    private ImageView treasureLevelView;
    TextView giftInfoView;
    LinearLayout rootLayout;
    ImageView flashLightView;
    private LinearLayout otherBroadcastLayout;
    //星级任务控件
    private LinearLayout starTaskRootLayout;
    private TextView starTaskLevelView;
    private TextView starTaskNameView;
    private TextView starTaskScoreView;
    /**
     * 连击MVP频道SID
     */
    private TextView comboChannelSidView;
    private RecycleImageView comboIconView;
    View broadcastView;
    TextView infoView;
    Bitmap bitmap;
    Canvas canvas;
    Paint paint;
    /**
     * Given a CLEAR transfer mode in inflateBroadcastView, while dstInXfermode holds a DST_IN mode
     * for use with paint.
     */
    Paint clearPaint;
    PorterDuffXfermode dstInXfermode;
    Random random;
    int bcType = -14214;
    // 真爱团功能
    private TrueLoveController trueLoveHelper;
    private RecycleImageView diamondJumpView;
    private TextView nameNewUpgradeView;
    private TextView levelNewUpgradeView;
    private LinearLayout gradeRootLayout;


    /**
     * Does nothing after release (context is null) or for sid 0. Otherwise it shows an info dialog
     * when the current channel already has this top sid, or a confirm dialog whose confirm joins
     * that sid with sub channel 0.
     */
    private void showJoinDialog(final long sid) {
        if (context == null || sid == 0) {
            return;
        }
        DialogLinkManager linkManager = new DialogLinkManager(context);
        // isInChannel compares only the top ASID; the subSid argument is passed as 0 and the
        // method does not read it.
        if (isInChannel(CoreManager.getChannelCore().getCurrentChannelInfo(), sid, 0)) {
            linkManager.showDialog(new MessageDialog("您已在当前直播间", false, true, null));
        } else {
            linkManager.showDialog(new ConfirmDialogParams("是否切换频道？", "确定", "取消", true, true, new DialogLinkCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    DiamondBroadcastViewController.this.joinChannel(sid, 0);
                }
            }));
        }
    }

    /**
     * Adds the stub with portrait params at once. buildPortraitLayoutParams reads the current
     * channel's topSid, so a current channel must exist when the controller is built.
     */
    public DiamondBroadcastViewController(Context context, ViewGroup parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
        viewStub = new ViewStub(context);
        parentLayout.addView(viewStub, buildPortraitLayoutParams());
        // Registration is undone only by release.
        CoreManager.addClient(this);
    }

    /**
     * ViewStub.inflate swaps the stub for the layout and detaches the stub from its parent, so a
     * second inflate would fail. ensureInitialized calls this only while broadcastView is still
     * null.
     */
    public void inflateBroadcastView() {
        viewStub.setLayoutResource(R.layout.layout_broadcast);
        broadcastView = viewStub.inflate();
        // Starts invisible; only showView, reached from showBroadcast case 3, makes it visible.
        broadcastView.setVisibility(View.INVISIBLE);
        comboChannelSidView = (TextView) broadcastView.findViewById(R.id.tv_combo_channel_sid);
        comboIconView = (RecycleImageView) broadcastView.findViewById(R.id.iv_combo_icon);
        flashLightView = (ImageView) broadcastView.findViewById(R.id.iv_flash_light);
        rootLayout = (LinearLayout) broadcastView.findViewById(R.id.ll_root);
        giftInfoView = (TextView) broadcastView.findViewById(R.id.tv_gift_bc_info);
        infoView = (TextView) broadcastView.findViewById(R.id.tv_info);
        diamondJumpView = (RecycleImageView) broadcastView.findViewById(R.id.diamond_jump_new);
        nameNewUpgradeView = (TextView) broadcastView.findViewById(R.id.name_new_upgrade);
        levelNewUpgradeView = (TextView) broadcastView.findViewById(R.id.level_new_upgrade);
        treasureLevelView = (ImageView) broadcastView.findViewById(R.id.treasure_level_new_anchor);
        gradeRootLayout = (LinearLayout) broadcastView.findViewById(R.id.ll_root_grade);
        otherBroadcastLayout = (LinearLayout) broadcastView.findViewById(R.id.other_boardcast_new);
        //星级任务
        starTaskRootLayout = (LinearLayout) broadcastView.findViewById(R.id.ll_root_truelove_star_task);
        starTaskLevelView = (TextView) broadcastView.findViewById(R.id.star_task_new_level);
        starTaskNameView = (TextView) broadcastView.findViewById(R.id.name_new_star_task);
        starTaskScoreView = (TextView) broadcastView.findViewById(R.id.star_task_new_score);
        paint = new Paint();
        clearPaint = new Paint();
        dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The orientation recorded before inflation decides which cached layout params the new
        // view receives.
        if (isLandscape) {
            broadcastView.setLayoutParams(buildLandscapeLayoutParams());
        } else {
            broadcastView.setLayoutParams(buildPortraitLayoutParams());
        }
        // 数据统计 -- 房间广播
        if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
            statProperty.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        }
        // The whole banner and the diamond jump icon share clickListener, so both jump to the
        // current item's channel.
        broadcastView.setOnClickListener(clickListener);
        diamondJumpView.setOnClickListener(clickListener);
    }

    /**
     * Returns true when the view already exists or inflation succeeds now. Any Throwable from
     * inflation is logged and turns into false, and each bus handler then returns early without
     * touching views.
     */
    public boolean ensureInitialized() {
        if (this.broadcastView == null) {
            try {
                inflateBroadcastView();
                return true;
            } catch (Throwable e) {
                Logger.error(TAG, "[DiamondBroadcastViewController],onEntertaimentTemplateInit,error!" + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the item with a display time chosen by type and puts it on the shared queue. The time
     * is later passed to showBroadcast as its delay argument.
     */
    public void enqueueBroadcast(String fromNick, int fromUid, int giftId, int puid, int level, long sid, int bcType, String toNick, String desc, Map<String, String> extendInfo) {
        BroadcastItem bcItem = new BroadcastItem(fromNick, fromUid, giftId, puid, level, sid, bcType, toNick, desc, extendInfo);
        // Star-task items (type 3) stay up for 14000 ms and every other type for 8000 ms.
        if (bcType == 3) {
            bcItem.duration = 14000;
        } else {
            bcItem.duration = 8000;
        }
        if (bcType == 6) {
            // Pairs this item with the week-star text current at enqueue time; a later
            // buildWeekStarText call then replaces the field without changing the text queued
            // here.
            weekStarTexts.put(bcItem, weekStarText);
        }
        BroadcastQueue.getInstance().enqueue(bcItem);
    }

    /**
     * Receives each message from the bus. A BroadcastItem replaces whatever is on screen, and a
     * non-item message with hideAll only hides everything.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onBroadCastNotify(BroadcastNotifyEvent broadcastNotifyEvent) {
        BroadcastMessage message = broadcastNotifyEvent.message;
        if (!ensureInitialized()) {
            return;
        }
        if (message != null && (message instanceof BroadcastItem)) {
            // Both animation views are hidden before the new item is drawn, so a banner from the
            // previous item does not stay over the new one.
            if (giftAnimationView != null) {
                giftAnimationView.setVisibility(View.INVISIBLE);
            }
            if (broadcastAnimView != null) {
                broadcastAnimView.setVisibility(View.INVISIBLE);
            }
            BroadcastItem item = (BroadcastItem) message;
            Logger.info("devuser01", "handleMessage  BCItem : " + item, new Object[0]);
            hideView();
            // Timers from the previous item are cancelled on both queues, because autoHideTask
            // re-posts hideRunnable onto the view itself. Without this, an old timer could hide
            // the new item early.
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(autoHideTask);
            broadcastView.removeCallbacks(hideRunnable);
            // Re-wires the animation banner to clickListener; for type 100, setBannerClick later
            // replaces this with the join dialog.
            if (broadcastAnimView != null && broadcastAnimView.getBanner() != null) {
                broadcastAnimView.getBanner().setOnClickListener(clickListener);
            }
            if (item != null) {
                // Arguments are passed by position: item.asid becomes uid, giftNum becomes fromUid
                // and groupNum becomes toUid. For type 0 these last two make up the gift count
                // text.
                showBroadcast(item.asid, item.fromNick, item.giftId, item.giftNum, item.groupNum, item.level, item.sid, item.bcType, item.toNick, item.desc,
                        item.extendInfo, item.duration, item);
            }
        } else if (message != null && message.hideAll) {
            if (giftAnimationView != null) {
                giftAnimationView.setVisibility(View.INVISIBLE);
            }
            if (broadcastAnimView != null) {
                broadcastAnimView.setVisibility(View.INVISIBLE);
            }
            hideView();
        }
    }

    /**
     * True only when an item is showing, its sid equals the channel's top ASID, and, if the item
     * has a positive subSid, the sub channel matches too. Example: item sid 100, subSid 0; channel
     * topASid 100, subSid 5 gives true.
     */
    final boolean isCurrentBroadcastChannel(ChannelInfo channelInfo) {
        if (currentItem != null && channelInfo != null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("DiamondBroadcastViewController", "view click@@@@:" + "sid = " + channelInfo.topASid + ", ssid = " + channelInfo.subSid);
            }
            boolean isSameChannel = currentItem.sid == channelInfo.topASid;
            if (currentItem.subSid > 0) {
                isSameChannel = isSameChannel && currentItem.subSid == channelInfo.subSid;
            }
            return isSameChannel;
        }
        return false;
    }

    private boolean isInChannel(ChannelInfo channelInfo, long sid, long subSid) {
        if (channelInfo == null) {
            return false;
        }
        if (sid == channelInfo.topASid) {
            return true;
        }
        return false;
    }

    /**
     * The owner sub channel is sent only when the plugin property ComboAllChannelNotifyToSubSid is
     * true (default false); otherwise 0 is sent.
     */
    final void joinOwnerChannel() {

        boolean combo_all_channel_notify_subsid = ((PluginConfigCore) CoreManager.getCore(PluginConfigCore.class)).
                getProperty(PluginPropertyKey.ComboAllChannelNotifyToSubSid.getKey(), false);
        JoinChannelIntent.builder(ownerTopSid,
                combo_all_channel_notify_subsid ? ownerSubSid : 0).build().joinChannel(context);
    }

    /**
     * Same sub-channel rule as joinOwnerChannel, applied to an explicit sid.
     */
    private void joinChannel(long sid, long subSid) {
        boolean combo_all_channel_notify_subsid = ((PluginConfigCore) CoreManager.getCore(PluginConfigCore.class)).
                getProperty(PluginPropertyKey.ComboAllChannelNotifyToSubSid.getKey(), false);
        JoinChannelIntent.builder(sid,
                combo_all_channel_notify_subsid ? subSid : 0).build().joinChannel(context);

    }

    /**
     * Acts only for bcType 0. It builds the gift text, creates the gift animation view once, plays
     * it and reports the display statistic.
     */
    private void showGiftBroadcast(String nick, int rgid, int fromUid, int goldNum, int level, long sid, int bcType, String toNick, String nickDesc, Map<String, String> extentInfo) {
        if (bcType == 0) {
            // Levels below 2 are raised to 2 so that buildGiftText picks one of its colour sets
            // (levels 2 to 4).
            if (level < 2) {
                level = 2;
            }
            // The fromUid and goldNum parameters here carry the item's giftNum and groupNum.
            // Example: giftNum 10 and groupNum 3 give "10x3组".
            String desc = fromUid + "x" + goldNum + "组";
            String url;
            // extentInfo must be non-null. A GIFT_PICURL entry wins over the icon URL looked up by
            // gift id.
            boolean isContainsKey = extentInfo.containsKey("GIFT_PICURL");
            if (isContainsKey) {
                url = extentInfo.get("GIFT_PICURL");
            } else {
                url = GiftConfigParser.getInstance().getGiftIconUrl(rgid);
            }
            Logger.info(TAG, "isContainsKey:" + isContainsKey + " giftIconUrl:" + url);
            int res = R.drawable.lr_ic_default_gift;
            int width = DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext());
            int height = DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext());

            SpannableString spannable = buildGiftText(level, nick, url, desc, width, height, res, toNick);
            // Created once and kept in parentLayout; destroyAnimViews, release and onSwipeVertical
            // drop it.
            if (giftAnimationView == null) {
                giftAnimationView = new BcAnimationView(context);
                parentLayout.addView(giftAnimationView);
                if (giftAnimationView.getBanner() != null) {
                    giftAnimationView.getBanner().setOnClickListener(clickListener);
                }
            }
            giftAnimationView.setBannerData(level, sid, spannable);
            giftAnimationView.play();
            // Reads currentItem, which showBroadcast set to this item just before; key3 is bcType
            // + 1 and key4 the original level.
            statProperty.putString("key2", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
            statProperty.putString("key3", String.valueOf(currentItem.bcType + 1));
            statProperty.putString("key4", String.valueOf(currentItem.level));
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51030", "0001", statProperty);
            // New banner params on every show; they are centred horizontally only when the
            // foreground activity is landscape.
            bannerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            if (isLandscapeActivity()) {
                bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            giftAnimationView.setLayoutParams(bannerLayoutParams);
            giftAnimationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Central display step for one queued item. It records the item and its owner channel, picks
     * the background, then switches on bcType to fill either the inflated layout (type 3) or an
     * animation view (the other types). extendInfo is read unconditionally, so it must be
     * non-null.
     */
    protected void showBroadcast(long uid, String fromNick, int rgid, int fromUid, int toUid, int level, long ownerSid, int bcType, String toNick, String desc, Map<String, String> extendInfo, int delay, BroadcastItem broadcastItem) {
        hasBroadcast = true;
        currentItem = broadcastItem;
        this.ownerTopSid = ownerSid;
        this.ownerSubSid = 0;
        String subsid = extendInfo.get("subch");
        // "subch" is used only when it is non-empty and all digits; otherwise the owner sub
        // channel stays 0.
        if (!TextUtils.isEmpty(subsid) && TextUtils.isDigitsOnly(subsid)) {
            ownerSubSid = Long.parseLong(subsid);
        }
        boolean starTaskShown = false;
        // The diamond background and jump icon appear when level is 4 or bcType is 1. Example:
        // type 0 at level 3 gets the common background, and type 0 at level 4 gets the diamond
        // one.
        if (level != 4 && bcType != 1) {
            rootLayout.setBackgroundResource(R.drawable.bc_common_bg);
            diamondJumpView.setVisibility(View.GONE);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bc_diamond_bg);
            diamondJumpView.setVisibility(View.VISIBLE);
        }

        switch (bcType) {
            case 0: {
                // When the current channel template skips this module, a type 0 item shows
                // nothing.
                boolean isSkipModule1 = ModuleProxy.getInstance().isSkipModule(ChannelTemplateHelper.getTemplateId(), "FlightDiaondBroadCastModule");

                if (isSkipModule1) {
                    Logger.info(TAG, "isSkipModule is true");
                }
                if (!isSkipModule1) {
                    // Levels 2 and 3 record the gift-broadcast event and level 4 the platform one;
                    // other levels record nothing but are still shown.
                    if (level == 2 || level == 3) {
                        EntLiveDataManager.getInstance().recordEvent("key_gift_broadcast");
                    } else if (level == 4) {
                        EntLiveDataManager.getInstance().recordEvent("key_platform_gift_broadcast");
                    }
                    showGiftBroadcast(fromNick, rgid, fromUid, toUid, level, ownerSid, bcType, toNick, desc, extendInfo);
                }
                break;
            }
            case 1:
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[showBroadcast],extendInfo:" + extendInfo);
                }
                boolean isSkipModule3 = ModuleProxy.getInstance().isSkipModule(ChannelTemplateHelper.getTemplateId(), "HotBallDiamondBroadCastModule");

                if (isSkipModule3) {
                    Logger.info(TAG, "isSkipModule is true");
                }

                if (!isSkipModule3) {
                    if (extendInfo != null) {
                        final String flyBroadCastRange = extendInfo.get("BCRANGE");
                        String itemId = extendInfo.get("item_id_native");
                        final boolean isCherry = TurnTableUtils.isSakuraGift(itemId);
                        // BCRANGE decides the animation; a missing or zero range shows nothing.
                        // Range 3 gives animType 3 (5 for a sakura gift), range 4 gives 4 (6 for
                        // sakura), and any other non-zero range keeps 3 with no statistic.
                        int range = 0;
                        if (!StringUtils.isEmpty(flyBroadCastRange)) {
                            range = StringUtils.safeParseInt(flyBroadCastRange);
                        }
                        if (range != 0) {
                            int animType = 3;
                            if (range == 3) {
                                if (isCherry) {
                                    animType = 5;
                                } else {
                                    statProperty.putString("key2", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
                                    statProperty.putString("key3", String.valueOf(currentItem.bcType + 1));
                                    statProperty.putString("key4", extendInfo.get("BCRANGE"));
                                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51030", "0001", statProperty);
                                    animType = 3;
                                }
                            } else if (range == 4) {
                                if (isCherry) {
                                    animType = 6;
                                } else {
                                    statProperty.putString("key2", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
                                    statProperty.putString("key3", String.valueOf(currentItem.bcType + 1));
                                    statProperty.putString("key4", extendInfo.get("BCRANGE"));
                                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51030", "0001", statProperty);
                                    animType = 4;
                                }
                            }
                            // Uses the sender name, anchor name and remaining-chest count from
                            // extend info; showAnimationBroadcast drops the item if either name is
                            // missing.
                            showAnimationBroadcast(extendInfo.get("name"), extendInfo.get("anchor_name"), ownerSid, animType, extendInfo.get("left"));
                        }
                    }
                }
                break;
            // The only branch that uses the inflated layout. It hides the other sections, fills
            // the star level, team name and score, and schedules hideRunnable after the item's
            // delay (14000 ms for type 3).
            case 3: {

                // Reads this item's own extend info for bcType 3.
                String starLevel = extendInfo.get("target_class");
                String scoreTASK = extendInfo.get("add_percent");
                // Default team name, replaced by the group medal name whenever the stored group
                // data has a non-empty one.
                String teamName = "珍爱团";
                TrueLoveInfo.TreasureGroupData groupData = TrueLoveDrawableFactory.getTreasureGroupData();
                if (groupData != null && !TextUtils.isEmpty(groupData.groupMedalName)) {
                    teamName = groupData.groupMedalName;
                }

                otherBroadcastLayout.setVisibility(View.GONE);
                gradeRootLayout.setVisibility(View.GONE);
                starTaskRootLayout.setVisibility(View.VISIBLE);
                starTaskLevelView.setText(getStarLevelText(starLevel));
                starTaskNameView.setText(teamName);
                starTaskScoreView.setText(scoreTASK);
                starTaskShown = true;
                handler.postDelayed(hideRunnable, delay);
                break;
            }
            // Gold red packet: key3 is bcType - 1 = 3 and key4 "3", then the banner uses text type
            // 1 and image type 3.
            case 4: {
                statProperty.putString("key2", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
                statProperty.putString("key3", String.valueOf(currentItem.bcType - 1));
                statProperty.putString("key4", "3");
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51030", "0001", statProperty);
                showRedPacketBroadcast(fromNick, toNick, ownerSid, 1, 3);
                break;
            }
            // Diamond red packet: key3 is bcType - 2 = 3 and key4 "4", then the banner uses text
            // type 2 and image type 4.
            case 5: {
                statProperty.putString("key2", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
                statProperty.putString("key3", String.valueOf(currentItem.bcType - 2));
                statProperty.putString("key4", "4");
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51030", "0001", statProperty);
                showRedPacketBroadcast(fromNick, toNick, ownerSid, 2, 4);
                break;
            }
            case 6: {
                if (Logger.isDebugEnabled()) {
                    Logger.debug("devuser02", "zhouxing come on@@@ weekStarSpannable::" + weekStarText);
                }
                // Takes this item's text out of weekStarTexts, so the map does not keep it, and
                // posts it on the plugin bus. An item that never went through enqueueBroadcast has
                // no entry, and null is posted.
                PluginBus.INSTANCE.get().post(new WeekStarSpannableEvent(weekStarTexts.remove(broadcastItem)));

                break;
            }
            case 7: { // 小时榜第一广播
                // uid here is item.asid, which onHourRankBC filled from the event and which
                // appears as the channel number on the banner.
                showTopRankBroadcast(fromNick, uid);
                break;
            }
            case 100: {
                showCommonNotice(extendInfo, broadcastItem);
                break;
            }
            default:
                break;
        }
        // Only case 3 sets starTaskShown. autoHideTask then posts a second hideRunnable 300 ms
        // after the item's delay, and the bcType field takes the level value.
        if (starTaskShown) {
            broadcastView.bringToFront();
            showView();
            this.bcType = level;
            handler.postDelayed(autoHideTask, delay);
        }
    }

    private long getDelay(int type) {
        return 8000;
    }

    /**
     * Hides by posting hideRunnable on the view 300 ms later; it does nothing before inflation.
     */
    Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            if (broadcastView == null) {
                return;
            }
            broadcastView.postDelayed(hideRunnable, 300);
        }
    };

    /**
     * Builds " nick 送给 toNick gift desc", where the word gift is swapped for the gift icon. Both
     * nicks are cut to 7 characters and null nicks become empty. The colour set depends on level;
     * any level other than 2 to 4 leaves all three colours at 0.
     */
    private SpannableString buildGiftText(int level, String nick, String giftPicurl, String desc, int width, int height,
                                          final int res, String toNick) {
        if (nick == null) {
            nick = "";
        }
        if (toNick == null) {
            toNick = "";
        }
        if (nick.length() >= 7) {
            nick = nick.substring(0, 7);
        }
        if (toNick.length() >= 7) {
            toNick = toNick.substring(0, 7);
        }
        String text = " " + nick + " 送给 " + toNick + " gift " + desc;
        SpannableString spannableString = new SpannableString(text);
        int senderColor = 0;
        int additionColor = 0;
        int countInfoColor = 0;
        if (level == 2) {
            senderColor = context.getResources().getColor(R.color.sender_color_3);
            additionColor = context.getResources().getColor(R.color.send_txt_color_3);
            countInfoColor = context.getResources().getColor(R.color.countinfo_color_3);
        } else if (level == 3) {
            senderColor = context.getResources().getColor(R.color.sender_color_2);
            additionColor = context.getResources().getColor(R.color.send_txt_color_2);
            countInfoColor = context.getResources().getColor(R.color.countinfo_color_2);
        } else if (level == 4) {
            senderColor = context.getResources().getColor(R.color.sender_color_1);
            additionColor = context.getResources().getColor(R.color.send_txt_color_1);
            countInfoColor = context.getResources().getColor(R.color.countinfo_color_1);
        }
        // Base colour runs from index 1 to the end. The sender colour covers [1, nick length + 1),
        // and toNick starts at nick length + 5 (leading space, nick, then " 送给 "). Example: nick
        // "Alice" covers 1-5, and toNick starts at 10.
        spannableString.setSpan(new ForegroundColorSpan(countInfoColor), 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (nick.length() > 0) {
            spannableString.setSpan(new ForegroundColorSpan(senderColor), 1, nick.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (toNick.length() > 0) {
            spannableString.setSpan(new ForegroundColorSpan(senderColor), nick.length() + 5, nick.length() + 5
                    + toNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Every occurrence of 送给 gets the addition colour, including one inside a nickname.
        Matcher matcher = Pattern.compile("送给").matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(additionColor), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Every match of "gift" in the text gets an image span, including one inside a nickname.
        final String rgReplaceLine = "gift";
        final Pattern pattern = Pattern.compile(rgReplaceLine);
        Matcher rgLevelMacther = pattern.matcher(text);

        final String giftUrl = giftPicurl;

        final int realWidth = width;
        final int realHeight = height;
        ImageOptions imageOptions = new ImageOptions(width, height);
        // A cached icon is used at once. Otherwise a default drawable fills the span now, and the
        // loader callback later puts the real bitmap over the same matches and pushes the updated
        // text to whichever gift view the field holds then.
        BitmapDrawable drawable = ImageLoader.getCachedDrawable(giftPicurl, imageOptions);
        if (drawable == null) {
            drawable = DrawableFactory.createDrawable(realWidth, realHeight,
                    res);
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), giftUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed(Exception exception) {

                }

                @Override
                public void onSuccess(Bitmap response) {
                    if (response != null) {
                        BitmapDrawable bmp = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), response);
                        ImageLoader.putCachedDrawable(giftUrl, bmp, imageOptions);
                        bmp.setBounds(0, 0, realWidth, realHeight);
                        Matcher bmpMatcher = pattern.matcher(text);
                        while (bmpMatcher.find()) {
                            spannableString.setSpan(new ImageSpan(bmp, DynamicDrawableSpan.ALIGN_BOTTOM),
                                    bmpMatcher.start(), bmpMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (giftAnimationView != null) {
                            giftAnimationView.updateBannerSpan(spannableString);
                        }
                    }
                }
            });
        }
        // Bounds must be set, or the ImageSpan has no size and the icon is not drawn.
        drawable.setBounds(0, 0, width, height);
        while (rgLevelMacther.find()) {
            spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM),
                    rgLevelMacther.start(), rgLevelMacther.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void addDigits(LinearLayout digitLayout, int[] digitRes, int productNumber) {
        int lastDigit = productNumber % 10;
        while (productNumber > 0) {
            RecycleImageView imageView = new RecycleImageView(context);
            ImageLoader.loadImage(digitRes[lastDigit], imageView,
                    ImageOptions.defaultOptions());
            imageView.setVisibility(View.VISIBLE);
            digitLayout.addView(imageView, 0, digitLayoutParams);
            productNumber = productNumber / 10;
            lastDigit = productNumber % 10;
        }
    }

    private int[] notifyIconRes = {R.drawable.bc_notify_copper, R.drawable.bc_notify_silver,
            R.drawable.bc_notify_gold, R.drawable.bc_notify_diamonds};

    private int[] notifyColorRes = {R.color.copper_color, R.color.silver_color, R.color.gold_color,
            R.color.diamonds_color};

    private LinearLayout.LayoutParams digitLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

    /**
     * Cached after the first call. The top margin (56 dp for an official channel, 48 dp otherwise)
     * is decided from the channel current at that time, and onJoinChannelSuccess later adjusts the
     * margin on the view's params.
     */
    protected ViewGroup.LayoutParams buildPortraitLayoutParams() {
        if (portraitLayoutParams == null) {
            portraitLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (CoreManager.getCore(OfficialChannelCore.class).isOfficialChannel(CoreManager.getChannelCore().getCurrentChannelInfo().topSid)) {
                portraitLayoutParams.topMargin = DensityUtil.dip2px(56, context);
            } else {
                portraitLayoutParams.topMargin = DensityUtil.dip2px(48, context);
            }
        }
        // After inflation, portrait makes the root row fill the width, while landscape wraps it
        // with a 320 dp minimum.
        if (rootLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            rootLayout.setMinimumWidth(-1);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return portraitLayoutParams;
    }

    protected ViewGroup.LayoutParams buildLandscapeLayoutParams() {
        if (landscapeLayoutParams == null) {
            landscapeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (CoreManager.getCore(OfficialChannelCore.class).isOfficialChannel(CoreManager.getChannelCore().getCurrentChannelInfo().topSid)) {
                landscapeLayoutParams.topMargin = DensityUtil.dip2px(56, context);
            } else {
                landscapeLayoutParams.topMargin = DensityUtil.dip2px(48, context);
            }
        }
        if (rootLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayout.setMinimumWidth(DensityUtil.dip2px(320, context));
        }
        return landscapeLayoutParams;
    }

    private String formatDescription(String format, String username, String shortId, String left) {
        String name;
        if (!isLandscape && username.length() >= 7) {
            name = username.substring(0, 7);
        } else {
            name = username;
        }
        String des = format.replace("[name]", name).replace("[short_chId]", shortId);
        // 宝箱剩余个数
        if (left != null) {
            des = des.replace("[left]", left);
        }
        if (des.contains("yy://")) {
            int index = des.indexOf("yy://");
            des = des.substring(0, index);
        }
        return des;
    }

    /**
     * Builds a type 7 item directly instead of going through dispatchComboNotify. The event's sid
     * becomes the item sid, its subSid the item subSid and its asid the item asid, and the item
     * shows for 8000 ms.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onHourRankBC(HourRankBCEvent event) {
        String name = event.nick;
        long sid = event.asid;
        long ssid = event.sid;
        long topRankBusinesstype = event.subSid;
        Logger.info(TAG, "onHourRankBC n=" + name + ",s=" + ssid + ",as=" + sid);
        BroadcastItem notify = new BroadcastItem(name, 0, 0, 0, 0, ssid, 7, "", "", new HashMap<>());
        notify.duration = 8000;
        notify.subSid = topRankBusinesstype;
        notify.asid = sid;
        currentItem = notify;
        BroadcastQueue.getInstance().enqueue(notify);
    }

    /**
     * Unlike most handlers here it is not marked sync. goldNum goes into the gift-id position and
     * toUid is only logged.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onComboAllChannelNotify(ComboAllChannelNotifyEvent comboAllChannelEvent) {
        dispatchComboNotify(comboAllChannelEvent.fromNick, comboAllChannelEvent.fromUid, comboAllChannelEvent.goldNum,
                comboAllChannelEvent.puid,
                comboAllChannelEvent.level, comboAllChannelEvent.sid, comboAllChannelEvent.bcType,
                comboAllChannelEvent.toNick,
                comboAllChannelEvent.toUid, comboAllChannelEvent.extendInfo);
    }

    /**
     * Every broadcast source ends here. Type-specific extend info is stored first; showBroadcast
     * reads the item's own extend info when the item comes off the queue. bcType 4, 5 and 6 keep
     * an empty desc. Any other non-zero type with extend info needs
     * "desc", "name" and "ch_id" for formatDescription.
     */
    public void dispatchComboNotify(String fromNick, int fromUid, int goldNum, int puid, int level,
                                    int sid, int bcType, String nickDesc, long toUid, Map<String, String> extendInfo) {
        if (!ensureInitialized()) {
            return;
        }
        Logger.info(TAG, "[]onComboAllChannelNotify nick: " + fromNick + " level: " + level + " sid: " + sid + " bcType: " + bcType + ",toNick::" + nickDesc,
                ",toUid" + toUid + ",extendInfo:" + extendInfo);

        // desc stays empty for type 0, for types 2 to 6, and whenever extendInfo is null; only
        // other types are formatted.
        String desc = "";
        if (extendInfo != null && bcType != 0) {
            if (bcType == 2) {
                goldExtendInfo = extendInfo;
            } else if (bcType == 3) {
                trueLoveExtend = extendInfo;
            } else if (bcType == 4 || bcType == 5 || bcType == 6) {
                //什么都不做
            } else {
                String name = extendInfo.get("name");
                String shortId = extendInfo.get("ch_id");
                String left = extendInfo.get("left");
                String format = extendInfo.get("desc");
                desc = formatDescription(format, name, shortId, left);
            }
        }
        // Points currentItem at the newest item before it is displayed, so a click in between
        // targets this item's channel.
        currentItem = new BroadcastItem(fromNick, fromUid, goldNum, puid, level, sid, bcType, nickDesc, desc, extendInfo);
        enqueueBroadcast(fromNick, fromUid, goldNum, puid, level, sid, bcType, nickDesc, desc, extendInfo);
    }

    private void fadeIn() {
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.startAnimation(fadeIn);
    }

    private PointF randomPoint() {
        if (random == null) {
            random = new Random();
        }
        float x = random.nextFloat() * 13.5f;
        float y = (float) Math.sqrt(182.25 - x * x);
        PointF result = new PointF();
        result.x = x + 13.5f - random.nextFloat() * 13.5f;
        result.y = 13.5f - y + random.nextFloat() * 13.5f;
        return result;
    }

    private void fadeOut() {
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.startAnimation(fadeOut);
    }

    /**
     * Moves the flash light image horizontally; it is usually driven from an update listener
     * passed to startFlashAnimation.
     */
    final void setFlashTranslationX(float x) {
        flashLightView.setTranslationX(x);
    }

    /**
     * Builds a new float animator over the given values each call and keeps it in the field, so
     * release can end whichever one is still running.
     */
    final void startFlashAnimation(long duration, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener, float... values) {
        animator = ValueAnimator.ofFloat(values).setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void onEventBind() {
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new DiamondBroadcastViewController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Refreshes the statistic's top sid and the banner's top margin for the joined channel (56 dp
     * when official, 48 dp otherwise). The event must carry channel info.
     */
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinChannelSuccessEvent) {
        ChannelInfo channelInfo = joinChannelSuccessEvent.getChannelInfo();
        if (!ensureInitialized()) {
            return;
        }
        statProperty.putString("key1", String.valueOf(channelInfo.topSid));
        boolean isOfficial = ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).isOfficialChannel(channelInfo.topSid);
        // Changes the margin on the params object the view already holds, after ensureInitialized
        // has made sure the view exists.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) broadcastView.getLayoutParams();
        if (isOfficial) {
            layoutParams.topMargin = DensityUtil.dip2px(56, context);
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(48, context);
        }
    }

    public void showView() {
        if (broadcastView != null) {
            broadcastView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the banner's space in the layout. The star-task section is hidden too, and
     * case 3 sets it visible again.
     */
    public void hideView() {
        if (broadcastView != null) {
            broadcastView.setVisibility(View.INVISIBLE);
        }
        if (starTaskRootLayout != null) {
            starTaskRootLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Before inflation only the stub's params change, and inflateBroadcastView then applies the
     * set matching the recorded orientation. After inflation the view swaps params, and both
     * animation banners get new params, centred only in landscape.
     */
    public void onOrientationChanged(boolean isMobileLandspace) {
        this.isLandscape = isMobileLandspace;
        if (this.broadcastView == null) {
            if (isMobileLandspace && viewStub != null) {
                viewStub.setLayoutParams(buildLandscapeLayoutParams());
            } else {
                if (viewStub != null) {
                    viewStub.setLayoutParams(buildPortraitLayoutParams());
                }
            }
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug("devuser02", "orientationChange come on::" + "isLandscape::" + isMobileLandspace);
        }
        if (isMobileLandspace) {
            broadcastView.setLayoutParams(buildLandscapeLayoutParams());
            bannerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (giftAnimationView != null) {
                giftAnimationView.setLayoutParams(bannerLayoutParams);
            }
            if (broadcastAnimView != null) {
                broadcastAnimView.setLayoutParams(bannerLayoutParams);
            }
        } else {
            broadcastView.setLayoutParams(buildPortraitLayoutParams());
            bannerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            if (giftAnimationView != null) {
                giftAnimationView.setLayoutParams(bannerLayoutParams);
            }
            if (broadcastAnimView != null) {
                broadcastAnimView.setLayoutParams(bannerLayoutParams);
            }
        }
    }

    /**
     * Destroys both animation views and forgets them, but unlike release it leaves them attached
     * to parentLayout.
     */
    public void destroyAnimViews() {
        if (giftAnimationView != null) {
            giftAnimationView.onDestroy();
            giftAnimationView = null;
        }
        if (broadcastAnimView != null) {
            broadcastAnimView.onDestroy();
            broadcastAnimView = null;
        }
        hasBroadcast = false;
    }

    /**
     * Teardown in order: detach and destroy the animation views, end the animator, clear the local
     * and shared queues, remove every pending callback, leave CoreManager and destroy the
     * true-love helper. Nulling context makes showJoinDialog return early afterwards.
     */
    public void release() {
        if (giftAnimationView != null) {
            parentLayout.removeView(giftAnimationView);
            giftAnimationView.onDestroy();
            giftAnimationView = null;
        }
        if (broadcastAnimView != null) {
            parentLayout.removeView(broadcastAnimView);
            broadcastAnimView.onDestroy();
            broadcastAnimView = null;
        }
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        pendingQueue.clear();
        hasBroadcast = false;
        handler.removeCallbacksAndMessages(null);
        CoreManager.removeClient(this);
        if (trueLoveHelper != null) {
            trueLoveHelper.destroy();
        }
        context = null;
        goldExtendInfo = null;
        // BroadcastQueue is a singleton, so this also drops items queued for any other user of the
        // queue.
        BroadcastQueue.getInstance().clear();
    }

    /**
     * 接收下行MobPush的消息，处理真爱团升级与星级任务通知
     */
    @BusEvent(sync = true)
    public void onQueryMobPushRsp(MobPushEvent mobPushEvent) {
        long type = mobPushEvent.getType();
        long sid = mobPushEvent.getSid();
        Map<String, String> map = mobPushEvent.getExtendInfo();
        handlePushInfo(type, sid, map);
    }

    /**
     * Acts only on a non-empty map with a non-empty "type" entry. "3" handles a true-love level
     * upgrade and "6" a star task; other values are ignored. The type and sid arguments are not
     * read.
     */
    public void handlePushInfo(long type, long sid, Map<String, String> map) {
        if (!ensureInitialized()) {
            return;
        }
        if (map != null && map.size() > 0) {
            String key = map.get("type");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if ("3".equals(key)) {
                // 真爱等级升级提示
                boolean isLiveAnchor = ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor();
                // Only viewers, not the live anchor, get the upgraded flag and the new medal
                // level.
                if (!isLiveAnchor) {
                    ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).setUpgraded(true);
                    String bgLevel = map.get("bglevel"); //勋章等级
                    TrueLoveDrawableFactory.getInstance().setMedalLevel(bgLevel);
                }

                String level = map.get("level");
                int levelInt = StringUtils.safeParseInt(level);
                String prevLevelStr = map.get("prevlevel"); //上一次勋章等级
                int prevLevelInt = StringUtils.safeParseInt(prevLevelStr);
                String showLevelStr = map.get("showDuanweiLevel");   //页面显示勋章等级
                int showLevelInt = StringUtils.safeParseInt(showLevelStr);
                // The channel message is appended only when the level rises. Example: level "5"
                // with prevlevel "4" appends one, while equal levels append nothing. Both stored
                // level fields take the new level, not showDuanweiLevel.
                if (levelInt > prevLevelInt) {
                    TrueLoveMessage mesage = buildTrueLoveMessage(TrueLoveDrawableFactory.getInstance().getLevelName(levelInt), showLevelInt);
                    ((ChannelCore) CoreManager.getCore(ChannelCore.class)).appendChannelMessage(mesage);
                    if (TrueLoveDrawableFactory.getTreasureGroupData() != null) {
                        TrueLoveDrawableFactory.getTreasureGroupData().v5duanweiLv = String.valueOf(levelInt);
                        TrueLoveDrawableFactory.getTreasureGroupData().showDuanweiLevel = String.valueOf(levelInt);
                    }
                }
            } else if ("6".equalsIgnoreCase(key)){
                // Star tasks re-enter the normal queue as bcType 3 with placeholder nicks and -1
                // ids. The push map becomes the item's extend info, where showBroadcast reads
                // target_class and add_percent.
                dispatchComboNotify("fromNick", -1,
                        -1, -1, -1, -1,
                        3,
                        "toNick", 0, map);
            }
        }
    }

    /**
     * Gold red packet enters the queue as bcType 4. The anchor name rides in the toNick slot and
     * is shown as the channel name, and the sid is narrowed to int.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPRedPacketGoldBC(PRedPacketGoldBCEvent redPacketGoldEvent) {
        String nick = redPacketGoldEvent.nick;
        String joinNick = redPacketGoldEvent.anchorName;
        Uint32 channelId = redPacketGoldEvent.sid;
        Map extend = redPacketGoldEvent.extendInfo;
        if (!ensureInitialized()) {
            return;
        }
        dispatchComboNotify(nick, -1,
                -1, -1, -1, channelId.intValue(),
                4,
                joinNick, 0, extend);
    }

    /**
     * Diamond red packet enters the queue as bcType 5, with the same field mapping as the gold
     * handler.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPRedPacketDiamondBC(PRedPacketDiamondBCEvent redPacketDiamondEvent) {
        String nick = redPacketDiamondEvent.nick;
        String joinNick = redPacketDiamondEvent.anchorName;
        Uint32 channelId = redPacketDiamondEvent.sid;
        Map extend = redPacketDiamondEvent.extendInfo;
        if (!ensureInitialized()) {
            return;
        }
        dispatchComboNotify(nick, -1,
                -1, -1, -1, channelId.intValue(),
                5,
                joinNick, 0, extend);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPRedPacketDiamondRemindBC(PRedPacketDiamondRemindBCEvent redPacketDiamondRemindEvent) {
        String nick = redPacketDiamondRemindEvent.nick;
        Map extend = redPacketDiamondRemindEvent.extendInfo;
        // Goes straight to the tip without using the broadcast queue.
        this.showRedPacketTip(nick, extend);
    }

    public void showRedPacketTip(String nick, Map<String, String> extend) {
        if (!ensureInitialized()) {
            return;
        }
        // Anchors never see the red packet tip.
        boolean isMobileLive = ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isAnchor();
        if (isMobileLive) {
            return;
        }
        // The tip is made once, on the first notice, and each later notice shows it again; context
        // must be an Activity here, or the cast throws.
        if (redPacketTip == null) {
            redPacketTip = new RedPacketBroadcastTip();
            redPacketTip.attach((Activity) context);
            redPacketTip.create(null, this.parentLayout);
        }
        redPacketTip.showTip(nick);
    }

    /**
     * "1", "2" and "3" map to the one-, two- and three-star labels; anything else, including null,
     * falls back to one star.
     */
    private String getStarLevelText(String level) {
        if ("1".equalsIgnoreCase(level)) {
            return "一星级";
        } else if ("2".equalsIgnoreCase(level)) {
            return "二星级";
        } else if ("3".equalsIgnoreCase(level)) {
            return "三星级";
        }
        return "一星级";
    }

    /**
     * Clears queued broadcasts and tears down each animation view that exists. When neither
     * exists, the queues are left untouched, and the inflated banner is never removed here.
     */
    @BusEvent(sync = true)
    public void onSwipeVertical(SwipeVerticalEvent swipeEvent) {
        if (!ensureInitialized()) {
            return;
        }
        if (giftAnimationView != null) {
            if (pendingQueue.size() > 0) {
                pendingQueue.clear();
            }
            BroadcastQueue.getInstance().clear();
            parentLayout.removeView(giftAnimationView);
            giftAnimationView.onDestroy();
            giftAnimationView = null;

        }
        if (broadcastAnimView != null) {
            if (pendingQueue.size() > 0) {
                pendingQueue.clear();
            }
            BroadcastQueue.getInstance().clear();
            parentLayout.removeView(broadcastAnimView);
            broadcastAnimView.onDestroy();
            broadcastAnimView = null;
        }
    }

    /**
     * Fills #cid# with the score and #nick_name# with the nick, colours the text, and dispatches a
     * type 6 broadcast once its icon is settled. With no icon, or a cached one, it dispatches at
     * once; otherwise it dispatches from the loader callback, and nothing is dispatched if loading
     * fails.
     */
    private SpannableString buildWeekStarText(int score, String nickName, String iconUrl,
                                              String text, Map<String, String> extendInfo) {
        // nickName is quoted before use as a regex replacement, so a '$' or '\' in it appears
        // literally.
        String cidText = text.replaceAll("#cid#", String.valueOf(score));
        String highLightedText = cidText.replaceAll("#nick_name#", Matcher.quoteReplacement(nickName));
        final String broadCastTxt = highLightedText;
        SpannableString spannableString = new SpannableString(highLightedText);
        int textColor = context.getResources().getColor(R.color.font_color_10);
        int nickColor = context.getResources().getColor(R.color.social_color_10);
        // The body colour starts at index 1. The nick span uses the placeholder's last position in
        // cidText, so the text must contain #nick_name#; otherwise the start is -1 and setSpan
        // throws. Example: "A #nick_name# B" with "Tom" colours [2,5), which is "Tom".
        spannableString.setSpan(new ForegroundColorSpan(textColor), 1, highLightedText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 昵称位置按替换昵称前的文本计算
        spannableString.setSpan(new ForegroundColorSpan(nickColor), cidText.lastIndexOf("#nick_name#"),
                    cidText.lastIndexOf("#nick_name#") + nickName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (TextUtils.isEmpty(iconUrl)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("devuser02", "[onWeekStarBrocastNotify],"+"iconUrl empty::");
            }
            // weekStarText must be set before dispatching, because enqueueBroadcast copies it into
            // weekStarTexts for the new type 6 item.
            weekStarText = spannableString;
            dispatchComboNotify("weekstar_broadcast", -1, -1, -1, -1, score, 6, nickName, 0,
                    extendInfo);
            return spannableString;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug("devuser02", "[onWeekStarBrocastNotify],iconUrl not empty::");
        }
        final String gameCenterLink = iconUrl;
        final String rgReplaceLine = "#icon_url#";
        final Pattern pattern = Pattern.compile(rgReplaceLine);
        // The icon placeholder is searched in the nick-substituted text, the same text the
        // spannable holds.
        Matcher iconMatcher = pattern.matcher(highLightedText);
        final int realWidth = DensityUtil.dip2px(16, context);
        final int realHeight = DensityUtil.dip2px(16, context);
        final ImageOptions options = new ImageOptions(realWidth, realHeight);
        BitmapDrawable imageSpan = ImageLoader.getCachedDrawable(iconUrl, options);
        // Before the download finishes, the default gift icon fills the placeholder, and the
        // callback then lays the downloaded bitmap over the same matches.
        if (imageSpan == null) {
            imageSpan = DrawableFactory.createDrawable(realWidth, realHeight, R.drawable.lr_ic_default_gift);
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), iconUrl,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadFailed(Exception exception) {
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(TAG, "[onErrorResponse],error::" + exception);
                            }
                        }

                        @Override
                        public void onSuccess(Bitmap response) {
                            if (response != null) {
                                BitmapDrawable bmp = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), response);
                                ImageLoader.putCachedDrawable(gameCenterLink, bmp, options);
                                bmp.setBounds(0, 0, realWidth, realHeight);
                                Matcher bmpMatcher = pattern.matcher(broadCastTxt);
                                while (bmpMatcher.find()) {
                                    spannableString.setSpan(new ImageSpan(bmp, DynamicDrawableSpan.ALIGN_BOTTOM),
                                            bmpMatcher.start(), bmpMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                if (Logger.isDebugEnabled()) {
                                    Logger.debug("devuser02", "[onWeekStarBrocastNotify],"+"iconUrl not empty onRespone::");
                                }
                                weekStarText = spannableString;
                                dispatchComboNotify("weekstar_broadcast", -1, -1, -1, -1, score, 6, nickName, 0,
                                        extendInfo);
                            }
                        }
                    });
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug("devuser02", "else--" + "[onWeekStarBrocastNotify],iconUrl not empty");
            }
            weekStarText = spannableString;
            // The item is queued before the cached icon span is added below; the queued item holds
            // this same SpannableString, so it still gets the icon.
            dispatchComboNotify("weekstar_broadcast", -1, -1, -1, -1, score, 6, nickName, 0,
                    extendInfo);
        }
        // Runs on every path that has an icon, cached or placeholder, after dispatch in the cached
        // case.
        imageSpan.setBounds(0, 0, realWidth, realHeight);
        while (iconMatcher.find()) {
            spannableString.setSpan(new ImageSpan(imageSpan, DynamicDrawableSpan.ALIGN_BOTTOM),
                    iconMatcher.start(), iconMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @BusEvent(sync = true)
    public void onGiftButtonClick(GiftButtonClickEvent giftButtonClickEvent) {
        // Hides the red packet tip on any non-null gift button click.
        View v = giftButtonClickEvent.getView();
        if (!ensureInitialized()) {
            return;
        }
        if (v == null) {
            return;
        }
        if (this.redPacketTip != null) {
            redPacketTip.hide();
        }
    }

    /**
     * 真爱团升级全频道消息
     */
    private TrueLoveMessage buildTrueLoveMessage(String bgLevelName,int updateLevel) {
        TrueLoveMessage trueLoveMessage = new TrueLoveMessage();
        trueLoveMessage.channelMessageType = ChannelMessage.ChannelMsgType.TURE_LOVE_UPGRADE_TYPE;
        trueLoveMessage.text = "恭喜 珍爱团 升级至 " + bgLevelName + ",主播获得medelIcon认证";

        String text = trueLoveMessage.text;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        BitmapDrawable drawable = ImageLoader.loadBitmapDrawable(TrueLoveDrawableFactory.getInstance().getMedalUrl(updateLevel), ImageOptions.fullSizeOptions());

        final String lightString = "medelIcon"; // 需要替换的文本字符串
        final Pattern pattern = Pattern.compile(lightString);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableStringBuilder.setSpan(new CustomImageSpan(drawable, 2.0f), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        trueLoveMessage.spannable = spannableStringBuilder;
        return trueLoveMessage;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onWeekStarBrocastNotify(WeekStarBroadcastNotifyEvent weekStarBroadcastEvent) {
        long topSid = weekStarBroadcastEvent.topSid;
        long subSid = weekStarBroadcastEvent.subSid;
        String nick = weekStarBroadcastEvent.nick;
        String iconUrl = weekStarBroadcastEvent.iconUrl;
        String text = weekStarBroadcastEvent.text;
        Map<String, String> extendInfo = weekStarBroadcastEvent.extendInfo;
        handleWeekStarBroadcast(topSid, subSid, nick, iconUrl, text, extendInfo);
    }

    /**
     * Truncates long nicks and ignores notices without text, then builds and dispatches the text.
     * Example: "Christopher" (11 characters) becomes "Christo...". The top sid is narrowed to int
     * through its string form and used as the score placeholder and item sid.
     */
    public void handleWeekStarBroadcast(long topSid, long subSid, String nick, String iconUrl, String text, Map<String, String> extendInfo) {
        if (!ensureInitialized()) {
            return;
        }
        if(Logger.isDebugEnabled()){
            Logger.debug("devuser02", "[onWeekStarBrocastNotify]," + "cid::" + topSid + "," + "anchordNick::" + nick);
        }
        if (!(TextUtils.isEmpty(nick)) && nick.length() > 7) {
            nick = nick.substring(0, 7) + "...";
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Holds the latest text; each queued item keeps its own text for case 6 of
        // showBroadcast.
        weekStarText = buildWeekStarText(StringUtils.safeParseInt(String.valueOf(topSid)), nick, iconUrl, text, extendInfo);
    }

    // 通用通知模板的Banner展示
    private void showCommonNotice(Map<String, String> digitInfo, final BroadcastItem item) {
        if (digitInfo == null) {
            return;
        }
        String url = digitInfo.get(CommonFuncNoticeController.KEY_SVGA_URL);
        String y2aUrl = digitInfo.get(CommonFuncNoticeController.KEY_Y2A_PATH);

        if (StringUtils.isEmpty(url) &&
                StringUtils.isEmpty(y2aUrl)) {
            return;
        }

        setBannerClick(item.sid);
        // Without notice text, a fixed placeholder text and a fixed sid are passed instead of the
        // item's.
        if(item.noticeText != null){
            SpannableString spannableString = new SpannableString(item.noticeText);
            broadcastAnimView.setBannerData(item.sid, spannableString, 100, 100, digitInfo.get(CommonFuncNoticeController.KEY_BANNER_BACKGROUND_URL));
        }else{
            SpannableString spannableString = new SpannableString("no common text");
            broadcastAnimView.setBannerData(123456, spannableString, 100, 100, digitInfo.get(CommonFuncNoticeController.KEY_BANNER_BACKGROUND_URL));
        }

        String bannerPath = digitInfo.get(CommonFuncNoticeController.KEY_Y2A_PATH);
        if (!StringUtils.isEmpty(bannerPath)) {
            Logger.info("devuser03", "play common y2a animation ! path=" + bannerPath);
            broadcastAnimView.playCommonY2aAnimation(bannerPath);
        }
        String svgPath = digitInfo.get(CommonFuncNoticeController.KEY_SVGA_URL);
        if (!StringUtils.isEmpty(svgPath)) {
            Logger.info("devuser03", "play common svga animation ! path=" + svgPath);
            broadcastAnimView.playCommonSvgaAnimation(svgPath);
        }
        bannerLayoutParams = new RelativeLayout.LayoutParams(-2,-2);
        if (isLandscapeActivity()) {
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        broadcastAnimView.setLayoutParams(bannerLayoutParams);
        broadcastAnimView.setVisibility(View.VISIBLE);
    }
    private boolean unusedFlag = false;
    /**
     * Does nothing when no item is recorded or the user is already in that item's channel.
     * Otherwise it joins the owner channel at once, with no confirm dialog; missing channel info
     * counts as not in the channel.
     */
    private View.OnClickListener clickListener = v -> {
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        if (currentItem == null) {
            return;
        }
        // 已在广播所在频道时不再跳转
        if (isCurrentBroadcastChannel(info)) {
            return;
        }
        joinOwnerChannel();
    };
    /**
     * Hides the inflated banner and the star-task section; it is posted on the handler by case 3
     * and on the view by autoHideTask.
     */
    protected Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            hideView();
        }
    };

    private boolean isLandscapeActivity() {
        // Follows the foreground activity's orientation, not the isLandscape field.
        return ActivityUtil.isLandscape(YYActivityManager.INSTANCE.getCurrentActivity());
    }

    /**
     * Nick is cut to 8 characters and channel name to 7. Types 3 and 4 show the balloon text, with
     * extra leading spaces and a chest count when left is given. Types 5 and 6 show the sakura
     * text, which needs a downloaded resource first.
     */
    private void showAnimationBroadcast(String nick, String channelName, long sid, int ptype, String left) {
        if (nick == null || channelName == null) {
            return;
        }
        if (nick.length() >= 8) {
            nick = nick.substring(0, 8);
        }
        if (channelName.length() >= 7) {
            channelName = channelName.substring(0, 7);
        }
        String text = "";
        if (ptype != 5 && ptype != 6) {
            if (left == null) {
                text = nick + "在" + channelName + "直播间送出浪漫热气球之约!";
            } else {
                text = "      " + nick + "在" + channelName + "直播间送出浪漫热气球之约！还有" + left + "个宝箱等着你来抢！";
            }
        } else {// 樱花飞机动画
            String str = "【%s】在频道【%s】送出浪漫奢华的浪漫樱花";
            // Only the first 9 digits of the sid are shown. Example: 1234567890 becomes
            // "123456789".
            String newSid = String.valueOf(sid);
            if (newSid.length() > 9) {
                newSid = newSid.substring(0, 9);
            }
            text = String.format(str, nick, newSid);

            String url;
            if (ptype == 6) {
                // Type 6 reads the resource URL stored under "diamond" and type 5 the one under
                // "gold".
                url = PrefsManager.instance().getString("diamond");
            } else {
                url = PrefsManager.instance().getString("gold");
            }

            if (StringUtils.isEmpty(url)) {
                Logger.info("DiamondBroadcastViewController", "cherry_blossoms url is null!");
                return;
            }

            // 判断url是否正在处理下载中
            if (TurnTableDownloadManager.getInstance().isDownloading(url)) {
                Logger.info("DiamondBroadcastViewController", "cherry_blossoms url is running download!");
                return;
            }

            // 判断本地是否存在
            String savePath = TurnTableDownloadManager.getInstance().getSavePath(url);
            // When the resource is not on disk yet, this item starts the download and is dropped;
            // a later sakura item can play once the file is saved.
            if (StringUtils.isEmpty(savePath)) {
                Logger.info("DiamondBroadcastViewController", "cherry_blossoms download res form net!");
                TurnTableDownloadManager.getInstance().download(url, "", false);
                return;
            }
        }

        SpannableString spannableString = new SpannableString(text);
        if (broadcastAnimView == null) {
            ensureBroadcastAnimView();
        }
        // Type 3 uses banner pair (3, 5), type 4 uses (4, 4), and types 5 and 6 use their own type
        // with a fixed image code each.
        if (ptype == 3) {
            broadcastAnimView.setBannerData(sid, spannableString, 3, 5, null);
        } else if (ptype == 4) {
            broadcastAnimView.setBannerData(sid, spannableString, 4, ptype, null);
        } else {
            broadcastAnimView.setBannerData(sid, spannableString, ptype, ptype == 5 ? 65281 : 65282, null);
        }
        broadcastAnimView.play();
        bannerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        if (isLandscapeActivity()) {
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        broadcastAnimView.setLayoutParams(bannerLayoutParams);
        broadcastAnimView.setVisibility(View.VISIBLE);

    }

    /**
     * Creates the animation view if needed, but, unlike ensureBroadcastAnimView, wires the banner
     * to the join dialog for topSid.
     */
    private void setBannerClick(final long topSid) {
        if (broadcastAnimView == null) {
            broadcastAnimView = new BroadcastAnimationView(context);
            parentLayout.addView(broadcastAnimView);
        }
        if (broadcastAnimView.getBanner() != null) {
            broadcastAnimView.getBanner().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showJoinDialog(topSid);
                }
            });
        }
    }
    /**
     * Creates the animation view once, adds it to parentLayout and wires its banner to
     * clickListener.
     */
    private void ensureBroadcastAnimView() {
        if (broadcastAnimView == null) {
            broadcastAnimView = new BroadcastAnimationView(context);
            parentLayout.addView(broadcastAnimView);
            if (broadcastAnimView.getBanner() != null) {
                broadcastAnimView.getBanner().setOnClickListener(clickListener);
            }
        }
    }
    /**
     * Uses the red packet text with the given text and image types, then plays the banner with
     * fresh params centred in landscape.
     */
    private void showRedPacketBroadcast(String fromNick, String toNick, long sid, int textType, int imgType) {
        SpannableString spannableString = buildRedPacketText(fromNick, toNick);
        if (broadcastAnimView == null) {
            ensureBroadcastAnimView();
        }
        broadcastAnimView.setBannerData(sid, spannableString, textType, imgType, null);
        broadcastAnimView.play();
        bannerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        if (isLandscapeActivity()) {
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        broadcastAnimView.setLayoutParams(bannerLayoutParams);
        broadcastAnimView.setVisibility(View.VISIBLE);
    }

    /**
     * The nick colour span [2, nick length + 4) covers 【nick】, and index = length - 14 lands on
     * 第一名. Example: nick "Ann" gives length 26, nick span [2,7) and highlight [12,15). nick must
     * be non-null.
     */
    private void showTopRankBroadcast(String nick, long topSid) {
        String text = "恭喜【" + nick + "】赢得小时榜第一名，成为本时段最火主播！";
        ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor("#fff9d4"));
        ForegroundColorSpan nickColor = new ForegroundColorSpan(Color.parseColor("#fbf438"));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(textColor, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(nickColor, 2, nick.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int index = text.length() - 14;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fbf438")), index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (broadcastAnimView == null) {
            ensureBroadcastAnimView();
        }
        broadcastAnimView.setBannerData(topSid, spannableString, 2, 0, null);
        bannerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        if (isLandscapeActivity()) {
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        broadcastAnimView.setLayoutParams(bannerLayoutParams);
        broadcastAnimView.setVisibility(View.VISIBLE);
        BroadcastLinearLayout bannerView = broadcastAnimView.getRealBanner();
        if(bannerView != null){
            // The real banner takes the full screen width, sits 43 dp down and is centred, with a
            // channel line built from topSid (the item's asid).
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(broadcastAnimView.getScreenWidth(),-2);
            if(layoutParams instanceof RelativeLayout.LayoutParams){
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 43);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            bannerView.setLayoutParams(layoutParams);
            SpannableString spannableString1 = new SpannableString("频道："+topSid);
            ForegroundColorSpan sidColor = new ForegroundColorSpan(Color.parseColor("#f6f09c"));
            spannableString1.setSpan(sidColor,0,spannableString1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bannerView.setSid(spannableString1);
            broadcastAnimView.playBannerAnimation(); //播放banner滑动动画
        }
    }

    /**
     * Nick and channel name are cut to 7 characters. Each red_packet_flag marker becomes a 20 dp
     * red packet image, and nick falls back to empty when either argument is null.
     */
    private SpannableString buildRedPacketText(String nick, String channelName) {
        if (nick == null || channelName == null) {
            nick = "";
        }
        if (nick.length() >= 7) {
            nick = nick.substring(0, 7);
        }
        if (channelName != null) {
            if (channelName.length() >= 7) {
                channelName = channelName.substring(0, 7);
            }
        }
        String text = nick + "在" + channelName + "直播间任性狂撒巨额red_packet_flag 啦！";
        SpannableString spannableString = new SpannableString(text);
        final String rgReplaceLine = "red_packet_flag";
        final Pattern pattern = Pattern.compile(rgReplaceLine);
        Matcher iconMatcher = pattern.matcher(text);
        final int width = DensityUtil.dip2px(20, context) ;
        final int height = DensityUtil.dip2px(20, context);
        while (iconMatcher.find()) {
            BitmapDrawable imageSpan = DrawableFactory.createDrawable(width,
                    height, R.drawable.red_packet_bg);
            imageSpan.setBounds(0, 0, width, height);
            spannableString.setSpan(new CustomImageSpan(imageSpan, 2.0f), iconMatcher.start(), iconMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


}
