/*
 * Keeps the scene-packet tip out of landscape and pins it to the bottom-right corner in portrait
 * with 10dp right and 47dp bottom margins. It is hidden both on rotation to landscape and right
 * after being shown while already in landscape.
 */
package com.yy.mobile.ui.gift;

import android.widget.RelativeLayout;

import com.yy.mobile.ui.gift.guid.ScenePacketTips;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;

public class ScenePacketPlanbTips extends ScenePacketTips {

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        // With any parent other than a RelativeLayout nothing here runs, so the tip is neither
        // moved nor hidden on rotation.
        if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (isLandscape) {
                hide();
            } else {
                params.rightMargin = DensityUtil.dip2px(getActivity(), 10f);
                params.bottomMargin = DensityUtil.dip2px(getActivity(), 47f);
            }
            mRootView.requestLayout();

        }
    }

    @Override
    public void show() {
        super.show();
        if (isLandScape()) {
            Logger.info("ScenePacketPlanbTips", "landscape", new Object[0]);
            hide();
        }
    }
}
