/*
 * Shows the result page for a grab that won nothing. It binds two text views, sets the shared red
 * packet item's pageCategory to C, and colours both views with the skin's text RGB at full
 * opacity. Any text comes from the layout, because this code never sets it.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.garvato.core.redpacket.AdSkinConfig;

public class AdRedPacketResultNoneComponent extends AdRedPacketTemplate {

    public static final String TAG = "AdRedPacketResultNoneComponent";

    private TextView tvResult1;
    private TextView tvResult2;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, RelativeLayout container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adredpacket_template_result_none, container, false);
        // Both views are bound here before onLoadSkin runs, since that hook colours them without a
        // null check.
        tvResult1 = (TextView) root.findViewById(R.id.tv_result_1);
        tvResult2 = (TextView) root.findViewById(R.id.tv_result_2);
        return root;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // C is the same category the other result pages set on the shared item.
        mRedPacketItem.pageCategory = PageCategory.C;
    }

    @Override
    protected void onLoadSkin(String resPath, AdSkinConfig cfg) {
        // Text channels are used here, not the button channels used by the award page.
        int color = Color.argb(0xff, cfg.textR, cfg.textG, cfg.textB);
        tvResult1.setTextColor(color);
        tvResult2.setTextColor(color);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
