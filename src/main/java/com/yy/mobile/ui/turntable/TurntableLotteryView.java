/*
 * Supplies the hooks of TurntablePage for the coupon wheel: it takes lotteryCfgs from the shared
 * TurnTableConfig entry, refuses a spin the user's coupons cannot pay for, and lowers the shown
 * coupon count after a successful result.
 */
package com.yy.mobile.ui.turntable;

import android.content.Context;

import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon page of the old turntable: one wheel per lottery config (spin option), a spin costs
 * the option's coupons (cost type 10).
 */
public class TurntableLotteryView extends TurntablePage {

    public static final int COST_TYPE = 10;

    public TurntableLotteryView(Context context) {
        super(context);
    }

    /** Builds the page showing the given lottery config. */
    public void initView(int page) {
        // pageIndex selects the lotteryCfgs entry, and onLottery bounds-checks it before use.
        pageIndex = page;
        buildViews();
    }

    @Override
    protected int getCostType() {
        return COST_TYPE;
    }

    @Override
    protected List<TurnTableEntryInfo.PageCfg> getCfgs() {
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        return info == null ? new ArrayList<TurnTableEntryInfo.PageCfg>() : info.lotteryCfgs;
    }

    @Override
    protected boolean requestSpin(TurntableCore core, TurnTableEntryInfo.PageCfg cfg) {
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        // A missing entry counts as no coupons. For example, 5 coupons with a 10-spin option shows
        // the shortage message and returns false without a request.
        if (info == null || info.coupon_qty < cfg.times) {
            if (turnTableCommon != null) {
                turnTableCommon.showMessage("对不起\n您的抽奖券不足！");
            }
            return false;
        }
        core.startLottery(cfg.times, 1, COST_TYPE);
        return true;
    }

    /** A won spin also spends the option's coupons. */
    @Override
    public void onLottery(TurnTableLotteryResult result) {
        super.onLottery(result);
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        List<TurnTableEntryInfo.PageCfg> cfgs = getCfgs();
        if (result != null && result.result == 0 && info != null && turnTableCommon != null
                && pageIndex >= 0 && pageIndex < cfgs.size()) {
            // The new count is computed from the cached count, not read again. For example, 12
            // coupons minus a 10-spin option shows 2, and a result below zero is floored at 0.
            turnTableCommon.updateCoupon(Math.max(info.coupon_qty - cfgs.get(pageIndex).times, 0));
        }
    }
}
