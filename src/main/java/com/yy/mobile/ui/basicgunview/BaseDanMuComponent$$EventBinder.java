/*
 * Delivers bus events to one BaseDanMuComponent. bindEvent stores the target and subscribes to the
 * join-channel and leave-channel events on the default EventCenter through mProjectConsumer. When
 * the "plugin_pluginunionlive" bus exists and is an EventCenter, it also subscribes to the four
 * danmu events (switch, surface status, lines, alpha) there through mPluginConsumer.
 * projectEventConsume handles the two channel event types, and pluginEventConsume handles the four
 * danmu types. Both check the shared invoke flag before calling the target, and every subscription
 * is kept in mSniperDisposableList.
 */
package com.yy.mobile.ui.basicgunview;

import com.duowan.mobile.entlive.events.DanmuAlphaEvent;
import com.duowan.mobile.entlive.events.DanmuLinesEvent;
import com.duowan.mobile.entlive.events.SurfaceDanmuStatusEvent;
import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;

public class BaseDanMuComponent$$EventBinder extends EventProxy<BaseDanMuComponent> {
    /**
     * The instanceof tests are independent, so an object of any other type is ignored, and a
     * matching event reaches the target already cast.
     */
    public void projectEventConsume(final Object o) {
        // invoke becomes true only through bindEvent, so while it is false nothing reaches the
        // target, which may not be set yet.
        if (invoke.get()) {
            if (o instanceof JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess(((JoinChannelSuccessEvent) o));
            }
            if (o instanceof LeaveChannelEvent) {
                target.leaveCurrentChannel(((LeaveChannelEvent) o));
            }
        }
    }

    public void pluginEventConsume(final Object o) {
        // Same invoke guard as projectEventConsume; each of the four danmu event types maps to
        // exactly one handler on the target.
        if (invoke.get()) {
            if (o instanceof DanmuSwitchEvent) {
                target.switchShowDanmuStatus(((DanmuSwitchEvent) o));
            }
            if (o instanceof SurfaceDanmuStatusEvent) {
                target.showSurfaceDanmuStatus(((SurfaceDanmuStatusEvent) o));
            }
            if (o instanceof DanmuLinesEvent) {
                target.setDanMuLines(((DanmuLinesEvent) o));
            }
            if (o instanceof DanmuAlphaEvent) {
                target.setDanMuAlpha(((DanmuAlphaEvent) o));
            }
        }
    }

    @Override
    public void bindEvent(BaseDanMuComponent t) {  //通过这个判断初次唯一调用绑定；
        // Because of compareAndSet, only the first bindEvent call sets target and subscribes; a
        // later call with another component changes nothing.
        if (invoke.compareAndSet(false, true)) {
            target = t;
            // Each subscription's disposable goes into mSniperDisposableList so they can all be
            // dropped together.
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is looked up by name again for each event type; if it is missing or
            // not an EventCenter, that danmu event is never subscribed and the component never
            // receives it.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(DanmuSwitchEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(SurfaceDanmuStatusEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(DanmuLinesEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(DanmuAlphaEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
