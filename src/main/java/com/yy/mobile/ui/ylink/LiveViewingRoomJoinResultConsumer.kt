/*
 * Logs each boolean join result under the LiveViewingRoomChannelProxy tag. Only when the result is
 * true does it show LiveRoomHolder's authTip as a toast.
 */
package com.yy.mobile.ui.ylink

import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.ui.violent.LiveRoomHolder
import com.yy.mobile.util.log.Logger

import io.reactivex.functions.Consumer

internal object LiveViewingRoomJoinResultConsumer : Consumer<Boolean> {

    override fun accept(ret: Boolean) {
        Logger.info("LiveViewingRoomChannelProxy", "[onJoinChannelSuccess] ret =$ret")
        if (ret) {
            ToastUtil.showToast(LiveRoomHolder.instance.authTip)
        }
    }
}
