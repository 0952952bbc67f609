/*
 * Handles errors from the week-contribution query: it logs the throwable under the view's tag and,
 * if the week label exists, shows the same failure text as a non-zero result.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Consumer;

final class WeekContributionErrorConsumer implements Consumer<Throwable> {

    final AbsUserInfoView owner;
    WeekContributionErrorConsumer(AbsUserInfoView owner){
        this.owner = owner;
    }
    @Override
    public final void accept(Throwable throwable) throws Exception {
        Logger.error("AbsUserInfoView", throwable);
        if (owner.weekContribution != null) {
            owner.weekContribution.setText("7天贡献：查询失败");
        }
    }
}
