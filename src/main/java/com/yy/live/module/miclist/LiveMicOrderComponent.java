/*
 * Mic-order list fragment that supplies the base component with a LiveMicOrderAdapter configured
 * from three card flags. It adds no header view and no refresh behaviour, returns itself as the
 * component, and logs view creation and destruction around the base lifecycle calls.
 */
package com.yy.live.module.miclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.yy.mobile.ui.mic.AbstractMicOrderComponent;
import com.yy.mobile.ui.mic.MicOrderAdapter;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.mic.uicore.IMicBehavior;

public class LiveMicOrderComponent extends AbstractMicOrderComponent implements IMicBehavior {

    public static final String TAG = "LiveMicOrderComponent";

    @Autowired(name = "anchorCardContribution", desc = "个人信息卡是否需要显示贡献")
    boolean anchorCardShowContribution = true;

    @Autowired(name = "anchorCardTrueLove", desc = "用户资料卡上是否显示珍爱团入口")
    boolean anchorCardTrueLove = true;

    @Autowired(name = "anchorCardNoble", desc = "用户资料卡上是否显示贵族入口")
    boolean anchorCardNoble = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView", new Object[0]);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returning null leaves the list without an extra header view from this component.
     */
    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onRefreshListener() {
    }

    /**
     * Builds a new adapter on each call, passing the child fragment manager and the flag values
     * current at that moment. Flags injected later affect only adapters created afterwards.
     */
    @Override
    public MicOrderAdapter getAdapter() {
        return new LiveMicOrderAdapter(getChildFragmentManager(), getActivity(),
                anchorCardShowContribution, anchorCardTrueLove, anchorCardNoble);
    }

    /**
     * The component is the fragment itself, so callers that host it get this instance.
     */
    @Override
    public Fragment getComponent() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView", new Object[0]);
    }

    @Override
    public void onDestroy() {
        // Logs before super.onDestroy, so the entry is written while the fragment is still intact.
        Logger.info(TAG, "onDestroy", new Object[0]);
        super.onDestroy();
    }
}
