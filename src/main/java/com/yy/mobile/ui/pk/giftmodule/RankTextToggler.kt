/*
 * On each Long it receives, switches the component's left draft text between the anchor rank and
 * the caught picks, with isRankingShow as the shared flag. It then replays an entry animation
 * after a short delay.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
internal class RankTextToggler(private val component: NewPkActivitiesGiftComponent): Consumer<Long> {

    override fun accept(o: Long) {
        if (component.isRankingShow) {
            component.isRankingShow = false
            component.draftLeftTv?.text = component.anchorRank(component.mRank)
        } else {
            component.isRankingShow = true
            // With zero caught picks the flag still flips, but the rank text stays, so the next
            // call writes the rank again.
            if (component.mCatchPicks != 0L) {
                component.draftLeftTv?.text = component.getCatchPicks(component.mCatchPicks)
            }
        }
        // The 50 ms timer is bound to the fragment's DETACH event and is observed on the main
        // thread, so the animators run on the UI thread.
        Flowable.timer(50, TimeUnit.MILLISECONDS)
            .compose(component.bindUntilEvent(FragmentEvent.DETACH))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                @SuppressLint("CheckResult")
                override fun accept(aLong: Long) {
                    val downAlphaAnim = ObjectAnimator.ofFloat(component.draftLeftTv, "alpha", 0.0f, 1.0f)
                    val downAnimator = ObjectAnimator.ofFloat(component.draftLeftTv, "translationY", 25f, 0f)
                    downAnimator.run {
                        duration = 500
                        // The alpha fade lasts 1 ms, so the text appears at once while it slides
                        // up 25 px over 500 ms.
                        downAlphaAnim.duration = 1
                        start()
                    }
                    downAlphaAnim.start()
                }
            })
    }
}
