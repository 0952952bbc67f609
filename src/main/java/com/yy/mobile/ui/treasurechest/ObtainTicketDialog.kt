/*
 * Shows a ticket dialog sized to three quarters of the screen width, with a transparent window
 * background, no title, and no dismissal on an outside touch. Its go-roll text view runs a
 * listener supplied by the caller, and its close icon logs the view size and dismisses the dialog.
 * setOnGoRollClick must be called before the view is created, because onCreateView reapplies the
 * stored lateinit listener and would throw if it were unset.
 */
package com.yy.mobile.ui.treasurechest

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.yy.mobile.plugin.pluginunionlive.R

class ObtainTicketDialog : DialogFragment() {
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)

        val window = dialog.window
        window?.let {
            // Example: a screen 1080 pixels wide gives a dialog 810 pixels wide, and the height
            // follows the content.
            it.setLayout((dm.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT) //设置宽度
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }
        val rootView = inflater.inflate(R.layout.dialog_obtain_ticket, container, false)
        tvGoRoll = rootView.findViewById<TextView>(R.id.tv_go_roll)
        setOnGoRollClick(listener)
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            Log.i("ObtainTicketDialog", "width = ${rootView.width}, height = ${rootView.height}")
            dialog.dismiss()
        }
        return rootView
    }

    /**
     * Stays null until onCreateView inflates the layout, so an earlier listener is only stored.
     */
    private var tvGoRoll: View? = null

    /**
     * Safe to call at any time: before inflation it only records the listener, and after inflation
     * it binds the listener at once.
     */
    fun setOnGoRollClick(listener: View.OnClickListener) {
        this.listener = listener
        tvGoRoll?.setOnClickListener(listener)
    }

    private lateinit var listener: View.OnClickListener
}
