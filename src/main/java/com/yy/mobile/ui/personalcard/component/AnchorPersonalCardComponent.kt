/*
 * Dialog fragment that shows an anchor's personal card, bound to AnchorPersonalCardPresenter. It
 * builds a centered, transparent, fullscreen dialog window with a fixed size and optional dimming
 * taken from the presenter's card params, then inflates the card layout. On view creation it
 * reports a show statistic and posts InfoCardShowEvent with the target uid. Clicks on the personal
 * info pass through intercept hooks before reaching the presenter, and the statistic hooks are
 * overridden with empty bodies.
 */
package com.yy.mobile.ui.personalcard.component

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.personalcard.presenter.AnchorPersonalCardPresenter
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.DensityUtil
import com.garvato.event.infocard.InfoCardShowEvent

@DelegateBind(presenter = AnchorPersonalCardPresenter::class)
class AnchorPersonalCardComponent : BasePersonalCardComponent<AnchorPersonalCardPresenter, AnchorPersonalCardComponent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 16973834)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Captured inside apply so the window setup below can run outside it; requestWindowFeature
        // must be called before the dialog's content is set.
        var window: Window?
        dialog.apply {
            setCanceledOnTouchOutside(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window = getWindow()
        }

        window?.let { window ->
            window.setWindowAnimations(R.style.slide_shake_animation)
            //背景透明
            window.setBackgroundDrawableResource(R.color.transparent)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // 设置弹窗位置
            window.setGravity(Gravity.CENTER)

            // 设置弹窗大小
            window.setLayout(DensityUtil.dip2pxf(300f, activity).toInt(),
                    DensityUtil.dip2pxf(329f, activity).toInt())

            // 背景色半透明
            val params = presenter.personalCardParams
            // Null params fall to the else branch, so the dim flag is cleared; when hasDimBehind
            // is set, dimAmount 0.55 darkens what lies behind the dialog.
            if (params != null && params.hasDimBehind) {
                val windowParams = window.attributes
                windowParams.dimAmount = 0.55f
                window.attributes = windowParams
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.anchorinfocard_layout_corelink, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.reportShowStatistic()
        EventCenter.getDefault().post(InfoCardShowEvent(presenter.targetUid))
    }

    override fun initUserInfoView() {
        super.initUserInfoView()
        mUserInfoView?.apply {
            isNeedAnchorLevelIcon(true)
            isNeedYYLevelIcon(false)
        }
    }

    override fun onPersonalInfoClick() {
        // Stops silently when the activity is no longer valid or checkNetToast returns false.
        if (!ActivityUtil.isActivityValid(activity) || !checkNetToast()) return
        if (null != mInterceptArgs) {
            val interceptHandler = mInterceptArgs?.getInterceptHandler()
            if (null != interceptHandler && interceptHandler.interceptPersonalInfoClick(presenter.targetUid)) return
        }
        // An intercept handler from mInterceptArgs gets the first say, then mPersonalCardListener;
        // either one returning true stops the click before the presenter.
        if (null != mPersonalCardListener && mPersonalCardListener!!.interceptPersonalInfoClick(presenter.targetUid)) return
        presenter.onAnchorInfoClick()
    }

    /**
     * Empty override: this card reports nothing through this hook, nor through the three below.
     */
    override fun reportClickStatistic() {

    }

    override fun privateClickStatistic() {

    }

    override fun onHeadClickStatistic() {

    }

    override fun onFollowClickStatistic() {

    }

}
