/*
 * Hosts an OnLineBusinessAccess inside the live-room module framework. init builds it once over
 * the first container, and the destroy, pause and resume callbacks forward to it after the base
 * class has run.
 */
package com.yy.live.module.onlinebusiness;

import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.onlinebusiness.OnLineBusinessAccess;

public class OLBusinessModule extends ELBasicModule {

    private OnLineBusinessAccess businessAccess;

    @Override
    public void init(ELModuleContext moduleContext, String businessKey) {
        super.init(moduleContext, businessKey);
        // Guarded so that a repeated init keeps the existing access. Container 0 must be a
        // RelativeLayout or the cast throws.
        if(businessAccess == null){
            RelativeLayout functionFragment = (RelativeLayout) moduleContext.getContainer(0);
            businessAccess = new OnLineBusinessAccess(activity, functionFragment, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(businessAccess != null){
            businessAccess.onDestroy();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Unlike the other callbacks, this one makes no base-class call. Any callback arriving
        // before init does nothing because of the null check.
        if(businessAccess != null){
            businessAccess.updateOrientation(isLandscape);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(businessAccess != null){
            businessAccess.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(businessAccess != null){
            businessAccess.onResume();
        }
    }
}
