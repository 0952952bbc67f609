package com.yy.live.module.commonfuncnotice;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the common function notice module for the module catalogue; each call builds a new one.
 */
public final class CommonFuncNoticeModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call.
        return new CommonFuncNoticeModule();
    }
}
