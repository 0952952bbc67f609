package com.garvato.core;

import android.content.Context;

import com.garvato.core.authv.AuthCore;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.live.LiveCore;
import com.garvato.core.live.template.LiveTemplateCore;
import com.garvato.core.media.MediaCore;
import com.garvato.core.user.UserInfoCore;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.AppConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's core look-up: hands out the core registered for a class.
 * <p>
 * {@link #getCore(Class)} looks, in this order, at the cores already handed out or registered
 * with {@link #registerCore(Class, Object)}, then at the implementations that the registered Darts
 * factories offer ({@link DartsApi}, where the plug-in registers its generated factory), then at
 * the implementation classes registered with {@link #registerCoreClass(Class, Class)} (the
 * plug-in's own cores), and last creates a class with a no-arg constructor: the class itself when
 * it is concrete, else the host's stand-in for that interface, named after it with the suffix
 * {@code StandIn}, else what the type's flavour factory makes ({@link ResourceUtils#getActual}).
 * The core is kept
 * and handed out from then on; a core that is an {@link EventCompat} gets its bus handlers bound
 * when it is first kept.
 * <p>
 * Clients ({@link #addClient(Object)}) are objects that receive the host's notifications; adding
 * an {@link EventCompat} client binds its bus handlers and removing it unbinds them.
 */
public final class CoreManager {

    /** The name of the host's folder for its files (relative to the app's storage folders). */
    public static final String ROOT_DIR = "host";

    private static final Map<Class<?>, Object> CORES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> CORE_CLASSES = new ConcurrentHashMap<>();
    private static final Set<Object> CLIENTS = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    private CoreManager() {
    }

    /**
     * Returns the core for a class, creating it on first use (see the class comment).
     *
     * @return the core, or null when none is registered and none can be created
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        Object core = CORES.get(cls);
        if (core != null) {
            return (T) core;
        }
        synchronized (CORES) {
            core = CORES.get(cls);
            if (core != null) {
                return (T) core;
            }
            core = DartsApi.getDarts(cls).get();
            if (core == null && CORE_CLASSES.containsKey(cls)) {
                core = instantiate(CORE_CLASSES.get(cls));
            }
            if (core == null) {
                core = instantiate(cls);
            }
            if (core == null) {
                core = instantiate(standInClass(cls));
            }
            if (core == null) {
                core = flavourActual(cls);
            }
            if (core == null) {
                return null;
            }
            CORES.put(cls, core);
        }
        if (core instanceof EventCompat) {
            ((EventCompat) core).onEventBind();
        }
        return (T) core;
    }

    /**
     * Registers a core for a class at run time (the host side does it for its services), replacing
     * an earlier one; a null core removes the entry.
     */
    public static <T> void registerCore(Class<T> cls, T core) {
        if (core == null) {
            CORES.remove(cls);
        } else {
            CORES.put(cls, core);
        }
    }

    /**
     * Registers the class that implements a core, created on the first {@link #getCore(Class)}
     * for it.
     */
    public static <T> void registerCoreClass(Class<T> cls, Class<? extends T> implementation) {
        CORE_CLASSES.put(cls, implementation);
    }

    /** Adds a client; an {@link EventCompat} client gets its bus handlers bound. */
    public static void addClient(Object client) {
        if (client == null) {
            return;
        }
        boolean added;
        synchronized (CLIENTS) {
            added = CLIENTS.add(client);
        }
        if (added && client instanceof EventCompat) {
            ((EventCompat) client).onEventBind();
        }
    }

    /** Removes a client; an {@link EventCompat} client gets its bus handlers unbound. */
    public static void removeClient(Object client) {
        if (client == null) {
            return;
        }
        boolean removed;
        synchronized (CLIENTS) {
            removed = CLIENTS.remove(client);
        }
        if (removed && client instanceof EventCompat) {
            ((EventCompat) client).onEventUnBind();
        }
    }

    /** The channel core: the channel joined, its state, mic queue and messages. */
    public static ChannelCore getChannelCore() {
        return getCore(ChannelCore.class);
    }

    /** The user-info core. */
    public static UserInfoCore getUserCore() {
        return getCore(UserInfoCore.class);
    }

    /** The auth core: the logged-in account. */
    public static AuthCore getAuthCore() {
        return getCore(AuthCore.class);
    }

    /** The live core: the live show of the channel. */
    public static LiveCore getLiveCore() {
        return getCore(LiveCore.class);
    }

    /** The media core: video streams. */
    public static MediaCore getMediaCore() {
        return getCore(MediaCore.class);
    }

    /** The live template core. */
    public static LiveTemplateCore getTemplateCore() {
        return getCore(LiveTemplateCore.class);
    }

    /** The host's base core. */
    public static BaseCore getBaseCore() {
        return getCore(BaseCore.class);
    }

    /** The protocol request client: requests to the host's servers. */
    public static ProtoRequestClient getProtoRequestClient() {
        return getCore(ProtoRequestClient.class);
    }

    /** The application context. */
    public static Context getContext() {
        return AppConfig.getInstance().getAppContext();
    }

    /** What the type's generated flavour factory makes for the current flavour, or null when it has none. */
    private static Object flavourActual(Class<?> cls) {
        try {
            return ResourceUtils.getActual(cls);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static Class<?> standInClass(Class<?> cls) {
        try {
            return Class.forName(cls.getName() + "StandIn", false, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object instantiate(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        int mod = cls.getModifiers();
        if (cls.isInterface() || Modifier.isAbstract(mod) || cls.isPrimitive() || cls.isArray()) {
            return null;
        }
        Constructor<?> ctor;
        try {
            ctor = cls.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            return null;
        }
        try {
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create core " + cls.getName(), e);
        }
    }
}
