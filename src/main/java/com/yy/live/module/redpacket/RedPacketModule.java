package com.yy.live.module.redpacket;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.redpacket.RedPacketController;

/**
 * Red packets of the live room: attaches the {@link RedPacketController} to the room's activity
 * and layer 0 of the module box (it asks for the channel's packet list and shows the grab, send
 * and result popups there) and releases it with the room.
 */
public class RedPacketModule extends ELBasicModule {

    private RedPacketController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        if (controller == null && activity != null) {
            controller = RedPacketController.getInstance();
            controller.attach(activity, context.getContainer(0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }
}
