/*
 * Routes events to a bound OnLineBusinessAccess. bindEvent subscribes eight channel and UI event
 * types on the default EventCenter through mProjectConsumer, and nine goods-related types on the
 * "plugin_pluginunionlive" bus through mPluginConsumer. Each subscription is kept in
 * mSniperDisposableList. projectEventConsume and pluginEventConsume each test an incoming event's
 * type and call the matching target method. Both do nothing until bindEvent has set invoke and the
 * target, so events that arrive before binding are ignored.
 */
package com.yy.mobile.ui.onlinebusiness;

import com.duowan.mobile.entlive.events.BusinessPermissionEvent;
import com.duowan.mobile.entlive.events.GoodsInfoOpenEvent;
import com.duowan.mobile.entlive.events.GoodsResponseEvent;
import com.duowan.mobile.entlive.events.GoodsSubscribeEvent;
import com.duowan.mobile.entlive.events.HideOtherTipsEvent;
import com.duowan.mobile.entlive.events.LeftMarginEvent;
import com.duowan.mobile.entlive.events.OffShelvesEvent;
import com.duowan.mobile.entlive.events.ShelvesListEvent;
import com.duowan.mobile.entlive.events.UserBrowseGoodsEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.GiftIconStateChangeEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.LianMaiSwitchEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.PromoteSaleEvent;

public class OnLineBusinessAccess$$EventBinder extends EventProxy<OnLineBusinessAccess>  {
    /**
     * Each type test is a separate if rather than an else-if, so every branch whose type matches
     * runs; events of unlisted types are ignored.
     */
    public void projectEventConsume(Object event) {
                if (!invoke.get()) return;
                if (event instanceof JoinChannelSuccessEvent) {
                   ((OnLineBusinessAccess) target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
                }
                // Handler names do not always follow the event name: LeaveChannelEvent goes to
                // leaveCurrentChannel and PromoteSaleEvent goes to isAnchorOpenPromoteSale, so
                // trace handlers by event type.
                if (event instanceof LeaveChannelEvent) {
                   ((OnLineBusinessAccess) target).leaveCurrentChannel((LeaveChannelEvent) event);
                }
                if (event instanceof ChannelInfoUpdateEvent) {
                   ((OnLineBusinessAccess) target).updateCurrentChannelInfo((ChannelInfoUpdateEvent) event);
                }
                if (event instanceof MicQueueUpdateEvent) {
                   ((OnLineBusinessAccess) target).updateCurrentChannelMicQueue((MicQueueUpdateEvent) event);
                }
                if (event instanceof ChatInputSwitchEvent) {
                   ((OnLineBusinessAccess) target).onChatInputSwitch((ChatInputSwitchEvent) event);
                }
                if (event instanceof LianMaiSwitchEvent) {
                   ((OnLineBusinessAccess) target).onLianMaiSwitchChanged((LianMaiSwitchEvent) event);
                }
                // The bubble's own binder also subscribes GiftIconStateChangeEvent, so one gift
                // icon change reaches both OnLineBusinessAccess and any bound OLBusinessBubble.
                if (event instanceof GiftIconStateChangeEvent) {
                   ((OnLineBusinessAccess) target).onGiftStateIconChangeNotify((GiftIconStateChangeEvent) event);
                }
                if (event instanceof PromoteSaleEvent) {
                   ((OnLineBusinessAccess) target).isAnchorOpenPromoteSale((PromoteSaleEvent) event);
                }
    }

    /**
     * Handles events from the plugin bus with the same invoke guard as projectEventConsume, so
     * nothing reaches the target before bindEvent.
     */
    public void pluginEventConsume(Object event) {
                if (!invoke.get()) return;
        // GoodsInfoOpenEvent is the type OLBusinessBubble posts when clicked; here it leads to
        // openGoodsInfoWebByToast.
        if (event instanceof GoodsInfoOpenEvent) {
           ((OnLineBusinessAccess) target).openGoodsInfoWebByToast((GoodsInfoOpenEvent) event);
        }
        if (event instanceof GoodsSubscribeEvent) {
           ((OnLineBusinessAccess) target).onReceiveGoodsSubscribeMsg((GoodsSubscribeEvent) event);
        }
        if (event instanceof UserBrowseGoodsEvent) {
           ((OnLineBusinessAccess) target).onReceiveUserBrowseGoodsMsg((UserBrowseGoodsEvent) event);
        }
        if (event instanceof BusinessPermissionEvent) {
           ((OnLineBusinessAccess) target).onReceiveBusinessPermission((BusinessPermissionEvent) event);
        }
        if (event instanceof GoodsResponseEvent) {
           ((OnLineBusinessAccess) target).onReceiveGoodsResposeLiveRoom((GoodsResponseEvent) event);
        }
        if (event instanceof ShelvesListEvent) {
           ((OnLineBusinessAccess) target).onReceiveShelvesList((ShelvesListEvent) event);
        }

        if (event instanceof LeftMarginEvent) {
            ((OnLineBusinessAccess) target).onLeftMargin((LeftMarginEvent) event);
        }

        if (event instanceof HideOtherTipsEvent) {
            ((OnLineBusinessAccess) target).onHideOtherTips((HideOtherTipsEvent) event);
        }

        if (event instanceof OffShelvesEvent) {
            ((OnLineBusinessAccess) target).onOffShelvesBC((OffShelvesEvent) event);
        }

    }

    @Override
    public void bindEvent(OnLineBusinessAccess target) {
        // Only the first call stores the target and subscribes. Later calls leave the existing
        // subscriptions untouched, so binding twice does not deliver each event twice.
        if (invoke.compareAndSet(false, true))
          {
            this.target = target;
            // All default-bus types pass true, true, except ChannelInfoUpdateEvent and
            // ChatInputSwitchEvent, which pass false as the third argument to register. Keep each
            // type's flags when adding or moving registrations.
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiSwitchEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftIconStateChangeEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(PromoteSaleEvent.class, true, true).subscribe(mProjectConsumer));
            // Each plugin subscription looks up the bus by name again and subscribes only when the
            // bus exists and is an EventCenter. If the plugin bus is missing, none of the nine
            // goods event types are subscribed, while the eight default-bus types still are.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
               mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GoodsInfoOpenEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
               mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GoodsSubscribeEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
               mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(UserBrowseGoodsEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
               mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(BusinessPermissionEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
               mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GoodsResponseEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
               mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ShelvesListEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(LeftMarginEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(HideOtherTipsEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(OffShelvesEvent.class, true, true).subscribe(mPluginConsumer));
            }
          }

    }
}
