/*
 * Parses a JSON response string into a BaseNetData wrapper and completes a Single. A nonzero code
 * or a missing video list ends it with an error; otherwise it emits the first entry's videos.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import com.yy.mobile.http.HttpResponseListener
import com.yy.mobile.http.RequestError
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo
import com.garvato.core.live.basedata.BaseNetData
import com.garvato.core.live.basedata.GsonProvider
import io.reactivex.SingleEmitter

internal class VideoListParser<T>(private val emitter:SingleEmitter<List<SmallVideoInfo>>): HttpResponseListener<String> {

    override fun onResponse(s: String) {
        val data = GsonProvider.getGson().fromJson<BaseNetData<List<SmallVideoDefaultQueueProvider.VideoListPage.VideoListEntry>>>(s, VideoListTypeToken().type)
        if(data.code != 0){
            emitter.onError(RequestError("HttpError:code = ${data.code}"))
        }else{
            // Only the first entry's videos are used; a null or empty data list falls through to
            // the NullPointerException branch.
            val data = data.data?.firstOrNull()?.videos
            if(data != null)
                emitter.onSuccess(data)
            else
                emitter.onError(NullPointerException("No 'data' element in json $s."))
        }
    }
}
