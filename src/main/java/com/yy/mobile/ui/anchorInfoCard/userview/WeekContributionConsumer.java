/*
 * Updates the owner's seven-day contribution label from a RichTopCore week-contribution response,
 * using the same rules as the day consumer but returning early when the label is absent on
 * success.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.yy.mobile.ui.richtop.core.RichTopCore;
import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Consumer;

final class WeekContributionConsumer implements Consumer<RichTopCore.WeekContributionRsp> {

    final AbsUserInfoView owner;
    WeekContributionConsumer(AbsUserInfoView owner){
        this.owner = owner;
    }
    @Override
    public final void accept(RichTopCore.WeekContributionRsp weekRsp) throws Exception {
        Logger.info("AbsUserInfoView", "weekContributionRsp = " + weekRsp.toString());
        if (weekRsp.result == 0) {
            // This return skips only the success path. The failure branch below does its own null
            // check.
            if (owner.weekContribution == null) {
                return;
            }
            // Values above ten thousand are shown in units of ten thousand
            if (weekRsp.contribution > 10000) {
                // Same formatting as the day label: 150000 prints as 15.0万, and values of 10000 or
                // less print as plain integers.
                double count = weekRsp.contribution / 10000.0;
                owner.weekContribution.setText(String.format("7天贡献：%.1f万", count));
            } else {
                owner.weekContribution.setText("7天贡献：" + weekRsp.contribution);
            }
        } else {
            Logger.warn("AbsUserInfoView", "[queryWeekContributionByUid] result != 0");
            if (owner.weekContribution != null) {
                owner.weekContribution.setText("7天贡献：查询失败");
            }
        }
    }
}
