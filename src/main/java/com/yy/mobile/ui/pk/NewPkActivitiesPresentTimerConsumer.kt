/*
 * Decrements present.countDown once per tick and shows it formatted, ignoring the tick value. A
 * tick that finds countDown at zero stops the timer and shows the readying message and logo.
 * Starting from 3, the view shows 2, 1 and 0, then the readying state on the fourth tick.
 */
package com.yy.mobile.ui.pk

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity.ActPickNotice
import com.yy.mobile.ui.pk.utils.PkRankingHelper
import io.reactivex.functions.Consumer

/**
 * Counts down once per tick; when finished, switches the view to the readying state.
 */
internal class NewPkActivitiesPresentTimerConsumer<T>(private val present: NewPkActivitiesPresent, private val notice: ActPickNotice) : Consumer<Long> {

    override fun accept(aLong: Long?) {
        val countDown = present.countDown
        if (countDown!! > 0) {//倒计时
            present.countDown = countDown - 1
            present.view?.countDownShow(PkRankingHelper.formatCountDown(present.countDown!!), notice.type)
        } else {
            present.stopPkTimer()
            present.isReadyingShow = true
            present.view?.readyingShow(present.readyingMsg!!, true)
            present.view?.activitiesLogoShow(present.logoUrl!!, notice.type)
        }
    }
}
