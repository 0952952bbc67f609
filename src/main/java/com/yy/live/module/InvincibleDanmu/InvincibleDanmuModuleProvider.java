/*
 * Supplies the module factory hook, returning a fresh InvincibleDanmuModule on each createModule
 * call.
 */
package com.yy.live.module.InvincibleDanmu;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class InvincibleDanmuModuleProvider implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new InvincibleDanmuModule();
    }
}
