package com.teldafen.mobile.spdt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.teldafen.mobile.spdt.annotation.SpdtInject;
import com.yy.mobile.config.AppConfig;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's flavour ("spdt") runtime and resource helper.
 * <p>
 * The host sets the current flavour object with {@link #setFlavor(Object)}; nothing here picks one.
 * {@link #getActual(Class)} finds the generated {@code <Name>$$SpdtFactory} class of an
 * {@code @SpdtExpect} type by name (for a nested type {@code <Outer>$<Inner>$$SpdtFactory}) and
 * returns what its {@code create()} makes for the current flavour. The resource readers go through
 * the application context ({@link AppConfig#getAppContext()}).
 */
public final class ResourceUtils {

    /** Suffix of the generated factory class names. */
    public static final String FACTORY_SUFFIX = "$$SpdtFactory";

    private static volatile Object flavor;

    private static final Map<Class<?>, SpdtFactory<?>> FACTORIES = new ConcurrentHashMap<>();

    private ResourceUtils() {
    }

    /** The current flavour object set by the host, or null before the host has set one. */
    public static Object getFlavor() {
        return flavor;
    }

    /** Called by the host to set the current flavour object (e.g. a {@code ChatSpdtAnnotation}). */
    public static void setFlavor(Object current) {
        flavor = current;
    }

    /**
     * The implementation of {@code expect} for the current flavour, made by its generated factory.
     *
     * @throws IllegalStateException when {@code expect} has no generated factory
     */
    @SuppressWarnings("unchecked")
    public static <T> T getActual(Class<T> expect) {
        return ((SpdtFactory<T>) factoryOf(expect)).create();
    }

    /**
     * Fills every field of {@code target} (and its superclasses) that is marked
     * {@link SpdtInject} with the implementation of the field's type for the current flavour.
     */
    public static void inject(Object target) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(SpdtInject.class) == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, getActual(field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }

    /** A string resource of the application. */
    public static String getString(int resId) {
        return context().getString(resId);
    }

    /** A formatted string resource of the application. */
    public static String getString(int resId, Object... formatArgs) {
        return context().getString(resId, formatArgs);
    }

    /** A colour resource of the application. */
    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    /** A colour resource read through the given context. */
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** A drawable resource of the application. */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    private static SpdtFactory<?> factoryOf(Class<?> expect) {
        SpdtFactory<?> factory = FACTORIES.get(expect);
        if (factory != null) {
            return factory;
        }
        String name = expect.getName() + FACTORY_SUFFIX;
        ClassLoader loader = expect.getClassLoader() != null
                ? expect.getClassLoader() : ResourceUtils.class.getClassLoader();
        try {
            Class<?> factoryClass = Class.forName(name, true, loader);
            factory = (SpdtFactory<?>) factoryClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no " + name + " for " + expect, e);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
        FACTORIES.put(expect, factory);
        return factory;
    }

    private static Context context() {
        Context context = AppConfig.getInstance().getAppContext();
        if (context == null) {
            throw new IllegalStateException("no application context");
        }
        return context;
    }
}
