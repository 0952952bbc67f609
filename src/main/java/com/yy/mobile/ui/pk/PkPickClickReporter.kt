/*
 * Sends the statistics event for a pick click once the subscription state is known. It chooses the
 * report method by pkMode and derives the subscribe flag and the camp as strings.
 */
package com.yy.mobile.ui.pk

import com.yy.mobile.util.log.Logger
import com.garvato.core.statistic.StatisticReporter
import io.reactivex.functions.Consumer

/**
 * Reports a pick click together with the subscribe choice and the camp.
 */
internal class PkPickClickReporter<T>(private val activityId: Long,
                                      private val pkMode: Int,
                                      private val pickLayout: Int,
                                      private val pickCount: Long) : Consumer<Boolean> {
    override fun accept(isSubscribe: Boolean) {
        Logger.info(NewPkActivitiesPresent.tag, "#pick click report")
        var isSubscribeStr = "0" //是否有订阅 (0.未选择，1.选择)
        // The flag is "1" only when the dialog's subscribe box was checked and isSubscribe is
        // false. Checked with isSubscribe true, or unchecked, gives "0".
        if (NewPkActivitiesPresent.isSubscribeChecked && !isSubscribe) {
            isSubscribeStr = "1"
        }
        // A pkMode other than 1 or 2 reports nothing.
        when (pkMode) {
            1 -> {
                // 单点击
                var camp = "2" //阵营(1.A阵营，2.B阵营)
                // Only PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE counts as camp A, and every other layout
                // reports camp B.
                if (pickLayout == NewPkActivitiesComponent.PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE) {
                    camp = "1"
                }
                StatisticReporter.reportPickOne(
                        activityId.toString(),
                        pickCount.toString(),
                        isSubscribeStr,
                        camp
                )
            }
            2 -> {
                // 双点击
                var camp = "2" //阵营(1.A阵营，2.B阵营)
                // In this mode camp A is PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT alone.
                if (pickLayout == NewPkActivitiesComponent.PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT) {
                    camp = "1"
                }
                StatisticReporter.reportPickTwo(
                        activityId.toString(),
                        pickCount.toString(),
                        isSubscribeStr,
                        camp
                )
            }
        }
    }
}
