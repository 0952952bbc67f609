/*
 * Gives the module framework a new OLBusinessModule on each createModule call.
 */
package com.yy.live.module.onlinebusiness;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class OLBusinessModuleFactory implements ModuleFactory {
    @Override
    public ELModule createModule() {
        return new OLBusinessModule();
    }
}
