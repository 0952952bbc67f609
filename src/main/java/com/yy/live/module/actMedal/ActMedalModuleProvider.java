package com.yy.live.module.actMedal;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the activity medal module for the module catalogue; each call builds a new one.
 */
public final class ActMedalModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call.
        return new ActMedalModule();
    }
}
