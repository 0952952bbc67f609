/*
 * Creates a new `WebActivityModule` each time the module system asks for one.
 */
package com.yy.live.module.webactivity;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class WebActivityModuleFactory implements ModuleFactory {

	@Override
	public final ELModule createModule() {
		return new WebActivityModule();
	}
}
