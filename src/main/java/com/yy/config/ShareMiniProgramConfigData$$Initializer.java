/*
 * Registers a new ShareMiniProgramConfigBaseConfig in the shared map under the
 * ShareMiniProgramConfigData class key, replacing any earlier entry for that class.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class ShareMiniProgramConfigData$$Initializer implements PluginInitialization {
    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> bcConfigMap) {
        bcConfigMap.put(ShareMiniProgramConfigData.class, new ShareMiniProgramConfigBaseConfig());
    }
}
