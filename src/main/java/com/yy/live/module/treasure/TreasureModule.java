/*
 * Drives the live room's true-love (treasure) group features: it listens for bus events about
 * follow results, anchor room ids, true-love pushes, channel joins and leaves, and mic-queue
 * changes. Queries sent through TrueLoveCore come back as further events. Those handlers decide
 * whether to put the guide entrance into the program-info area through ProgramInfoCore, which tip
 * to show, whether to load the anchor medal, and whether to open the entrance fragment. Follow
 * handling sets isFollowing, clickTriggered and followSource, and the room-id response reads them;
 * buttonExperimentGroup picks both the revealed view and the click statistics. init must run
 * before any event arrives, onEventBind attaches the handlers, and onDispose tears everything
 * down.
 */
package com.yy.live.module.treasure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.HideOtherTipsEvent;
import com.duowan.mobile.entlive.events.FollowResultEvent;
import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.duowan.mobile.main.kinds.Kinds;
import com.yy.abtest.ButtonStyleKind;
import com.yy.abtest.ABTestReporter;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.AbstractELModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.AllTloveAnchorEvent;
import com.yy.mobile.plugin.main.events.AnchorRoomIdQueryEvent;
import com.yy.mobile.plugin.main.events.TreasureOverDueEvent;
import com.yy.mobile.plugin.main.events.LoveAddPointNotifyEvent;
import com.yy.mobile.plugin.main.events.LumMaiPushEvent;
import com.yy.mobile.plugin.main.events.MobPushEvent;
import com.yy.mobile.plugin.main.events.TreasureFirstSignInEvent;
import com.yy.mobile.plugin.main.events.OpenTreasureEvent;
import com.yy.mobile.plugin.main.events.TrueLoveClickEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.programinfo.data.FollowInfo;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoCore;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.truelove.TreasureDueTip;
import com.yy.mobile.ui.truelove.TreasureGuideTipNew;
import com.yy.mobile.ui.truelove.TreasureNewMainEntrance;
import com.yy.mobile.ui.truelove.TreasureTipController;
import com.yy.mobile.ui.truelove.FirstLoginController;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.truelove.GroupGuideTip;
import com.yy.mobile.ui.truelove.TaskGuideTip;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DateUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.cavalier.TaskMessage;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.truelove.TrueLoveMessage;
import com.garvato.core.truelove.TrueLoveCore;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 直播间 珍爱模块
 */
public class TreasureModule extends ELBasicModule implements EventCompat {
    private static final String TAG = "TreasureModule";

    /**
     * Tag this module puts on every HideOtherTipsEvent it posts. onHideOtherTips ignores events
     * with this tag, so this module's own tips do not destroy each other, while a hide request
     * from any other sender destroys the guide and due tips.
     */
    public static final String TREASURE_TIPS = "treasureTips";

    /**
     * Fragment tags passed to show() in onTrueLoveClick for the introduce dialog and the profile
     * card.
     */
    private static final String INTRODUCE_TAG = "tag_introduce";
    private static final String PROFILE_TAG = "tag_profile";
    private static final String TODAY_SHOWN_PERF_KEY = "TODAY_SHOWN_TRUE_LOVE_PERF";
    private static final String ANCHOR_TOP_ID_KEY = "ANCHORDID_TOPID";
    /**
     * Static, so it is shared by every instance of the module. Key "key1" holds the current top
     * sid: it is set in init and again on each channel join, so click statistics reported with
     * this property carry the channel the viewer is in now.
     */
    public static Property statExtra = new Property();
    /**
     * Lets showTreasureEntrance find an entrance fragment that is already attached instead of
     * adding a second one.
     */
    private static final String TRUE_LOVE_TAG = "truelove_tag";

    /**
     * Parent view for every tip this module creates; it is taken from container 0 of the module
     * context in init and set to null in onDispose.
     */
    protected ViewGroup tipContainer;
    private TreasureTipController tipController;
    private FirstLoginController firstLoginController;

    private String trueLoveMedalName = "";
    /**
     * Anchor id of the last lum-mai push that triggered a full anchor query. It starts empty, so
     * the first push that carries an id always queries; later pushes for the same id do not.
     */
    private String lastAnchorId = "";
    /**
     * Page and event ids used only by entranceClickListener: event 1 is reported for experiment
     * group "1" and event 2 for group "2".
     */
    private static final String STAT_PAGE_ID = "55016";
    private static final String STAT_EVENT_ID_1 = "0003";
    private static final String STAT_EVENT_ID_2 = "0004";
    /**
     * Experiment group read from ButtonStyleKind whenever an entrance is shown. It stays null
     * until then, so clicks before that send no Hiido or AB-test event. "1" selects the text
     * button; "2" and any other value select the icon.
     */
    private String buttonExperimentGroup = null;
    protected TreasureGuideTipNew guideTip;

    private TreasureDueTip dueTip;

    /**
     * Held in fields so onDispose can end them; each reveal replaces the previous references, so
     * only the latest pair is ended.
     */
    private ValueAnimator collapseAnimator;
    private ValueAnimator expandAnimator;
    private ValueAnimator expandRemainAnimator;
    private ValueAnimator collapseRemainAnimator;

    /**
     * Toggled by onResume and onPause. While it is true, showFollowTreasureIcon does nothing after
     * its debug log.
     */
    boolean paused = false;
    // 关注是否由点击触发
    boolean clickTriggered;
    /**
     * Set when a successful follow has sent a room-id query. handleAnchorRoomIdQuery shows the
     * entrance only while this is true, which ties a room-id answer to a preceding follow.
     */
    boolean isFollowing = false;
    /**
     * Together with clickTriggered, decides in showTreasureGuideEntrance whether the entrance is
     * revealed with an animation. Both are cleared after one animated reveal, so a later refresh
     * shows the button without animation.
     */
    private String followSource = "";
    private TreasureNewMainEntrance mainEntrance;
    /**
     * Channel core captured in init. The handlers read the current top sid and top mic id from it.
     */
    private ChannelCore basicChannelInfo;
    private TreasureMessageBuilder messageBuilder;
    /**
     * Shared by all three entrance click handlers. A click is acted on only when more than 500 ms
     * have passed since the last accepted click, e.g. taps at 1000 and 1300 ms open the entrance
     * once.
     */
    long lastClickTime = 0;
    /**
     * Created on the first bind and reused on later binds, so rebinding does not allocate a new
     * binder.
     */
    private EventBinder eventBinder;

    @Override
    public void init(ELModuleContext channelContext, String guestId) {
        // The base init must run first because activity and the handler used below come from it.
        super.init(channelContext, guestId);
        tipContainer = channelContext.getContainer(0);
        basicChannelInfo = CoreManager.getChannelCore();
        if (basicChannelInfo != null) {
            // Seeds the statistics property with the channel known at init time;
            // onJoinChannelSuccess overwrites it later.
            statExtra.putString("key1", String.valueOf(basicChannelInfo.getCurrentChannelInfo().topSid));
        }
        messageBuilder = new TreasureMessageBuilder(this.getContext());

        // Each controller is created only when the field is still null, so calling init again
        // keeps the existing controllers and their views.
        if (tipController == null) {
            tipController = new TreasureTipController();
            tipController.attach(activity);
            tipController.create(channelContext.getComponent(), tipContainer);
        }

        if (firstLoginController == null) {
            firstLoginController = new FirstLoginController(activity, tipContainer, getHandler());
        }

        createGuideTip(channelContext);
        if (dueTip == null) {
            dueTip = new TreasureDueTip();
            dueTip.attach(activity);
            dueTip.create(channelContext.getComponent(), tipContainer);
        }

        // Replays the follow state that ProgramInfoCore already holds, so a follow recorded before
        // this module existed still leads to a room-id query.
        showFollowTreasureIcon();

        // A missing LoginApi is treated as logged out. When the viewer is logged in, the anchor
        // list is requested for the viewer's uid, and the answer arrives in onAllTloveAnchor.
        if (CoreApiManager.getInstance().getApi(LoginApi.class) != null &&
                ((LoginApi) (Object) CoreApiManager.getInstance().getApi(LoginApi.class)).isLogined()) {
            ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryAllTloveAnchor(LoginUtil.getUid());
        }

        ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).setTreasureEntranceShown(false);
        // Starts each room with the entrance marked as not shown and the drawable factory
        // inactive. A qualifying lum-mai push later sets the shown flag to true.
        TrueLoveDrawableFactory.getInstance().setActive(false);
    }

    /**
     * Protected so a subclass can supply a different guide tip. The null check makes repeated
     * calls keep the first tip.
     */
    protected void createGuideTip(ELModuleContext channelContext) {
        if (guideTip == null) {
            guideTip = new TreasureGuideTipNew();
            guideTip.attach(activity);

            guideTip.create(channelContext.getComponent(), tipContainer);
        }
    }

    /**
     * Re-runs the follow check. onDispose removes it from YYTaskExecutor so a pending run cannot
     * reach the disposed module.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            showFollowTreasureIcon();
        }
    };

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onOrientationChanged],isLandscape==" + isLandscape);
        }
        if (groupGuideTip != null) {
            groupGuideTip.dismiss();
        }
        if (taskGuideTip != null) {
            taskGuideTip.dismiss();
        }
        if (guideTip != null) {
            guideTip.orientationChanged(isLandscape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (getHandler() != null) {
            // Removing every callback and message also cancels the delayed due tip and any queued
            // first-send guide, which would otherwise run after the views are gone.
            getHandler().removeCallbacksAndMessages(null);
        }
        // After the handler is cleared, the animators, controllers, tips and drawable factory are
        // ended or released, and the activity and container references are dropped so nothing
        // keeps them alive.
        YYTaskExecutor.removeTask(refreshRunnable);
        if (collapseAnimator != null)
            collapseAnimator.end();
        if (expandAnimator != null)
            expandAnimator.end();
        if (firstLoginController != null) {
            firstLoginController.destroy();
        }
        if (tipController != null)
            tipController.destroy();
        TrueLoveDrawableFactory.getInstance().release();
        if (taskGuideTip != null)
            taskGuideTip.dismiss();
        if (groupGuideTip != null)
            groupGuideTip.dismiss();
        if (guideTip != null)
            guideTip.destroy();
        activity = null;
        if (expandRemainAnimator != null)
            expandRemainAnimator.end();
        if (collapseRemainAnimator != null)
            collapseRemainAnimator.end();
        tipContainer = null;
    }

    @Override
    protected AbstractELModule findModule(String name) {
        return super.findModule(name);
    }

    /**
     * 关注事件更新
     *
     * @param followEvent 关注结果
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onFollowResult(FollowResultEvent followEvent) {
        handleFollowResult(followEvent);
    }

    /**
     * On a successful follow of a real anchor (uid above 0) it asks TrueLoveCore for the anchor's
     * room id and stores the click flag and source; handleAnchorRoomIdQuery consumes them. If the
     * follow failed, the uid is 0 or the core is missing, it clears isFollowing and removes the
     * guide icon.
     */
    public void handleFollowResult(FollowResultEvent followEvent) {
        long anchorUid = followEvent.anchorUid;
        String fromStr = followEvent.fromStr;
        boolean isClickTriggered = followEvent.isClickTriggered;
        boolean success = followEvent.success;

        if (Logger.isDebugEnabled()) {
            Logger.info(this, "[onFollowResult],anchorUid==" + anchorUid +
                    ",success==" + success + ",isClickTriggered==" + isClickTriggered + ",fromStr==" + fromStr);
        }

        if (anchorUid > 0 && success && CoreManager.getCore(TrueLoveCore.class) != null) {
            ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryAnchorRoomId(anchorUid);
            clickTriggered = isClickTriggered;
            isFollowing = true;
            followSource = fromStr;

        } else {
            isFollowing = false;
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
        }
    }

    /**
     * 查询主播房间号返回
     *
     * @param roomEvent 房间号查询结果
     */
    @BusEvent
    public void onQueryAnchorRoomId(AnchorRoomIdQueryEvent roomEvent) {
        handleAnchorRoomIdQuery(roomEvent);
    }

    /**
     * Decides from the channel type in the extend info. If "channeltype" is missing or empty,
     * nothing changes. Type 1 shows the entrance and the group guide only when the returned room
     * equals the current top sid. For example, room 1234 while in top sid 5678 removes the icon.
     * Any other type shows the entrance whenever the room id is positive and a follow is pending.
     */
    public void handleAnchorRoomIdQuery(AnchorRoomIdQueryEvent roomEvent) {
        long roomId = roomEvent.getRoomId();
        Map<String, String> extendInfo = roomEvent.getExtendInfo();
        if (Logger.isDebugEnabled()) {
            Logger.info(this, "[onQueryAnchorRoomId],roomId==" + roomId + ",isFollow::" + isFollowing);
        }

        String channeltype = "";

        if (extendInfo != null && extendInfo.size() > 0) {
            // The value stays as returned from the map and may be null; TextUtils.isEmpty below
            // treats null like an empty string.
            channeltype = extendInfo.get("channeltype");
        }
        if (Logger.isDebugEnabled()) {
            Logger.info(this, "[onQueryAnchorRoomId],channelType==" + channeltype);
        }

        if (!TextUtils.isEmpty(channeltype)) {
            if (StringUtils.safeParseInt(channeltype) == 1) {
                // For type 1 nothing is dismissed when the room id is 0 or no follow is pending;
                // only a mismatched room id removes the icon.
                if (roomId > 0 && isFollowing) {
                    if (Logger.isDebugEnabled()) {
                        Logger.info("this", "[onQueryAnchorRoomId],topAsid==" + CoreManager.getChannelCore().getCurrentChannelInfo().topASid + "," + CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
                    }
                    if (roomId == CoreManager.getChannelCore().getCurrentChannelInfo().topSid) {
                        showTreasureGuideEntrance();
                        openGroupGuide();
                    } else {
                        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
                    }
                }

            } else {
                if (roomId > 0 && isFollowing) {
                    showTreasureGuideEntrance();
                } else {
                    ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void openTreasure(OpenTreasureEvent openEvent) {
        showTreasureEntrance();
    }

    /**
     * Returns quietly when the hosting component is gone, because its child fragment manager is
     * needed. The tag lookup reuses an attached entrance, so repeated clicks keep one fragment. A
     * new one gets a web url built from the current sid, top sid, sub sid and viewer uid.
     */
    protected void showTreasureEntrance() {
        if (component == null || !isComponentAlive()) {
            return;
        }
        FragmentManager fragmentManager = component.getChildFragmentManager();
        mainEntrance = (TreasureNewMainEntrance) fragmentManager.findFragmentByTag(TRUE_LOVE_TAG);
        if (mainEntrance == null) {
            mainEntrance = new TreasureNewMainEntrance();
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.ture_love_new_web, LivePublicState.getCurrentSid(),
                    basicChannelInfo.getCurrentChannelInfo().topSid, basicChannelInfo.getCurrentChannelInfo().subSid, LoginUtil.getUid());
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[showDifferentTreasureCard] url=" + url);
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);

            mainEntrance.setArguments(bundle);
        }
        if (!mainEntrance.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(mainEntrance, TRUE_LOVE_TAG);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host
            // has saved its state; the cost is that this add can be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The true-love button of the anchor's card: a member of the anchor's group (or the anchor
     * itself) gets the group's profile card, anyone else the card that introduces the group.
     */
    @BusEvent(sync = true)
    public void onTrueLoveClick(TrueLoveClickEvent event) {
        FragmentManager fragmentManager = component.getChildFragmentManager();
        if (TreasureHelper.isOwnAnchor() || TrueLoveInfo.GroupInfo.isTrueLove(new Uint32(basicChannelInfo.getCurrentTopMicId()))) {
            TreasureProfileCard.newInstance(tipContainer).show(fragmentManager, PROFILE_TAG);
        } else {
            TreasureCardDialog.newInstance().show(fragmentManager, INTRODUCE_TAG);
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinEvent) {
        ChannelInfo info = joinEvent.getChannelInfo();
        // Keeps the statistics property in step with the channel just joined.
        statExtra.putString("key1", String.valueOf(info.topSid));
    }

    /**
     * Works like handleFollowResult, but the follow data comes from ProgramInfoCore's stored
     * FollowInfo, and followSource is left untouched. A null FollowInfo does nothing. While paused
     * it returns before querying or dismissing anything.
     */
    void showFollowTreasureIcon() {
        FollowInfo entryInfo = ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).getFollowInfo();
        if (entryInfo != null) {
            long anchorUid = entryInfo.anchorUid;
            boolean isClickTriggered = entryInfo.isClickTriggered;
            boolean success = entryInfo.success;

            if (Logger.isDebugEnabled()) {
                Logger.debug(this, "[followShowTreasureIcon],anchorUid==" + anchorUid +
                        ",success==" + success + ",isClickTriggered==" + isClickTriggered);
            }

            if (paused) {
                return;
            }
            if (anchorUid > 0 && success && CoreManager.getCore(TrueLoveCore.class) != null) {
                ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryAnchorRoomId(anchorUid);
                clickTriggered = isClickTriggered;
                isFollowing = true;
            } else {
                ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
            }
        }
    }

    private GroupGuideTip groupGuideTip;

    /**
     * Reached only from the type-1 room-match path. It shows nothing for a failed follow or when
     * the viewer has already joined this anchor's group. The tip object is created once and
     * reused; its shouldShow check gates each display.
     */
    private void openGroupGuide() {
        FollowInfo entryInfo = ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).getFollowInfo();
        if (entryInfo != null) {
            long anchorUid = entryInfo.anchorUid;
            boolean success = entryInfo.success;

            if (anchorUid > 0 && success) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[treasureGroupOpenGuide],boolean=" + PrefsManager.instance().
                            contains(LoginUtil.getUid() + CoreManager.getChannelCore().getCurrentChannelInfo().topSid + "") +
                            "trueLoveMedalName=" + trueLoveMedalName);
                }
                if (TrueLoveInfo.JoinedAnchors.contains(Uint32.toUInt(anchorUid))) {
                    return;
                }
                if (groupGuideTip == null) {
                    groupGuideTip = new GroupGuideTip();
                }
                if (groupGuideTip.shouldShow(anchorUid)) {
                    // Falls back to this literal name unless the factory's group data carries a
                    // non-empty medal name.
                    String groupName = "珍爱团";
                    TrueLoveInfo.TreasureGroupData medalModel =  TrueLoveDrawableFactory.getTreasureGroupData();
                    if(medalModel!=null&&!TextUtils.isEmpty(medalModel.groupMedalName)){
                        groupName=medalModel.groupMedalName;
                    }
                    groupGuideTip.show(anchorUid, tipContainer, 300000L,groupName);
                }
            }

        }
    }

    private TaskGuideTip taskGuideTip;

    /**
     * Shows the task guide only when both values are present, the viewer has already joined the
     * anchor's group, and the first-gift flag parses to 0 or less. For example, anchor "100" with
     * fstgift "0" passes, while fstgift "1" returns. The old tip is dismissed before a new one
     * replaces the field.
     */
    private void showTaskGuide(String fstSendGift, String anchorId) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[treasureTaskGuide],fstSendGift=" + fstSendGift + "anchorId=" + anchorId);
        }
        if (TextUtils.isEmpty(anchorId) || TextUtils.isEmpty(fstSendGift)) {
            return;
        }
        if (!TrueLoveInfo.JoinedAnchors.contains(Uint32.toUInt(StringUtils.safeParseLong(anchorId))) || StringUtils.safeParseInt(fstSendGift) > 0) {
            return;
        }

        if(TaskGuideTip.shouldShow(anchorId)) {
            cancelTaskGuide();
            taskGuideTip = new TaskGuideTip();
            taskGuideTip.show(anchorId, activity, tipContainer, 600000L);
        }
    }

    /**
     * Answer to queryAllTloveAnchor. It reads the medal name, first-gift flag, anchor id and
     * first-login flag from the extend info; when the map is null or empty they stay empty, and
     * only the overdue query and the medal call below do anything.
     */
    @BusEvent(sync = true)
    public void onAllTloveAnchor(AllTloveAnchorEvent anchorEvent) {
        Uint32 result = anchorEvent.getResult();
        long uid = anchorEvent.getUid();
        Map mAchorList = anchorEvent.getAnchorList();
        Map<String, String> extendInfo = anchorEvent.getExtendInfo();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onAllTloveAnchor,result=" + result.intValue() + ",uid=" + uid +
                    ",mAchorList=" + mAchorList.size() + ",extendInfo=" + extendInfo);
        }
        String fstLogin = "";
        String fstSendGift = "";
        String anchorId = "";

        if (extendInfo != null && extendInfo.size() > 0) {
            extendInfo.get("actualMedal");
            trueLoveMedalName = extendInfo.get("actualMedal");
            fstSendGift = extendInfo.get("fstgift");
            anchorId = extendInfo.get("aid");
            fstLogin = extendInfo.get("fstlogin");
        }
        if (!TextUtils.isEmpty(fstLogin)) {
            // A first-login value above 0 shows guide tip type 1 and asks other senders to hide
            // their tips.
            if (StringUtils.safeParseInt(fstLogin) > 0) {
                guideTip.showTip(1, fstLogin);
                PluginBus.INSTANCE.get().post(new HideOtherTipsEvent(TREASURE_TIPS));
            }
        }
        showTaskGuide(fstSendGift, anchorId);
        ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryIsTLOverDue(LoginUtil.getUid(), basicChannelInfo.getCurrentTopMicId());

        loadMedalIcon(extendInfo);
    }

    /**
     * Dispatches on the "type" value of the push. Type 2 counts only for an anchor whose group the
     * viewer has joined; for other anchors it matches no branch, because the later branches test
     * different values. Whenever the map has entries, the medal icon is refreshed at the end,
     * whatever the type.
     */
    @BusEvent(sync = true)
    public void onQueryMobPushRsp(MobPushEvent mobPushEvent) {
        long uid = mobPushEvent.getUid();
        long anchorid = mobPushEvent.getAnchorId();
        Map<String, String> extendInfo = mobPushEvent.getExtendInfo();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryMobPushRsp],extendInfo=" + extendInfo + "uid=" + uid + "anchorid=" + anchorid);
        }

        if (extendInfo != null && extendInfo.size() > 0) {
            String type = extendInfo.get("type");
            String score = extendInfo.get("score");

            if (TrueLoveInfo.JoinedAnchors.contains(Uint32.toUInt(anchorid)) && "2".equals(type)) {

                String actualMedal = "";
                String actualFansLevel = "";
                // Two messages with the same content are built so the channel message list and the
                // danmu manager each get their own instance.
                TaskMessage taskMessage = new TaskMessage();
                TaskMessage obTaskMessage = new TaskMessage();
                taskMessage.uid = uid;
                obTaskMessage.uid = uid;

                if (EntIdentity.myIdentity != null) {
                    taskMessage.nobleLevel = EntIdentity.myIdentity.nobleLevel;
                    obTaskMessage.nobleLevel = EntIdentity.myIdentity.nobleLevel;
                }

                TrueLoveInfo.TreasureGroupData medalModel = TrueLoveDrawableFactory.getTreasureGroupData();
                if (medalModel != null) {
                    actualMedal = medalModel.actualMedal;
                    actualFansLevel = medalModel.actualFansLevel;
                }
                taskMessage.trueloveMedal = actualMedal;
                obTaskMessage.trueloveMedal = actualMedal;

                // The nickname is set to an empty string when the current user's nickname is
                // empty; when there is no current user info, it keeps the message's default.
                if (CoreManager.getUserCore().getCurrentUserInfo() != null) {
                    taskMessage.nickname = TextUtils.isEmpty(CoreManager.getUserCore().getCurrentUserInfo().nickName) ? "" :
                            CoreManager.getUserCore().getCurrentUserInfo().nickName;
                    obTaskMessage.nickname = TextUtils.isEmpty(CoreManager.getUserCore().getCurrentUserInfo().nickName) ? "" :
                            CoreManager.getUserCore().getCurrentUserInfo().nickName;
                }

                taskMessage.text = "完成了珍爱团任务，贡献了" + score + "积分";
                obTaskMessage.text = "完成了珍爱团任务，贡献了" + score + "积分";
                taskMessage.channelMessageType = ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE;
                obTaskMessage.channelMessageType = ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE;

                taskMessage.trueLoveLevel = StringUtils.safeParseInt(actualFansLevel);
                obTaskMessage.trueLoveLevel = StringUtils.safeParseInt(actualFansLevel);
                CoreManager.getChannelCore().appendChannelMessage(taskMessage);

                // 珍爱团弹幕
                DanmuManager.getInstance().addTrueLoveDanmu(obTaskMessage, activity);

                // The chat-priority message is built from the same uid, nickname, medal, score and
                // noble level as the channel message.
                TreasureMessageBuilder.TreasureMessageInfo messageData = new TreasureMessageBuilder.TreasureMessageInfo();
                messageData.uid = obTaskMessage.uid;
                messageData.nickname = taskMessage.nickname;
                messageData.medalUrl = actualMedal;
                messageData.score = score;
                messageData.iconLevel = taskMessage.nobleLevel;

                TrueLoveMessage trueLoveMessage = messageBuilder.buildMessage(messageData);

                ChannelMessagePriorityEvent channelMessagePriorityEvent = new ChannelMessagePriorityEvent(trueLoveMessage, PublicChatRevenueController.Priority.TRUE_LOVE);
                PluginBus.INSTANCE.get().post(channelMessagePriorityEvent);
                if (taskGuideTip != null) {
                    taskGuideTip.dismiss();
                }

                guideTip.showTip(2, score);
                PluginBus.INSTANCE.get().post(new HideOtherTipsEvent(TREASURE_TIPS));
            } else if ("1".equals(type)) {

                // Type 1 shows the task guide for the pushing anchor (when TaskGuideTip allows it)
                // and guide tip type 1 with the score.
                if (TaskGuideTip.shouldShow(String.valueOf(anchorid))) {
                    cancelTaskGuide();
                    taskGuideTip = new TaskGuideTip();
                    taskGuideTip.show(String.valueOf(anchorid), activity, tipContainer, 300000L);
                }

                guideTip.showTip(1, score);
                PluginBus.INSTANCE.get().post(new HideOtherTipsEvent(TREASURE_TIPS));

            } else if ("3".equals(type)) {
                // type == 3 不做处理

            } else if ("5".equalsIgnoreCase(type)) {
                // type == 5
                final String needFirstSend = extendInfo.get("need_firstsend");
                // Posted to the handler rather than run inline, so the guide is built after the
                // current event dispatch; onDispose's removal of all callbacks cancels it if it
                // has not run yet.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showFirstSendGuide(needFirstSend);
                    }
                });

            } else if ("7".equalsIgnoreCase(type)) {
                // type == 7
                String myscore = extendInfo.get("score");
                guideTip.showTip(7, myscore);

            }
            loadMedalIcon(extendInfo);
        }
    }

    /**
     * Marks the entrance as not shown first, so a push that fails the checks below leaves it
     * hidden. When the anchor id differs from the last one, it queries the anchor list with the
     * anchor's id parsed from the push, while init and the mic-queue path pass the viewer's uid. A
     * null anchor id is remembered as an empty string.
     */
    @BusEvent(sync = true)
    public void onQueryLumMaiPushRsp(LumMaiPushEvent lumMaiEvent) {
        lumMaiEvent.getUid();
        lumMaiEvent.getResult();
        lumMaiEvent.getExpand();
        Map<String, String> extendInfoMap = lumMaiEvent.getExtendInfo();
        String showDuanweiLevel = "";
        String roomid = "";
        String anchorid = "";
        ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).setTreasureEntranceShown(false);
        if (extendInfoMap != null && extendInfoMap.size() > 0) {
            showDuanweiLevel = extendInfoMap.get("showDuanweiLevel");
            roomid = extendInfoMap.get("roomid");
            anchorid = extendInfoMap.get("anchorid");
            if (!lastAnchorId.equalsIgnoreCase(anchorid)) {
                CoreManager.getCore(TrueLoveCore.class).queryAllTloveAnchor(StringUtils.safeParseLong(anchorid));
                lastAnchorId = anchorid == null ? "" : anchorid;
            }
        }

        // When both values are present and positive, it loads the medal, marks the entrance as
        // shown, records the level, shows the entrance and, for a joined anchor, queries true-love
        // status. When either parses to 0 or less, for example roomid "0" with level "3", it falls
        // back to the default medal, hides the icon and still records the level. When either value
        // is empty, nothing here runs.
        if (extendInfoMap != null && !TextUtils.isEmpty(roomid) && !TextUtils.isEmpty(showDuanweiLevel)) {
            if (StringUtils.safeParseInt(roomid) > 0 && StringUtils.safeParseInt(showDuanweiLevel) > 0) {
                loadMedalIcon(extendInfoMap);

                ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).setTreasureEntranceShown(true);
                TrueLoveDrawableFactory.getInstance().setDuanweiLevel(showDuanweiLevel);
                showTreasureGuideEntrance();
                if (!TextUtils.isEmpty(anchorid)) {
                    if (TrueLoveInfo.JoinedAnchors.contains(new Uint32(anchorid))) {
                        ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryTrueLoveStatus(LoginUtil.getUid(),
                                StringUtils.safeParseLong(anchorid));
                    }
                }
            } else {
                ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setShowDefaultMedal(true);
                ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
                ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).setTreasureEntranceShown(false);
                TrueLoveDrawableFactory.getInstance().setDuanweiLevel(showDuanweiLevel);
            }
        }
    }

    /**
     * A first-login value above 0 shows the first-login controller's tip; an absent, empty or
     * non-positive value does nothing.
     */
    @BusEvent(sync = true)
    public void onQueryTreasureFirstSignIn(TreasureFirstSignInEvent signInEvent) {
        signInEvent.getUid();
        signInEvent.getResult();
        Map<String, String> mAchorList = signInEvent.getExtendInfo();

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryTreasureFirstSignIn],extendInfo==" + mAchorList);
        }
        String fstLogin = "";
        if (mAchorList != null && mAchorList.size() > 0) {
            fstLogin = mAchorList.get("fstlogin");
            if (!TextUtils.isEmpty(fstLogin)) {
                if (StringUtils.safeParseInt(fstLogin) > 0) {
                    firstLoginController.show(true, fstLogin);
                }
            }
        }
    }

    /**
     * Plays a reveal. The width of the follow view grows from 0 to 70 dp in pixels, then shrinks
     * back to 0 after a 2000 ms pause, and at the end the chosen target view appears. For example,
     * if dip2px gives 210, the width runs 0 to 210 and back to 0.
     */
    private void animateGuideReveal(View guideContainer, final View targetView) {
        final View followView = guideContainer.findViewById(R.id.follow_view_new);
        final View aniLayout = guideContainer.findViewById(R.id.ani_layout_new);
        final View guideRela = guideContainer.findViewById(R.id.treasure_guide_rela);
        int pixelWidth = DensityUtil.dip2px(70, activity);

        AnimatorSet animatorSet = new AnimatorSet();
        // ofInt with no target object gives a plain value animator; only the update listeners
        // below turn its values into the follow view's width.
        collapseAnimator = ObjectAnimator.ofInt(new int[]{pixelWidth, 0});
        expandAnimator = ObjectAnimator.ofInt(new int[]{0, pixelWidth});
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        new AnimatorSet();
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempWidth = ((Integer) animation.getAnimatedValue());
                ViewGroup.LayoutParams params = followView.getLayoutParams();
                params.width = tempWidth;
                followView.requestLayout();
            }
        });
        // Expanding first makes the animation layout visible and, once the width is full, shows
        // the guide row.
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                aniLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideRela != null) {
                    guideRela.setVisibility(View.VISIBLE);
                }
            }
        });

        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempWidth = ((Integer) animation.getAnimatedValue());
                ViewGroup.LayoutParams params = followView.getLayoutParams();
                params.width = tempWidth;
                followView.requestLayout();
            }
        });
        // The collapse hides the guide row as it starts; when it ends it hides the animation
        // layout and reveals the target button, which is the state the entrance keeps.
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                aniLayout.setVisibility(View.VISIBLE);
                guideRela.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                aniLayout.setVisibility(View.GONE);
                targetView.setVisibility(View.VISIBLE);
            }
        });
        collapseAnimator.setStartDelay(2000);
        // playSequentially starts the collapse only after the expansion has finished, and its
        // start delay is added on top of that.
        animatorSet.playSequentially(new Animator[]{expandAnimator, collapseAnimator});
        animatorSet.start();
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent leaveEvent) {
        leaveEvent.getSid();
        // Leaving the channel dismisses or destroys the tips, clears the entrance-shown flag and
        // hides the entrance fragment if one was created.
        if (taskGuideTip != null) {
            taskGuideTip.dismiss();
        }
        if (groupGuideTip != null) {
            groupGuideTip.dismiss();
        }
        if (guideTip != null) {
            guideTip.destroy();
        }
        ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).setTreasureEntranceShown(false);
        if (mainEntrance != null) {
            mainEntrance.hide();
        }
    }

    /**
     * Inflates a fresh guide layout on every call, removes any guide icon ProgramInfoCore is
     * showing, and hands it the new view. Icon, text and row clicks all open the entrance through
     * the shared 500 ms debounce.
     */
    private void showTreasureGuideEntrance() {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "showTureLoveEntrance");
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View guideContainer = inflater.inflate(R.layout.treasure_guide, null);
        final LinearLayout rootView = (LinearLayout) guideContainer.findViewById(R.id.treasure_guide_rela);
        final RecycleImageView iconImg = (RecycleImageView) guideContainer.findViewById(R.id.treasure_icon_new);
        final YYTextView textImg = (YYTextView) guideContainer.findViewById(R.id.treasure_text_new);

        iconImg.setOnClickListener(entranceClickListener);
        textImg.setOnClickListener(entranceClickListener);
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).showTreasureGuideIcon(guideContainer);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0002", statExtra);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    showTreasureEntrance();
                }
            }
        });

        // A follow that came from a click and carries a source gets the animated reveal once; both
        // flags are cleared first, so the next call takes the plain path. Group "1" reveals the
        // text button, and every other group value reveals the icon.
        if (clickTriggered && !TextUtils.isEmpty(followSource)) {
            clickTriggered = false;
            followSource = "";
            buttonExperimentGroup = ((ButtonStyleKind) Kinds.of(ButtonStyleKind.class)).groupValue();
            Logger.info(TAG, "treasureButtonExperimentX=" + buttonExperimentGroup);
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "Hdid=" + HiidoSDK.aefd().getHdid(activity));
            }

            if ("1".equals(buttonExperimentGroup)) {
                animateGuideReveal(guideContainer, textImg);
            } else if ("2".equals(buttonExperimentGroup)) {
                animateGuideReveal(guideContainer, iconImg);
            } else {
                animateGuideReveal(guideContainer, iconImg);
            }
        } else {
            // Without an animation, the button is shown directly, and only for a logged-in viewer;
            // otherwise neither button changes visibility and they stay as inflated.
            if (CoreApiManager.getInstance().getApi(LoginApi.class) != null &&
                    ((LoginApi) (Object) CoreApiManager.getInstance().getApi(LoginApi.class)).isLogined()) {
                buttonExperimentGroup = ((ButtonStyleKind) Kinds.of(ButtonStyleKind.class)).groupValue();
                if ("1".equals(buttonExperimentGroup)) {
                    textImg.setVisibility(View.VISIBLE);
                } else if ("2".equals(buttonExperimentGroup)) {
                    iconImg.setVisibility(View.VISIBLE);
                } else {
                    iconImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the expiry tip only when the answer is for the logged-in viewer (uid above 0), the
     * anchor on the top mic, and a record whose top sid equals the current one. It also needs 5
     * days or fewer left and shouldShowDueTip to agree. For example, 3 days left schedules the tip
     * and 6 days does nothing.
     */
    @BusEvent(sync = true)
    public void onQueryIsTLOverDue(TreasureOverDueEvent overDueEvent) {
        long uid = overDueEvent.getUid();
        long anchorid = overDueEvent.getAnchorId();
        final TrueLoveInfo.DueUserData userData = overDueEvent.getUserData();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryIsTLOverDue,uid=" + uid + ",anchorId=" + anchorid + ",userData=" + userData);
        }
        if (uid == LoginUtil.getUid() && uid > 0 && anchorid == basicChannelInfo.getCurrentTopMicId()) {
            if (userData != null) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "showDueTime anchorId=" + anchorid + ",xufeiClick=" + userData.renewClick.intValue() + ",leftDay=" + userData.leftDay.intValue());
                }
                if (userData.topSid != null && userData.leftDay != null) {
                    long topSid = userData.topSid.longValue();
                    if (topSid > 0 && topSid == CoreManager.getChannelCore().getCurrentChannelInfo().topSid) { // topsid相同
                        if (userData.leftDay.intValue() <= 5) {
                            if (shouldShowDueTip()) {
                                // The tip appears 5 * 60 * 1000 = 300000 ms (five minutes) later;
                                // clearing the handler in onDispose cancels it.
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dueTip.showDueTip(userData.leftDay.intValue());
                                        PluginBus.INSTANCE.get().post(new HideOtherTipsEvent(TREASURE_TIPS));
                                    }
                                }, 5 * 60 * 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onQueryLoveAddPointNotify(LoveAddPointNotifyEvent addPointEvent) {
        String point = addPointEvent.getPoint();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryLoveAddPointNotify],point=" + point);
        }
        // Every add-point notice shows guide tip type 3 with the point text and asks other senders
        // to hide their tips.
        guideTip.showTip(3, point);
        PluginBus.INSTANCE.get().post(new HideOtherTipsEvent(TREASURE_TIPS));
    }

    /**
     * Returns false only when both stored flags are true: the one keyed by the current top sid and
     * the one keyed by today's date in year-month-day form. Because the date key changes each day,
     * a flag stored for a previous day does not count today.
     */
    private boolean shouldShowDueTip() {
        DateFormat df = DateUtil.getDateFormat("yyyy-MM-dd");
        String key = df.format(new Date());
        if (PrefsManager.instance().getBoolean("DUE_SID_PEFR" + ((ChannelCore) CoreManager.getCore(ChannelCore.class))
                .getCurrentChannelInfo().topSid, false) && PrefsManager.instance().getBoolean("TODAY_SHOWN_DUE_PERF" + key, false)) {
            return false;
        }
        return true;
    }

    @BusEvent(sync = true)
    public void onSwipeLandScape(ClearScreenEvent clearEvent) {
        if (groupGuideTip != null) {
            groupGuideTip.dismiss();
        }
    }

    /**
     * Every click reports event 1 to StatisticCore whatever the group. Groups "1" and "2" also
     * send their own Hiido event and AB-test key, e.g. "55016-0003" for group 1; other groups send
     * nothing more. Reporting happens before the debounce, so a second tap within 500 ms is still
     * counted but does not reopen the entrance.
     */
    private View.OnClickListener entranceClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                    "51010", STAT_EVENT_ID_1, statExtra);
            long currentTime = System.currentTimeMillis();
            if ("1".equals(buttonExperimentGroup)) {
                HiidoSDK.aefd().aegj(LoginUtil.getUid(), STAT_PAGE_ID, STAT_EVENT_ID_1);
                ABTestReporter.getInstance().reportEvent(STAT_PAGE_ID + "-" + STAT_EVENT_ID_1);
            } else if ("2".equals(buttonExperimentGroup)) {
                HiidoSDK.aefd().aegj(LoginUtil.getUid(), STAT_PAGE_ID, STAT_EVENT_ID_2);
                ABTestReporter.getInstance().reportEvent(STAT_PAGE_ID + "-" + STAT_EVENT_ID_2);
            }
            if (currentTime - lastClickTime > 500) {
                lastClickTime = currentTime;
                showTreasureEntrance();
            }
        }
    };

    /**
     * Builds the same guide entrance as showTreasureGuideEntrance, but always animates it,
     * whatever the follow or login state, and the reveal also shows how many people are still
     * needed.
     */
    private void showFirstSendGuide(String needFirstSend) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View guideContainer = inflater.inflate(R.layout.treasure_guide, null);
        final LinearLayout rootView = (LinearLayout) guideContainer.findViewById(R.id.treasure_guide_rela);
        final RecycleImageView iconImg = (RecycleImageView) guideContainer.findViewById(R.id.treasure_icon_new);
        final YYTextView textImg = (YYTextView) guideContainer.findViewById(R.id.treasure_text_new);

        iconImg.setOnClickListener(entranceClickListener);
        textImg.setOnClickListener(entranceClickListener);
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).dismissTreasureGuideIcon();
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).showTreasureGuideIcon(guideContainer);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                        "51010", "0002", statExtra);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    showTreasureEntrance();
                }
            }
        });

        buttonExperimentGroup = ((ButtonStyleKind) Kinds.of(ButtonStyleKind.class)).groupValue();
        if ("1".equals(buttonExperimentGroup)) {
            animateRemainingTip(guideContainer, textImg, needFirstSend);
        } else if ("2".equals(buttonExperimentGroup)) {
            animateRemainingTip(guideContainer, iconImg, needFirstSend);
        } else {
            animateRemainingTip(guideContainer, iconImg, needFirstSend);
        }
    }

    /**
     * Same expand-then-collapse width animation as animateGuideReveal, with a longer 10000 ms
     * pause. At full width it shrinks both labels to size 8 and writes the remaining-count text.
     */
    private void animateRemainingTip(View guideContainer, final View targetView, final String needFirstSend) {
        final View followView = guideContainer.findViewById(R.id.follow_view_new);
        final View aniLayout = guideContainer.findViewById(R.id.ani_layout_new);
        final View guideRela = guideContainer.findViewById(R.id.treasure_guide_rela);
        final TextView firstTV = (TextView) guideContainer.findViewById(R.id.first_tv);
        final TextView secondTV = (TextView) guideContainer.findViewById(R.id.second_tv);
        String editRemain = "还差" + needFirstSend + "人完成任务";
        final SpannableStringBuilder textBuilder = new SpannableStringBuilder(editRemain);
        // Colors from index 2 up to, but not including, needFirstSend.length() + 3, which covers
        // the number and the character after it. For example, "12" spans indices 2 to 5. Flag 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        textBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")), 2, needFirstSend.length() + 3, 33);

        int pixelWidth = DensityUtil.dip2px(70, activity);

        AnimatorSet animatorSet = new AnimatorSet();
        collapseRemainAnimator = ObjectAnimator.ofInt(new int[]{pixelWidth, 0});
        expandRemainAnimator = ObjectAnimator.ofInt(new int[]{0, pixelWidth});
        collapseRemainAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandRemainAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        expandRemainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempWidth = ((Integer) animation.getAnimatedValue());
                ViewGroup.LayoutParams params = followView.getLayoutParams();
                params.width = tempWidth;
                followView.requestLayout();
            }
        });
        expandRemainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                aniLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideRela != null) {
                    guideRela.setVisibility(View.VISIBLE);
                }
                firstTV.setTextSize(8);
                secondTV.setTextSize(8);
                firstTV.setText("距下一个星级");
                secondTV.setText(textBuilder);
            }
        });

        collapseRemainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempWidth = ((Integer) animation.getAnimatedValue());
                ViewGroup.LayoutParams params = followView.getLayoutParams();
                params.width = tempWidth;
                followView.requestLayout();
            }
        });
        // The collapse hides the guide row when it starts and shows the target button when it
        // ends.
        collapseRemainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                aniLayout.setVisibility(View.VISIBLE);
                guideRela.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(View.VISIBLE);
            }
        });
        collapseRemainAnimator.setStartDelay(10000);
        animatorSet.playSequentially(new Animator[]{expandRemainAnimator, collapseRemainAnimator});
        animatorSet.start();
    }

    /**
     * Listens on the named plugin bus. A hide request from any other sender destroys the guide and
     * due tips; this module's own tag is ignored.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onHideOtherTips(HideOtherTipsEvent hideEvent) {
        if (!TREASURE_TIPS.equals(hideEvent.tag)) {
            if (guideTip != null) {
                guideTip.destroy();
            }
            if (dueTip != null) {
                dueTip.destroy();
            }
        }
    }

    /**
     * Decides which medal the program-info area shows. A null map changes nothing. A missing url
     * or no top-mic anchor (id 0 or less) selects the default medal. A cached drawable is used
     * directly; otherwise the bitmap is loaded, turned into a medal image, cached and applied.
     */
    private void loadMedalIcon(Map<String, String> extendInfo) {
        if (extendInfo == null) {
            return;
        }
        final String tlAnchorMedalUrl;
        if (StringUtils.isEmpty(tlAnchorMedalUrl = extendInfo.get("phone_dw_an_medal_url")) ||
                CoreManager.getChannelCore().getCurrentTopMicId() <= 0) {
            // 通知显示默认icon
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setShowDefaultMedal(true);
            return;
        }

        BitmapDrawable drawable = ImageLoader.getCachedDrawable(tlAnchorMedalUrl,
                new ImageOptions(16, 16));
        if (drawable == null) {
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), tlAnchorMedalUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // A null bitmap leaves the medal state as it was, without selecting the
                    // default icon.
                    if (bitmap == null) {
                        return;
                    }
                    ImageOptions medalOptions = new ImageOptions(71, 24);
                    BitmapDrawable drawableBitmap = new BitmapDrawable(AppConfig.getInstance().getAppContext()
                            .getResources(), TrueLoveDrawableFactory.getInstance().createMedalBitmap(bitmap));
                    ImageLoader.putCachedDrawable(tlAnchorMedalUrl, drawableBitmap, medalOptions);
                    // 不显示默认icon
                    ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setShowDefaultMedal(false);
                    ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setMedalDrawable(drawableBitmap);
                }

                @Override
                public void onLoadFailed(Exception arg0) {
                    // A failed load falls back to the default medal.
                    Logger.info(TAG, "tlAnchorMedalUrl load error!");
                    // 通知显示默认icon
                    ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setShowDefaultMedal(true);
                }
            });
        } else {
            // 使用缓存的icon
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setShowDefaultMedal(false);
            ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setMedalDrawable(drawable);
        }
    }

    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent micEvent) {
        handleMicQueueUpdate(micEvent);
    }

    /**
     * Example: topAsid 500, anchor uid 600, watching the anchor and logged in triggers the query;
     * anchor uid 500, or topAsid 0, does not.
     */
    public void handleMicQueueUpdate(MicQueueUpdateEvent micEvent) {
        long anchorUid = micEvent.getAnchorUid();
        long topAsid = micEvent.getTopAsid();
        boolean isWatchAnchor = micEvent.isWatchAnchor();
        // Refetch the viewer's true-love anchors only when the mic anchor differs from the top
        // channel id and the viewer is logged in. A missing login api counts as logged out, as
        // in init.
        if (topAsid > 0 && anchorUid != topAsid && isWatchAnchor
                && CoreApiManager.getInstance().getApi(LoginApi.class) != null
                && ((LoginApi) (Object) CoreApiManager.getInstance().getApi(LoginApi.class)).isLogined()) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "updateCurrentChannelMicQueue queryAllTloveAnchor");
            }
            ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryAllTloveAnchor(LoginUtil.getUid());
        }
    }

    /**
     * Only dismisses the tip and leaves the field set; both callers assign a new tip right after.
     */
    private void cancelTaskGuide() {
        if (taskGuideTip != null)
            taskGuideTip.dismiss();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new TreasureModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Unbinds only if a binder exists, i.e. if onEventBind has run before.
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

}
