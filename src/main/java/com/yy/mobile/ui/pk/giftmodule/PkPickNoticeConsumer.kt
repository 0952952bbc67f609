/*
 * Applies a pushed pick notice much like the pick-info response. After checkType passes, it
 * updates the session's anchors, status and type, stores the notice and sets the bar limits on the
 * view. Status 1 resets the state and shows the ready text. Status 2 shows the bar, then the
 * progress, supporters and pick styles. Every accepted notice refreshes the logo.
 */
package com.yy.mobile.ui.pk.giftmodule

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.core.INewPkActivitiesCore
import com.yy.mobile.util.log.Logger
import com.garvato.core.newpk.NewPkCore
import io.reactivex.functions.Consumer

internal class PkPickNoticeConsumer(
    private val lifecycleProvider: INewPkActivitiesCore,
    private val present: NewPkActivitiesGiftPresent
) : Consumer<Activity.ActPickNotice> {

    override fun accept(notice: Activity.ActPickNotice) {
        Logger.info(NewPkActivitiesGiftPresent.tag(), "#ActPickNotice type = %d, status = %d, grouId = %s",
                notice.type, notice.status,
                notice.groupId)
        // pk类型
        if (present.checkType(notice.type)) {
            NewPkCore.session().setAnchors(notice.anchorOne, notice.anchorTwo)
            NewPkCore.session().setStatus(notice.status)
            NewPkCore.session().setType(notice.type)
            present.saveNotice(notice)
            present.pkType = notice.type
            // 设置fullBarpicks,highestPicks
            present.view?.setFullPicks(notice.fullBarPicks)
            present.view?.setHighPicks(notice.highestPicks)
            when (notice.status) {
                1 -> {
                    present.resetState()
                    present.isReadyState = true
                    present.view?.readyingShow(present.readyText(), true)
                }
                2 -> {
                    present.isReadyState = false
                    present.view?.readyingShow(present.readyText(), false)
                    present.view?.showPkBar()
                    present.view?.whatViewShow(notice.type)
                    // The progress combines the last pick info the presenter holds with this
                    // notice.
                    present.view?.progressBgShow(present.pickInfo, notice)
                    present.updateNotice(notice)
                    present.view?.supportsUiShow(notice.anchorOne, notice.anchorTwo, notice.type)
                    present.view?.pickStyleUiShow(notice.anchorOne, notice.anchorTwo, notice.type)
                }
                else -> {
                }
            }
            // This runs after the when block, so every accepted notice refreshes the logo,
            // whatever its status, including unknown ones.
            present.view?.showLogo(present.logoUrl(), notice.type)
        }
    }
}
