package com.yy.live.module.redpacket;

import android.view.View;

import com.garvato.core.CoreManager;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ui.basicfunction.data.FunctionViewProvider;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.RedPacketView;

/**
 * Red packets of the live room: attaches the {@link RedPacketController} to the room's activity
 * and layer 0 of the module box (it asks for the channel's packet list and shows the grab, send
 * and result popups there), offers the red packet button ({@link RedPacketView}) as an entry of the
 * room's function menu, and releases both with the room.
 */
public class RedPacketModule extends ELBasicModule {

    private static final String ENTRY_ID = "red_packet_entry";

    private RedPacketController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // The controller doubles as the attached flag: a second init does nothing, and without an
        // activity nothing is attached or offered.
        if (controller == null && activity != null) {
            controller = RedPacketController.getInstance();
            controller.attach(activity, context.getContainer(0));
            // One view is made here, and the provider returns that same view each time it is
            // asked.
            final RedPacketView redPacketView = new RedPacketView(activity);
            BasicFunctionInfo entry = new BasicFunctionInfo();
            entry.type = 1;
            entry.id = ENTRY_ID;
            entry.viewProvider = new FunctionViewProvider() {
                @Override
                public View createView() {
                    return redPacketView.getView();
                }
            };
            CoreManager.getCore(IBasicFunctionCore.class).addFunction(entry);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // The entry is removed by the id it was added under, before the controller is
            // released.
            CoreManager.getCore(IBasicFunctionCore.class).removeFunction(ENTRY_ID);
            controller.release();
            controller = null;
        }
    }
}
