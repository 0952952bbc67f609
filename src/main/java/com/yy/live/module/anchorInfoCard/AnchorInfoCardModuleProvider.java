package com.yy.live.module.anchorInfoCard;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the anchor info card module for the module catalogue; each call builds a new one.
 */
public final class AnchorInfoCardModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call.
        return new AnchorInfoCardModule();
    }
}
