/*
 * Declares a file-private tag string named after the tip dialog.
 */
package com.yy.mobile.ui.leavechannel

private const val TIP_LOG_TAG = "LeaveChannelTipComponent"
