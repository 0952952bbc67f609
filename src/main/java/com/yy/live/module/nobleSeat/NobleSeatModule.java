/*
 * Ties a noble seat controller to the module lifecycle. init creates the controller and attaches
 * it to the host activity and fragment manager. Resume and pause start and cancel its refresh, the
 * hide-identity setting is forwarded to it, and destroy disposes it and drops the reference.
 */
package com.yy.live.module.nobleSeat;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.nobleSeat.NobleSeatController;

public class NobleSeatModule extends ELBasicModule {

    private NobleSeatController seatController;

    @Override
    public void init(ELModuleContext ctx, String tag) {
        super.init(ctx, tag);
        seatController = new NobleSeatController();
        // Runs after super.init and passes the inherited activity and component's fragment manager
        // to the controller.
        seatController.attach(activity, component.getFragmentManager());
    }

    public void onHideIdentityChanged(boolean hide) {
        // The null checks cover calls that arrive before init or after onDestroy has cleared the
        // controller.
        if (seatController != null) {
            seatController.setHideIdentity(hide);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (seatController != null) {
            seatController.scheduleRefreshIfNotFirst();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seatController != null) {
            seatController.dispose();
            seatController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (seatController != null) {
            seatController.cancelRefresh();
        }
    }
}
