/*
 * Handles a tap on the broadcast banner for a DiamondBroadcastViewController, whose item, context
 * and tag it reads. It logs, fills the controller's shared static statProperty, reports a
 * statistic event, then picks a dialog. If the user is already in the item's channel, only a
 * notice is shown. Otherwise, for the listed types and levels, it asks to switch channels and
 * calls joinOwnerChannel on confirm.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.content.Context;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.MessageDialog;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

final class BroadcastClickListener implements View.OnClickListener {
    final DiamondBroadcastViewController controller;

    BroadcastClickListener(DiamondBroadcastViewController diamondBroadcastViewController) {
        this.controller = diamondBroadcastViewController;
    }

    public final void onClick(View view) {
        if (Logger.isDebugEnabled()) {
            String tag = this.controller.logTag;
            Logger.debug(tag, "view click@@@@" + this.controller.currentItem, new Object[0]);
        }
        // With no current item there is nothing to report or join, so the tap is ignored after the
        // first debug log.
        if (this.controller.currentItem == null) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            String tag = this.controller.logTag;
            Logger.debug(tag, "view click@@@@:sid = " + this.controller.currentItem.sid + ", ssid = " + this.controller.currentItem.subSid, new Object[0]);
        }
        Context context = this.controller.context;
        // A null controller context stops the tap before any dialog, since DialogLinkManager is
        // built from it.
        if (context == null) {
            Logger.warn("DiamondBroadcastViewController", "ct == null", new Object[0]);
            return;
        }
        final DialogLinkManager dialogLinkManager = new DialogLinkManager(context);
        // statProperty is a static shared by every controller, so these keys overwrite values from
        // earlier taps. key3 is bcType plus one, so bcType 4 is reported as "5".
        DiamondBroadcastViewController.statProperty.putString("key2", String.valueOf(CoreManager.getChannelCore().getCurrentChannelId()));
        DiamondBroadcastViewController.statProperty.putString("key3", String.valueOf(this.controller.currentItem.bcType + 1));
        DiamondBroadcastViewController.statProperty.putString("key4", String.valueOf(this.controller.currentItem.level));
        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51030", "0002", DiamondBroadcastViewController.statProperty);
        // When the current channel already matches the broadcast, a notice dialog is shown and the
        // switch prompt is skipped.
        if (this.controller.isCurrentChannel(CoreManager.getChannelCore().getCurrentChannelInfo())) {
            dialogLinkManager.showDialog(new MessageDialog("您已在当前直播间", true, true, null));
            return;
        }
        if (Logger.isDebugEnabled()) {
            String tag = this.controller.logTag;
            Logger.debug(tag, "[view click],level::" + this.controller.currentItem.level + ",bcType::" + this.controller.currentItem.bcType, new Object[0]);
        }
        // only these broadcast types and levels offer a channel switch
        if (this.controller.currentItem.bcType != 4 && this.controller.currentItem.bcType != 5 && this.controller.currentItem.bcType != 7 && this.controller.currentItem.level != 4 && this.controller.currentItem.level != 3 && this.controller.currentItem.bcType != 1) {
            // The condition passes when bcType is 1, 4, 5 or 7, or level is 3 or 4. For example,
            // bcType 2 at level 1 returns here with no dialog, while bcType 2 at level 3 goes on
            // to the prompt.
            return;
        }
        dialogLinkManager.showDialog(new ConfirmDialogParams("是否切换频道？", "确定", "取消", true, true, new DialogLinkCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Only confirm acts; cancel leaves the user in the current channel.
                BroadcastClickListener.this.controller.joinOwnerChannel();
            }
        }));
    }
}
