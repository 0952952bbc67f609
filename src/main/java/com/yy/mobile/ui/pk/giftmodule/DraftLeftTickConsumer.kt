/*
 * Handles each timer tick for the left draft text of NewPkActivitiesGiftComponent. When the rank
 * is 1 it sets the rank text at once. Otherwise it slides the text up 25 px while fading it out
 * over 500 ms, then after a matching 500 ms delay hands off to RankTextToggler on the main thread;
 * the delay is cancelled if the fragment detaches.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.animation.ObjectAnimator
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class DraftLeftTickConsumer(private val component: NewPkActivitiesGiftComponent) : Consumer<Long> {
    override fun accept(aLong: Long?) {
//        排名第一时直接显示排名文案
        if (component.mRank == 1) {
            component.draftLeftTv?.setText(component.anchorRank(component.mRank))
            return
        }
//        上移并淡出当前文案
        val animation = ObjectAnimator.ofFloat(component.draftLeftTv, "translationY", 0f, -25f)
        val alphaAnimation = ObjectAnimator.ofFloat(component.draftLeftTv, "alpha", 1f, 0f)
        animation.setDuration(500)
        alphaAnimation.setDuration(500)
        animation.start()
        alphaAnimation.start()
//        动画结束后再切换文案
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .compose(component.bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RankTextToggler(component))
    }
}
