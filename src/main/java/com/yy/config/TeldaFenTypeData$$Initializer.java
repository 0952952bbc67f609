/*
 * Registers a new TeldaFenTypeBaseConfig in the shared map under the TeldaFenTypeData class key,
 * replacing any earlier entry for that class.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class TeldaFenTypeData$$Initializer implements PluginInitialization {
    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> bcConfigMap) {
        bcConfigMap.put(TeldaFenTypeData.class, new TeldaFenTypeBaseConfig());
    }
}
