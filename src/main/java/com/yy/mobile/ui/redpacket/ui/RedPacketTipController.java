/*
 * Shows a bubble-shaped vault tip that hides itself when tapped. The view is inflated without a
 * parent, so onOrientationChanged supplies its layout. That layout pins it to the top-left of a
 * RelativeLayout parent with a 30 dp top margin and a 10 dp left margin, the same in both
 * orientations. onViewCreated runs this placement once right away, and it does nothing until the
 * root view has a parent.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;
import com.yy.mobile.util.DensityUtil;

public class RedPacketTipController extends AbstractViewController {

    private BubbleLayout bubbleLayout;

    /**
     * Public so callers can set the tip text once the view is created; it is null before that.
     */
    public TextView vaultTipText;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_red_packet_vault_tip, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bubbleLayout = (BubbleLayout) view;
        findViewById(R.id.vault_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        vaultTipText = (TextView) findViewById(R.id.vault_tip_txt);

        onOrientationChanged(isLandScape());

    }

    @Override
    protected void onOrientationChanged(boolean isLandScape) {
        if (mRootView != null
                && mRootView.getParent() != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DensityUtil.dip2px(30,getActivity());
            layoutParams.leftMargin= DensityUtil.dip2px(10,getActivity());
            mRootView.setLayoutParams(layoutParams);
        }
    }

}
