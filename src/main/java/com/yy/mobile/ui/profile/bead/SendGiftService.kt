/*
 * When the router runs it with a URI, the service reads the giftId query parameter and asks the
 * gift core to send one paid gift to the current top-mic user. It then logs the result on the main
 * thread. init does nothing, so all the work happens in run. A null URI is ignored.
 */
package com.yy.mobile.ui.profile.bead

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.BusinessService
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.gift.GiftCore
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/Gift/Send")
class SendGiftService :BusinessService {

    override fun init(context: Context?) {
    }

    override fun run(uri: Uri?, context: Context?, bundle: Bundle?) {
        uri?.let {
            // The id is parsed here for the log and again for the send, so a bad giftId fails at
            // this line, before any gift request is made.
            Logger.info(TAG,"on SendGiftService, giftID:${getGiftId(it)}")
            (CoreManager.getCore(GiftCore::class.java) as GiftCore).sendPaidGift(getGiftId(it), CoreManager.getChannelCore().currentTopMicId, 1, 1).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it) {
                    Logger.info(TAG,"sendGift suc")
                } else throw Throwable("send gift failed")
            }, {
                Logger.error(TAG, "sendGift error:${it.message}")
            })
        }
    }

    private fun getGiftId(uri: Uri) :Int {
        // getQueryParameter yields null when giftId is absent, and valueOf then throws
        // NumberFormatException, as it also does for non-numeric text.
        return  Integer.valueOf(uri.getQueryParameter("giftId"))
    }

    companion object {
        const val TAG = "SendGiftService"
    }
}
