/*
 * Event payload reporting whether the big winner operation succeeded.
 */
package com.yy.mobile.ui.turntable.v2.event

class BigWinnerSuccessEventArgs(val isSucceeded: Boolean)
