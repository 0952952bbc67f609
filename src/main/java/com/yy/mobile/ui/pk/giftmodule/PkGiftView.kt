/*
 * Defines what the PK gift presenter can ask of its screen: the host component, activity and
 * fragment manager, plus calls for the logo, countdown, ready text, PK bar, pick progress,
 * supporters and score animation. The consumers in this package call these through present.view
 * only after a message passes checkType, passing the message's type as pkMode.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.support.v4.app.FragmentManager
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.mvp.MvpView

interface PkGiftView : MvpView {

    fun getFrgament(): NewPkActivitiesGiftComponent?

    fun getComponentActivity(): android.app.Activity?

    fun getComponentFragmentManager(): FragmentManager?

    fun reset()

    fun showToast(msg: String)

    fun setHighPicks(picks: Long)

    fun setFullPicks(picks: Long)

    fun countDownShow(leftTime: String, pkMode: Int)

    fun readyingShow(msg: String, isShow: Boolean)

    fun showLogo(logoUrl: String, pkMode: Int)

    fun hideLogo()

    fun showPkBar()

    fun hidePkBar()

    fun pickStyleUiShow(anchorOne: Activity.AnchorPickInfo?, anchorTwo: Activity.AnchorPickInfo?, pkMode: Int)

    fun progressBgShow(mPickInfoRsp: Activity.PickInfoRsp?, mNotice: Activity.ActPickNotice?)

    fun supportsUiShow(anchorOne: Activity.AnchorPickInfo?, anchorTwo: Activity.AnchorPickInfo?, pkMode: Int)

    fun pickScoreAnimShow(value: Long)

    fun updateCurPickLayoutType(isAnchorOne: Boolean)

    fun whatViewShow(pkMode: Int)
}
