/*
 * Factory whose createModule returns a new AllBroadcastModule on each call, without caching it.
 */
package com.yy.live.module.tempbroadcast;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class AllBroadcastModuleFactory implements ModuleFactory {
    @Override
    public ELModule createModule() {
        return new AllBroadcastModule();
    }
}
