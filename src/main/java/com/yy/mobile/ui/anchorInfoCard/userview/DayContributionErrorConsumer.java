/*
 * Handles errors from the day-contribution query: it logs the throwable and, if the label exists,
 * shows the same failure text that a non-zero result produces.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Consumer;

final class DayContributionErrorConsumer implements Consumer<Throwable> {
    final AbsUserInfoView owner;
    DayContributionErrorConsumer(AbsUserInfoView owner){
        this.owner = owner;
    }
    @Override
    public final void accept(Throwable throwable) throws Exception {
        Logger.error("AbsUserInfoView", throwable);
        if (owner.dayContribution != null) {
            owner.dayContribution.setText("本场贡献：查询失败");
        }
    }
}
