package com.yy.mobile.ui.mobilelive.smallvideo.player

/**
 * A width and a height in pixels, such as a measured player view's.
 */
data class Size(val width: Int, val height: Int)
