package com.yy.live.module.BigGiftEffectModule;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the big gift effect module for the module catalogue; each call builds a new one.
 */
public final class BigGiftEffectModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on each call; nothing is cached or shared between calls.
        return new BigGiftEffectModule();
    }
}
