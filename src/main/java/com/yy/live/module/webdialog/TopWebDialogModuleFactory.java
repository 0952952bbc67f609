/*
 * Creates a new `TopWebDialogModule` each time the module system asks for one.
 */
package com.yy.live.module.webdialog;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class TopWebDialogModuleFactory implements ModuleFactory {

	@Override
	public final ELModule createModule() {
		return new TopWebDialogModule();
	}
}
