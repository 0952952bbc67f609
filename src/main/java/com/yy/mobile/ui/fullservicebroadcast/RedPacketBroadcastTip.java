/*
 * Shows a bubble tip with a text, anchored to the bottom-right of a RelativeLayout parent, and
 * hides it after five seconds or when tapped. showTip sets the text before calling show, and show
 * restarts the auto-hide timer. Positioning only happens once the root view has a parent.
 */
package com.yy.mobile.ui.fullservicebroadcast;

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

public class RedPacketBroadcastTip extends AbstractViewController {
    private BubbleLayout bubbleLayout;

    public TextView tipText;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params come from onOrientationChanged rather than
        // from the XML root.
        return inflater.inflate(R.layout.layout_red_packet_broadcast_tip, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bubbleLayout = (BubbleLayout) view;
        // Tapping the tip hides it at once; the pending auto-hide stays posted and later calls
        // hide again.
        findViewById(R.id.vault_tip).setOnClickListener((View v) ->
                RedPacketBroadcastTip.this.hide()
        );

        tipText = (TextView) findViewById(R.id.vault_tip_txt);
        // Applies the initial position, which only happens if the root is already attached.
        onOrientationChanged(isLandScape());
    }

    public void showTip(String name) {
        tipText.setText(name);
        show();
    }

    @Override
    public void show() {
        super.show();
        // Removing the pending runnable first makes repeated show calls restart the 5000 ms
        // countdown instead of stacking hides.
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, 5000);
    }

    /**
     * Field initialisers run at construction, so this runnable exists before any show call can
     * post or remove it.
     */
    private Runnable hideRunnable = () -> hide();

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        // The position does not depend on isLandscape; it is applied only when the root view
        // exists and is attached.
        if (!(mRootView == null || mRootView.getParent() == null)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            // 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT, with -2 (WRAP_CONTENT)
            // sizes, giving 45dp and 10dp insets.
            params.addRule(12);
            params.addRule(11);
            params.bottomMargin = DensityUtil.dip2px(45, getActivity());
            params.rightMargin = DensityUtil.dip2px(10, getActivity());
            mRootView.setLayoutParams(params);
        }
    }
}
