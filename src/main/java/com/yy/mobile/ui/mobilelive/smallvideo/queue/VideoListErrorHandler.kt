/*
 * Sends an HTTP request failure from the ErrorListener callback into an RxJava Single, ending it
 * with that RequestError.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import com.yy.mobile.http.ErrorListener
import com.yy.mobile.http.RequestError
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo
import io.reactivex.SingleEmitter

internal class VideoListErrorHandler(private val emitter:SingleEmitter<List<SmallVideoInfo>>): ErrorListener {
    override fun onErrorResponse(e: RequestError) {
        emitter.onError(e)
    }
}
