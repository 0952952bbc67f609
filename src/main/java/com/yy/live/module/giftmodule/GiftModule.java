/*
 * Runs the gift feature of a channel screen as a module. init sets up the PK gift animation
 * controller in the module's first container, posts GiftIconCreatedEvent, and queries flower and
 * first-recharge state when already in a channel. Bus handlers, bound through
 * GiftModule$$EventBinder in onEventBind, react to channel join, leave and kick-off, PK free
 * gifts, flower channel messages and noble growup cards. The paused flag, set in onPause and
 * cleared in onResume, defers noble tips handling until resume. onDestroy tears down the animation
 * controller, the scene packet state and the meetDog guard.
 */
package com.yy.live.module.giftmodule;

import android.os.Bundle;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.events.BecomeChinneMessageEvent;
import com.duowan.mobile.entlive.events.TeamPkFreeGiftNoticeEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.main.events.GiftIconCreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.firstrecharge.core.FirstRechargeCore;
import com.yy.mobile.ui.gift.PKGiftAnimController;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.PkFreeGiftInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.garvato.core.scenepacket.MeetDogPacketTargetEvent;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

public class GiftModule extends ELBasicModule {
    private static final String TAG = "OldGiftModule";
    /**
     * First container of the module context, used as the host for PK gift animations.
     */
    private ViewGroup container;
    private PKGiftAnimController pkGiftAnimController;
    private boolean paused = false;
    /**
     * Set when a noble card arrives while paused, and cleared once at onResume before the saved
     * timestamp is handed on.
     */
    private boolean hasPendingNobleTips = false;
    private boolean hasPendingNobleUpdate = false;
    /**
     * Read only when hasPendingNobleTips is true. A later card received while paused overwrites
     * this, so only the last timestamp is handed on at resume.
     */
    private long pendingNobleTimestamp = 0;
    private CompositeDisposable disposables = new CompositeDisposable();
    /** 防止重复请求 meetDogPacket */
    private boolean meetDogRequested = false;

    @Override
    public void init(ELModuleContext moduleContext, String args) {
        super.init(moduleContext, args);
        Logger.info(TAG, "init module :" + this, new Object[0]);
        this.container = moduleContext.getContainer(0);
        // With no component, init stops here. There is no flower query, no animation controller,
        // no icon-created event and no first recharge query, and NobleCore is not enabled.
        if (moduleContext.getComponent() == null) {
            return;
        }
        if (getChannelCore().getChannelState() == ChannelState.In_Channel) {
            ((FlowerCore) CoreManager.getCore(FlowerCore.class)).queryFlowerState();
        }
        ensureAnimController();
        // Runs after ensureAnimController, because onOrientationChanged does nothing while the
        // controller is null.
        if (activity != null && activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }

        // Posting to the handler delays GiftIconCreatedEvent until after the current handler
        // message, and so after init returns.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventCenter.getDefault().post(new GiftIconCreatedEvent());
            }
        });

        if (Logger.isDebugEnabled()) {
            Logger.info(TAG,
                    new StringBuilder().append("[init],channelState:").append(CoreManager.getChannelCore().getChannelState()).toString(), new Object[0]);
        }
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            refreshFirstRecharge();
        }
        CoreManager.getCore(NobleCore.class).setEnabled(true);
        // Runs the wall thump gift check once per successful init.
        postInit(moduleContext, args);
    }

    public void postInit(@NotNull ELModuleContext moduleContext, @NotNull String stage) {
        ((GiftCore) CoreManager.getCore(GiftCore.class)).checkBuyWallThumpGift();
    }

    /**
     * Creates the controller only when it is null. Unlike startGiftAnim, it does not reattach a
     * detached controller.
     */
    private void ensureAnimController() {
        if (pkGiftAnimController == null) {
            pkGiftAnimController = new PKGiftAnimController();
            pkGiftAnimController.attach(activity);
            pkGiftAnimController.create(null, container);
        }
    }

    /**
     * The flag is set before the request, so a second MeetDogPacketTargetEvent cannot request
     * again. Only onDestroy clears it, so a module instance requests at most once, and only in
     * channels whose template id is "entertainment".
     */
    private void triggerMeetDog() {
        if (isEntertainmentChannel() && !meetDogRequested) {
            meetDogRequested = true;
            ((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).requestMeetDogPacket();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onMeetDogPacketTarget(MeetDogPacketTargetEvent event) {
        triggerMeetDog();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTeamPkFreeGiftNotice(TeamPkFreeGiftNoticeEvent notice) {
        startGiftAnim(notice.gift);
    }

    /**
     * A null gift is ignored. Otherwise the controller is created, or reattached to the current
     * activity and container if it was detached, before startAnim, so animations still play after
     * a detach.
     */
    public void startGiftAnim(PkFreeGiftInfo gift) {
        if (gift == null) {
            return;
        }
        if (pkGiftAnimController == null) {
            pkGiftAnimController = new PKGiftAnimController();
            pkGiftAnimController.attach(activity);
            pkGiftAnimController.create(null, container);
        } else if (pkGiftAnimController.isDetached()) {
            pkGiftAnimController.attach(activity);
            pkGiftAnimController.create(null, container);
        }
        pkGiftAnimController.startAnim(gift);
    }

    private boolean isEntertainmentChannel() {
        // Calling equals on the literal makes a null template id return false instead of throwing.
        return "entertainment".equals(ChannelTemplateHelper.getTemplateId());
    }

    /**
     * Cards are dropped while tips are disabled. For a noble, the noble tips of the account are
     * opened again now, or at onResume if the module is paused.
     */
    @BusEvent(sync = true)
    public void onNobelGrowupCardRsp(NobleGrowupCardRspEvent event) {
        NobleProtocol.GrowupCardRsp card = event.getResponse();
        if (((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).isTipsDisabled()) {
            return;
        }
        // When not paused, the card is handled at once. When paused, the timestamp is kept for
        // onResume.
        if (EntIdentity.current.isNoble) {
            if (this.paused) {
                this.pendingNobleTimestamp = card.timestamp.longValue();
                this.hasPendingNobleTips = true;
            } else {
                saveNobleTipsState(card.timestamp.longValue());
            }
        }
        // Covers an account that has a noble level but is not currently noble. It only marks a
        // pending update, which onResume clears.
        if (EntIdentity.current.nobleLevel > 0 && !EntIdentity.current.isNoble && this.paused) {
            this.hasPendingNobleUpdate = true;
        }
    }

    /**
     * Tips-disabled is checked again here because a deferred call runs at onResume, possibly long
     * after the card arrived. The flag is written only in channel mode, into prefs scoped to the
     * current uid.
     */
    private void saveNobleTipsState(long ts) {
        if (((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).isTipsDisabled()) {
            return;
        }
        if (ChannelModeHelper.isChannelMode()) {
            PrefsManager.instance(LoginUtil.getUid()).putBoolean("isCloseNobleTips", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.pkGiftAnimController != null) {
            this.pkGiftAnimController.destroy();
        }
        ((com.garvato.core.scenepacket.ScenePacketApi) com.garvato.core.CoreManager.getCore(
                com.garvato.core.scenepacket.ScenePacketApi.class)).reset();
        meetDogRequested = false;
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Records whether the screen was in channel mode, and skips this when the bundle is null.
        if (bundle != null) {
            bundle.putBoolean("channelMode", ChannelModeHelper.isChannelMode());
        }
    }

    @Override
    public void onOrientationChanged(boolean fromChannelMobileActivity) {
        if (pkGiftAnimController != null) {
            pkGiftAnimController.orientationChanged(fromChannelMobileActivity);
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.getChannelInfo();
        Logger.info(TAG, "onJoinChannelSuccess", new Object[0]);
        // Flower and first-recharge state are refreshed on join only in channel mode. init covers
        // the case where the channel was already joined.
        if (ChannelModeHelper.isChannelMode()) {
            ((FlowerCore) CoreManager.getCore(FlowerCore.class)).queryFlowerState();
            refreshFirstRecharge();
        }
        Logger.info(TAG, "module :" + this, new Object[0]);
    }

    private void cancelBuyWallThumpGift() {
        Logger.verbose(TAG, "removeBuyWallThumpGiftRunnable", new Object[0]);
        // Removes any pending post of buyWallThumpRunnable, so checkBuyWallThumpGift does not run
        // after leaving the channel or being kicked off.
        getHandler().removeCallbacks(this.buyWallThumpRunnable);
    }

    private Runnable buyWallThumpRunnable = new Runnable() {
        public final void run() {
            ((GiftCore) CoreManager.getCore(GiftCore.class)).checkBuyWallThumpGift();
        }
    };

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onBecomeChinneMessage(BecomeChinneMessageEvent notice) {
        FlowerChinneMessage message = notice.message;
        DanmuManager.getInstance().appendChannelMessage(message, activity);
    }

    @BusEvent(sync = true)
    public void onGiftUIHide(GiftUIHideEvent event) {
        // A gift UI hide request is treated as this module becoming hidden.
        onHiddenChanged(true);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    private void refreshFirstRecharge() {
        ((FirstRechargeCore) CoreManager.getCore(FirstRechargeCore.class)).queryFirstRechargeStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, new StringBuilder().append("[onResume],").toString(), new Object[0]);
        }
        // The flag is cleared before saving, so a pending tip is handled once per resume.
        if (this.hasPendingNobleTips) {
            this.hasPendingNobleTips = false;
            saveNobleTipsState(this.pendingNobleTimestamp);
        }
        if (this.hasPendingNobleUpdate) {
            this.hasPendingNobleUpdate = false;
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        Logger.info(TAG, "leaveCurrentChannel", new Object[0]);
        cancelBuyWallThumpGift();
        // Leaving marks GiftCore as out of channel before clearing its data. onKickOff below only
        // clears data.
        CoreManager.getCore(GiftCore.class).setInChannel(false);
        CoreManager.getCore(GiftCore.class).clearData();
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        cancelBuyWallThumpGift();
        CoreManager.getCore(GiftCore.class).clearData();
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind cycles. Its compareAndSet keeps a
        // repeated bind from subscribing twice.
        if (eventBinder == null) {
            eventBinder = new GiftModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
