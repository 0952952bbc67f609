/*
 * Adds a button that shows or hides the TestLiveParamComponent panel, but only when the
 * PRE_SETTING_JUMP_TO_CHANNELVIEW preference is true (default false). In that case the panel is
 * added as a child fragment at once and starts shown, and each click swaps the button label and
 * flips between hide and show, with mShowing tracking which is in effect. When the preference is
 * false the button is hidden and no panel is created.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;

public class TestLiveParamSwitchComponent extends Component {
    private static final String TAG = "TestLiveParamSwitchComponent";

    private View mRootView;

    private TestLiveParamComponent mParamComponent;
    /**
     * True while the panel is shown. addParamComponent sets it because a newly added fragment
     * starts visible.
     */
    private boolean mShowing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layout_switch_live_param
        mRootView = inflater.inflate(R.layout.layout_switch_live_param, container, false);
        TextView switchView = mRootView.findViewById(R.id.tv_switch);
        Logger.info(TAG, "onCreateView: shouldShow:%b",shouldShow());
        // Show and hide are reachable only from the listener set in this branch, which runs after
        // addParamComponent, so they never run with mParamComponent still null.
        if (shouldShow()) {
            switchView.setVisibility(View.VISIBLE);
            addParamComponent();
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShowing) {
                        switchView.setText("开启参数面板");
                        hideParamComponent();
                    } else {
                        switchView.setText("关闭参数面板");
                        showParamComponent();
                    }
                }
            });
        } else {
            switchView.setVisibility(View.GONE);
        }
        return mRootView;
    }

    private void addParamComponent() {
        Logger.info(TAG, "addParamComponent: ");
        mParamComponent = new TestLiveParamComponent();
        // commitAllowingStateLoss commits even after the host's state has been saved, accepting
        // that the change may not be restored.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_param_container, mParamComponent)
                .commitAllowingStateLoss();
        mShowing = true;
    }

    private void showParamComponent() {
        Logger.info(TAG, "showParamComponent: ");
        getChildFragmentManager().beginTransaction()
                .show(mParamComponent)
                .commitAllowingStateLoss();
        mShowing = true;
    }

    private void hideParamComponent() {
        Logger.info(TAG, "hideParamComponent: ");
        // hide keeps the panel fragment and its view alive and only hides the view, so its feeds
        // keep updating the rows while the panel is hidden.
        getChildFragmentManager().beginTransaction()
                .hide(mParamComponent)
                .commitAllowingStateLoss();
        mShowing = false;
    }

    private boolean shouldShow(){
        return PrefsManager.instance().getBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", false);
    }

}
