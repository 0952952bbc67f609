/*
 * Shows a web page in a DialogFragment, built by newInstance and attached to the host activity's
 * fragment manager. The page address comes from the fragment's arguments, and the page is loaded
 * once when the view is created. Callers switch isIntercepted to lock or unlock closing while a
 * roll is pending.
 */
package com.yy.mobile.ui.treasurechest

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yy.mobile.ui.utils.dialog.DialogLinkManager
import com.yy.mobile.util.log.Logger

/**
 * Dialog showing a page of the treasure chest web pages (prize, "not yet", rules) whose address
 * is the "H5_URL" argument. While intercepted (a roll in flight) the user cannot close it.
 */
class TreasureChestH5Dialog : DialogFragment() {

    /** While true, back key and touches outside do not close the dialog. */
    var isIntercepted: Boolean = false
        set(value) {
            // Setting the backing field and isCancelable together keeps DialogFragment's back-key
            // and outside-touch closing in step with the flag.
            field = value
            isCancelable = !value
        }

    /** The address shown, from the arguments. */
    val url: String?
        get() = arguments?.getString(KEY_URL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The WebView is built in code with no layout. A plain WebViewClient keeps link navigation
        // inside this view, and JavaScript is on for the pages.
        val webView = WebView(inflater.context)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        // Without a "H5_URL" argument the view stays blank.
        url?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val TAG = "TreasureChestH5Dialog"
        const val KEY_URL = "H5_URL"

        /**
         * Makes a dialog with [args] and shows it in the activity of [manager]; returns it, or
         * null when there is no live activity to show it in.
         */
        fun newInstance(args: Bundle, manager: DialogLinkManager?): Fragment? {
            // Gives null, and shows nothing, when the manager is null, its context is not a
            // FragmentActivity, or it does not report the activity as valid.
            val activity = manager?.context as? FragmentActivity
            if (activity == null || manager?.isActivityValid != true) {
                Logger.info(TAG, "newInstance: no activity to show in")
                return null
            }
            val dialog = TreasureChestH5Dialog()
            dialog.arguments = args
            // Shown under the TAG, with the caller's Bundle as arguments.
            dialog.show(activity.supportFragmentManager, TAG)
            return dialog
        }
    }
}
