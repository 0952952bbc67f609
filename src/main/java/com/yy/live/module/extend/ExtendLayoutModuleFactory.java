/*
 * Gives the module system a new ExtendLayoutModule each time createModule is called.
 */
package com.yy.live.module.extend;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * 对应ExtendLayout的模块工厂
 */
public final class ExtendLayoutModuleFactory implements ModuleFactory {
    /**
     * 创建模块对象
     */
    public final ELModule createModule() {
        return new ExtendLayoutModule();
    }
}
