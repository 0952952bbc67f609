/*
 * Drives the draftLeftTv rank/catch-pick carousel from a periodic tick whose value is ignored. All
 * state lives on the component in mRank, isRankingShow and mCatchPicks. Each tick runs a 500 ms
 * exit animation, then a 500 ms timer swaps the text and runs the entry animation.
 */
package com.yy.mobile.ui.pk

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import com.trello.rxlifecycle2.android.FragmentEvent
import com.yy.mobile.util.RxErrorHandler
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * On each tick, animates draftLeftTv out and back in while switching between rank and catch picks.
 */
internal class NewPkActivitiesComponentTimerConsumer<T>(private val component: NewPkActivitiesComponent) : Consumer<Long> {

    @SuppressLint("ObjectAnimatorBinding")
    override fun accept(aLong: Long?) {
        // Rank 1 skips the carousel: the text is reset to the rank on every tick and isRankingShow
        // is left as it is.
        if (component.mRank == 1) {//如果排名第一,一直显示排名
            component.draftLeftTv?.text = component.anchorRank(component.mRank)
            return
        }
        val animator1 = ObjectAnimator.ofFloat(component.draftLeftTv, "translationY", 0f, -25f)//向上平移动画
        val animator2 = ObjectAnimator.ofFloat(component.draftLeftTv, "alpha", 1f, 0f)//透明度动画
        animator1.duration = 500
        animator2.duration = 500
        animator1.start()
        animator2.start()
        // The delay equals the exit duration, so the text changes while the label is transparent.
        // The timer is dropped if the fragment detaches, and its result is observed on the main
        // thread because it touches views.
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .compose(component.bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // After the swap, isRankingShow true means the catch-pick count is the text
                    // being shown.
                    if (component.isRankingShow) {//转发数和排名切换,true显示转发数
                        component.isRankingShow = false
                        component.draftLeftTv?.text = component.anchorRank(component.mRank)
                    } else {
                        component.isRankingShow = true
                        // With zero catch picks the flag still flips but the rank text stays, so
                        // the label bounces on the rank again.
                        if (component.mCatchPicks != 0L)//转发数如果为0,不显示
                            component.draftLeftTv?.text = component.getCatchPicks(component.mCatchPicks!!)
                    }
                    val animator3 = ObjectAnimator.ofFloat(component.draftLeftTv, "alpha", 0f, 1f)//透明度动画
                    val animator4 = ObjectAnimator.ofFloat(component.draftLeftTv, "translationY", 25f, 0f)//平移动画
                    animator4.duration = 500
                    // Opacity returns almost at once while the slide up from 25 px below takes 500
                    // ms.
                    animator3.duration = 1
                    animator4.start()
                    animator3.start()

                }, RxErrorHandler.errorConsumer(NewPkActivitiesComponent.TAG))
    }
}
