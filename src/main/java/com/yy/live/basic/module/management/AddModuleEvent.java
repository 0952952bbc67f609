package com.yy.live.basic.module.management;

import android.support.annotation.NonNull;

/**
 * Posted by postAddModule(); it acts only on the manager whose group name equals component, which
 * then creates the module by its class name and starts it.
 */
@Deprecated
public class AddModuleEvent {
    private String component;
    private String moduleName;

    public AddModuleEvent(@NonNull String component, @NonNull String moduleName) {
        this.component = component;
        this.moduleName = moduleName;
    }

    public String getComponent() {
        return component;
    }

    public String getModuleName() {
        return moduleName;
    }
}
