/*
 * Creates a new NobleMall module on each call to createModule.
 */
package com.yy.live.module.noblemall;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class NobleMallFactory implements ModuleFactory {

    @Override
    public ELModule createModule() {
        return new NobleMall();
    }
}
