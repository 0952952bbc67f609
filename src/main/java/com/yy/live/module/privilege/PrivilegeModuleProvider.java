package com.yy.live.module.privilege;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the privilege module for the module catalogue; each call builds a new one.
 */
public final class PrivilegeModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Builds a new module on every call; nothing is cached here.
        return new PrivilegeModule();
    }
}
