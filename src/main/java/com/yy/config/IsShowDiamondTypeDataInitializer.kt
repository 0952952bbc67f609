/*
 * When loadInto fills the config map, registers an IsShowDiamondBaseConfig under the
 * IsShowDiamondTypeData class, replacing any earlier entry.
 */
package com.yy.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

/*
创建初始化插件
**/
class `IsShowDiamondTypeData$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        // 在这里创建BaseConfig
        map[IsShowDiamondTypeData::class.java] = IsShowDiamondBaseConfig()
    }
}
