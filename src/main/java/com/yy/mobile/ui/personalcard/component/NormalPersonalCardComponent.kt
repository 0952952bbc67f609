/*
 * Shows a personal info card as a dialog fragment with a LianMai button. onCreateDialog sizes and
 * styles the window, dimming what is behind it only when the presenter's params ask for it.
 * initView looks up the LianMai views and lets the presenter set their visibility; it must run
 * before any other LianMai method, because the view fields are lateinit. A click disables the
 * button and asks the presenter to send a request. The presenter's callbacks then re-enable it,
 * restyle it, or close the card, so the disabled state also marks a request in flight.
 */
package com.yy.mobile.ui.personalcard.component

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.ColorRes
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.personalcard.presenter.NormalPersonalCardPresenter
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.util.DensityUtil

@DelegateBind(presenter = NormalPersonalCardPresenter::class)
class NormalPersonalCardComponent : BasePersonalCardComponent<NormalPersonalCardPresenter, NormalPersonalCardComponent>() {

    /**
     * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLianMaiLayout: View
    private lateinit var mLianMaiText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16973834: framework theme resource id
        setStyle(STYLE_NORMAL, 16973834)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        // Requested here, before the fragment attaches its view to the dialog, because a window
        // feature cannot be requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setWindowAnimations(R.style.slide_shake_animation)
            it.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            it.setGravity(Gravity.CENTER)
            // The size is fixed in dp and converted to pixels, e.g. at density 3.0 it is 900 x 987
            // px.
            it.setLayout(DensityUtil.dip2px(300f, activity).toInt(), DensityUtil.dip2px(329f, activity).toInt())
            val params = presenter.personalCardParams
            // Null params are treated like hasDimBehind = false: the dim flag is cleared. When
            // dimming is on, 0.55 darkens what is behind the card by 55%.
            if (params != null && params.hasDimBehind) {
                val lp = it.attributes
                lp.dimAmount = 0.55f
                it.attributes = lp
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_info_card, container, false)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        mLianMaiLayout = rootView.findViewById(R.id.personal_info_lianmai_layout) as View
        mLianMaiText = rootView.findViewById(R.id.personal_info_lianmai) as TextView
        // Must come after both lookups, because the presenter may call setLianMaiVisibility on
        // those fields.
        presenter.updateLianMaiVisibility()

        mLianMaiLayout.setOnClickListener { onLianMaiClick() }
    }

    /**
     * If the listener intercepts, the click returns early: the button stays enabled and no request
     * is sent. Otherwise the button is disabled until setLianMaiApplyResult (on failure),
     * setCheckLianMaiAuthResult or setLianMaiEnable enables it again.
     */
    fun onLianMaiClick() {
        mPersonalCardListener?.let {
            if (it.interceptButtonClick(presenter.targetUid, PersonalInfoCardParams.OrignBtn.LianMai, mLianMaiLayout)) {
                return
            }
        }
        mLianMaiLayout.isEnabled = false

        presenter.sendLianMaiRequest()
    }

    /**
     * Reports true from a non-intercepted click until something re-enables the layout.
     */
    fun hasClickLianMai(): Boolean {
        return !mLianMaiLayout.isEnabled
    }

    /**
     * Only state 1 makes the layout non-clickable with colour 4. Every other value restores
     * clickability and colour 1. This changes isClickable, not isEnabled, so hasClickLianMai is
     * unaffected.
     */
    fun updateLianMaiTxt(state: Int) {
        if (state != 1) {
            mLianMaiLayout.isClickable = true
            mLianMaiText.setTextColor(resources.getColor(R.color.live_common_color_1))
        } else {
            mLianMaiLayout.isClickable = false
            mLianMaiText.setTextColor(resources.getColor(R.color.live_common_color_4))
        }
    }

    fun setLianMaiVisibility(visibility: Int) {
        mLianMaiLayout.visibility = visibility
    }

    fun setLianMaiTextColor(@ColorRes colorRes: Int) {
        // resources throws when the fragment is not attached, so late calls are ignored.
        if (!isAdded) {
            return
        }
        mLianMaiText.setTextColor(resources.getColor(colorRes))
    }

    /**
     * A success leaves the button disabled. A failure re-enables it and shows one toast: a
     * non-zero resource id wins over tipMsg, and a null or empty tipMsg with id 0 shows nothing.
     */
    fun setLianMaiApplyResult(isSuccess: Boolean, tipResId: Int, tipMsg: String?) {
        if (!isSuccess) {
            mLianMaiLayout.isEnabled = true
            if (0 != tipResId) {
                ToastUtil.showToast(tipResId)
            } else {
                if (!TextUtils.isEmpty(tipMsg))
                    ToastUtil.showToast(tipMsg)
            }
        }
    }

    /**
     * Always re-enables the button and shows the waiting toast.
     */
    fun setCheckLianMaiAuthResult(hasAuth: Boolean) {
        mLianMaiLayout.isEnabled = true
        ToastUtil.showToast(R.string.wait_for_lianmai_response)
    }

    /**
     * Does nothing while the layout is hidden. State 2 closes the card; any other state goes to
     * updateLianMaiTxt.
     */
    fun onLianMaiStateChange(state: Int) {
        val isVisibleState = mLianMaiLayout.visibility == View.VISIBLE
        if (isVisibleState) {
            if (state == 2) {
                dismissAllowingStateLoss()
            } else
                updateLianMaiTxt(state)
        }
    }

    fun setLianMaiEnable(enable: Boolean) {
        mLianMaiLayout.isEnabled = enable
    }

    override fun privateClickStatistic() {
    }

    override fun onFollowClickStatistic() {
    }

    override fun onHeadClickStatistic() {
    }

    override fun reportClickStatistic() {
    }

}
