/*
 * Captures the generic BaseNetData list type so that Gson can parse it despite type erasure.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import com.google.gson.reflect.TypeToken
import com.garvato.core.live.basedata.BaseNetData

class VideoListTypeToken: TypeToken<BaseNetData<List<SmallVideoDefaultQueueProvider.VideoListPage.VideoListEntry>>>()
