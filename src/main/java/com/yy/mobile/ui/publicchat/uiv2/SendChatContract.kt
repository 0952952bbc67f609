/*
 * Defines what the chat UI needs from its view module: send and show-chat actions, plus observable
 * tip text and whether that tip can be sent.
 */
package com.yy.mobile.ui.publicchat.uiv2

import android.arch.lifecycle.LiveData
import android.content.Context
import android.support.v4.app.Fragment

interface SendChatContract {

    fun onSendMessage(context: Context, message: String)

    fun onShowChatComponent(parentFragment: Fragment)

    val curTipMessage: LiveData<String>

    val isTipCanBeSent: LiveData<Boolean>
}
