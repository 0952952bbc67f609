/*
 * Takes the weekcardConfig config's boolean isOpen value, logs it, and stores it in preferences
 * under the same weekcardConfig key.
 */
package com.yy.config

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefsManager

@BssConfig(bnu = "weekcardConfig", bnv = "mobyy-business")          //配置中心命名空间
class WeekCardTypeData {

    @BssValue(bnw = "weekcardConfig", bnx = "isOpen")
    fun parser(json: Boolean) {
        Logger.info(TAG, "key is $json")
        // Each call overwrites the previously stored flag.
        PrefsManager.instance()
            .putBoolean("weekcardConfig", json)
    }

    companion object {
        @JvmStatic
        val TAG = "WeekCardTypeData"

        @JvmStatic
        fun initialize() {

        }
    }
}
