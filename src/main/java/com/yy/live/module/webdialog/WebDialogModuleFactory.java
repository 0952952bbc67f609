/*
 * Creates a new `WebDialogModule` each time the module system asks for one.
 */
package com.yy.live.module.webdialog;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class WebDialogModuleFactory implements ModuleFactory {

	@Override
	public final ELModule createModule() {
		return new WebDialogModule();
	}
}
