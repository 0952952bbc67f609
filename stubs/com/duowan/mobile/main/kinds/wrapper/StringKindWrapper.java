package com.duowan.mobile.main.kinds.wrapper;

import com.duowan.mobile.main.kinds.Kind;
import com.duowan.mobile.main.kinds.KindStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's wrapper of a string experiment: subclasses map each value to an
 * index and a kind class in {@link #initializeIndex()}; the stored value (or the default value)
 * picks the kind. The index and the description are the host dashboard's and are not kept.
 */
public abstract class StringKindWrapper<T extends Kind> extends BaseKindWrapper<T> {

    private final KindStorage storage;
    private final String key;
    private final String defaultValue;
    private final Class defaultKind;
    private final Map<String, Class> kindsByValue;

    protected StringKindWrapper(KindStorage storage, String key, String defaultValue, Class defaultKind,
                                int count, String description, String owner) {
        this.storage = storage;
        this.key = key;
        this.defaultValue = defaultValue;
        this.defaultKind = defaultKind;
        this.kindsByValue = new HashMap<>(count);
        initializeIndex();
    }

    protected abstract void initializeIndex();

    protected final void mapIndex(String value, int index, Class kind) {
        kindsByValue.put(value, kind);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getKind() {
        Class kind = kindsByValue.get(storage.getValue(key, defaultValue));
        if (kind == null) {
            kind = defaultKind != null ? defaultKind : kindsByValue.get(defaultValue);
        }
        if (kind == null) {
            return null;
        }
        try {
            return (T) kind.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + kind, e);
        }
    }
}
