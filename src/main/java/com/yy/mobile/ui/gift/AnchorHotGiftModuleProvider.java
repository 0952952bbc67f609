package com.yy.mobile.ui.gift;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the anchor hot gift module for the module catalogue; each call builds a new one.
 */
public final class AnchorHotGiftModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Builds a new module on each call; no instance is shared between callers.
        return new AnchorHotGiftModule();
    }
}
