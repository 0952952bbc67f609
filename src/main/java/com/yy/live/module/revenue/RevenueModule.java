package com.yy.live.module.revenue;

import com.duowan.mobile.entlive.events.CloseRevenueActEvent;
import com.duowan.mobile.entlive.events.ResWebToServerEvent;
import com.duowan.mobile.entlive.events.ShowRevenueActEvent;
import com.duowan.mobile.entlive.events.UpdateCompetRevenueActEvent;
import com.duowan.mobile.entlive.events.UpdateRevenueActEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.basic.ELBasicModule;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.RevenueModuleEvent;
import com.yy.mobile.util.log.Logger;

/**
 * The revenue activity of the channel: follows the activity's show, update (plain and
 * competition), web-answer and close notices, and forgets it when a channel is joined. Each time
 * the activity comes on show or goes, the room is told by a {@link RevenueModuleEvent} on the host
 * bus (the week-task reward view drops its tips while none is on show).
 */
public class RevenueModule extends ELBasicModule {

    private static final String TAG = "RevenueModule";

    private EventBinder eventBinder;
    private boolean revenueActShown;
    private int updateCount;

    /** Whether the channel's revenue activity is on show. */
    public boolean isRevenueActShown() {
        return revenueActShown;
    }

    /** How many updates the activity on show has had (plain and competition). */
    public int getUpdateCount() {
        return updateCount;
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // Joining a channel forgets the previous channel's activity.
        setRevenueActShown(false);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void showRevenueAct(ShowRevenueActEvent event) {
        Logger.info(TAG, "showRevenueAct");
        setRevenueActShown(true);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void updateRevenueAct(UpdateRevenueActEvent event) {
        // Updates count only while an activity is on show; any that arrive before a show are
        // ignored.
        if (revenueActShown) {
            updateCount++;
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void updateCompetRevenueAct(UpdateCompetRevenueActEvent event) {
        if (revenueActShown) {
            updateCount++;
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void resWebToServer(ResWebToServerEvent event) {
        Logger.info(TAG, "resWebToServer shown=" + revenueActShown);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void closeRevenueAct(CloseRevenueActEvent event) {
        Logger.info(TAG, "closeRevenueAct");
        setRevenueActShown(false);
    }

    private void setRevenueActShown(boolean shown) {
        // The count resets on every call, even with no change: show, two updates (count 2), then
        // show again gives count 0 and posts no event.
        boolean changed = revenueActShown != shown;
        revenueActShown = shown;
        updateCount = 0;
        // Posted only on a change, so a repeated close, or a join with nothing on show, posts
        // nothing.
        if (changed) {
            EventCenter.getDefault().post(new RevenueModuleEvent(shown));
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is made once and reused by every later bind.
        if (eventBinder == null) {
            eventBinder = new RevenueModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            // The binder is kept after unbinding so a later bind reuses it.
            eventBinder.unBindEvent();
        }
    }
}
