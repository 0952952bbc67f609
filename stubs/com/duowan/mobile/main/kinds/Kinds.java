package com.duowan.mobile.main.kinds;

import com.duowan.mobile.main.kinds.wrapper.BaseKindWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's A/B-test runtime: libraries inject their {@link KindMapSyringe},
 * and {@link #of(Class)} resolves an experiment to the kind of the group that the stored value
 * selects.
 */
public final class Kinds {

    private static final Map<String, Class<? extends Kind>> KIND_MAP = new HashMap<>();
    private static final Map<Class<? extends Kind>, Class<? extends BaseKindWrapper>> WRAPPER_MAP = new HashMap<>();
    private static final KindStorage STORAGE = new KindStorage();

    private Kinds() {
    }

    /** Adds the experiments of one library. */
    public static synchronized void inject(KindMapSyringe syringe) {
        syringe.injectFeatureInto(KIND_MAP, WRAPPER_MAP);
    }

    public static KindStorage getStorage() {
        return STORAGE;
    }

    /** The kind of the group that the stored value selects; null for an experiment never injected. */
    public static synchronized Kind of(Class<? extends Kind> experiment) {
        Class<? extends BaseKindWrapper> wrapperClass = WRAPPER_MAP.get(experiment);
        if (wrapperClass == null) {
            return null;
        }
        try {
            BaseKindWrapper wrapper = wrapperClass.getConstructor(KindStorage.class, Class.class)
                    .newInstance(STORAGE, null);
            return wrapper.getKind();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + wrapperClass, e);
        }
    }
}
