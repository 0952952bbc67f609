/*
 * Creates a module by reflection from a fully qualified class name through its no-argument
 * constructor. A null or empty name, a missing class, or an instantiation or access failure is
 * logged and returns null.
 */
package com.yy.live.basic;

import android.text.TextUtils;
import android.util.Log;

/**
 * 模块的工厂类
 */
public class ModuleFactory {

    public static AbstractELModule createModule(String canonicalName) {
        if (TextUtils.isEmpty(canonicalName))  return null;
        Class cls = null;
        try {
            cls = Class.forName(canonicalName);
            if (cls != null) {
                // A class that is not an AbstractELModule raises a ClassCastException here, which
                // these catch blocks do not handle.
                return (AbstractELModule) cls.newInstance();

            }
        } catch (ClassNotFoundException e) {
            Log.e("ELModuleFactory", "Empty Catch on newModuleInstance", e);
        } catch (InstantiationException e) {
            Log.e("ELModuleFactory", "Empty Catch on newModuleInstance", e);
        } catch (IllegalAccessException e) {
            Log.e("ELModuleFactory", "Empty Catch on newModuleInstance", e);
        }
        return null;
    }

}
