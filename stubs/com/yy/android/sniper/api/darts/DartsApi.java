package com.yy.android.sniper.api.darts;

import com.yy.android.sniper.api.utils.CompatOptional;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sniper library's Darts look-up: factories are registered by name (a plug-in
 * registers its generated factory when it starts), and an implementation is looked up by the
 * interface it was registered under.
 */
public final class DartsApi {

    private static final Map<String, DartsFactory> FACTORIES = new ConcurrentHashMap<>();

    private DartsApi() {
    }

    /** Registers a factory under its {@link DartsFactory#getDartsFactoryName()}. */
    public static void registerDartsFactory(DartsFactory factory) {
        if (factory != null) {
            FACTORIES.put(factory.getDartsFactoryName(), factory);
        }
    }

    /**
     * Looks up the implementation registered under an interface.
     *
     * @return the implementation, or an empty optional when no registered factory offers one
     */
    @SuppressWarnings("unchecked")
    public static <T> CompatOptional<T> getDarts(Class<T> api) {
        if (api != null) {
            for (DartsFactory factory : FACTORIES.values()) {
                Map<Class, Darts> map = factory.getDartsMap();
                Darts darts = map == null ? null : map.get(api);
                if (darts != null) {
                    return CompatOptional.ofNullable((T) darts.getImplInstance());
                }
            }
        }
        return CompatOptional.ofNullable(null);
    }
}
