/*
 * Bridges an HTTP list callback to an RxJava Single: a non-null result list is logged by size and
 * emitted as the success value, and any HTTP error fails the Single.
 */
package com.yy.mobile.ui.publicchat.uiv2

import com.yy.mobile.ui.publicchat.uiv2.ChatTipsConfigRepository.HttpTipMessage
import com.yy.mobile.util.log.Logger
import com.garvato.core.utils.HttpListCallback

import io.reactivex.SingleEmitter

class HttpTipConfigCallback(
    private val emitter: SingleEmitter<List<HttpTipMessage>>,
    clazz: Class<HttpTipMessage>
) : HttpListCallback<HttpTipMessage>(clazz) {
    override fun onSuccess(result: List<HttpTipMessage>?) {
        result?.run {
            Logger.info("ChatTipsConfigRepository", "getHttpTipConfigList, result is:${this.size}")
            emitter.onSuccess(this)
        }
    }

    override fun onError(error: Int, msg: String) {
        // The numeric error code is dropped, and only the message text becomes the Throwable's
        // message.
        emitter.onError(Throwable(msg))
    }
}
