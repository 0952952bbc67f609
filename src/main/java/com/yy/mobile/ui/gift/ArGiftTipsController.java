/*
 * Bubble tip controller that places itself at the bottom-right of a RelativeLayout parent, points
 * its arrow near the right edge, and hides itself three seconds after its view is created.
 * Positioning runs at view creation and again on each orientation change, but only while the root
 * view is attached.
 */
package com.yy.mobile.ui.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;

public class ArGiftTipsController extends AbstractViewController {
    private BubbleLayout bubbleLayout;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent, so the placement comes entirely from onOrientationChanged.
        return inflater.inflate(R.layout.layout_gift_vr_up_tips, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bubbleLayout = (BubbleLayout) view;
        onOrientationChanged(isLandScape());
        // The three-second hide is posted once, when the view is created, not on each show.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3000);
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        if (!(mRootView == null || mRootView.getParent() == null)) {
            // New params are applied only if the current ones are already RelativeLayout params:
            // align bottom (12) and right (11), 50dp and 10dp insets.
            if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(12);
                params.addRule(11);
                params.bottomMargin = DensityUtil.dip2px(getActivity(), 50);
                params.rightMargin = DensityUtil.dip2px(getActivity(), 10);
                mRootView.setLayoutParams(params);
            }
            // Run later through the handler rather than inline, so the measured width is read
            // after the new params are set; the arrow sits 24dp in from the bubble's right edge.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bubbleLayout.setArrowPosition(bubbleLayout.getMeasuredWidth() - DensityUtil.dip2px(getActivity(), 24));
                }
            });
        }
    }

}
