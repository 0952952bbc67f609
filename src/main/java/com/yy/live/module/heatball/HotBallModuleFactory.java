/*
 * Builds a new HotBallModule on every createModule call for the module framework.
 */
package com.yy.live.module.heatball;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class HotBallModuleFactory implements ModuleFactory {

    @Override
    public ELModule createModule() {
        return new HotBallModule();
    }
}
