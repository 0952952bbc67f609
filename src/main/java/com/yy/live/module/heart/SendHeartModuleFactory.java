/*
 * Returns a new SendHeartModule on every createModule call, with no caching or extra setup.
 */
package com.yy.live.module.heart;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class SendHeartModuleFactory implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new SendHeartModule();
    }
}
