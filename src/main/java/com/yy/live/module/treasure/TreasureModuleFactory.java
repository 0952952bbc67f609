/*
 * Supplies a new TreasureModule each time the module framework asks this factory for one.
 */
package com.yy.live.module.treasure;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class TreasureModuleFactory implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new TreasureModule();
    }
}
