package com.yy.live.module.rollgame;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class RollgameModuleProvider implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new RollgameModule();
    }
}
