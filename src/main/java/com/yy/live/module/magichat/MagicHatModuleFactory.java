/*
 * Builds a new MagicHatModule on every createModule call for the module framework.
 */
package com.yy.live.module.magichat;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class MagicHatModuleFactory implements ModuleFactory {

    @Override
    public ELModule createModule() {
        return new MagicHatModule();
    }
}
