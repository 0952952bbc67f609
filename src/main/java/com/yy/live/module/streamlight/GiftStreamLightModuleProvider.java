/*
 * Factory that builds a fresh GiftStreamLightModule each time the module system asks for one.
 */
package com.yy.live.module.streamlight;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class GiftStreamLightModuleProvider implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new GiftStreamLightModule();
    }
}
