/*
 * Factory that returns a new StarTaskModule on every createModule call; nothing is cached.
 */
package com.yy.live.module.startask;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class StarTaskModuleProvider implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new StarTaskModule();
    }
}
