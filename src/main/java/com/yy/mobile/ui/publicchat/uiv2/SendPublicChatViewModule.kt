/*
 * Drives the public-chat input tip. When a new channel is joined, it resets its flags, requests
 * the tip list for the current top mic id, and starts a 10-second timer. On the timer, the first
 * tick shows the default tip and later ticks rotate random config tips into two LiveData values.
 * Sending runs a login check and a chat-error check, then restarts the timer. Both subscriptions
 * are disposed on every join and in onCleared.
 */
package com.yy.mobile.ui.publicchat.uiv2

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.v4.app.Fragment

import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore
import com.yy.mobile.ui.BaseLiveViewModule
import com.yy.mobile.ui.chatemotion.SendChatPresenter
import com.yy.mobile.ui.chatemotion.ShowChatPresenter
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.channel.ChannelInfo

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Random
import java.util.concurrent.TimeUnit

open class SendPublicChatViewModule : BaseLiveViewModule(), SendChatContract {

    override val TAG = "SendPublicChatViewModule"

    /**
     * Created as MutableLiveData but exposed read-only; onTipChanged casts it back to set the
     * value.
     */
    override val curTipMessage: LiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Holds only the tip timer, and startLoopMessage clears it before each start so that one timer
     * runs at a time.
     */
    internal var mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from mCompositeDisposable so that restarting the loop after a send does not
     * cancel a config request still in flight.
     */
    private var mChatConfigDisposable: Disposable? = null
    override val isTipCanBeSent: LiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Last joined channel, used by the join handler in init to ignore repeat callbacks for the
     * same top and sub sid.
     */
    private var mCurChannel: ChannelInfo? = null
    var isClickedShowChatComponent = false
    var isReportShow = false
    /**
     * Stays null until the config request succeeds, and timer ticks before then leave the tip
     * unchanged.
     */
    internal var mConfigMessageList: List<String>? = null


    protected fun onJoinChannelSuccess() {

        Logger.info(TAG, "onJoinChannelSuc")

        isReportShow = false
        isClickedShowChatComponent = false
        mCompositeDisposable.clear()
        mChatConfigDisposable?.dispose()

        // While the chat core reports an error message, neither the config request nor the loop
        // starts, so the tip keeps its previous value.
        if (CoreManager.getCore(ChatEmotionCore::class.java).errorMessage != null) {
            return
        }

        if (!isClickedShowChatComponent) {
            mChatConfigDisposable =
                requestConfig(mChannelCore.currentTopMicId).subscribe(
                    Consumer<List<String>> { mConfigMessageList = it },
                    RxErrorHandler.errorConsumer(TAG)
                )
            // Passing true lets the tick-1 early stop apply to this first loop.
            startLoopMessage(true)
        }
    }

    //read request common config
    open protected fun requestConfig(anchorUid: Long): Single<List<String>> = ChatTipsConfigRepository.getTipConfigList(anchorUid)


    //every 10s change tip
    open protected fun startLoopMessage(isFirstLoop: Boolean = false) {
        Logger.info(TAG, "startLoopMessage")
        mCompositeDisposable.clear()
        mCompositeDisposable.add(
            Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    it?.let {
                        when (it) {
                            0L -> {
                                // Tick 0 always shows the default tip, which cannot be sent.
                                onTipChanged(defaultTips, defaultTipsCanBeSent)
                            }
                            else -> {
                                // At 10 seconds into the first loop after a join, if the user has
                                // already opened the chat component and the flavor is not
                                // ChatSpdtAnnotation, the timer stops and the default tip stays.
                                if (it == 1L
                                    && isClickedShowChatComponent
                                    && isFirstLoop
                                    && ResourceUtils.getFlavor() !is ChatSpdtAnnotation
                                ) {
                                    mCompositeDisposable.clear()
                                    return@Consumer
                                }
                                fun realChange() {
                                    // With no config list or an empty one, this tick changes
                                    // nothing.
                                    mConfigMessageList?.getNextRandomMessage()?.run {
                                        onTipChanged(this, true)
                                    }
                                }
                                realChange()
                            }
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG))
        )
    }

    //pick a random config message that differs from the current tip
    internal fun List<String>.getNextRandomMessage(): String? {
        // With two or more entries, the loop redraws until it gets a value different from the
        // current tip. If every entry equals the current tip, the first entry is returned.
        return if (size > 1 && any { it != curTipMessage.value }) {
            var item: String
            do {
                // Example: with ["a","a","b"] and current tip "a", the loop keeps redrawing until
                // it picks index 2.
                item = get(Random().nextInt(size))
            } while (item == curTipMessage.value)
            item
        } else if (size >= 1) {
            this.first()
        } else {
            null
        }
    }

    /**
     * Must run on the main thread because it uses setValue.
     */
    internal fun onTipChanged(tip: String, canSent: Boolean) {
        Logger.info(TAG, "onTipChanged, tip:$tip, canSent:$canSent")
        (curTipMessage as MutableLiveData<String>).value = tip
        (isTipCanBeSent as MutableLiveData<Boolean>).value = canSent
        // Only sendable tips count as shown, so the default tip from tick 0 is never reported.
        if (canSent) {
            isReportShow = true
            PublicChatStatistics.reportTipShown()
        }
    }


    //SendChatContract
    override fun onSendMessage(context: Context, message: String) {
        // Recorded before the checks, so the clicked count includes attempts that fail.
        PublicChatStatistics.reportSendClicked()
        if (isPassCheck(context)) {
            PublicChatStatistics.reportSendPassed()
            SendChatPresenter(context).sendText(message)
            // Restarts from tick 0, showing the default tip again; since isFirstLoop is false
            // here, this loop never stops early.
            startLoopMessage()
        }
    }

    override fun onShowChatComponent(parentFragment: Fragment) {
        if (!LoginUtil.isLogined()) {
            LoginUtil.showLoginDialog(parentFragment.context)
        } else {
            // Read by the first loop at tick 1 to decide whether to stop rotating tips.
            isClickedShowChatComponent = true
            // The popup opens only while the fragment has a context.
            parentFragment.context?.let {
                ShowChatPresenter().showPopupInManager(parentFragment.childFragmentManager)
            }
        }
    }


    /**
     * Returns true only when the user is logged in and the chat core has no error message;
     * otherwise it shows the login dialog or a toast with the error.
     */
    open protected fun isPassCheck(context: Context): Boolean {
        //判断是否登录
        if (!LoginUtil.isLogined()) {
            LoginUtil.showLoginDialog(context)
            return false
        }

        val errorMessage = CoreManager.getCore(ChatEmotionCore::class.java).errorMessage
        if (errorMessage != null) {
            ToastUtil.showToast(errorMessage)
        }
        Logger.info(TAG, "isPassCheck:" + (errorMessage == null))
        return errorMessage == null
    }


    override fun onCleared() {
        mCompositeDisposable.clear()
        mChatConfigDisposable?.dispose()
        super.onCleared()
    }

    init {
        registerJoinChannelSuc {
            Logger.info(TAG, "onJoinChannelSuccess:$it")
            // Before the first join, mCurChannel is null, so both comparisons are against null and
            // the first join always goes on.
            if (it.topSid == mCurChannel?.topSid && it.subSid == mCurChannel?.subSid) {
                return@registerJoinChannelSuc
            }
            mCurChannel = ChannelInfo().apply {
                topSid = it.topSid
                subSid = it.subSid
            }
            onJoinChannelSuccess()
        }
    }

    companion object {
        const val defaultTips = "说点什么吧～"
        /**
         * The default tip is marked not sendable, so showing it reports no statistics.
         */
        const val defaultTipsCanBeSent = false
    }

}
