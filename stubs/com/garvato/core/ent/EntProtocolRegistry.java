package com.garvato.core.ent;

import com.garvato.core.ent.protos.BaseEntProtocol;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's registry of entertainment protocol classes: the host decodes a
 * pushed message with the class registered for its max/min type.
 */
public final class EntProtocolRegistry {

    private static final Map<String, Class<? extends BaseEntProtocol>> BY_TYPE = new ConcurrentHashMap<>();
    private static final List<Class<?>> REGISTERED = new CopyOnWriteArrayList<>();

    private EntProtocolRegistry() {
    }

    /** Registers protocol classes; each must have a public no-argument constructor. */
    @SuppressWarnings("unchecked")
    public static void register(Class[] protocols) {
        for (Class<?> c : protocols) {
            if (!REGISTERED.contains(c)) {
                REGISTERED.add(c);
            }
            BaseEntProtocol p = newInstance((Class<? extends BaseEntProtocol>) c);
            if (p != null) {
                BY_TYPE.put(key(p.getMaxType(), p.getMinType()), (Class<? extends BaseEntProtocol>) c);
            }
        }
    }

    /** Whether {@code protocol} has been registered. */
    public static boolean isRegistered(Class<?> protocol) {
        return REGISTERED.contains(protocol);
    }

    /**
     * Decodes a pushed payload with the class registered for max/min type; null when none is
     * registered for them.
     */
    public static BaseEntProtocol decode(Uint32 maxType, Uint32 minType, ProtocolPacket payload) {
        Class<? extends BaseEntProtocol> c = BY_TYPE.get(key(maxType, minType));
        BaseEntProtocol p = c == null ? null : newInstance(c);
        if (p != null) {
            p.onPush(payload);
        }
        return p;
    }

    private static String key(Uint32 maxType, Uint32 minType) {
        return maxType + "/" + minType;
    }

    private static BaseEntProtocol newInstance(Class<? extends BaseEntProtocol> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
