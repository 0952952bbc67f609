/*
 * Factory that returns a new VoteModule on each createModule call, so instances are never shared.
 */
package com.yy.live.module.vote;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class VoteModuleFactory implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new VoteModule();
    }
}
