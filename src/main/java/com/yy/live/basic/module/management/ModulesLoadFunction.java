/*
 * Turns the group name into the ordered module map from loadModules inside the load pipeline that
 * ELModulesManager.onStart builds, logging before the lookup.
 */
package com.yy.live.basic.module.management;

import com.duowan.mobile.entlive.domain.ELModule;
import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Transform profix to modules.
 *
 * @see Function
 */
final class ModulesLoadFunction implements Function<String, Map<String, ELModule>> {


    final ELModulesManager manager;

    ModulesLoadFunction(ELModulesManager manager) {
        this.manager = manager;
    }

    @Override
    public final Map<String, ELModule> apply(String profix) throws Exception {
        Logger.info("ELModulesManager", "ModuleGroup:" + manager.groupName + " onCreateView() ready to create");
        // Returns an empty map when the manager has no context or the registry lists nothing.
        return manager.loadModules(profix);
    }
}
