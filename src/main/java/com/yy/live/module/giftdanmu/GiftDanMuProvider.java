package com.yy.live.module.giftdanmu;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the gift danmu module for the module catalogue; each call builds a new one.
 */
public final class GiftDanMuProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Builds a fresh module on every call; nothing is cached or shared here.
        return new GiftDanMu();
    }
}
