/*
 * ARouter-resolvable provider contract that builds a QueueRepository from an opening video and a
 * list of further videos.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo

interface QueueProvider : IProvider {
    override fun init(context: Context) {}
    fun createRepo(videoInfo: SmallVideoInfo, originalRespList: List<SmallVideoInfo>): QueueRepository
}
