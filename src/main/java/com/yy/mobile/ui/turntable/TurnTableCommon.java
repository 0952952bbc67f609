package com.yy.mobile.ui.turntable;

import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

import java.util.ArrayList;

/**
 * What the old turntable's pages ask of the popup around them: messages, the busy state, the
 * coupon count, the result of a spin and the page configs.
 */
public interface TurnTableCommon {

    /** Shows a message in the popup's message line. */
    void showMessage(String msg);

    /** A spin was asked for (true) or has been answered (false). */
    void setBusy(boolean busy);

    /** Shows the coupon count. */
    void setCouponQty(int couponQty);

    /**
     * Shows a short toast with the text.
     */
    void showToast(String text);

    /**
     * Hides the spinner without changing the busy state.
     */
    void hideLoading();

    /**
     * Hides the popup's passing message and result lines.
     */
    void hideTips();

    /** The pointer stopped: shows the result of the last spin of this cost type. */
    void showResult(int costType);

    /** Shows what a spin of the selected page costs. */
    void showPageConfigs(int pageCfgCnt, int couponToUse, ArrayList<TurnTableEntryInfo.PageCfg> pageCfgs);

    /** Shows the seconds left until the next free spin; 0 hides it. */
    void setCountdown(long countdownSecond);

    /** A spin changed the user's coupons: the new count is kept for every turntable screen. */
    void updateCoupon(int couponQty);

    /** @return true while the popup's activity can still show things */
    boolean checkActivityEnable();
}
