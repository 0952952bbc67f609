package com.example.configcenter;

import com.example.configcenterannotation.BssConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's config-centre registry.
 * <p>
 * Plug-ins register their generated initialisers with {@link #register(PluginInitialization)};
 * {@link #of(Class)} hands out the config of a data class. The host (its config-server client,
 * or the host example and tests) delivers the JSON that the server sends for a config name with
 * {@link #deliver(String, String)}: the config parses it and tells its listeners.
 * <p>
 * A data class that no initialiser registered (the host's own configs) gets a config on first
 * use that is named by its {@link BssConfig} (or its simple class name), parses with Gson, and
 * starts from a new instance made by the class's no-argument constructor.
 */
public final class Publess {

    private static final Map<Class<?>, BaseConfig<?>> CONFIGS = new ConcurrentHashMap<>();

    private Publess() {
    }

    /** Puts the configs of {@code initialization} into the registry. */
    public static void register(PluginInitialization initialization) {
        Map<Class<?>, BaseConfig<?>> loaded = new HashMap<>();
        initialization.loadInto(loaded);
        CONFIGS.putAll(loaded);
    }

    /** The config whose data class is {@code dataClass}. */
    @SuppressWarnings("unchecked")
    public static <T> BaseConfig<T> of(Class<T> dataClass) {
        BaseConfig<?> config = CONFIGS.get(dataClass);
        if (config == null) {
            BaseConfig<?> created = new GsonConfig<>(dataClass);
            config = CONFIGS.putIfAbsent(dataClass, created);
            if (config == null) {
                config = created;
            }
        }
        return (BaseConfig<T>) config;
    }

    /**
     * Delivers the JSON the config server sent for the config named {@code name}: every config of
     * that name parses it and tells its listeners.
     *
     * @return the number of configs that took the data
     * @throws IllegalArgumentException when a config's parser rejects {@code json}
     */
    public static int deliver(String name, String json) {
        List<BaseConfig<?>> targets = new ArrayList<>();
        for (BaseConfig<?> config : CONFIGS.values()) {
            if (config.getName().equals(name)) {
                targets.add(config);
            }
        }
        for (BaseConfig<?> config : targets) {
            try {
                config.update(json);
            } catch (Exception e) {
                throw new IllegalArgumentException("bad data for config " + name + ": " + json, e);
            }
        }
        return targets.size();
    }

    /** Config of a data class that no initialiser registered. */
    private static final class GsonConfig<T> extends BaseConfig<T> {

        private final Class<T> dataClass;

        GsonConfig(Class<T> dataClass) {
            this.dataClass = dataClass;
        }

        @Override
        public String getBssCode() {
            BssConfig bss = dataClass.getAnnotation(BssConfig.class);
            return bss != null ? bss.bnv() : "";
        }

        @Override
        public String getName() {
            BssConfig bss = dataClass.getAnnotation(BssConfig.class);
            return bss != null ? bss.bnu() : dataClass.getSimpleName();
        }

        @Override
        public DataParser<T> dataParser() {
            return new DataParser<T>() {
                @Override
                public T parse(String json) {
                    return new Gson().fromJson(json, dataClass);
                }
            };
        }

        @Override
        protected Object defaultValue() {
            try {
                return dataClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }
}
