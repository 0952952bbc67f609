/*
 * Tip bubble controller that is fixed-size and bottom-right aligned, is dismissed by tapping it,
 * and hides itself five seconds after each show. Its position depends on orientation and is
 * applied on a later handler message, and only when the tip view has a parent.
 */
package com.yy.mobile.ui.gift;

import com.yy.mobile.util.DensityUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;

public class FirstSendTipsController extends AbstractViewController {
    private View tipView;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // mRootView is assigned here as well as returned, so tipView can be looked up and wired
        // before the base class takes the view.
        mRootView = inflater.inflate(R.layout.layout_firstsend_tips, null);
        tipView = mRootView.findViewById(R.id.firstsend_tips);
        // Tapping the tip hides the whole controller, not only the inner view.
        tipView.setOnClickListener((View v) ->
                FirstSendTipsController.this.hide());
        return mRootView;
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onOrientationChanged(isLandScape());
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        // The attachment check is on tipView, not on the root; while it has no parent, no
        // placement is posted.
        if (!(tipView == null || tipView.getParent() == null)) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs later through the handler and only replaces params that are already
                    // RelativeLayout ones; the box is 157x47dp, aligned bottom (12) and right
                    // (11).
                    if (tipView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(157),
                                DensityUtil.dip2px(47));
                        params.addRule(12);
                        params.addRule(11);
                        // The isLandscape value captured when the runnable was posted decides the
                        // margins. Landscape sits 87dp above the bottom and portrait 47dp; both
                        // are 25dp from the right.
                        if (isLandscape) {
                            params.bottomMargin = DensityUtil.dip2px(getActivity(), 87);
                            params.rightMargin = DensityUtil.dip2px(getActivity(), 25);
                        } else {
                            params.bottomMargin = DensityUtil.dip2px(getActivity(), 47);
                            params.rightMargin = DensityUtil.dip2px(getActivity(), 25);
                        }
                        tipView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // Each call posts its own hide and does not remove earlier ones, so a hide from an earlier
        // show can fire less than five seconds after a later show.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 5000);
    }
}
