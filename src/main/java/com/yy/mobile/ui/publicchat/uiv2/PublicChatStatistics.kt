/*
 * Reports public-chat tip events to the statistics core, sending every event under one shared
 * module id with its own event id.
 */
package com.yy.mobile.ui.publicchat.uiv2

import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore

object PublicChatStatistics {

    /**
     * Passed as the module id with each of the three events below.
     */
    private const val statisticsModuleId = "10002"

    fun reportTipShown() {
        reportEvent("0001")
    }

    fun reportSendClicked() {
        reportEvent("0002")
    }

    fun reportSendPassed() {
        reportEvent("0003")
    }

    private fun reportEvent(eventId: String) {
        CoreManager.getCore(StatisticCore::class.java).reportEvent(statisticsModuleId, eventId)
    }
}
