package com.yy.mobile.ui.turntable;

import android.content.Context;

import com.garvato.core.utils.IConnectivityCore;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fast-spin page of the old turntable: the wheel of the page configs, a spin is paid with the
 * fast spins (cost type 20).
 */
public class TurntableView extends TurntablePage {

    public static final int COST_TYPE = 20;

    private boolean landscape;

    public TurntableView(Context context) {
        super(context);
    }

    public void initView() {
        pageIndex = 0;
        buildViews();
    }

    @Override
    protected int getCostType() {
        return COST_TYPE;
    }

    @Override
    protected List<TurnTableEntryInfo.PageCfg> getCfgs() {
        // Before the first entry answer there is no config, so the page gets an empty list of
        // pages.
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        return info == null ? new ArrayList<TurnTableEntryInfo.PageCfg>() : info.pageCfgs;
    }

    @Override
    protected boolean requestSpin(TurntableCore core, TurnTableEntryInfo.PageCfg cfg) {
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        // One spin at the entry's money_num price; with no entry yet the price sent is 0. This
        // always returns true.
        core.startLottery(1, info == null ? 0 : info.money_num, COST_TYPE);
        return true;
    }

    /** @return true when the popup is in landscape */
    public boolean isLandscape() {
        return landscape;
    }

    public void onOrientationChanged(boolean landscape) {
        this.landscape = landscape;
        // The layout depends on the orientation, so a change asks for a new layout pass.
        requestLayout();
    }

    /** Losing the network while a spin is asked for gives the spin up. */
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState,
            IConnectivityCore.ConnectivityState newState) {
        // Only a spin that was asked for but whose pointer is not turning yet is given up; once
        // the pointer turns, a lost network is left alone.
        if (newState == IConnectivityCore.ConnectivityState.NetworkUnavailable && getIsTurning()
                && (pointer == null || !pointer.isTurning())) {
            onFastTimes(7, 0, 0, COST_TYPE);
            if (turnTableCommon != null) {
                turnTableCommon.showToast("网络好像有点问题，请稍后再试试吧~");
            }
        }
    }
}
