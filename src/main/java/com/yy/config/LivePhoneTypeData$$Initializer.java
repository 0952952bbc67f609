/*
 * Registers a new LivePhoneTypeBaseConfig in the shared map under the LivePhoneTypeData class key,
 * replacing any config already stored for that class.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class LivePhoneTypeData$$Initializer implements PluginInitialization {
    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> bcConfigMap) {
        bcConfigMap.put(LivePhoneTypeData.class, new LivePhoneTypeBaseConfig());
    }
}
