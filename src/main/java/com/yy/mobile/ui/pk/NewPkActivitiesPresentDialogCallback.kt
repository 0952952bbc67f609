/*
 * Handles the two buttons of the subscribe dialog by writing the shared companion flags of
 * NewPkActivitiesPresent and starting the pick with the values captured at construction. Only
 * confirm sets isSubscribeChecked to true, which PkPickClickReporter later reads to build its
 * subscribe flag.
 */
package com.yy.mobile.ui.pk

import com.yy.mobile.ui.utils.dialog.DialogLinkCallback
import com.yy.mobile.util.RxErrorHandler
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticReporter
import com.garvato.core.subscribe.SubscribeCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Callback of the subscribe dialog: the pick starts either way, confirming also queries the subscription.
 */
class NewPkActivitiesPresentDialogCallback(private val present: NewPkActivitiesPresent,
                                           private val activityId: Long,
                                           private val pkMode: Int,
                                           private val pickLayout: Int,
                                           private val pickCount: Long) : DialogLinkCallback {
    override fun onCancel() {
        NewPkActivitiesPresent.dialogConfirmed = true
        NewPkActivitiesPresent.isSubscribeChecked = false
        present.startPick(activityId, pkMode, pickLayout, pickCount)
        StatisticReporter.reportSubscribeCancel()
    }

    override fun onConfirm() {
        NewPkActivitiesPresent.dialogConfirmed = true
        NewPkActivitiesPresent.isSubscribeChecked = true
        // The pick starts before the subscription query and does not wait for it.
        present.startPick(activityId, pkMode, pickLayout, pickCount)
        // Disposes any earlier query so that only the newest result reaches handleSubscribe.
        RxErrorHandler.safeDispose(present.subscribeDisposable)
        // The result is handled on the main thread, and errors go to the error consumer under the
        // presenter's tag.
        present.subscribeDisposable = CoreManager.getCore(SubscribeCore::class.java)
                .querySubscribe(activityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { isSubscribe -> present.handleSubscribe(isSubscribe!!, activityId) },
                        RxErrorHandler.errorConsumer(NewPkActivitiesPresent.tag, "querySubscribeObservable error"))
        StatisticReporter.reportSubscribeConfirm()
    }
}
