/*
 * Hosts the rich-top view from RichTopAccess in the module's first container and reports a
 * statistic when that view is clicked. ensureAccess builds the access object either in init, when
 * the channel core already reports In_Channel, or later from onJoinChannelSuccess, which the
 * binder delivers once onEventBind has run. Orientation, visibility and destroy calls reach the
 * access object only after it exists. showGift relays a plugin-bus ShowGiftEvent to the default
 * bus as a GiftLoadEvent.
 */
package com.yy.live.module.richtop;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.events.ShowGiftEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELAbsBehaviorComponent;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.ui.richtop.RichTopAccess;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.gift.GiftLoadEvent;
import com.garvato.core.statistic.StatisticCore;

public class RichTopModule extends ELAbsBehaviorComponent implements EventCompat {
    private static final String TAG4 = "RichTopModule";
    RichTopAccess richTopAccess;
    private ViewGroup container;
    private EventBinder eventBinder;
    /**
     * Reports the click to StatisticCore with the current uid and extra info; when the module has
     * no activity, it only logs and reports nothing.
     */
    private View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override public final void onClick(android.view.View v) {
            if (null == RichTopModule.this.activity) {
                Logger.info("myf", "RichTopModule mContext is null", new Object[0]);
                return;
            }
            CoreManager.getCore(StatisticCore.class).
                    reportEvent(LoginUtil.getUid(), "51001", "0018", StatisticReporter.getExtraInfo());
        }
    };

    @Override public void init(ELModuleContext elModuleContext, String s) {
        super.init(elModuleContext, s);
        // container is read before ensureAccess because create places the view in it.
        container = elModuleContext.getContainer(0);
        if (((ChannelCore) CoreManager.getCore(ChannelCore.class)).getChannelState() == ChannelState.In_Channel) {
            ensureAccess();
        }
    }

    /**
     * Builds the access object only while richTopAccess is null, attaching it to the activity and
     * creating it in container. The click listener is passed on every call, including calls after
     * the first.
     */
    private void ensureAccess() {
        if (richTopAccess == null) {
            richTopAccess = new RichTopAccess(RichTopAccess.EnvType.LIVE);
            richTopAccess.setMobileType("");
            richTopAccess.attach(activity);
            richTopAccess.create(context.getSavedInstanceState(), container);
        }
        richTopAccess.addClickListener(clickListener);
    }

    @Override public void onOrientationChanged(boolean b) {
        if (richTopAccess != null) {
            richTopAccess.orientationChanged(b);
        }

    }

    @Override public void notifyBehavior(int identityCode, final int componentVisibility) {
        // Visibility changes apply only when identityCode is non-zero and equals this context's hash
        // code, so changes meant for other hosts are ignored.
        if (identityCode != 0 && getContext() != null && getContext().hashCode() == identityCode) {
            // Before ensureAccess has run there is no access object, so the visibility change is
            // dropped.
            if (richTopAccess != null) {
                richTopAccess.setComponentVisibility(identityCode, componentVisibility);
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (richTopAccess != null) {
            richTopAccess.destroy();
        }
    }

    /**
     * Subscribed on the default bus by the binder; it resets the week-star shown flag and then
     * makes sure the access object exists.
     */
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinSuccess) {
        joinSuccess.getChannelInfo();
        CoreManager.getCore(WeekStarCore.class).setWeekStarShown(false);
        ensureAccess();
    }

    /**
     * The busName here matches the plugin bus that the binder subscribes ShowGiftEvent on; the
     * event's contents are not read.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void showGift(ShowGiftEvent show) {
        EventCenter.getDefault().post(new GiftLoadEvent(false));
    }

    /**
     * One binder is reused across rebinds, and the binder itself ignores a bind while its invoke
     * flag is already set.
     */
    @Override public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new RichTopModule$$EventBinder();
        }
        eventBinder.bindEvent(this);

    }

    /**
     * Nothing is unbound if onEventBind never created a binder.
     */
    @Override public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
