/*
 * Connects an AbsUserInfoView to two event buses. bindEvent subscribes the shared project consumer
 * to twelve event types on the default EventCenter and, when the plugin bus exists, subscribes the
 * plugin consumer to one more type. projectEventConsume and pluginEventConsume route each event by
 * type to the matching handler on the bound target. The inherited invoke flag is state shared by
 * all three methods: bindEvent sets it once, and both consume methods drop every event while it is
 * false, so bindEvent must run before any handler can fire.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.duowan.mobile.entlive.events.NobleV2TypeEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AllTloveAnchorEvent;
import com.yy.mobile.plugin.main.events.CavalierOtherInfoEvent;
import com.yy.mobile.plugin.main.events.ChannelIdByUidEvent;
import com.yy.mobile.plugin.main.events.FansNumQuery;
import com.yy.mobile.plugin.main.events.GoldSingerEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LumMaiPushEvent;
import com.yy.mobile.plugin.main.events.MobPushEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.RequestUserChatCtrl;
import com.yy.mobile.plugin.main.events.UserFansNumRsp;

public class AbsUserInfoView$$EventBinder extends EventProxy<AbsUserInfoView> {
    /**
     * Each type gets its own if rather than an else-if. An object that is an instance of several
     * listed types would reach every matching handler, in the order written.
     */
    public void projectEventConsume(Object event) 
    {
        // Skips dispatch while invoke is false, so events that arrive after invoke is cleared
        // never touch the target.
        if (invoke.get()) {
            if (event instanceof RequestProfileEvent) {
                ((AbsUserInfoView) target).onRequestProfile((RequestProfileEvent) event);
            }
            if (event instanceof RequestDetailUserInfoEvent) {
                ((AbsUserInfoView) target).onRequestDetailUserInfo((RequestDetailUserInfoEvent) event);
            }
            if (event instanceof LoginSucceedEvent) {
                ((AbsUserInfoView) target).onLoginSucceed((LoginSucceedEvent) event);
            }
            if (event instanceof RequestUserChatCtrl) {
                ((AbsUserInfoView) target).onRequestUserChatCtrl((RequestUserChatCtrl) event);
            }
            if (event instanceof UserFansNumRsp) {
                ((AbsUserInfoView) target).onUserFansNumRsp((UserFansNumRsp) event);
            }
            if (event instanceof FansNumQuery) {
                ((AbsUserInfoView) target).onQueryFansNum((FansNumQuery) event);
            }
            if (event instanceof ChannelIdByUidEvent) {
                ((AbsUserInfoView) target).onGetChannelIdByUidRsp((ChannelIdByUidEvent) event);
            }
            if (event instanceof GoldSingerEvent) {
                ((AbsUserInfoView) target).onPQuerySingerIsGoldSingerRsp((GoldSingerEvent) event);
            }
            if (event instanceof LumMaiPushEvent) {
                ((AbsUserInfoView) target).onQueryLumMaiPushRsp((LumMaiPushEvent) event);
            }
            if (event instanceof MobPushEvent) {
                ((AbsUserInfoView) target).onQueryMobPushRsp((MobPushEvent) event);
            }
            if (event instanceof AllTloveAnchorEvent) {
                ((AbsUserInfoView) target).onAllTloveAnchor((AllTloveAnchorEvent) event);
            }
            if (event instanceof CavalierOtherInfoEvent) {
                ((AbsUserInfoView) target).onCavalierOtherInfo((CavalierOtherInfoEvent) event);
            }
        }
    }
    /**
     * Handles the one type registered on the plugin bus and, like projectEventConsume, drops the
     * event unless invoke is set.
     */
    public void pluginEventConsume(Object event) 
    {
        if (invoke.get()) {
            if (event instanceof NobleV2TypeEvent) {
                ((AbsUserInfoView) target).onNobleV2TypeRsp((NobleV2TypeEvent) event);
            }
        }
    }
    @Override
    public void bindEvent(AbsUserInfoView target) 
    {
        // compareAndSet makes binding happen at most once: a second call while invoke is true adds
        // no duplicate subscriptions and keeps the earlier target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each subscription's Disposable is kept in the inherited list. All twelve project
            // types share mProjectConsumer, which leaves the routing by type to
            // projectEventConsume.
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, true).subscribe(mProjectConsumer));
            // Registered with false as the last argument, unlike every other type here.
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestUserChatCtrl.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(UserFansNumRsp.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(FansNumQuery.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelIdByUidEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GoldSingerEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LumMaiPushEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(MobPushEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(AllTloveAnchorEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(CavalierOtherInfoEvent.class, true, true).subscribe(mProjectConsumer));
            // Plugin events arrive on the plugin's own bus, if it is loaded
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                // The registration happens only when the bus found under that name is an
                // EventCenter. Otherwise onNobleV2TypeRsp never receives events.
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleV2TypeEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
