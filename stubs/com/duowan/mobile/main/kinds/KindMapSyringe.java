package com.duowan.mobile.main.kinds;

import com.duowan.mobile.main.kinds.wrapper.BaseKindWrapper;

import java.util.Map;

/**
 * Stand-in for the host app's generated A/B-test index: a library injects its experiment keys
 * and the wrapper class that resolves each kind.
 */
public interface KindMapSyringe {
    void injectFeatureInto(Map<String, Class<? extends Kind>> kindMap,
                           Map<Class<? extends Kind>, Class<? extends BaseKindWrapper>> wrapperMap);
}
