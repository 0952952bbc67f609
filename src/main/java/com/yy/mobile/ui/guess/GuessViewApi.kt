/*
 * Declares what a guess view offers its controller: opening and closing a web popup and calling
 * JavaScript in it, holding the guess URL, setting visibility, and showing or hiding tip and
 * result popups.
 */
package com.yy.mobile.ui.guess

import com.yy.mobile.ui.guess.result.GuessResult
import com.garvato.core.webview.popup.WebViewPopupParam

/**
 * 直播间竞猜相关接口
 */
interface GuessViewApi {

    fun showWebViewPopupComponent()

    fun showWebViewPopupComponent(portraitDpHeight: Int, lanscapeDpWidth: Int)

    fun showWebViewPopupComponent(portraitHeight: Int, lanscapeWidth: Int, sizeType: WebViewPopupParam.WebViewPopupPosParam.SizeType)

    fun excuetWebMethod(method: String, vararg params: Any)

    fun loadJavascript(javascript: String)

    fun setGuessUrl(url: String?)

    fun getGuessUrl(): String

    fun setGuessVisibility(visibility: Int)

    fun dismissWebPopupComponent()

    fun showQuizTips()

    fun hideGameQuizTips()

    fun showGuessResult(result: ArrayList<GuessResult>?)

    fun isGuessResultShowing(): Boolean

    fun hideGuessResult()
}
