/*
 * Factory that returns a new NobleSeatModule each time the module framework asks for one.
 */
package com.yy.live.module.nobleSeat;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class NobleSeatModuleProvider implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new NobleSeatModule();
    }
}
