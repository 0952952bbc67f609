/*
 * Checks a SmallVideoInfo before it is queued: null, a blank resUrl or a non-positive anchorUid
 * fail and report a message through onError, while a missing snapshot or desc only logs a warning.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.util

import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo
import com.yy.mobile.util.log.Logger

object SmallVideoInfoChecker {
    const val TAG = "SmallVideoInfoChecker"
    /**
     * Returns true only when all three hard checks pass, and onSuccess runs just before that
     * return.
     */
    fun validate(info: SmallVideoInfo?,
                 onSuccess: ((SmallVideoInfo) -> Unit)? = null,
                 onError: ((msg: String) -> Unit)? = null): Boolean {
        if (info == null) {
            onError?.invoke("视频信息为空")
            return false
        }
        if (info.resUrl.isBlank()) {
            onError?.invoke("视频播放地址为空")
            return false
        }
        if (info.anchorUid <= 0) {
            onError?.invoke("视频作者uid非法")
            return false
        }

        if (info.snapshot.isNullOrBlank()) {
            Logger.warn(TAG, "smallVideo info has no snapshot!")
        }
        if (info.desc.isNullOrBlank()) {
            Logger.warn(TAG, "smallVideo info has no desc!")
        }
        onSuccess?.invoke(info)
        return true
    }
}
