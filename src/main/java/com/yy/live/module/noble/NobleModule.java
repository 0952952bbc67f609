/*
 * Connects a live-room noble feature to the module lifecycle. init builds the effect and duet
 * controllers in container 0, subscribes to upgrade and noble events, and replays one-shot flags
 * left in NobleCore; onDispose undoes all of it. Upgrade, rebate and update popups are held back
 * while the module is paused or a gift combo animation is visible. The fields pendingUpGradeEvent,
 * hasPendingLevelUp, rebateDialogPending and needsUpdatePopup hold them until onResume or the
 * combo bus handlers release them. Buy broadcasts update the static EntIdentity records for the
 * logged-in user and feed the shared "noble_growup" UI queue.
 */
package com.yy.live.module.noble;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.AppendLevelUpMsgEvent;
import com.duowan.mobile.entlive.events.AppendChannelMessageEvent;
import com.duowan.mobile.entlive.events.ComboEndEvent;
import com.duowan.mobile.entlive.events.ComboStateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.helper.DialogHelper;
import com.yy.live.helper.EaLevelIcons;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.NobleNoticeEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.BuyNobleBroadcastEvent;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.main.events.ViewTabClickEvent;
import com.yy.mobile.plugin.main.events.PersonalCreateViewSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.noble.NobleEffectController;
import com.yy.mobile.ui.noble.NobleShoutigController;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoCore;
import com.yy.mobile.ui.streamlight.GiftComboController;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.gift.GiftComboType;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.event.NobleEvent;
import com.garvato.core.noble.event.NobleUpGradeBCEvent;
import com.garvato.core.noble.event.NobleUpGradeEvent;
import com.garvato.core.noble.event.NobleRebateEvent;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleBuyBroadcast.NobleBuyBroadcastInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also acts as a NobleUpdateListener; its onNobleUpdate callback rebuilds the shouting controller.
 */
public class NobleModule extends ELBasicModule implements EventCompat, NobleUpdateListener {
    private static final String TAG3 = "NobleModule";

    /**
     * Taken from container index 0 of the module context, and all three controllers draw into it.
     * It stays null when init receives a null context.
     */
    RelativeLayout containerLayout;

    /**
     * Stays null when isEffectEnabled returns false or the context was null, so every use checks
     * it first.
     */
    NobleEffectController effectController;
    private NobleShoutigController shoutingController;
    NobleDuetoController duetoController;

    /**
     * With a null moduleContext, no controllers are built and no noble info is fetched. The
     * subscriptions, NobleCore flags and the Top5 check still run.
     */
    @Override
    public void init(ELModuleContext moduleContext, String portType) {
        super.init(moduleContext, portType);
        if (moduleContext != null) {
            containerLayout = (RelativeLayout) moduleContext.getContainer(0);
            if (isEffectEnabled()) {
                effectController = new NobleEffectController();
                effectController.attach(activity);
                effectController.create(moduleContext.getSavedInstanceState(), containerLayout);
            }
            duetoController = new NobleDuetoController();
            duetoController.attach(activity);
            duetoController.create(moduleContext.getSavedInstanceState(), containerLayout);

            // Queries noble info for the current top-mic user, but only when NobleCore has nothing
            // cached for that uid (see fetchNobleInfo).
            fetchNobleInfo(this.getChannelCore().getCurrentTopMicId());
        }

        // Delivered on the main thread. Each upgrade event overwrites any earlier pending one, so
        // only the latest is ever shown.
        Disposable u = EventCenter.getDefault().register(NobleUpGradeEvent.class, false, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NobleUpGradeEvent>() {
            @Override
            public void accept(NobleUpGradeEvent event) throws Exception {
                pendingUpGradeEvent = event;
                // shown on resume, or when the combo animation has ended
                if (isPaused) {
                    // While paused, the flag makes onResume show the event. When a combo is
                    // visible and the module is not paused, no flag is set; the event waits in
                    // pendingUpGradeEvent until onGiftComboTypeState reports the combo has ended.
                    hasPendingLevelUp = true;
                } else if (!LinkGiftCombleController.CombleVisibility && !GiftComboController.getInstance().isVisible()) {
                    showPendingLevelUpDialog();
                }
            }
        }, RxErrorHandler.errorConsumer(TAG3, "NobleUpGradeEvent error"));
        // One-shot flag kept in NobleCore. It is cleared before the dialog opens so that a later
        // init does not show the dialog again.
        if (CoreManager.getCore(NobleCore.class).isNeedShowOldNobleUpdate()) {
            CoreManager.getCore(NobleCore.class).setNeedShowOldNobleUpdate(false);
            showNobleUpdateDialog();
        }

        Disposable note = EventCenter.getDefault().register(NobleEvent.class, false, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NobleEvent>() {
            @Override
            public void accept(NobleEvent event) throws Exception {
                onNobleModuleEvents(event);
            }
        }, RxErrorHandler.errorConsumer(TAG3, "NobleEvent error"));

        // Kept so that disposeSubscriptions in onDispose can release both streams.
        subscriptions.add(note);
        subscriptions.add(u);
        // Needs containerLayout to be set first, so the shouting controller gets a null container
        // if the context was null.
        onNobleUpdate();
        // Marks the module as alive in NobleCore; onDispose clears this flag.
        CoreManager.getCore(NobleCore.class).setNobleModuleAlive(true);

        int marquisUpdateType = CoreManager.getCore(NobleCore.class).getMarquisUpdateType();
        if (marquisUpdateType != 0) {
            // Masking with 0x11 keeps only bit 0x01 and bit 0x10. For example, 0x21 gives 1 and
            // shows the marquis popup, and 0x30 gives 0x10 and shows the duke popup. When both
            // bits are set (0x11), neither popup is shown, yet the stored type is still reset to 0
            // below.
            int temp = marquisUpdateType & 0x11;
            if (temp == 1) {
                showNobleMarquisUpdate();
            } else if (temp == 0x10) {
                showNobleDukeUpdate();
            }
            CoreManager.getCore(NobleCore.class).setMarquisUpdateType(0);
        }
        // Posted only after the NobleEvent subscription above exists, so that subscription can
        // route it to onNobleModuleEvents. The flag is reset after posting.
        if (CoreManager.getCore(NobleCore.class).isNeedShowMarquisTip()) {
            NobleEvent event = new NobleEvent(1, 3921);
            EventCenter.getDefault().post(event);
            CoreManager.getCore(NobleCore.class).setNeedShowMarquisTip(false);
        }
        checkTop5Popup();
    }

    /**
     * Overridable hook. Returning false skips creating the effect controller, and every effect
     * call is then skipped by null checks.
     */
    protected boolean isEffectEnabled() {
        return true;
    }

    @Override
    public void onNobleUpdate() {
        // Each call builds a new shouting controller for the activity and containerLayout.
        // onResume, onPause, onOrientationChanged and onDispose all act on the most recent one.
        shoutingController = new NobleShoutigController(activity, containerLayout, 1);
    }

    /**
     * Only the combo-ended state (isCombo false) releases deferred UI. The rebate dialog goes
     * first, and showPendingLevelUpDialog refuses to show while that dialog is up, so a level-up
     * event stays pending behind a freshly shown rebate dialog.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGiftComboTypeState(ComboStateEvent event) {
        boolean combo = event.isCombo;
        GiftComboType giftComboType = event.comboType;
        if (Logger.isDebugEnabled()) Logger.debug(TAG3, "onGiftComboTypeState: " + combo + ", " + giftComboType, new Object[0]);
        if (!combo) {
            if (rebateDialogPending && rebateDialog != null && !rebateDialog.isShowing()) {
                rebateDialogPending = false;
                rebateDialog.show();
            }

            showPendingLevelUpDialog();

            // Resets the stored Top5 time before showing, so that checkTop5Popup on a later init
            // does not show the same popup again that day.
            if (!isPaused && needsUpdatePopup) {
                resetTop5PopTime();
                NobleUpdatePopupComponent.showNobleUpdate((FragmentActivity) getContext(), 2, 1, false);
                needsUpdatePopup = false;
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleUpGradeBcReceive(NobleUpGradeBCEvent event) {
        handleBuyBroadcastEvent(event);
    }

    /**
     * Only broadcasts that carry an old bean are handled; any other event is ignored.
     */
    protected void handleBuyBroadcastEvent(NobleUpGradeBCEvent event) {
        if (event.getOldBean() != null) {
            handleBuyBroadcastInfo(event.getOldBean());
        }
    }

    /**
     * A null or empty uid skips everything except the final BuyNobleBroadcastEvent post. A
     * non-empty, non-numeric uid makes Long.parseLong throw before anything is enqueued.
     */
    protected void handleBuyBroadcastInfo(NobleBuyBroadcastInfo bcInfo) {
        String uid = (String) bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_UID);
        if (uid != null && !uid.equals("")) {
            if (Long.parseLong(uid) == LoginUtil.getUid()) {//贵族购买的是自己
                // The static ChatNobleInfo and myNobleInfo records are updated only when the noble
                // type key is present. A non-numeric value makes Integer.parseInt throw here.
                if (bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_NOBLE_TYPE) != null) {
                    EntIdentity.ChatNobleInfo.uid = LoginUtil.getUid();
                    EntIdentity.ChatNobleInfo.nobleType = (Integer.parseInt((String) bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_NOBLE_TYPE)));
                    EntIdentity.ChatNobleInfo.nickname = ((String) bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_NICK));
                    EntIdentity.myNobleInfo.nobleType=EntIdentity.ChatNobleInfo.nobleType;
                    EntIdentity.myNobleInfo.nickname=EntIdentity.ChatNobleInfo.nickname;

                }
                // The user's own purchase is enqueued with isMyself true, which puts it at the
                // head of the queue.
                enqueueBuyBroadcastInfo(uid, bcInfo.extendInfo, true);
            } else {
                enqueueBuyBroadcastInfo(uid, bcInfo.extendInfo, false);
            }

           // Notice type "9" posts a NobleNoticeEvent, and "19" appends a channel message built by
           // CavalierCore. Other types post neither.
           String noticeType = bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_NOTICE_TYPE);
            if ("9".equals(noticeType)) {
                EventCenter.getDefault().post(new NobleNoticeEvent(uid,
                        bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_NICK)));
            }
            if ("19".equals(noticeType)) {
                ChannelMessage m = CoreManager.getCore(CavalierCore.class).createChannelMessage(StringUtils.safeParseLong(uid), bcInfo.extendInfo.get(NobleBuyBroadcastInfo.KEY_NICK), 4, 0, 2);
                // createChannelMessage may return null; in that case nothing is appended to the
                // channel or posted on the plugin bus.
                if (m != null) {
                    CoreManager.getChannelCore().appendChannelMessage(m);
                    PluginBus.INSTANCE.get().post(new AppendChannelMessageEvent(m));
                }
            }

        }
        // Posted for every broadcast handled here, including those with no uid.
        EventCenter.getDefault().post(new BuyNobleBroadcastEvent(bcInfo.extendInfo));
    }

    /**
     * Builds a BuyNobleIdentity item for the shared "noble_growup" queue, with a display duration
     * that falls as the noble type rises.
     */
    protected void enqueueBuyBroadcastInfo(String uid, Map<String, String> buyBcInfo,
                                           boolean isMyself) {
        if (!Logger.isDebugEnabled()) Logger.debug(TAG3, "enQueue nobleBuyBCInfo " + buyBcInfo + ",isMyself=" + isMyself, new Object[0]);

        final UserInterfaceItem item = new UserInterfaceItem();
        EntIdentity.BuyNobleIdentity identity = new EntIdentity.BuyNobleIdentity();
        identity.uid = StringUtils.safeParseLong(uid);
        identity.nobleType = StringUtils.safeParseInt(buyBcInfo.get(NobleBuyBroadcastInfo.KEY_NOBLE_TYPE));
        identity.nickname = buyBcInfo.get(NobleBuyBroadcastInfo.KEY_NICK);
        item.data = identity;

        String noticeType = buyBcInfo.get(NobleBuyBroadcastInfo.KEY_NOTICE_TYPE);
        // noticeFlag marks the same two notice types that handleBuyBroadcastInfo handles
        // specially.
        if ("9".equals(noticeType) || "19".equals(noticeType)) {
            identity.noticeFlag = 1;
        }
        // Duration tiers: type 6 or higher gets 2000, types 3 to 5 get 3000, and anything lower
        // gets 5000. For example, nobleType 4 gets 3000. A value that safeParseInt cannot raise to
        // 3 or more also falls into the 5000 tier.
        if (identity.nobleType >= 6) {
            item.duration = 2000l;
        } else if (identity.nobleType >= 3) {
            item.duration = 3000l;
        } else {
            item.duration = 5000l;
        }
        if (isMyself) {
            // addFirst puts the user's own item ahead of everything already waiting; items from
            // other users go to the tail in arrival order.
            UserInterfaceQueue.getQueue("noble_growup").addFirst(item);
        } else {
            UserInterfaceQueue.getQueue("noble_growup").add(item);
        }
    }

    /**
     * Shows the stored upgrade event, unless the rebate dialog is on screen. Type 1 reads the new
     * rank from NobleCore at show time. Type 2 needs non-negative old type and level. Any other
     * type, or a type 2 that fails those checks, is dropped without showing, because the event is
     * cleared either way.
     */
    final void showPendingLevelUpDialog() {
        if (pendingUpGradeEvent != null && (rebateDialog == null || !rebateDialog.isShowing())) {
            if (pendingUpGradeEvent.type == 1) {
                NobleInfoBean newNobleInfoBean = CoreManager.getCore(NobleCore.class).getMyNobleInfo();
                Bundle bundle = new Bundle();
                bundle.putInt("oldType", pendingUpGradeEvent.oldType);
                bundle.putInt("oldLevel", pendingUpGradeEvent.oldLevel);
                bundle.putInt("newType", newNobleInfoBean.type);
                bundle.putInt("newLevel", newNobleInfoBean.level);
                if (Logger.isDebugEnabled()) Logger.debug(TAG3, "level up oldNobleBean type =" + pendingUpGradeEvent.oldType + ",level = " + pendingUpGradeEvent.oldLevel + ",newNobleBean type =" + newNobleInfoBean.type + ",level = " + newNobleInfoBean.level, new Object[0]);
                NobleUpdateResultComponent.showNobleUpdate((FragmentActivity) getContext(), bundle);
            } else if (pendingUpGradeEvent.type == 2 && pendingUpGradeEvent.oldType >= 0 && pendingUpGradeEvent.oldLevel >= 0) {
                if (Logger.isDebugEnabled()) Logger.debug(TAG3, "noble up oldNobleBean type =" + pendingUpGradeEvent.oldType + ",level = " + pendingUpGradeEvent.oldLevel + ",newNobleBean type = " + pendingUpGradeEvent.newType, new Object[0]);
                NobleUpdatePopupComponent.showNobleUpdate((FragmentActivity) getContext(),
                        pendingUpGradeEvent.oldType,
                        pendingUpGradeEvent.oldLevel,
                        pendingUpGradeEvent.newType,
                        0);
                // The statistic is reported only on the type 2 path.
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0001");
            }
            pendingUpGradeEvent = null;
        }
    }

    /**
     * Set in onPersonalCreateViewSuccessedNotify and null until then. The weak reference lets the
     * inflated tab be collected, so each use checks both the reference and the button it returns.
     */
    WeakReference<RadioButton> nobleTabButtonRef;

    /**
     * Keeps the noble tab's checked state in step with tab clicks. A click on rb_noble checks the
     * tab and runs its click handling if it was not already checked; a click on any other view
     * unchecks it.
     */
    @BusEvent(sync = true)
    public void onClickViewTabNotify(ViewTabClickEvent event) {
        if (event.getView().getId() == R.id.rb_noble) {
            if (nobleTabButtonRef != null) {
                RadioButton b = nobleTabButtonRef.get();
                if (b != null) {
                    if (!b.isChecked()) {
                        b.setChecked(true);
                        b.performClick();
                    }
                }
            }
        } else {
            if (nobleTabButtonRef != null) {
                RadioButton b = nobleTabButtonRef.get();
                if (b != null) {
                    b.setChecked(false);
                }
            }
        }
    }


    @BusEvent(sync = true)
    public void onPersonalCreateViewSuccessedNotify(PersonalCreateViewSuccessEvent event) {
        if (Logger.isDebugEnabled()) Logger.debug(TAG3, "onPersonalCreateViewSuccessedNotify ", new Object[0]);
        // Creates the noble tab for the profile view and registers it with ProfileBasicCore at
        // index 3.
        final RadioButton tabButton = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.noble_tab_layout, null);
        float density = activity.getResources().getDisplayMetrics().density;
        // On screens with density below 2, adds 3 pixels of bottom padding.
        if (density < 2) tabButton.setPadding(0, 0, 0, 3);
        tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabButton.isChecked()) {
                    return;
                }
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51005", "0003", StatisticReporter.getStatisticProperty());
            }
        });
        nobleTabButtonRef = new WeakReference<>(tabButton);
        // Users with nobleType above 0 get NobleProfileComponet with a final argument of true.
        // Everyone else, including when myNobleInfo is null, gets NobleWebFragment with false,
        // after two statistic reports.
        if (((EntIdentity.myNobleInfo != null) && (EntIdentity.myNobleInfo.nobleType > 0))) {
            ((ProfileBasicCore) CoreManager.getCore(ProfileBasicCore.class)).setNeedUpdateTabs(true);
            ((ProfileBasicCore) CoreManager.getCore(ProfileBasicCore.class)).addTab(3, NobleProfileComponet.class, null, tabButton, true);
        } else {
            // stat
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1603", "0005");
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "NoblePageSource", "303");
            ((ProfileBasicCore) CoreManager.getCore(ProfileBasicCore.class)).setNeedUpdateTabs(true);
            ((ProfileBasicCore) CoreManager.getCore(ProfileBasicCore.class)).addTab(3, NobleWebFragment.class, null, tabButton, false);
        }

    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onAppendLevelUpMsg(AppendLevelUpMsgEvent event) {
        // Forwards the noble level-up channel message to DanmuManager, together with this module's
        // activity.
        NobleLevelUpgradeChannelMessage um = event.message;
        if (Logger.isDebugEnabled()) Logger.debug(TAG3, "onAppendLevelUpMsg " + um, new Object[0]);
        DanmuManager.getInstance().appendChannelMessage(um, activity);
    }

    /**
     * Tears down the controllers, disposes the subscriptions and dismisses any rebate dialog, then
     * clears the alive flag in NobleCore.
     */
    @Override
    public void onDispose() {
        super.onDispose();
        if (effectController != null) {
            effectController.destroy();
        }
        if (duetoController != null) {
            duetoController.destroy();
        }
        if (shoutingController != null) {
            shoutingController.release();
        }
        disposeSubscriptions();
        if (rebateDialog != null) rebateDialog.dismiss();
        CoreManager.getCore(NobleCore.class).setNobleModuleAlive(false);
    }

    /**
     * Skips entries that are null or already disposed, then clears the list so that a second call
     * does nothing.
     */
    private void disposeSubscriptions() {
        for (Disposable depose : subscriptions) {
            if (depose != null && !depose.isDisposed()) {
                depose.dispose();
            }
        }
        subscriptions.clear();
    }

    /**
     * Forwards the orientation change to whichever controllers exist.
     */
    @Override
    public void onOrientationChanged(boolean landscape) {
        if (effectController != null) {
            effectController.orientationChanged(landscape);
        }
        if (duetoController != null) {
            duetoController.onOrientationChanged(landscape);
        }
        if (shoutingController != null) {
            shoutingController.onOrientationChanged(landscape);
        }
    }

    /**
     * Acts only in MicQueue_Mode while In_Channel, and only on the first uid in the mic list. Info
     * is fetched only when that uid changes. For example, with currentMicQueueUid at 0, the list
     * [42, 7] fetches for 42; a later [42] does nothing, and an empty or null list does nothing.
     */
    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        List<Long> mLongs = event.getMicList();
        event.getPositions();
        event.getMicStatuses();
        event.getNobleProperties();
        if (this.getChannelCore().getChannelState() == ChannelState.In_Channel && this.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
            if (Logger.isDebugEnabled()) Logger.debug(TAG3, "麦序模式", new Object[0]);
            if (mLongs != null && mLongs.size() > 0) {
                long uid = mLongs.get(0);
                if (currentMicQueueUid != uid) {
                    currentMicQueueUid = uid;
                    fetchNobleInfo(uid);
                }
            }
        }
    }

    /**
     * Last top-of-queue uid seen; it is updated only in updateCurrentChannelMicQueue.
     */
    private long currentMicQueueUid = 0;

    /**
     * Sends the query only when NobleCore has no cached info for the uid. It asks with a
     * one-element Uint32 list and the logged-in uid as the requester.
     */
    private void fetchNobleInfo(long uid) {
        if (((NobleCore) CoreManager.getCore(NobleCore.class)).getNobleInfo(uid) == null) {
            List<Uint32> uids = new ArrayList<>();
            uids.add(new Uint32(uid));
            ((NobleCore) CoreManager.getCore(NobleCore.class)).queryNobleInfo(LoginUtil.getUid(), uids, 2);
        }
    }

    /**
     * The hide flag is set first and cleared only when the user is in a mic-queue channel,
     * anthorLv is above 0 and the level icon resource resolves. If the profile is not cached yet,
     * it is requested and the level stays hidden.
     */
    private void updateAnchorLevelIcon(long topMicUid) {
        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setHideAnchorLevel(true);
        EntUserInfo userInfo = CoreManager.getCore(ProfileCore.class).getUserInfo(topMicUid);
        if (userInfo != null) {
            if (this.getChannelCore().getChannelState() == ChannelState.In_Channel && this.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
                if (userInfo.anthorLv > 0) {
                    int level = userInfo.anthorLv;
                    try {
                        // The drawable is loaded only as a probe: a NotFoundException means no
                        // icon exists for this level, so the level stays hidden.
                        activity.getResources().getDrawable(EaLevelIcons.getLevelIcon(level));
                        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setHideAnchorLevel(false);
                    } catch (Resources.NotFoundException e) {
                        ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setHideAnchorLevel(true);
                    }
                } else {
                    ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setHideAnchorLevel(true);
                }
            } else {
                ((ProgramInfoCore) CoreManager.getCore(ProgramInfoCore.class)).setHideAnchorLevel(true);
            }
        } else {
            CoreManager.getCore(ProfileCore.class).requestProfile(topMicUid);
        }
    }


    /**
     * Reports a statistic, then opens an OK/cancel dialog. OK reports again and opens
     * NOBLE_UPGRADE_URL in a JS-capable web view, but only when NavigationUtilApi is available.
     * Cancel does nothing.
     */
    public void showNobleUpdateDialog() {
        Logger.debug(TAG3, "wwd noble showNobleUpdatPopupDialog()", new Object[0]);
        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51716", "0010");
        helper.showOkCancelDialog(activity.getResources().getString(R.string.popup_old_noble_update),
                activity.getResources().getString(R.string.popup_goto_update),
                activity.getResources().getString(R.string.popup_let_me_see),
                false, new DialogHelper.OkCancelListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOkClick() {
                        // stat
                        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51716", "0013");
                        StringBuffer url = new StringBuffer();
                        url.append(WebUrlConstants.NOBLE_UPGRADE_URL);
                        if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                            ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(activity, url.toString());
                        }
                    }
                });

    }

    /**
     * Both gift UI creation and gift UI display tell NobleCore that the gift UI is ready.
     */
    @BusEvent(sync = true)
    public void onGiftUICreated(GiftUICreatedEvent event) {
        event.getGiftView();
        CoreManager.getCore(NobleCore.class).onGiftUIReady();
    }

    @BusEvent(sync = true)
    public void onGiftUIShow(GiftUIShowEvent event) {
        CoreManager.getCore(NobleCore.class).onGiftUIReady();
    }

    /**
     * Latest upgrade event waiting to be shown. showPendingLevelUpDialog sets it back to null.
     */
    NobleUpGradeEvent pendingUpGradeEvent;
    /**
     * Set by onPause and cleared by onResume. While true, level-up dialogs, rebate dialogs and
     * update popups are held back.
     */
    boolean isPaused = false;
    /**
     * Set by markUpdatePending. onComboFinish or onGiftComboTypeState shows the popup, and clears
     * this flag, when the module is not paused.
     */
    private boolean needsUpdatePopup = false;

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Shows a level-up event that arrived while paused. Unlike the subscriber in init, this
        // path does not check combo visibility.
        if (hasPendingLevelUp) {
            hasPendingLevelUp = false;
            showPendingLevelUpDialog();
        }
        if (shoutingController != null) {
            shoutingController.onResume();
        }
        if (needsUpdatePopup) {
            markUpdatePending();
            needsUpdatePopup = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (shoutingController != null) {
            shoutingController.onPause();
        }
    }

    /**
     * Each rebate event builds a new dialog through showRebateDialog.
     */
    @BusEvent
    public void nobleGetRebate(NobleRebateEvent event) {
        showRebateDialog();
    }

    /**
     * Most recent rebate dialog. While it is showing, showPendingLevelUpDialog keeps the level-up
     * event pending.
     */
    private NobleRebatDialog rebateDialog;
    private boolean rebateDialogPending = false;
    private List<Disposable> subscriptions = new ArrayList<Disposable>();

    /**
     * The back key is swallowed and outside touches are ignored, so neither closes the dialog;
     * onDispose dismisses it. When a combo is visible or the module is paused, the dialog is only
     * marked pending, and onGiftComboTypeState shows it once a combo ends.
     */
    public void showRebateDialog() {
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        rebateDialog = new NobleRebatDialog(this.activity, R.style.NoblerebateDialogStyle);
        rebateDialog.setCanceledOnTouchOutside(false);
        rebateDialog.setOnKeyListener(onKeyListener);
        if (LinkGiftCombleController.CombleVisibility || GiftComboController.getInstance().isVisible() || isPaused) {
            rebateDialogPending = true;
        } else {
            rebateDialog.show();
        }
    }
    boolean hasPendingLevelUp = false;

    /**
     * Reached both through the bus and through the NobleEvent subscription in init, and dispatches
     * on msgId. For 3921, the Integer message is masked with 0x11. For example, 0x31 gives 0x11
     * and sets both red-dot keys; 0x10 sets only the button key; 0x01 sets neither.
     */
    @BusEvent(sync = true)
    public void onNobleModuleEvents(NobleEvent event) {
        if (event == null) {
            return;
        }
        if (event.msgId == 3921) {
            try {
                if (event.getMessage() != null && event.getMessage() instanceof Integer) {
                    int temp = (int) (event.getMessage()) & 0x11;
                    if (temp == 0x11) {
                        Toast m = Toast.makeText(AppConfig.getInstance().getAppContext(), "您已拥晋升公爵机会,快来贵\n族中心页面查看", 1);
                        LinearLayout toastView = (LinearLayout) m.getView();
                        if (toastView != null) {
                            // Centers each TextView child of the toast view. If the view is not a
                            // LinearLayout, the cast throws and the catch below logs the error.
                            for (int i = 0; i < toastView.getChildCount(); i++) {
                                View child = toastView.getChildAt(i);
                                if (child != null) {
                                    if (child instanceof TextView) {
                                        ((TextView) child).setGravity(Gravity.CENTER);
                                    }
                                }
                            }
                        }

                        m.show();
                        StringBuilder keyBuilder = new StringBuilder();
                        keyBuilder.append(LoginUtil.getUid());
                        keyBuilder.append("MarquireGiftIconRedDotKey");
                        // The key is the uid followed by a suffix; giftIconClickEvent builds the
                        // same key to clear it.
                        PrefsManager.instance().putBoolean(keyBuilder.toString(), true);
                    }
                    if (temp == 0x11 || temp == 0x10) {
                        StringBuilder keyBuilder = new StringBuilder();
                        keyBuilder.append(LoginUtil.getUid());
                        keyBuilder.append("MarquisMyNobleButtonRedDotKey");
                        PrefsManager.instance().putBoolean(keyBuilder.toString(), true);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG3, "NobleMarquisToDukeType error!", new Object[0]);
            }

        } else if (event.msgId == 3922) {
            showNobleMarquisUpdate();
        } else if (event.msgId == 3923) {
            showNobleDukeUpdate();
        } else if (event.msgId == 3924) {
            markUpdatePending();
        }
    }

    /**
     * Same popup release as the combo-ended branch of onGiftComboTypeState, but without the rebate
     * and level-up steps.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onComboFinish(ComboEndEvent event) {
        if (!isPaused && needsUpdatePopup) {
            resetTop5PopTime();
            NobleUpdatePopupComponent.showNobleUpdate((FragmentActivity) getContext(), 2, 1, false);
            needsUpdatePopup = false;
        }
    }

    /**
     * Opens the popup with fixed arguments; it is reached from init's marquis type and from msgId
     * 3922.
     */
    private void showNobleMarquisUpdate() {
        NobleUpdatePopupComponent.showNobleUpdate((FragmentActivity) getContext(), 3, 0, 2, 0);

    }

    /**
     * Opens the popup with fixed arguments; it is reached from init's duke type and from msgId
     * 3923.
     */
    private void showNobleDukeUpdate() {
        NobleUpdatePopupComponent.showNobleUpdate((FragmentActivity) getContext(), 2, 2, false);
    }

    /**
     * Only sets the flag. The popup appears at the next combo end or combo-ended state while the
     * module is not paused.
     */
    private void markUpdatePending() {
        needsUpdatePopup = true;
    }


    private EventBinder eventBinder;

    /**
     * Clears the gift-icon red-dot key set in onNobleModuleEvents. The key must be built in the
     * same order, uid first and then the suffix.
     */
    @BusEvent(sync = true)
    public void giftIconClickEvent(GiftButtonClickEvent event) {
        if (event == null) {
            return;
        }
        if (event.getView() == null) {
            return;
        }
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(LoginUtil.getUid());
        keyBuilder.append("MarquireGiftIconRedDotKey");
        if (PrefsManager.instance().getBoolean(keyBuilder.toString(), false)) {
            PrefsManager.instance().putBoolean(keyBuilder.toString(), false);
        }
    }

    /**
     * The binder is created once and reused across later bind and unbind cycles.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new NobleModule$$EventBinder();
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

    /**
     * Zero means no pending Top5 popup; checkTop5Popup ignores the value 0. Unlike the red-dot
     * keys, this key puts the prefix before the uid.
     */
    private void resetTop5PopTime() {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("Top5PopTimeKey");
        keyBuilder.append(LoginUtil.getUid());
        PrefsManager.instance().putLong(keyBuilder.toString(), 0);
    }

    /**
     * Only for logged-in users. A stored time above 0 that DateFormatUtil.isSameDay places on
     * today's date is cleared and the popup is shown once. A time from another day is left
     * untouched.
     */
    private void checkTop5Popup() {
        if (LoginUtil.isLogined()) {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append("Top5PopTimeKey");
            keyBuilder.append(LoginUtil.getUid());
            long popTime = PrefsManager.instance().getLong(keyBuilder.toString(), 0);
            if (popTime > 0) {
                Date currentDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                if (DateFormatUtil.isSameDay(calendar, popTime)) {
                    PrefsManager.instance().putLong(keyBuilder.toString(), 0);
                    NobleUpdatePopupComponent.showNobleUpdate((FragmentActivity) getContext(), 2, 1, false);
                }
            }
        }
    }

}
