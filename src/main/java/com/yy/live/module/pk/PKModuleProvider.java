package com.yy.live.module.pk;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the PK module for the module catalogue; each call builds a new one.
 */
public final class PKModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Builds a fresh PK module on every call; nothing is cached here.
        return new PKModule();
    }
}
