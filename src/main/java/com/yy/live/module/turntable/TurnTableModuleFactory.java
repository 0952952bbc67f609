/*
 * Factory that returns a new NewTurnTableModule on each createModule call, so instances are never
 * shared.
 */
package com.yy.live.module.turntable;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class TurnTableModuleFactory implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new NewTurnTableModule();
    }
}
