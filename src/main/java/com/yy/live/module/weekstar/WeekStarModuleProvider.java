package com.yy.live.module.weekstar;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the week-star module for the module catalogue; each call builds a new one.
 */
public final class WeekStarModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // A new module on every call, so rooms never reuse each other's instance.
        return new WeekStarModule();
    }
}
