/*
 * Shows the result page for a grab that won red diamonds. It reads the AdRedPacketResult from the
 * "ad" argument and shows the formatted amount with a suffix. The text view is cleared when
 * created, so a missing result or a zero amount leaves it empty. The skin's text RGB colours the
 * amount.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.redpacket.AdRedPacketResult;
import com.garvato.core.redpacket.AdSkinConfig;

public class AdRedPacketResultOkComponent extends AdRedPacketTemplate {

    public static final String TAG = "AdRedPacketResultOkComponent";

    /**
     * Set from the "ad" argument in onCreate. It is null when there are no arguments, and then
     * initViews leaves the result text empty.
     */
    AdRedPacketResult mAdRedPacketResult;

    private TextView mTvResult1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAdRedPacketResult = args.getParcelable("ad");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, RelativeLayout container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adredpacket_template_result_ok, container, false);
        tvTitle.setText("恭喜你获得");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvResult1 = (TextView) root.findViewById(R.id.tv_result_1);
        // Clearing the text here makes sure nothing shows unless initViews finds a positive
        // amount.
        mTvResult1.setText("");
        return root;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRedPacketItem.pageCategory = PageCategory.C;
        // Zero or negative amounts are skipped, and the text stays empty.
        if (mAdRedPacketResult != null && mAdRedPacketResult.giftGrabRediamond > 0) {
            String result;
            try {
                // If formatting throws, the plain decimal form is used instead, so 12345 would
                // show as "12345" followed by the suffix.
                result = StringUtils.formatNumber(mAdRedPacketResult.giftGrabRediamond);
            } catch (Exception e) {
                result = String.valueOf(mAdRedPacketResult.giftGrabRediamond);
            }
            if (!StringUtils.isEmpty(result)) {
                mTvResult1.setText(result + "活动红钻");
            }
        }
    }

    @Override
    protected void onLoadSkin(String resPath, AdSkinConfig cfg) {
        // The colour is fully opaque and built from the skin's text channels.
        int color = Color.argb(0xff, cfg.textR, cfg.textG, cfg.textB);
        mTvResult1.setTextColor(color);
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
