/*
 * Sends statistic events under one fixed product id through StatisticCore, with two entry points
 * that differ only in event id. Each argument is stored under a key built from its position, so
 * args ("a", "b") become key0=a and key1=b.
 */
package com.yy.mobile.ui.treasurechest

import com.yy.hiidostatis.defs.obj.Property
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore

object StatisticsReporter {
    private const val PRODUCT_ID = "10203"

    @JvmStatic
    fun reportTypeOne(vararg args: String) {
        report("0001", *args)
    }

    @JvmStatic
    fun reportTypeTwo(vararg args: String) {
        report("0002", *args)
    }

    private fun report(eventId: String, vararg args: String) {
        val property = Property()
        for ((index, item) in args.withIndex()) {
            property.putString("key$index", item)
        }
        val data = HashMap<String, String>()
        for ((index, item) in args.withIndex()) {
            data["key$index"] = item
        }
        (CoreManager.getCore(StatisticCore::class.java) as StatisticCore).reportEvent(PRODUCT_ID, eventId, data)
    }
}
