package com.yy.live.module.redpacket;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the red packet module for the module catalogue; each call builds a new one.
 */
public final class RedPacketModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Builds a new module on every call; nothing is cached here.
        return new RedPacketModule();
    }
}
