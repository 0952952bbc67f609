package com.yy.live.module.LeftTopWebView;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the top-left web notice module for the module catalogue; each call builds a new one.
 */
public final class LeftTopWebViewModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call.
        return new LeftTopWebViewModule();
    }
}
