/*
 * When loadInto fills the config map, registers a CloseLoopTypeBaseConfig under the
 * CloseLoopTypeData class, replacing any earlier entry.
 */
package com.yy.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

/*
创建初始化插件
**/
class `CloseLoopTypeData$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        // 在这里创建BaseConfig
        map[CloseLoopTypeData::class.java] = CloseLoopTypeBaseConfig()
    }
}
