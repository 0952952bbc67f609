/*
 * Lets live-room view models react to channel events on the plugin bus. A subclass registers one
 * callback for joining a channel and one for sliding to another channel. Each is held as a single
 * stored subscription, and onCleared disposes both.
 */
package com.yy.mobile.ui

import android.arch.lifecycle.ViewModel
import com.duowan.mobile.entlive.events.ChannelSlideEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.pluginunionlive.PluginBus
import com.yy.mobile.util.RxBusUtil
import com.yy.mobile.util.RxErrorHandler
import com.garvato.core.CoreManager
import com.garvato.core.basechannel.ChannelCore
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 视图module适配.
 */
abstract class BaseLiveViewModule : ViewModel(){
    private var mJoinChannelSuccessDisposable: Disposable? = null
    private var mSlideChannelDisposable: Disposable? = null

    /**
     * Taken once when the object is built; only used to check whether a channel is already joined.
     */
    protected var mChannelCore: ChannelCore = CoreManager.getChannelCore()
    /**
     * Labels errors from both subscriptions through RxErrorHandler.errorConsumer.
     */
    abstract val TAG: String

    override fun onCleared() {
        // Either subscription is null if its register method was never called, so the safe calls
        // skip it.
        mJoinChannelSuccessDisposable?.dispose()
        mSlideChannelDisposable?.dispose()
        super.onCleared()
    }

    fun registerJoinChannelSuc(onJoinChannelSuc: (ChannelInfo) -> Unit) {
        // When the channel is already joined, the callback gets the current info at once. A caller
        // registering after the join still sees the channel, and later joins arrive through the
        // subscription below.
        if (mChannelCore.channelState == ChannelState.In_Channel) {
            val info = mChannelCore.currentChannelInfo
            onJoinChannelSuc(info)
        }
        // Calling this again disposes the stored subscription before replacing it, so only one
        // stays active.
        mJoinChannelSuccessDisposable?.dispose()
        mJoinChannelSuccessDisposable =
            RxBusUtil.register(
                { PluginBus.get() },
                JoinChannelSuccessEvent::class.java
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onJoinChannelSuc(it.channelInfo) },
                    RxErrorHandler.errorConsumer(TAG)
                )
    }

    fun registerSlideChannel(onSlideChannel: () -> Unit) {
        mSlideChannelDisposable?.dispose()
        // There is no observeOn here, so unlike the join callback, onSlideChannel runs on whatever
        // thread the event is delivered on.
        mSlideChannelDisposable =
            RxBusUtil.register(
                { PluginBus.get() },
                ChannelSlideEvent::class.java
            )
                .subscribe({
                    onSlideChannel()
                }, RxErrorHandler.errorConsumer(TAG))
    }

}
