/*
 * When loadInto fills the config map, registers a WeekCardTypeBaseConfig under the
 * WeekCardTypeData class, replacing any earlier entry.
 */
package com.yy.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

/*
创建初始化插件
**/
class `WeekCardTypeData$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        // 在这里创建BaseConfig
        map[WeekCardTypeData::class.java] = WeekCardTypeBaseConfig()
    }
}
