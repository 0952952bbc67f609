/*
 * Applies a pick-info response to the PK session, the presenter and the view. If the type fails
 * checkType, the response is only logged. Otherwise the anchors, status, type and choice-anchor
 * texts go into NewPkCore's session, the response is stored, and the bar limits and status reach
 * the view. The status then decides the screen. Status 1 shows the ready text with isReadyState
 * true. Status 2 clears it and shows the PK bar and progress. Any other status leaves the screen
 * as it is.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.text.TextUtils
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.core.INewPkActivitiesCore
import com.yy.mobile.util.log.Logger
import com.garvato.core.newpk.NewPkCore
import io.reactivex.functions.Consumer

internal class PkPickInfoConsumer(
        private val lifecycleProvider: INewPkActivitiesCore,
        private val present: NewPkActivitiesGiftPresent
) : Consumer<Activity.PickInfoRsp> {

    override fun accept(rsp: Activity.PickInfoRsp) {
        Logger.info(NewPkActivitiesGiftPresent.tag(),
                "#pickInfoRsp status = %d, type = %d, leftPicks = %d, backgroundUrl = %s, groupId = %s",
                rsp.status, rsp.type, rsp.leftPicks, rsp.backgroundUrl, rsp.groupId)
        if (present.checkType(rsp.type)) {
            NewPkCore.session().setAnchors(rsp.anchorOne, rsp.anchorTwo)
            NewPkCore.session().setStatus(rsp.status)
            NewPkCore.session().setChoiceAnchorTips(rsp.choiceAnchorTips)
            NewPkCore.session().setType(rsp.type)
            NewPkCore.session().setChoiceAnchorBtnTips(rsp.choiceAnchorBtnTips)
            NewPkCore.session().setChoiceAnchorDsc(rsp.choiceAnchorDsc)
            present.savePickInfo(rsp)
            present.pkType = rsp.type
            present.view?.setFullPicks(rsp.fullBarPicks)
            present.view?.setHighPicks(rsp.highestPicks)
            present.applyPickStatus(rsp)
            // An empty backgroundUrl keeps the earlier value, so logoUrl() below may still build
            // on a previous URL.
            if (!TextUtils.isEmpty(rsp.backgroundUrl)) {
                present.backgroundUrl = rsp.backgroundUrl
            }
            when (rsp.status) {
                1 -> {
                    present.resetPick()
                    present.view?.showLogo(present.logoUrl(), rsp.type)
                    present.isReadyState = true
                    present.view?.readyingShow(present.readyText(), true)
                }
                2 -> {
                    present.resetPick()
                    present.view?.showLogo(present.logoUrl(), rsp.type)
                    present.isReadyState = false
                    present.view?.readyingShow(present.readyText(), false)
                    present.view?.showPkBar()
                    present.view?.whatViewShow(rsp.type)
                    // No pick notice is passed here, so the progress is drawn from this response
                    // alone.
                    present.view?.progressBgShow(rsp, null)
                }
                else -> {
                }
            }
        }
    }
}
