/*
 * Supplies the module factory hook: each createModule call returns a new GiftComponentModule
 * instance.
 */
package com.yy.mobile.ui.streamlight;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class GiftModuleFactory implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new GiftComponentModule();
    }
}
