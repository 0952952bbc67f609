/*
 * A button that opens a web popup for the guess URL when a logged-in user clicks it; otherwise it
 * asks for a login dialog. URLs, the tip icon and default popup sizes come from XML attributes,
 * and the test URL is loaded when the service setting is Test. A BaseGuessController attached
 * through setController drives the view through GuessViewApi. The host must forward onResume,
 * onPause and onDestroy, which reach that controller. Only one web popup can exist at a time:
 * mWebviewInterface tracks it and its dismiss callback clears it. A tip popup and a result popup
 * are managed alongside it.
 */
package com.yy.mobile.ui.guess

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.PopupWindow
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.guess.controller.BaseGuessController
import com.yy.mobile.ui.guess.result.GuessResult
import com.yy.mobile.ui.guess.result.GuessResultPopupComponent
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.ui.widget.button.TintButton
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi
import com.garvato.core.BaseEnv
import com.garvato.core.webview.popup.IWebViewPopupDismissListener
import com.garvato.core.webview.popup.WebViewPopup
import com.garvato.core.webview.popup.WebViewPopupBuilder
import com.garvato.core.webview.popup.WebViewPopupParam

/**
 * 直播间竞猜控件
 */
class LiveGuessView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1)
    : TintButton(context, attrs, defStyleAttr), GuessViewApi {

    companion object {
        const val TAG = "LiveGuessView"
    }

    /**
     * If this is empty, no popup opens, even in Test mode where mGuessTestUrl is the one actually
     * loaded.
     */
    private var mGuessUrl: String? = null
    private var mGuessTestUrl: String? = null
    private var mTipResId: Int? = null
    private var mDefaultLanscapePopWidth = 0
    private var mDefaultPortraitPopHeight = 0
    private var mTipPopupWindow: PopupWindow? = null
    /**
     * Holds the pending delayed tip display, so a later show or hide can cancel it.
     */
    private var mShowTipRunnable: Runnable? = null
    /**
     * Non-null while a popup is open. It blocks a second popup from opening and is the target of
     * loadJavascript.
     */
    private var mWebviewInterface: WebViewPopup? = null
    private var mGuessResultComponent: GuessResultPopupComponent? = null
    private var mGuessController: BaseGuessController? = null

    init {
        initAttrs(context, attrs)
        setOnClickListener {
            if (LoginUtil.isLogined()) {
                showWebViewPopupComponent()
            } else {
                val activity = getActivity()
                if (ActivityUtil.isActivityValid(activity)) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi::class.java).showLoginDialog(activity)
                }
            }
        }
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // The TypedArray must be recycled once all values are read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LiveGuessView)
        mGuessUrl = array.getString(R.styleable.LiveGuessView_live_guess_url)
        mGuessTestUrl = array.getString(R.styleable.LiveGuessView_live_guess_testurl)
        mTipResId = array.getResourceId(R.styleable.LiveGuessView_live_guess_tipicon, R.drawable.tips_liveroom_guess)
        // Defaults to the shorter screen side. On a 1080x1920 screen this is 1080 in either
        // orientation.
        mDefaultLanscapePopWidth = array.getDimensionPixelSize(R.styleable.LiveGuessView_live_guess_default_landscape_popwidth, getPortraitWidth(context))
        mDefaultPortraitPopHeight = array.getDimensionPixelSize(R.styleable.LiveGuessView_live_guess_default_portrait_popheight, DensityUtil.dip2px(context, 320f))
        array.recycle()
    }

    private fun getPortraitWidth(context: Context): Int {
        val point = Point()
        DensityUtil.getScreenSize(context, point)
        return if (point.x > point.y) {
            point.y
        } else {
            point.x
        }
    }

    /**
     * The controller is stored before attachView runs, so it already sees this view as its own.
     */
    fun setController(controller: BaseGuessController) {
        mGuessController = controller
        mGuessController?.attachView(this)
    }

    override fun setGuessUrl(url: String?) {
        mGuessUrl = url
    }

    override fun getGuessUrl(): String = mGuessUrl.orEmpty()

    /**
     * Passes PX because both defaults were already converted to pixels in initAttrs.
     */
    override fun showWebViewPopupComponent() {
        showWebViewPopupComponent(mDefaultPortraitPopHeight, mDefaultLanscapePopWidth, WebViewPopupParam.WebViewPopupPosParam.SizeType.PX)
    }

    override fun showWebViewPopupComponent(portraitDpHeight: Int, lanscapeDpWidth: Int) {
        showWebViewPopupComponent(portraitDpHeight, lanscapeDpWidth, WebViewPopupParam.WebViewPopupPosParam.SizeType.DP)
    }

    override fun showWebViewPopupComponent(portraitHeight: Int, lanscapeWidth: Int, sizeType: WebViewPopupParam.WebViewPopupPosParam.SizeType) {
        // Returns without action when a popup is already open or no guess URL is set.
        if (mWebviewInterface != null || TextUtils.isEmpty(mGuessUrl)) {
            return
        }
        val url = when {
            BaseEnv.instance().getSvcSetting() == BaseEnv.SvcSetting.Test -> mGuessTestUrl
            else -> mGuessUrl
        }
        // In Test mode, a missing test URL means nothing is shown.
        url ?: return
        // In landscape the popup docks bottom-right with the given width. In portrait it docks
        // bottom-centre with the given height.
        mWebviewInterface = WebViewPopupBuilder()
                .setUrl(url)
                .setLandscapeSize(lanscapeWidth, 0, sizeType)
                .setLandscapeGravity(WebViewPopupParam.WebViewPopupPosParam.HorizontalGravity.RIGHT, WebViewPopupParam.WebViewPopupPosParam.VerticalGravity.BOTTOM)
                .setPortraitSize(0, portraitHeight, sizeType)
                .setPortraitGravity(WebViewPopupParam.WebViewPopupPosParam.HorizontalGravity.CENTER, WebViewPopupParam.WebViewPopupPosParam.VerticalGravity.BOTTOM)
                .setDismissListener(object : IWebViewPopupDismissListener {
                    override fun onWebComponentShow(popup: BasePopupComponent) {
                        // Each time the popup shows, it calls refreshDiamond in the page.
                        excuetWebMethod("refreshDiamond")
                    }

                    override fun onDismiss(popup: BasePopupComponent) {
                        // Clearing the reference lets the next click open a new popup.
                        mWebviewInterface = null
                    }
                })
                .show(getActivity())
    }

    /**
     * Arguments are joined with commas using toString, without quoting. ("f", 1, "a") gives
     * "javascript:f(1,a)", so string arguments must arrive already quoted. No arguments gives
     * "javascript:f()".
     */
    override fun excuetWebMethod(method: String, vararg params: Any) {
        var paramsStr: String? = null
        params.forEach {
            paramsStr = when (paramsStr) {
                null -> it.toString()
                else -> "$paramsStr,${it.toString()}"
            }
        }
        val javaScript = when {
            TextUtils.isEmpty(paramsStr) -> "javascript:$method()"
            else -> "javascript:$method($paramsStr)"
        }
        loadJavascript(javaScript)
    }

    override fun loadJavascript(javascript: String) {
        // Does nothing when no popup is open.
        mWebviewInterface?.webViewInterface?.loadJavaScript(javascript)
    }

    override fun setGuessVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun onResume() {
        mGuessController?.onResume()
    }

    fun onPause() {
        mGuessController?.onPause()
    }

    /**
     * Releases the controller and cancels any pending or visible tip. The web and result popups
     * are left as they are.
     */
    fun onDestroy() {
        Logger.debug(TAG, "onDestroy")
        mGuessController?.onDestroy()
        mGuessController = null
        hideGameQuizTips()
    }

    override fun dismissWebPopupComponent() {
        // Dismissing needs a valid activity; dismissAllowingStateLoss avoids a state-loss error
        // after onSaveInstanceState.
        if (!ActivityUtil.isActivityValid(getActivity())) {
            return
        }
        mWebviewInterface?.popupComponent?.dismissAllowingStateLoss()
    }

    override fun showQuizTips() {
        if (ActivityUtil.isActivityValid(getActivity())) {
            if (mTipPopupWindow?.isShowing == true) {
                return
            }
            // With no handler, as when the view is detached, the tip is shown at once. Otherwise
            // any earlier pending show is cancelled and the tip is posted after 50 ms, so repeated
            // calls collapse into one.
            val handler = handler
            if (handler == null) {
                doShowQuizTips()
            } else {
                handler.removeCallbacks(mShowTipRunnable)
                mShowTipRunnable = Runnable {
                    doShowQuizTips()
                }
                handler.postDelayed(mShowTipRunnable, 50L)
            }
        }
    }

    private fun doShowQuizTips() {
        // The tip is skipped while a result popup is showing or while this view is not visible.
        if (isGuessResultShowing() || !isShown) {
            return
        }
        val tipsWidth = DensityUtil.dip2px(context, 190f)
        // Created once and reused; hideGameQuizTips only dismisses it.
        if (mTipPopupWindow == null) {
            mTipPopupWindow = PopupWindow(ImageView(context).also {
                it.setImageResource(mTipResId ?: R.drawable.tips_liveroom_guess)
            }, tipsWidth, DensityUtil.dip2px(context, 58f))
        }
        if (mTipPopupWindow?.isShowing == true) {
            return
        }
        val offsetY = DensityUtil.dip2px(context, 50f)
        val offsetXByRight = getRightInScreen()
        // The tip is placed from the screen's bottom-left so that its right edge meets the
        // button's right edge. At density 3 with the button at x=900, right = 900+108 = 1008 and
        // tipsWidth = 570, so offsetX = 438. A right edge at or left of zero falls back to 36dp.
        val offsetX = if (offsetXByRight <= 0) {
            DensityUtil.dip2px(context, 36f)
        } else {
            offsetXByRight - tipsWidth
        }
        mTipPopupWindow?.showAtLocation(this, Gravity.LEFT or Gravity.BOTTOM, offsetX, offsetY)
    }

    private fun getRightInScreen(): Int {
        val pos = IntArray(2)
        getLocationOnScreen(pos)
        // The left edge on screen plus 36dp is taken as the button's right edge.
        return pos[0] + DensityUtil.dip2px(context, 36f)
    }

    override fun hideGameQuizTips() {
        // Cancels a delayed show that has not run yet, then hides any visible tip.
        handler?.run {
            removeCallbacks(mShowTipRunnable)
        }
        mTipPopupWindow?.dismiss()
    }

    override fun showGuessResult(result: ArrayList<GuessResult>?) {
        // A null result or an invalid activity shows nothing and keeps any earlier component
        // reference.
        result ?: return
        val activity = getActivity()
        if (!ActivityUtil.isActivityValid(activity)) {
            return
        }
        Logger.info(TAG, "showGuessResult:$result")
        mGuessResultComponent = GuessResultPopupComponent.showResultPopup(activity, result, R.drawable.ico_coin_s)
    }

    override fun isGuessResultShowing(): Boolean {
        return mGuessResultComponent?.isShowing == true
    }

    override fun hideGuessResult() {
        if (isGuessResultShowing()) {
            mGuessResultComponent?.dismissAllowingStateLoss()
        }
        // The reference is always dropped, even when the popup was not showing.
        mGuessResultComponent = null
    }

    /**
     * Unwraps only one level of ContextWrapper; any deeper wrapping returns null.
     */
    private fun getActivity(): FragmentActivity? {
        val context = context ?: return null
        return when (context) {
            is FragmentActivity -> context
            else -> if (context is ContextWrapper && context.baseContext is FragmentActivity) {
                context.baseContext as FragmentActivity
            } else {
                null
            }
        }
    }
}
