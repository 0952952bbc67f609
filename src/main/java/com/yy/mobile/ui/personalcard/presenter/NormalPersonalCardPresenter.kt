/*
 * Drives the LianMai controls of the personal card on top of the shared card behaviour of
 * BasePersonalCardPresenter. It decides whether the LianMai button shows, sends the request
 * through the LianMai core, and writes the results of four bus events back to the view.
 * onEventBind and onEventUnBind attach and detach its own event binder after the base class has
 * done its part, so these handlers run only between those two calls.
 */
package com.yy.mobile.ui.personalcard.presenter

import android.view.View
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.pk.IPkCore
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams
import com.yy.mobile.plugin.main.events.CheckLianMaiAuthEvent
import com.yy.mobile.plugin.main.events.InviteeLianMaiStateEvent
import com.yy.mobile.plugin.main.events.InviteeRespondLianMaiEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.personalcard.component.NormalPersonalCardComponent
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.lianmai.ILianMaiCoreExt
import com.garvato.core.lianmai.LianMaiCore
import com.garvato.core.lianmai.event.ApplyLianmaiResultEvent
import com.garvato.core.mobilelive.MobileLiveCore
import com.garvato.core.statistic.StatisticCore

class NormalPersonalCardPresenter : BasePersonalCardPresenter<NormalPersonalCardComponent>() {

    private var eventBinder: EventBinder<NormalPersonalCardPresenter>? = null

    /**
     * Requests LianMai for the card's uid. The LianMai core must implement ILianMaiCoreExt,
     * otherwise the cast throws a ClassCastException.
     */
    fun sendLianMaiRequest() {
        (CoreManager.getCore(LianMaiCore::class.java) as ILianMaiCoreExt).requestLianMai(uid)
    }

    fun updateLianMaiVisibility() {
        // A visibility set in the card params wins over the default rule below. If there are no
        // params or no setting, the value is null and the when falls through to the default.
        val visibility = personalCardParams?.getVisibility(PersonalInfoCardParams.OrignBtn.LianMai)
        when {
            visibility != null -> {
                val lianmaiVisibility = visibility.toInt()
                view?.setLianMaiVisibility(lianmaiVisibility)
            }
            !isSelf() && !CoreManager.getCore(IPkCore::class.java).isInPk && CoreManager.getCore(MobileLiveCore::class.java).isSupportLianMai -> {
                //未配置可见性时的默认逻辑：非自己 && 非PK中 && 支持连麦
                view?.setLianMaiVisibility(View.VISIBLE)
                Logger.info(BasePersonalCardPresenter.TAG, "show the LianMai Layout")
                //更新连麦按钮文字
                view?.updateLianMaiTxt(CoreManager.getCore(LianMaiCore::class.java).lianMaiText)
            }
            else -> view?.setLianMaiVisibility(View.GONE)
        }
    }

    @BusEvent(sync = true)
    fun onApplyLianmaiResult(evt: ApplyLianmaiResultEvent) {
        view?.run {
            // Results are ignored unless the view reports that the LianMai button was clicked, so
            // nothing on the view changes before that click.
            if (!hasClickLianMai()) {
                return
            }

            setLianMaiApplyResult(evt.resultCode == 0, 0, evt.resultMsg)
        }
    }

    @BusEvent(sync = true)
    fun onCheckLianMaiAuth(evt: CheckLianMaiAuthEvent) {
        // Only results for the uid shown on this card count. A result of 1 marks LianMai as not
        // authorised; any other value marks it authorised, asks the core to check again for this
        // uid and reports a statistic.
        if (evt.uid != uid) return
        view?.run {
            if (!hasClickLianMai()) {
                return
            }
            if (evt.result == 1L) {
                setCheckLianMaiAuthResult(false)
                return
            }

            setCheckLianMaiAuthResult(true)
            CoreManager.getCore(LianMaiCore::class.java).requestCheckLianMaiAuth(uid)
            CoreManager.getCore(StatisticCore::class.java).reportTowerData(LoginUtil.getUid(), "51306", "0010")
        }
    }

    @BusEvent(sync = true)
    fun onInviteeLianMaiStateChanged(evt: InviteeLianMaiStateEvent) {
        view?.run {
            onLianMaiStateChange(evt.state)
        }
    }

    @BusEvent(sync = true)
    fun onInviteeRespondLianMai(evt: InviteeRespondLianMaiEvent) {
        // The button is re-enabled on every response, and the toast appears only when the result
        // code is 1 and the reason is "1".
        view?.setLianMaiEnable(true)
        if (1L == evt.resultCode && evt.reason == "1") {
            ToastUtil.showToast(R.string.no_lianmai_auth_reason_5)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and then reused, so binding again after an unbind does not
        // build a new one.
        if (eventBinder == null) {
            eventBinder = `NormalPersonalCardPresenter$$EventBinder`()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) eventBinder!!.unBindEvent()
    }

}
