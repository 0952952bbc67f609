/*
 * Gives BaseDrive the confession wall's placement. It always reports support, reports the flag
 * last passed to setSelected and returns the mobile type given at construction. It lazily builds
 * one right-aligned RelativeLayout.LayoutParams per role. The user params fix the height to the
 * manager's icon size, while the anchor params fix the width to the detail view's width and sit
 * lower.
 */
package com.yy.mobile.ui.comfessionwall;

import android.widget.RelativeLayout;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DensityUtil;

public class ConfessionWallDrive extends BaseDrive {
    private boolean shown;
    MobileType mobileType = MobileType.User;
    private RelativeLayout.LayoutParams userLayoutParams;
    private RelativeLayout.LayoutParams anchorLayoutParams;

    public ConfessionWallDrive(MobileType type){
        this.mobileType = type;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void setSelected(boolean select) {
        shown = select;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public MobileType getMobileType() {
        return mobileType;
    }

    @Override
    public RelativeLayout.LayoutParams getUserLayoutParams() {
        // Built on the first call and reused afterwards, so every caller shares and mutates one
        // instance. Margins are 46dp top and 10dp right, converted to pixels with the application
        // context.
        if(userLayoutParams == null) {
            userLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            userLayoutParams.height = ConfessionWallViewManager.ICON_SIZE_PX;
            userLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            userLayoutParams.topMargin = DensityUtil.dip2px(46f, AppConfig.getInstance().getAppContext());
            userLayoutParams.rightMargin = DensityUtil.dip2px(10f, AppConfig.getInstance().getAppContext());
        }
        return userLayoutParams;
    }

    @Override
    public RelativeLayout.LayoutParams getAnchorLayoutParams() {
        // Uses the same lazy caching as the user params, but with a 57dp top margin.
        // ConfessionWallDetailView.viewWidth is read only once, so later changes to that field do
        // not reach the cached params.
        if(anchorLayoutParams == null) {
            anchorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            anchorLayoutParams.width = ConfessionWallDetailView.viewWidth;
            anchorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            anchorLayoutParams.topMargin = DensityUtil.dip2px(57f, AppConfig.getInstance().getAppContext());
            anchorLayoutParams.rightMargin = DensityUtil.dip2px(10f, AppConfig.getInstance().getAppContext());
        }
        return anchorLayoutParams;
    }
}
