/*
 * Keeps the JS methods in one map per module name, filled either from given maps or from the
 * public methods of an object that carry JsMethod, and runs a call by module and method name. Only
 * parameters marked JSON_PARAM receive the params string; every other argument is null. A missing
 * method, a result that is not a String, or a reflective failure each give "".
 */
package com.garvato.core.jscallmethod;

import android.content.Context;

import com.duowan.mobile.jsannotation.JsMethod;
import com.duowan.mobile.jsannotation.Param;
import com.duowan.mobile.jsannotation.ParamType;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's JS call registry: keeps the methods added per JS module and runs a
 * page's call by module and method name, as the host's web view bridge does.
 */
public class JsCallMethodCoreStandIn implements JsCallMethodCore {

    private static final String TAG = "JsCallMethodCore";

    private final Map<String, Map<String, IApiModule.IApiMethod>> modules = new HashMap<>();

    @Override
    public synchronized void addUiApiMethods(Map<String, IApiModule.IApiMethod> methods) {
        add(MODULE_UI, methods);
    }

    @Override
    public synchronized void addDataApiMethods(Map<String, IApiModule.IApiMethod> methods) {
        add(MODULE_DATA, methods);
    }

    private void add(String module, Map<String, IApiModule.IApiMethod> methods) {
        Map<String, IApiModule.IApiMethod> known = modules.get(module);
        if (known == null) {
            known = new HashMap<>();
            modules.put(module, known);
        }
        if (methods != null) {
            known.putAll(methods);
        }
    }

    @Override
    public synchronized void addJsApi(final Object api) {
        for (final Method method : api.getClass().getMethods()) {
            final JsMethod mark = method.getAnnotation(JsMethod.class);
            if (mark == null) {
                continue;
            }
            IApiModule.IApiMethod apiMethod = new IApiModule.IApiMethod() {
                @Override
                public String methodName() {
                    return mark.name();
                }

                @Override
                public String invoke(String params, IApiModule.IJSCallback callback, Context context) {
                    Object[] args = new Object[method.getParameterTypes().length];
                    Annotation[][] marks = method.getParameterAnnotations();
                    for (int i = 0; i < args.length; i++) {
                        for (Annotation a : marks[i]) {
                            if (a instanceof Param && ((Param) a).type() == ParamType.JSON_PARAM) {
                                args[i] = params;
                            }
                        }
                    }
                    try {
                        Object result = method.invoke(api, args);
                        return result instanceof String ? (String) result : "";
                    } catch (ReflectiveOperationException e) {
                        Logger.error(TAG, "JS method " + mark.module() + "." + mark.name() + " failed", e);
                        return "";
                    }
                }
            };
            add(mark.module(), Collections.singletonMap(mark.name(), apiMethod));
        }
    }

    @Override
    public synchronized IApiModule.IApiMethod getApiMethod(String module, String name) {
        Map<String, IApiModule.IApiMethod> known = modules.get(module);
        return known == null ? null : known.get(name);
    }

    @Override
    public String invoke(String module, String name, String params, IApiModule.IJSCallback callback, Context context) {
        IApiModule.IApiMethod method = getApiMethod(module, name);
        if (method == null) {
            Logger.warn(TAG, "no JS method " + module + "." + name);
            return "";
        }
        return method.invoke(params, callback, context);
    }
}
