/*
 * Follow-guide handler for guide type 1 that reports show and hide as FollowGuideShowEvent on the
 * plugin bus. It also starts the guide when the send-gift button is clicked.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.gift.SendGiftButtonClickEvent;

public class ActionFollowGuideHandler extends AbsFollowGuideHandler {
    public static final String TAG = "ActionFollowGuideHandler";
    private EventBinder actionEventBinder;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void showFollowGuide() {
        if (!LoginUtil.isLogined()) {
            Logger.info(TAG, "showFollowGuide: not login, can not show follow guide");
            return;
        }
        super.showFollowGuide();
    }

    @Override
    protected void onGuideReset() {

    }

    @Override
    public int getGuideType() {
        // The same type 1 is passed in both FollowGuideShowEvent posts below.
        return 1;
    }

   
    @Override
    protected void notifyShowFollowGuide() {
        Logger.debug(getLogTag(), "finalNotifyShowFollowGuide:");

        PluginBus.INSTANCE.get().post(new FollowGuideShowEvent(1, true));
    }

    @Override
    protected void notifyHideFollowGuide() {
        PluginBus.INSTANCE.get().post(new FollowGuideShowEvent(1, false));
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onSendGiftButtonClick(SendGiftButtonClickEvent event) {
        Logger.info(TAG, "onSendGiftButtonClick:");
        // Calls the base showFollowGuide directly and skips this class's login check, so a
        // logged-out user reaches the base path that shows the guide without a follow query.
        if (FollowGuideManager.getInstance().isAbleToShowFollowGuide()) {
            super.showFollowGuide();
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (actionEventBinder == null) {
            actionEventBinder = new ActionFollowGuideHandler$$EventBinder();
        }
        actionEventBinder.bindEvent(this);
    }
    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (actionEventBinder != null) {
            actionEventBinder.unBindEvent();
        }
    }
}
