/*
 * Static lookup table of module info, keyed by variant name and module name. register and
 * getModule both build the key through buildKey, so a lookup matches only the exact pair that was
 * stored. A pair that was never stored yields null.
 */
package com.yy.moduleconfigs;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.yy.live.basic.ELBasicModule;

import java.util.Map;

public class ModuleRegistry {

    private static final Map<String, ELBasicModule.ModuleInfo> modules = new ArrayMap<>();

    private static void register(String variantName, String moduleName, ELBasicModule.ModuleInfo moduleInfo) {
        modules.put(buildKey(variantName, moduleName), moduleInfo);
    }

    private static String buildKey(String variantName, String moduleName) {
        // For example, variant "debug" and module "chat" give the key "debug%chat".
        return variantName + "%" + moduleName;
    }

    @Nullable
    public static ELBasicModule.ModuleInfo getModule(String variantName, String moduleName) {
        return modules.get(buildKey(variantName, moduleName));
    }


}
