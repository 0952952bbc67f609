package com.yy.mobile.ui.mobilelive.smallvideo.livestatus

import android.app.Activity
import android.view.View
import com.yy.mobile.util.log.Logger

/**
 * The "live now" button of the small-video page for the anchor of the shown video. The button
 * stays hidden until the anchor's live status is known; binding another anchor hides it again.
 */
class SmallVideoLiveStatusPresenter(private val activity: Activity, private val liveStatusBtn: View) {

    /** The anchor shown, 0 when none. */
    var anchorUid: Long = 0L
        /**
         * Only bindAnchor and onEventUnBind change the anchor.
         */
        private set

    fun bindAnchor(anchorUid: Long) {
        Logger.info(TAG, "bindAnchor $anchorUid")
        this.anchorUid = anchorUid
        // The button is hidden on every bind, even when the same anchor is bound again.
        liveStatusBtn.visibility = View.GONE
    }

    fun onEventUnBind() {
        // The anchor is cleared here, but the button keeps whatever visibility it had.
        anchorUid = 0L
    }

    companion object {
        private const val TAG = "SmallVideoLiveStatusPresenter"
    }
}
