/*
 * Hands the module system a new NobleModule each time createModule is called.
 */
package com.yy.live.module.noble;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class NobleModuleProvider implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new NobleModule();
    }
}
