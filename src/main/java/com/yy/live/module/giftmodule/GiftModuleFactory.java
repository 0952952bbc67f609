/*
 * Supplies GiftModule to the module framework, returning a new instance on each createModule call.
 */
package com.yy.live.module.giftmodule;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class GiftModuleFactory implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new GiftModule();
    }
}
