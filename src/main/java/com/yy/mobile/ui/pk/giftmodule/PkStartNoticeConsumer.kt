/*
 * Handles a start-of-activity notice. If checkType accepts its type, the session receives the
 * choice-anchor texts. The presenter then takes the type, clears the previous picks, stores the
 * notice and enters the ready state, and the view shows the ready text.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.text.TextUtils
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.core.INewPkActivitiesCore
import com.yy.mobile.util.log.Logger
import com.garvato.core.newpk.NewPkCore
import io.reactivex.functions.Consumer

internal class PkStartNoticeConsumer(
        private val lifecycleProvider: INewPkActivitiesCore,
        private val present: NewPkActivitiesGiftPresent
) : Consumer<Activity.ActStartNotice> {

    override fun accept(notice: Activity.ActStartNotice) {
        Logger.info(NewPkActivitiesGiftPresent.tag(), "#ActStartNotice type = %d, backgroundUrl = %s",
                notice.type, notice.backgroundUrl)
        // pk类型
        if (present.checkType(notice.type)) {
            NewPkCore.session().setChoiceAnchorTips(notice.choiceAnchorTips)
            NewPkCore.session().setChoiceAnchorBtnTips(notice.choiceAnchorBtnTips)
            NewPkCore.session().setChoiceAnchorDsc(notice.choiceAnchorDsc)
            present.pkType = notice.type
            present.resetPick()
            present.saveStart(notice)
            present.isReadyState = true
            present.view?.readyingShow(present.readyText(), true)
            // The logo is shown only when a non-empty background URL arrives; an empty one keeps
            // the old URL and leaves the logo as it was.
            if (!TextUtils.isEmpty(notice.backgroundUrl)) {
                present.backgroundUrl = notice.backgroundUrl
                present.view?.showLogo(present.logoUrl(), notice.type)
            }

        }
    }
}
