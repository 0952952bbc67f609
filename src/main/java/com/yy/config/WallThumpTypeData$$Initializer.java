/*
 * Registers a new WallThumpTypeBaseConfig in the shared map under the WallThumpTypeData class key,
 * replacing any earlier entry for that class.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class WallThumpTypeData$$Initializer implements PluginInitialization {
    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> bcConfigMap) {
        bcConfigMap.put(WallThumpTypeData.class, new WallThumpTypeBaseConfig());
    }
}
