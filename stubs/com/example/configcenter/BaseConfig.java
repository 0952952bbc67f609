package com.example.configcenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's config-centre entry: one config, named by {@link #getBssCode()} and
 * {@link #getName()}, whose data the config server sends as JSON. {@link #update(String)} parses it
 * with {@link #dataParser()}, keeps the result and hands it to the listeners; until then
 * {@link #getData()} gives {@link #defaultValue()}.
 *
 * @param <T> the config's data class
 */
public abstract class BaseConfig<T> {

    /** Told about each new data object of a config. */
    public interface Listener<T> {
        void onDataChanged(T data);
    }

    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();
    private volatile T data;

    /** The business code (namespace group) of this config, e.g. {@code "mobyy-business"}. */
    public abstract String getBssCode();

    /** The name of this config on the config server. */
    public abstract String getName();

    /** The parser for the JSON of this config. */
    public abstract DataParser<T> dataParser();

    /** The data before the server has sent any; null unless a subclass gives one. */
    protected Object defaultValue() {
        return null;
    }

    /** The last data the server sent, or the default value before that. */
    @SuppressWarnings("unchecked")
    public T getData() {
        T current = data;
        if (current == null) {
            synchronized (this) {
                if (data == null) {
                    data = (T) defaultValue();
                }
                current = data;
            }
        }
        return current;
    }

    /**
     * Parses {@code json} sent by the config server, keeps the result as this config's data and
     * hands it to the listeners.
     *
     * @throws Exception when the parser rejects {@code json}; the data stays as it was
     */
    public T update(String json) throws Exception {
        T parsed = dataParser().parse(json);
        data = parsed;
        for (Listener<T> listener : listeners) {
            listener.onDataChanged(parsed);
        }
        return parsed;
    }

    public void addListener(Listener<T> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getBssCode() + "/" + getName() + ", data=" + data + "}";
    }
}
