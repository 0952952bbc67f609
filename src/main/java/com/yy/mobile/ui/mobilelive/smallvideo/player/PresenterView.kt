/*
 * Declares what SmallVideoPresenter needs from its host: the player to drive, the widgets it
 * updates while loading and playing, and two nullable parts, where a null activity makes
 * startVisible return early and a null programInfoUI skips the user update.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.player

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.yy.mobile.sdkwrapper.player.vod.BaseSmallVideoPlayer
import com.yy.mobile.ui.mobilelive.smallvideo.programinfo.ProgramInfoUI

/**
 * 约束 [SmallVideoPresenter] 所需要的视图
 */
interface PresenterView {
    val videoPlayer: BaseSmallVideoPlayer
    val snapshotImageView: ImageView
    val seekBar: SeekBar
    val descTextView: TextView
    val liveStatusBtn: View
    val loadingView: View
    val programInfoUI: ProgramInfoUI?
    val activity: Activity?
}
