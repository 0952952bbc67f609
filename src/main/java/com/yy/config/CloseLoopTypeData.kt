/*
 * Holds the closed-loop flag read from the sendGiftClosedLoop key under web_send_gift. pase sets
 * closeLoopState from an integer, and the no-argument constructor starts it as false.
 */
package com.yy.config

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bnu = "web_send_gift", bnv = "mobyy-business")          //配置中心命名空间
class CloseLoopTypeData(var closeLoopState: Boolean) {

    constructor() : this(false)

    @BssValue(bnw = "web_send_gift", bnx = "sendGiftClosedLoop")
    fun pase(closedloop: Int) {
        // Only 1 and 0 change the flag; any other value leaves it unchanged.
        when (closedloop) {
            isOpen -> {
                closeLoopState = true
            }
            isClose -> {
                closeLoopState = false
            }
        }

    }

    companion object {
        private const val TAG = "CloseLoopeTypeData"
        private const val isOpen = 1
        private const val isClose = 0
    }
}
