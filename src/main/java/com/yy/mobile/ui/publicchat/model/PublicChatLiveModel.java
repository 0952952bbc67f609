/*
 * Adapts the shared chat model to a live channel. On attach it attaches settings, merge and event
 * helpers under the model key, posts an enter notice at once, and 100 ms later sends a welcome
 * notice and, when allowed, requests channel history. shouldDropMessage returns true for messages
 * rejected by type, user settings or signature check, and posts revenue-type messages to the
 * plugin bus with a priority; filterMessage routes enter messages into merging. Detach and channel
 * exit dispose the history subscription, and channel exit also clears the two static header values
 * cached by sendWelcomeMessage.
 */
package com.yy.mobile.ui.publicchat.model;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.sdkwrapper.yylive.event.ChannelHistoryMsgEvent;
import com.yy.mobile.ui.gift.message.GiftChannelMessage2;
import com.yy.mobile.ui.publicchat.EnterChannelMessage;
import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.yy.mobile.ui.publicchat.MergeMessageManager;
import com.yy.mobile.ui.publicchat.PublicChatEventReceiver;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.publicchat.core.PublicChatCore;
import com.yy.mobile.ui.publicchat.core.WelcomeNoticeCore;
import com.yy.mobile.ui.publicchat.handler.PublicChatSettingPref;
import com.yy.mobile.ui.publicchat.handler.MessageSignatureChecker;
import com.yy.mobile.ui.publicchat.SongPrivilegeManager;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;
import com.yy.mobile.ui.publicchat.model.parser.PublicChatBaseParser;
import com.yy.mobile.ui.publicchat.model.parser.PublicChatParser;
import com.yy.mobile.ui.sharebroadcast.ShareMessage;
import com.yy.mobile.ui.swivelChair.TurnChairMessage;
import com.yy.mobile.ui.turntable.info.TurnTableTurMessage;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.RxErrorHandler;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.cavalier.TaskMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.CoreManager;
import com.garvato.core.truelove.TrueLoveMessage;
import com.garvato.liveapi.plugincenter.PluginPublicMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class PublicChatLiveModel extends PublicChatBaseModel implements EventCompat {
    private static final String TAG = "PublicChatLiveModel";
    /**
     * Built with the no-argument Handler, so it uses the Looper of the thread that constructs this
     * model; it only carries the delayed welcome and history task.
     */
    private Handler handler;
    /**
     * Live history subscription; disposed on detach and channel exit, and checked so that
     * subscribeHistoryMessages registers at most once while it is live.
     */
    private Disposable subscription;
    private PublicChatSettingPref settingPref;
    private PublicChatEventReceiver eventReceiver;
    /**
     * Static, so shared by every instance: filled from the channel extend info in
     * sendWelcomeMessage and reset to null only in onChannelExit.
     */
    private static String tinyVideoData;
    private static String channelFrom;
    private MergeMessageManager mergeMessageManager;

    /**
     * Defaults to uiType 0 and hideForeverState 1, the state in which bindChannelHistory requests
     * history.
     */
    public PublicChatLiveModel() { this(0, 1); }

    public PublicChatLiveModel(int uiType) {
        this(uiType, 1);
    }

    public PublicChatLiveModel(int uiType, int hideForeverState) {
        super(uiType, hideForeverState);
        handler = new Handler();
        settingPref = PublicChatSettingPref.Companion.getInstance();
        eventReceiver = PublicChatEventReceiver.getInstance();
        mergeMessageManager = MergeMessageManager.Companion.getInstance();
    }

    @NonNull
    @Override
    protected PublicChatBaseParser createParser() { return new PublicChatParser(); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each helper is attached under getModelKey() here and detached under the same key in
        // onDetach.
        settingPref.attach(getModelKey());
        mergeMessageManager.attach(getModelKey());
        // The receiver's uiType and hideForeverState are copied in before its attach call runs.
        eventReceiver.uiType = getUiType();
        eventReceiver.hideForeverState = getHideForeverState();
        eventReceiver.attach(getModelKey());

        Logger.info(TAG, "post enter notice event", new Object[0]);
        // The enter notice goes out immediately; the welcome notice and history request follow
        // after the 100 ms delay set in scheduleEnterNotice.
        EventCenter.getDefault().post(new PublicChatMessageEvent(createEnterNotice()));
        scheduleEnterNotice();
    }

    private void scheduleEnterNotice() {
        // Clearing all pending callbacks first means repeated attaches or channel changes leave
        // only one queued welcome and history run.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The welcome notice is sent before history is requested.
                sendWelcomeMessage();
                bindChannelHistory();
            }
        }, 100);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing stops history events reaching a detached model; removing callbacks cancels a
        // welcome and history run still inside its 100 ms delay.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        handler.removeCallbacksAndMessages(null);

        settingPref.detach(getModelKey());
        eventReceiver.detach(getModelKey());
        mergeMessageManager.detach(getModelKey());
    }

    @Override
    public boolean filterMessage(@NonNull ChannelMessage message) {
        // Enter messages go to the merge manager with type ENTER and its result is returned;
        // TrueLoveMessage yields true; everything else defers to the base model.
        if (message instanceof EnterChannelMessage) {
            return mergeMessageManager.mergeMessage(message, MergeChannelMessage.MergeMessageType.ENTER);
        } if (message instanceof TrueLoveMessage) {
            return true;
        }
        return super.filterMessage(message);
    }

    @Override
    public boolean shouldDropMessage(@NotNull ChannelMessage message) {
        // A null message or a message with null text returns true before any other check.
        if (null == message || null == message.text) return true;

        // The signature check runs for every non-null message, though only some branches below
        // read it.
        boolean verifySignature = MessageSignatureChecker.check(message);

        if (message instanceof EnterChannelMessage) {
            // An enter message with a null or blank nickname is dropped.
            if (null == message.nickname || TextUtils.isEmpty(message.nickname.trim())) {
                return true;
            } else if (getUiType() == 2) {
                return true;
            } else if (!settingPref.isEnterMessageEnabled()) {
                return true;
            }
        } else if (message instanceof TurnTableTurMessage) {
            // A turntable message with a YGroup ticket or a failed signature returns true;
            // otherwise it gets PLANE_TURN_TABLE priority if it has a channel ticket, else
            // TURN_TABLE.
            if (YGroupTicketFilter.hasTicket(message.text) || !verifySignature) {
                return true;
            } else if (ChannelTicketFilter.hasTicket(message.text)) {
                PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                        .PLANE_TURN_TABLE));
            } else {
                PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                        .TURN_TABLE));
            }
        } else if (message instanceof NobleLevelUpgradeChannelMessage) {
            if (!verifySignature) {
                return true;
            }
        }  else if (message instanceof TrueLoveMessage) {
            if (!verifySignature) {
                return true;
            }
            PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                    .TRUE_LOVE));
        } else if (message instanceof TaskMessage) {
            if (!verifySignature) {
                return true;
            }
            PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                    .TASK));
        } else if (message instanceof TurnChairMessage) {
            if (!verifySignature) {
                return true;
            }
            PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                    .TURN_CHAIR));
        } else if (message instanceof PluginPublicMessage) { //插件消息
            if (!verifySignature) {
                return true;
            }
            PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                    .PLANE));
        } else if (message instanceof ShareMessage) {
            // Share and subscribe messages are gated only by user settings, not by the signature
            // result.
            if (!settingPref.isShareMessageEnabled()) {
                return true;
            }
        } else if (message instanceof GiftChannelMessage2) {
            if (!verifySignature) {
                return true;
            }
            PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(message, PublicChatRevenueController.Priority
                    .PLANE));
        } else if (message.channelMessageType == ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE) {
            if (!settingPref.isSubscribeMessageEnabled()) {
                return true;
            }
        }
        // Each path that did not return true above ends here, so messages whose priority event was
        // posted also return false.
        return false;
    }

    @Override
    public void onChannelChanged() {
        // Repeats the attach steps for the new channel: enter notice now, welcome and history
        // after 100 ms, and of the helpers only the merge manager is re-attached.
        EventCenter.getDefault().post(new PublicChatMessageEvent(createEnterNotice()));
        scheduleEnterNotice();
        mergeMessageManager.attach(getModelKey());
    }

    @Override
    public void onChannelExit() {
        // Unlike onDetach, the pending handler task is left in place and only the merge manager is
        // detached.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        mergeMessageManager.detach(getModelKey());
        // Clearing the static values makes the next sendWelcomeMessage read them again from the
        // new channel's extend info.
        tinyVideoData = null;
        channelFrom = null;
    }

    /**
     * 发送频道欢迎消息
     */
    private void sendWelcomeMessage() {
        MobileLiveCore cavaliers = CoreManager.getCore(MobileLiveCore.class);
        // No welcome notice is sent while MobileLiveCore reports that it is living.
        if (cavaliers.isLiving()) {
            return;
        }
        HashMap channelHeaderTypeMap = CoreManager.getChannelCore().getChannelExtendInfo();
        // A value is cached only when it is still null and the key exists, so after one channel
        // supplies channel_from, a later channel's different value is ignored until onChannelExit.
        if (tinyVideoData == null && channelHeaderTypeMap.containsKey("TinyVideoData")){
            tinyVideoData = (String) channelHeaderTypeMap.get("TinyVideoData");
        }
        if (channelFrom == null && channelHeaderTypeMap.containsKey("channel_from")){
            channelFrom = (String) channelHeaderTypeMap.get("channel_from");
        }
        // Song-privilege users get a fixed welcome text; others pass null as the text, and both
        // calls pass the same two cached header values.
        if (SongPrivilegeManager.getInstance().hasSongPrivilege()) {
            ((WelcomeNoticeCore) CoreManager.getCore(PublicChatCore.class)).sendWelcomeNotice("点歌特权用户，欢迎来到直播间", tinyVideoData,channelFrom);
        } else {
            ((WelcomeNoticeCore) CoreManager.getCore(PublicChatCore.class)).sendWelcomeNotice(null, tinyVideoData,channelFrom);
        }
    }

    private void bindChannelHistory() {
        // History is requested only when hideForeverState is 1, and skipped if either core is
        // missing.
        if (getHideForeverState() == 1) {
            ChannelCore channelCore = CoreManager.getChannelCore();
            ChatEmotionCore emotionCore = CoreManager.getCore(ChatEmotionCore.class);
            if (channelCore == null || emotionCore == null) {
                return;
            }
            // The request uses the current channel's topSid and subSid, and the subscription that
            // receives the replies is set up right after.
            emotionCore.requestHistoryMessages(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
            subscribeHistoryMessages();
        }
    }

    private void subscribeHistoryMessages() {
        // An existing live subscription is kept, so repeated channel changes do not register
        // duplicate listeners.
        if (null != subscription && !subscription.isDisposed()) {
            return;
        }
        // Events are observed on the Android main thread; errors go to
        // RxErrorHandler.errorConsumer with TAG and a fixed message.
        subscription = EventCenter.getDefault().register(ChannelHistoryMsgEvent.class, false, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelHistoryMsgEvent>() {
            @Override
            public final void accept(@io.reactivex.annotations.NonNull ChannelHistoryMsgEvent event) throws Exception {
                // When StringUtils.isEmpty reports the list empty nothing is posted; otherwise
                // each entry becomes a PublicChatMessage carrying uid, sid, nickname and text,
                // posted as its own event in list order.
                if (!StringUtils.isEmpty(event.messages)) {
                    Iterator it = event.messages.iterator();
                    while (it.hasNext()) {
                        ChannelHistoryMsgEvent.HistoryMsg historyMsg = (ChannelHistoryMsgEvent.HistoryMsg) it.next();
                        PublicChatMessage message = new PublicChatMessage();
                        message.uid = historyMsg.uid;
                        message.sid = historyMsg.sid;
                        message.nickname = historyMsg.nickname;
                        message.text = historyMsg.text;
                        EventCenter.getDefault().post(new PublicChatMessageEvent(message));
                    }
                }
            }
        }, RxErrorHandler.errorConsumer(TAG, "ReceiveChannelHistoryMsgEventArgs error"));
    }
}
