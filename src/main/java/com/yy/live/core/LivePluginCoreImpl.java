/*
 * Exposes live-room services through MobileLiveNobleCore by forwarding each call to another
 * component: static helpers, singletons such as PayConfigManager and GiftConfigParser, or cores
 * looked up through CoreManager. The constructor registers the instance as a CoreManager client,
 * so creating it is enough to hook it in. Calls that need SignCore, NobleCore, HeartCore or
 * GiftCore fetch the core anew on each call. When that core is not registered they do nothing or
 * return false or null. sendLoadStatistic and sendGiftWithParams hold the only logic of their own,
 * and the class keeps no fields besides TAG.
 */
package com.yy.live.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.perf.PerfMonitor;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.ui.firstrecharge.FirstRechargeBanner;
import com.yy.mobile.ui.firstrecharge.core.FirstRechargeBannerView;
import com.yy.mobile.ui.mobilelive.NoMobileLivePersonalReplayDataFragment;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.startask.RechargeTaskProgressController;
import com.yy.mobile.ui.startask.TaskManager;
import com.yy.mobile.ui.startask.WeekTaskDialogFragment;
import com.yy.mobile.ui.startask.TaskManagerBase;
import com.yy.mobile.ui.truelove.TreasureNewMainEntrance;
import com.yy.mobile.ui.truelove.TreasureEntranceView;
import com.yy.mobile.ui.utils.UiMetrics;
import com.yy.mobile.ui.webview.WebViewController;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.heart.HeartCore;
import com.garvato.core.flowmanagement.compatiblecore.audience.CompatibleAudienceCore;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.media.MediaSettings;
import com.garvato.core.mobilelive.MobileLiveNobleCore;
import com.garvato.core.noble.NobleInfo;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.pay.PayConfigManager;
import com.garvato.core.pay.PayUtils;
import com.garvato.core.role.RoleIconProvider;
import com.garvato.core.roleschangefeedback.RolesChangeFeedbackUtils;
import com.garvato.core.signin.SignCore;
import com.garvato.core.statistic.AudioLoadStatistic;
import com.garvato.core.statistic.JoinChannelStatistic;
import com.garvato.core.statistic.VideoLoadStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@DartsRegister(dependent = MobileLiveNobleCore.class)
public class LivePluginCoreImpl extends AbstractBaseCore implements EventCompat, MobileLiveNobleCore {

    private static final String TAG = "LivePluginCoreImpl";

    /**
     * Every new instance is added as a CoreManager client here, and this class never removes
     * itself again.
     */
    public LivePluginCoreImpl() {
        CoreManager.addClient(this);
    }

    /**
     * These three getters read static screen values held by WebViewController. Nothing is measured
     * here, so they return whatever WebViewController last stored.
     */
    public int getScreenShortSide() {
        return WebViewController.screenShortSide;
    }

    /**
     * The maximum web view height is simply the screen's long side, not a separate limit.
     */
    public int getWebViewMaxHeight() {
        return WebViewController.screenLongSide;
    }

    public float getDensity() {
        return WebViewController.density;
    }

    public boolean isLiveTemplateActivity(Context context) {
        return context instanceof LiveTemplateActivity;
    }

    public AbsStatusFragment newPersonalReplayFragment(long channelId, boolean ownChannel) {
        return NoMobileLivePersonalReplayDataFragment.newInstance(channelId, ownChannel);
    }

    public BasePopupComponent createPrivateChatComponent() {
        return new PrivateChatComponent();
    }

    public void showWeekTaskDialog(FragmentActivity activity, String templateUrl, boolean isRotationScreen) {
        WeekTaskDialogFragment.popDialogFragment(activity, templateUrl, isRotationScreen);
    }

    public EventCompat createRechargeProgressController(Activity activity, RelativeLayout view, int currentId) {
        return new RechargeTaskProgressController(activity, view, currentId);
    }

    public TaskManagerBase createTaskManager() {
        return new TaskManager();
    }

    /**
     * Entering and leaving a live room needs no work in this class. Both hooks are empty, as are
     * the EventCompat bind and unbind callbacks below.
     */
    public void onEnterLive() {

    }

    public void onLeaveLive() {

    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }

    /**
     * Starts the video-load, audio-load and join-channel timers for one home item. A null item, or
     * any type other than 1, 4 or 8, is ignored without logging; for example, an item of type 2
     * starts nothing.
     */
    public void sendLoadStatistic(HomeItemInfo item) {

        if (item != null && (item.type == 1 || item.type == 4 || item.type == 8)) {
            Logger.info(TAG, "#sendStatistic");
            // The audience-core timer is started under the key videoLoadTimeCost, before the three
            // per-statistic timers.
            CompatibleAudienceCore.INSTANCE.startTimeCost("videoLoadTimeCost");
            // Each statistic is fetched from StatisticManager by its class and started with the
            // item's sid and ssid. A PerfMonitor task is then started under the same id 50036 with
            // its own name, so the three PerfMonitor timings differ only by name.
            VideoLoadStatistic videoLoadStatistic = StatisticManager.getInstance().getStatistic(VideoLoadStatistic.class);
            videoLoadStatistic.start(item.sid, item.ssid);
            PerfMonitor.getInstance().startTask(50036, "video_load_timecost");
            AudioLoadStatistic audioLoadStatistic = StatisticManager.getInstance().getStatistic(AudioLoadStatistic.class);
            audioLoadStatistic.start(item.sid, item.ssid);
            PerfMonitor.getInstance().startTask(50036, "audio_load_timecost");
            JoinChannelStatistic joinChannelStatistic = StatisticManager.getInstance().getStatistic(JoinChannelStatistic.class);
            joinChannelStatistic.start(item.sid, item.ssid);
            PerfMonitor.getInstance().startTask(50036, "video_click_joinchannel_timecost");
        }
    }

    public boolean isMediaFeatureEnabled() {
        return MediaSettings.isFeatureEnabled();
    }

    public void setMediaFeatureEnabled(boolean enabled) {
        MediaSettings.setFeatureEnabled(enabled);
    }

    public boolean isMediaFeatureActive() {
        return MediaSettings.isFeatureActive();
    }

    public String getPayConfigValue() {
        return PayConfigManager.getInstance().getConfigValue();
    }

    public FirstRechargeBannerView createFirstRechargeBanner() {
        return new FirstRechargeBanner();
    }

    public TreasureEntranceView createTreasureEntranceView() {
        return new TreasureNewMainEntrance();
    }

    public void notifySigninChannel(long channelId) {
        // The core is looked up on every call. If SignCore is not registered, the notification
        // is dropped without logging.
        if (CoreManager.getCore(SignCore.class) != null) {
            CoreManager.getCore(SignCore.class).notifyChannel(channelId);
        }
    }

    public boolean isRolesFeedbackEnabled() {
        return RolesChangeFeedbackUtils.getInstance().isEnabled();
    }

    public void setRolesFeedbackEnabled(boolean enabled) {
        RolesChangeFeedbackUtils.getInstance().setEnabled(enabled);
    }

    public String buildPayUrl(String payId, String payChannel, String payWay) {
        return PayUtils.buildPayUrl(payId, payChannel, payWay);
    }

    public int getUiMetricValue(int value, boolean isWidth) {
        return UiMetrics.getMetricValue(value, isWidth);
    }

    public boolean hasNobleFlag(String anchorUid) {
        // NobleCore is fetched through CoreManager as in the other noble methods, and false is
        // returned when it is not registered.
        if (CoreManager.getCore(NobleCore.class) != null) {
            return CoreManager.getCore(NobleCore.class).hasNobleFlag(anchorUid);
        }
        return false;
    }

    public void reportNobleMeClick(String anchorUid, boolean isAnthor) {
        if (CoreManager.getCore(NobleCore.class) != null) {
            ((NobleCore) CoreManager.getCore(NobleCore.class)).reportClick("click_type_me", true);
        }
    }

    /**
     * Callers get null when NobleCore is not registered and have to check for it.
     */
    public NobleInfo getNobleInfo(long uid) {
        if (CoreManager.getCore(NobleCore.class) != null) {
            return ((NobleCore) CoreManager.getCore(NobleCore.class)).getNobleInfo(uid);
        }
        return null;
    }

    @Override
    public void refreshNobleInfo(long uid) {
        if (CoreManager.getCore(NobleCore.class) != null) {
            ((NobleCore) CoreManager.getCore(NobleCore.class)).refreshNobleInfo(uid);
        }
    }

    /**
     * The caller's Vector of Uint32 uids is handed on unchanged together with the session id and
     * uid. If NobleCore is missing, no request is made.
     */
    public void requestNobleInfos(Vector<Uint32> uids, long sessionId, long uid) {
        if (CoreManager.getCore(NobleCore.class) != null) {
            ((NobleCore) CoreManager.getCore(NobleCore.class)).requestNobleInfos(uids, sessionId, uid);
        }
    }

    public void requestNobleMembers(long sessionId, List<Uint32> types, int status) {
        if (CoreManager.getCore(NobleCore.class) != null) {
            ((NobleCore) CoreManager.getCore(NobleCore.class)).requestNobleMembers(sessionId, types, status);
        }
    }

    public Drawable getRoleIcon(long uid) {
        return RoleIconProvider.getRoleIcon(uid);
    }

    /**
     * The heartbeat carries the given user count. Without a registered HeartCore no heartbeat is
     * sent and nothing is logged.
     */
    public void sendChannelHeartbeat(long userCount) {
        if (CoreManager.getCore(HeartCore.class) != null) {
            ((HeartCore) CoreManager.getCore(HeartCore.class)).sendHeartbeat(userCount);
        }
    }

    /**
     * The lookup goes straight to the GiftConfigParser singleton, not through GiftCore, so it does
     * not depend on GiftCore being registered.
     */
    public GiftConfigItemBase getGiftConfigItem(int giftId) {
        return GiftConfigParser.getInstance().getGiftConfigItem(giftId);
    }

    public void refreshGiftConfig() {
        if (CoreManager.getCore(GiftCore.class) != null) {
            ((GiftCore) CoreManager.getCore(GiftCore.class)).refreshGiftConfig();
        }
    }

    /**
     * The three send methods map to three different GiftCore calls: sendGiftCommand, sendPaidGift
     * and sendGift. If GiftCore is missing, each drops the gift silently.
     */
    public void sendGiftCommand(int giftId, long anchorUid, int giftBatchId) {
        if (CoreManager.getCore(GiftCore.class) != null) {
            ((GiftCore) CoreManager.getCore(GiftCore.class)).sendGiftCommand(giftId, anchorUid, giftBatchId);
        }
    }

    public void sendGiftBatch(int giftId, long anchorUid, int giftCount, int giftBatchId) {
        if (CoreManager.getCore(GiftCore.class) != null) {
            CoreManager.getCore(GiftCore.class).sendPaidGift(giftId, anchorUid, giftCount, giftBatchId);
        }
    }

    /**
     * The extras map goes to GiftCore.sendGift with at most one entry added. When isGlobalGift is
     * true, the key isGlobalGift is set to "1". For example, extraInfo null with isGlobalGift true
     * sends a new map holding only isGlobalGift=1. With isGlobalGift false nothing is added, and
     * an isGlobalGift entry already in the map stays.
     */
    public void sendGiftWithParams(int giftId, long anchorUid, int giftCount, int giftBatchId, Map<String, String> extraInfo, boolean isGlobalGift) {
        if (CoreManager.getCore(GiftCore.class) != null) {
            // A null map is replaced with an empty HashMap so the flag can always be added. A
            // non-null map is changed in place, so the caller's map holds the added key
            // afterwards.
            if (extraInfo == null) {
                extraInfo = new HashMap<>();
            }

            if (isGlobalGift) {
                extraInfo.put("isGlobalGift", "1");
            }

            CoreManager.getCore(GiftCore.class).sendGift(giftId, anchorUid, giftCount, giftBatchId, extraInfo);
        }
    }
}
