/*
 * Takes the isShowDiamond config's integer isOpen value, logs it, and writes it to preferences,
 * where each call overwrites the stored value.
 */
package com.yy.config

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefsManager

@BssConfig(bnu = "isShowDiamond", bnv = "mobyy-business")          //配置中心命名空间
class IsShowDiamondTypeData {
    @BssValue(bnw = "isShowDiamond", bnx = "isOpen")
    fun parser(json: Int) {
        Logger.info(TAG, "key is $json")
        // The preference key is isShowDiamondAndroid, not the config name, so readers must use
        // this key.
        PrefsManager.instance()
            .putInt("isShowDiamondAndroid", json)
    }

    companion object {
        @JvmStatic
        val TAG = "IsShowDiamondTypeData"

        @JvmStatic
        fun initialize(){

        }
    }
}
