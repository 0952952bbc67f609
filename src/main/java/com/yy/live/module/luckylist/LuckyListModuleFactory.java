/*
 * Builds a new LuckyListModule on every createModule call for the module framework.
 */
package com.yy.live.module.luckylist;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class LuckyListModuleFactory implements ModuleFactory {

    @Override
    public ELModule createModule() {
        return new LuckyListModule();
    }
}
