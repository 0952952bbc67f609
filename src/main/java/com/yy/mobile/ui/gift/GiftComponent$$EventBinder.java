/*
 * Routes gift-related events from two event buses to a GiftComponent. bindEvent runs once per
 * binder: it stores the component as the target and subscribes to seven event types on the default
 * EventCenter through mProjectConsumer. It then subscribes to fifteen event types on the
 * "plugin_pluginunionlive" plugin bus through mPluginConsumer. projectEventConsume and
 * pluginEventConsume split the event types along the same two groups, and each forwards an event
 * to the matching GiftComponent handler. Both consume methods, like the registration, depend on
 * the shared invoke flag that bindEvent sets.
 */
package com.yy.mobile.ui.gift;

import com.duowan.mobile.entlive.events.ArGiftFailEvent;
import com.duowan.mobile.entlive.events.ArGiftLockStatusEvent;
import com.duowan.mobile.entlive.events.ArGiftUpgradeEvent;
import com.duowan.mobile.entlive.events.ArGiftLockInfoUpdateEvent;
import com.duowan.mobile.entlive.events.FlowerErrorResultEvent;
import com.duowan.mobile.entlive.events.FlowerRemainedEvent;
import com.duowan.mobile.entlive.events.FlowerSendResultEvent;
import com.duowan.mobile.entlive.events.FlowerInfoEvent;
import com.duowan.mobile.entlive.events.FreeGiftConfigUpdateEvent;
import com.duowan.mobile.entlive.events.GiftConfigGetEvent;
import com.duowan.mobile.entlive.events.GiftConfigUpdateEvent;
import com.duowan.mobile.entlive.events.SendFreeGiftErrorEvent;
import com.duowan.mobile.entlive.events.UserPacketPropChangeEvent;
import com.duowan.mobile.entlive.events.UpdateGiftReceiptTokenEvent;
import com.duowan.mobile.entlive.events.GiftSelectedEvent;
import com.duowan.mobile.entlive.events.CloseStateChangedEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.WeekGiftUpdateEvent;
import com.yy.mobile.plugin.main.events.GiftBagShowEvent;
import com.yy.mobile.plugin.main.events.QueryMoneyBalanceEvent;

/**
 * The binder is typed to GiftComponent, but target is still cast to GiftComponent on every
 * dispatch, so each handler call fails with a ClassCastException if target ever holds another
 * type.
 */
public class GiftComponent$$EventBinder extends EventProxy<GiftComponent> {

    /**
     * Handles the seven types subscribed on the default EventCenter. Each type check is a separate
     * if rather than else-if, so an event that is an instance of several listed types reaches
     * every matching handler in the order written here. An event matching none of them is dropped
     * without effect.
     */
    public void projectEventConsume(Object event){
        // While invoke is false, that is before bindEvent has succeeded, every event is ignored
        // and target is never touched.
        if(invoke.get()) {
        // For example, an UpdateGiftReceiptTokenEvent fails every later instanceof test unless it
        // also extends one of the other listed types, so it reaches only
        // onUpdateGiftReceiptTokenByUid.
        if(event instanceof UpdateGiftReceiptTokenEvent)
        ((GiftComponent) target).onUpdateGiftReceiptTokenByUid((UpdateGiftReceiptTokenEvent) event);
        if(event instanceof KickOffEvent)
        ((GiftComponent) target).onKickOff((KickOffEvent) event);
        if(event instanceof QueryMoneyBalanceEvent)
        ((GiftComponent) target).onQueryMoneyBalance((QueryMoneyBalanceEvent) event);
        if(event instanceof JoinChannelSuccessEvent)
        ((GiftComponent) target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
        if(event instanceof GiftBagShowEvent)
        ((GiftComponent) target).showGiftBag((GiftBagShowEvent) event);
        if(event instanceof LoginSucceedEvent)
        ((GiftComponent) target).onLoginSucceed((LoginSucceedEvent) event);
        if(event instanceof WeekGiftUpdateEvent)
        ((GiftComponent) target).onUpdateWeekGift((WeekGiftUpdateEvent) event);
        }
    }
    /**
     * Handles the fifteen types subscribed on the plugin bus, with the same independent if chain
     * and the same silent drop for unmatched events.
     */
    public void pluginEventConsume(Object event){
        // The same invoke guard as in projectEventConsume applies, so plugin events are ignored
        // until binding has happened.
        if(invoke.get()) {
        if(event instanceof GiftSelectedEvent)
        ((GiftComponent) target).onPackageGiftSelect((GiftSelectedEvent) event);
        if(event instanceof ArGiftLockStatusEvent)
        ((GiftComponent) target).onArGiftLockStatus((ArGiftLockStatusEvent) event);
        if(event instanceof ArGiftUpgradeEvent)
        ((GiftComponent) target).onArGiftUpgradeNotify((ArGiftUpgradeEvent) event);
        if(event instanceof ArGiftFailEvent)
        ((GiftComponent) target).onArGiftFailNotify((ArGiftFailEvent) event);
        if(event instanceof ArGiftLockInfoUpdateEvent)
        ((GiftComponent) target).onUpdateArGiftLockInfo((ArGiftLockInfoUpdateEvent) event);
        // GiftConfigGetEvent, GiftConfigUpdateEvent and FreeGiftConfigUpdateEvent are the only
        // types registered with false as the third register argument. Their handlers are still
        // reached here in the same way as the others.
        if(event instanceof GiftConfigGetEvent)
        ((GiftComponent) target).onGiftConfigGet((GiftConfigGetEvent) event);
        if(event instanceof GiftConfigUpdateEvent)
        ((GiftComponent) target).onGiftConfigUpdate((GiftConfigUpdateEvent) event);
        if(event instanceof FreeGiftConfigUpdateEvent)
        ((GiftComponent) target).onFreeGiftConfigUpdate((FreeGiftConfigUpdateEvent) event);
        if(event instanceof SendFreeGiftErrorEvent)
        ((GiftComponent) target).onSendFreeGiftWithError((SendFreeGiftErrorEvent) event);
        if(event instanceof FlowerInfoEvent)
        ((GiftComponent) target).onGetFlowerInfo((FlowerInfoEvent) event);
        if(event instanceof FlowerSendResultEvent)
        ((GiftComponent) target).onFlowerSendResult((FlowerSendResultEvent) event);
        if(event instanceof FlowerErrorResultEvent)
        ((GiftComponent) target).onFlowerErrorResult((FlowerErrorResultEvent) event);
        if(event instanceof FlowerRemainedEvent)
        ((GiftComponent) target).onFlowerRemained((FlowerRemainedEvent) event);
        if(event instanceof CloseStateChangedEvent)
        ((GiftComponent) target).onCloseStateChanged((CloseStateChangedEvent) event);
        if(event instanceof UserPacketPropChangeEvent)
        ((GiftComponent) target).onUserPacketPropChangeNotify((UserPacketPropChangeEvent) event);
        }
    }

    @Override
    public void bindEvent(GiftComponent t) {
        // compareAndSet(false, true) lets only the first call do the work. A later call, even with
        // a different component, changes nothing, so target stays the first component and no
        // duplicate subscriptions are added.
        if(invoke.compareAndSet(false,true)) {
            // target is assigned before any subscription is made, so an event delivered while
            // binding is still in progress already has a component to dispatch to.
            this.target = t;
            // Each subscription's handle is added to mSniperDisposableList, which collects every
            // subscription this binder creates. register is called with the event class and two
            // flags, and subscribe attaches the project-side consumer.
            mSniperDisposableList.add(EventCenter.getDefault().register(UpdateGiftReceiptTokenEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(QueryMoneyBalanceEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftBagShowEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WeekGiftUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is looked up by name, separately for each event type. If the lookup
            // returns null, or returns something other than an EventCenter, that one subscription
            // is skipped without error, and binding still counts as done because invoke is already
            // true. In that case the matching plugin events never reach GiftComponent unless
            // something else subscribes them.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // getPluginBus is called again here for the register call itself, so the bus that
                // is subscribed is the one returned by this third lookup.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GiftSelectedEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ArGiftLockStatusEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ArGiftUpgradeEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ArGiftFailEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ArGiftLockInfoUpdateEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // This block and the next two pass false rather than true as the last register
                // argument. These three are the only subscriptions in the binder that differ in
                // their flags.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GiftConfigGetEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GiftConfigUpdateEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FreeGiftConfigUpdateEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // From here on, registrations return to the true, true flags, and each is still
                // guarded individually. A failed lookup for one type leaves the other types'
                // subscriptions unaffected.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(SendFreeGiftErrorEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FlowerInfoEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FlowerSendResultEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FlowerErrorResultEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FlowerRemainedEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(CloseStateChangedEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // UserPacketPropChangeEvent is the last of the fifteen plugin subscriptions. After
                // this block, bindEvent has added up to twenty-two handles: seven from the default
                // EventCenter and up to fifteen from the plugin bus, depending on how many of the
                // bus lookups succeed.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(UserPacketPropChangeEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
