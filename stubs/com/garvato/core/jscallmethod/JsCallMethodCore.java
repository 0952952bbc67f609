package com.garvato.core.jscallmethod;

import android.content.Context;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.util.Map;

/**
 * Stand-in for the host app's JS call registry: plug-ins add the methods of the "ui" and "data"
 * JS modules, and a web page's call {@code module.method(params)} is run by name.
 */
public interface JsCallMethodCore {

    /** The JS module of the UI methods. */
    String MODULE_UI = "ui";

    /** The JS module of the data methods. */
    String MODULE_DATA = "data";

    /** Adds methods to the "ui" module; a method of the same name replaces the one before. */
    void addUiApiMethods(Map<String, IApiModule.IApiMethod> methods);

    /** Adds methods to the "data" module; a method of the same name replaces the one before. */
    void addDataApiMethods(Map<String, IApiModule.IApiMethod> methods);

    /**
     * Adds the methods of {@code api} marked {@code @JsMethod(module, name)}, each to its module; a
     * parameter marked {@code @Param(JSON_PARAM)} gets the page's JSON params.
     */
    void addJsApi(Object api);

    /** The registered method {@code name} of {@code module}, or null. */
    IApiModule.IApiMethod getApiMethod(String module, String name);

    /**
     * Runs a web page's call: the registered method's answer, or "" when the module has no
     * method of that name.
     */
    String invoke(String module, String name, String params, IApiModule.IJSCallback callback, Context context);
}
