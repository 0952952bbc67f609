/*
 * Tracks the encourage gifts of the joined channel. A join to a different top or sub channel
 * queries GiftConfigRepository, rebuilds one EncourageGiftItem per result, and merges their states
 * into three LiveData values. The first showing item in seqNum order decides what the view
 * displays and what onClickSendGift sends. The query subscription lives in mCompositeDisposable,
 * which is cleared on channel slide and in onCleared.
 */
package com.yy.mobile.ui.profile.encouragegift

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer

import com.yy.mobile.ui.BaseLiveViewModule
import com.yy.mobile.ui.profile.encouragegift.GiftConfigRepository.EncourageGiftInfo
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the encourage gifts of the current channel.
 */
class EncourageGiftViewModule : BaseLiveViewModule() {
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private var mEncourageGift: MutableList<EncourageGiftItem> = mutableListOf()
    /**
     * Holds only topSid and subSid, which are used to skip a new query when a join repeats the
     * same room.
     */
    private var mCurChannel: ChannelInfo? = null
    override val TAG = "EncourageGiftViewModule"

    // combined state of all encourage gifts
    val isShowView: MediatorLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    /**
     * Both values are recomputed from the whole list whenever any item's show state changes, not
     * just from the item that fired.
     */
    val giftConfigInfo: MediatorLiveData<EncourageGiftInfo> by lazy { MediatorLiveData<EncourageGiftInfo>() }
    val isGiftSent: MediatorLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    private fun startCount() {
        mCompositeDisposable.add(
                GiftConfigRepository.Companion.queryEncourageGifts()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { initEncourageGifts(it) },

                                RxErrorHandler.errorConsumer(TAG)
                        )
        )
    }

    private fun initEncourageGifts(giftInfos: List<EncourageGiftInfo>?) {
        // Old items are released first, so a repeated query replaces the list instead of adding to
        // it.
        mEncourageGift.forEach { it.release() }
        mEncourageGift.clear()

        giftInfos?.forEach { giftInfo ->
            val encourageGiftItem = EncourageGiftItem(giftInfo,
                    onDestroy = {
                        mEncourageGift.forEach { it.release() }
                        mEncourageGift.clear()
                    }
            )
            isShowView.addSource(encourageGiftItem.showState(), Observer {
                isShowView.value =  mEncourageGift.any { it.showState().value == true }
            })
            giftConfigInfo.addSource(encourageGiftItem.showState(), Observer {
                giftConfigInfo.value = mEncourageGift.firstOrNull { it.showState().value == true }?.giftInfo()
            })
            isGiftSent.addSource(encourageGiftItem.sentState(), Observer {
                // Falls back to false when no item is showing or that item's sent state is still
                // null.
                isGiftSent.value = mEncourageGift.firstOrNull { it.showState().value == true }?.sentState()?.value ?: false
            })
            mEncourageGift.add(encourageGiftItem)
        }
        // Sorting before start puts the lowest seqNum first, which is the item that firstOrNull
        // picks. For example, seqNums 5 and 2 are ordered 2, 5.
        mEncourageGift.sortWith(SEQ_NUM_COMPARATOR)
        mEncourageGift.forEach { it.start() }
    }

    fun onClickSendGift() {
        mEncourageGift.firstOrNull { it.showState().value == true }?.sendGift()
    }

    init {
        registerJoinChannelSuc {
            Logger.info(TAG, "onJoinChannelSuccess:$it")
            Logger.debug(TAG, "curChannel:$mCurChannel")
            // A null mCurChannel makes the first join count as a change. After that, a difference
            // in either id triggers a new query.
            val isChangedRoom =
                    mCurChannel == null || it.topSid != mCurChannel?.topSid || it.subSid != mCurChannel?.subSid
            Logger.info(TAG,"isChangedRoom:$isChangedRoom")

            // verify if joined channel changed then start encourage count
            if (isChangedRoom) {
                mCurChannel = ChannelInfo().apply {
                    topSid = it.topSid
                    subSid = it.subSid
                }
                startCount()
            }
        }

        registerSlideChannel {
            // This disposes an in-flight query but leaves the items and mCurChannel unchanged.
            mCompositeDisposable.clear()
        }
    }


    override fun onCleared() {
        Logger.info(TAG, "onClear")

        mCompositeDisposable.clear()
        mEncourageGift.forEach { it.release() }
        mEncourageGift.clear()
        super.onCleared()
    }

    companion object {
        @JvmStatic
        private val SEQ_NUM_COMPARATOR = Comparator<EncourageGiftItem> { p0, p1 -> (p0.giftInfo().seqNum - p1.giftInfo().seqNum) }
    }
}
