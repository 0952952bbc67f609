/*
 * Updates the owner's day-contribution label from a RichTopCore day-contribution response, writing
 * either the amount or a failure text. It reads the owner's package-visible dayContribution field
 * directly and changes nothing when that field is null.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.yy.mobile.ui.richtop.core.RichTopCore;
import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Consumer;

final class DayContributionConsumer implements Consumer<RichTopCore.DayContributionRsp> {

    final AbsUserInfoView owner;
    DayContributionConsumer(AbsUserInfoView owner){
        this.owner = owner;
    }
    @Override
    public final void accept(RichTopCore.DayContributionRsp dayRsp) throws Exception {
        Logger.info("AbsUserInfoView", "dayContributionRsp = " + dayRsp.toString());
        // Only a result of 0 takes the success path. Any other value, positive or negative, logs a
        // warning and shows the failure text.
        if (dayRsp.result == 0) {
            if (owner.dayContribution != null) {
                // Values above ten thousand are shown in units of ten thousand
                if (dayRsp.contribution > 10000) {
                    // Dividing by 10000.0 keeps the fraction, so 25000 prints as 2.5万 and 12345
                    // rounds to 1.2万. Exactly 10000 takes the else branch and prints as a whole
                    // number.
                    double count = dayRsp.contribution / 10000.0;
                    owner. dayContribution.setText(String.format("本场贡献：%.1f万", count));
                } else {
                    owner.dayContribution.setText("本场贡献：" + dayRsp.contribution);
                }
            }
        } else {
            Logger.warn("AbsUserInfoView", "[queryDayContributionByUid] result != 0");
            if (owner.dayContribution != null) {
                owner. dayContribution.setText("本场贡献：查询失败");
            }
        }
    }
}
