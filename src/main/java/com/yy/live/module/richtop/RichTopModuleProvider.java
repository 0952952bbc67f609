/*
 * Creates a new RichTopModule on each createModule call for the module factory.
 */
package com.yy.live.module.richtop;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class RichTopModuleProvider implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new RichTopModule();
    }
}
