/*
 * Handles an end-of-activity notice by logging its type and background URL. If checkType accepts
 * the type, the pk anchors and URL go to endPk before finishPk is called; a notice whose type is
 * rejected is only logged.
 */
package com.yy.mobile.ui.pk.giftmodule

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.core.INewPkActivitiesCore
import com.yy.mobile.util.log.Logger
import io.reactivex.functions.Consumer

internal class PkEndNoticeConsumer(
    private val lifecycleProvider: INewPkActivitiesCore,
    private val present: NewPkActivitiesGiftPresent
) : Consumer<Activity.ActEndNotice> {

    override fun accept(notice: Activity.ActEndNotice) {
        Logger.info(NewPkActivitiesGiftPresent.tag(), "#ActEndNotice type = %d, backgroundUrl = %s",
                notice.type, notice.backgroundUrl)
        if (present.checkType(notice.type)) {
            present.endPk(notice.pkAnchors, notice.backgroundUrl)
            present.finishPk()
        }
    }
}
