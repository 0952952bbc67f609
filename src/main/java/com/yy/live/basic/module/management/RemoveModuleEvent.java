/*
 * Bus message naming a group and a module. Each bound manager whose group name equals the
 * component removes that module.
 */
package com.yy.live.basic.module.management;

import android.support.annotation.NonNull;

@Deprecated
public class RemoveModuleEvent {
    private String component;
    private String moduleName;

    public RemoveModuleEvent(@NonNull String component, @NonNull String moduleName) {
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
