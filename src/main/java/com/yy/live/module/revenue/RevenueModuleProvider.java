/*
 * Creates a new RevenueModule on each createModule call for the module factory.
 */
package com.yy.live.module.revenue;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class RevenueModuleProvider implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new RevenueModule();
    }
}
