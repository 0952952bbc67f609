/*
 * Single instance that registers UI methods and data methods into separate JsCallMethodCore
 * tables, building new module objects on every addMethod call.
 */
package com.yy.jsapi;

import com.garvato.core.CoreManager;
import com.garvato.core.jscallmethod.JsCallMethodCore;

public enum JsApiModuleManager {
    INSTANCE;

    public final void addMethod(){
        CoreManager.getCore(JsCallMethodCore.class).addUiApiMethods(new UiModuleMethods().getApiMethods());
        CoreManager.getCore(JsCallMethodCore.class).addDataApiMethods(new DataModuleMethods().getApiMethods());
    }
}
