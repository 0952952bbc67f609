/*
 * Lists the calls made on the pk screen: showing and hiding the bar, switching sub-views and pick
 * buttons by pkMode, and updating progress, countdown, logo and readying text. It also gives
 * access to the activity, the fragment manager and NewPkActivitiesComponent.
 */
package com.yy.mobile.ui.pk

import android.support.v4.app.FragmentManager
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.mvp.MvpView

interface PkActivitiesView : MvpView {

    fun getComponentActivity(): android.app.Activity?

    fun showPkBar()

    fun hidePkBar()

    fun release()

    fun getFrgament(): NewPkActivitiesComponent?

    fun getComponentFragmentManager(): FragmentManager?

    fun reset()

    fun whatViewShow(pkMode: Int)

    fun progressBgShow(mPickInfoRsp: Activity.PickInfoRsp?, mNotice: Activity.ActPickNotice?)

    fun pickBtnDisable(pkMode: Int)

    fun pickBtnUiShow(mPickRsp: Activity.PickRsp, pickLayout: Int, isAnchorOne: Boolean)

    fun activitiesLogoShow(logoUrl: String,pkMode: Int)

    /**
     * leftTime arrives already formatted: the countdown timer passes
     * PkRankingHelper.formatCountDown output, with the notice type as pkMode.
     */
    fun countDownShow(leftTime: String,pkMode: Int)

    fun picksUiShow(anchorOne: Activity.AnchorPickInfo?, anchorTwo: Activity.AnchorPickInfo?, pkMode: Int)

    fun picksSingleUiShow(isAnchorOne: Boolean, pickLayout: Int, pickCount: Long)

    fun hideLogoIcon()

    fun showToast(msg:String)

    fun increasePickAnim(isAnchorOne:Boolean,pickLayout: Int)

    fun readyingShow(msg:String,isShow:Boolean)
}
