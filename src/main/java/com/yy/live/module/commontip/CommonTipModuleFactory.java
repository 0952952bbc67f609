/*
 * Gives the module system a new CommonTipModule each time createModule is called.
 */
package com.yy.live.module.commontip;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * 对应commontip的模块工厂
 */
public final class CommonTipModuleFactory implements ModuleFactory {
	/** 创建模块对象 */
	public final ELModule createModule() {
		return new CommonTipModule();
	}
}
