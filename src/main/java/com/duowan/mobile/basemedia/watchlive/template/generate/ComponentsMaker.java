package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the components of a container from a {@link TemplateRegistry}: the container's kind
 * lists the component classes, each component's template gives its layout in the container
 * and its arguments, and makes it.
 */
public class ComponentsMaker {

    private static final String TAG = "ComponentsMaker";

    /** One component made for a container, with where it goes (null: laid out nowhere). */
    public static final class Placement {
        private final Class<?> componentClass;
        private final Component component;
        private final ComponentConfig config;

        Placement(Class<?> componentClass, Component component, ComponentConfig config) {
            this.componentClass = componentClass;
            this.component = component;
            this.config = config;
        }

        public Class<?> getComponentClass() {
            return componentClass;
        }

        public Component getComponent() {
            return component;
        }

        /** The layout of the component in the container, or null if its template has none. */
        public ComponentConfig getConfig() {
            return config;
        }
    }

    private final TemplateRegistry registry;

    public ComponentsMaker(TemplateRegistry registry) {
        this.registry = registry;
    }

    public TemplateRegistry getRegistry() {
        return registry;
    }

    /**
     * Makes the components of the container, in the order its kind lists them. The room's
     * arguments (may be null) go to a config that takes a {@link TrunkContainerConfig}.
     * Components without a template are left out.
     */
    public List<Placement> make(LiveComponentKind container, Bundle roomArguments) {
        List<Placement> result = new ArrayList<>();
        Class<?> containerClass = container.getClass();
        Class<?> kindClass = registry.getKind(containerClass);
        // An unregistered container is its own kind and is reused. Otherwise a new kind is made,
        // which is null if it cannot be made.
        LiveComponentKind kind = kindClass == containerClass ? container : (LiveComponentKind) newInstance(kindClass, null);
        Class<?> configClass = registry.getConfig(kindClass);
        // Null when the kind has no config class or the config cannot be made.
        Object config = configClass == null ? null : newInstance(configClass, roomArguments);
        for (Class<?> componentClass : registry.getComponents(kindClass)) {
            Class<? extends BaseComponentTemplate> templateClass = registry.getTemplate(componentClass);
            if (templateClass == null) {
                Logger.warn(TAG, "no template for " + componentClass.getName());
                continue;
            }
            BaseComponentTemplate<?> template = (BaseComponentTemplate<?>) newInstance(templateClass, null);
            if (template == null) {
                continue;
            }
            // The layout is looked up by the container class, then the kind, then the config
            // class, and the first hit wins. findConfig(null) returns null.
            ComponentConfig layout = template.findConfig(containerClass);
            if (layout == null) {
                layout = template.findConfig(kindClass);
            }
            if (layout == null) {
                layout = template.findConfig(configClass);
            }
            // Arguments are merged from the kind, then the container, then the config. A later
            // putAll overwrites the same keys, so the config's values win.
            Bundle args = new Bundle();
            if (kind != null) {
                args.putAll(template.getArgs(kind));
            }
            // Skipped when the kind is the container itself, so its arguments are not added twice.
            if (kind != container) {
                args.putAll(template.getArgs(container));
            }
            // The config contributes arguments only when it is itself a kind, such as a
            // ContainerConfig.
            if (config instanceof LiveComponentKind) {
                args.putAll(template.getArgs((LiveComponentKind) config));
            }
            Component component = template.createComponent(args);
            // A template that makes no component is dropped without a log.
            if (component != null) {
                result.add(new Placement(componentClass, component, layout));
            }
        }
        return result;
    }

    /**
     * Makes the config of the container's kind with the room's arguments (may be null), as
     * {@link #make} does; null if the kind has none.
     */
    public Object makeConfig(LiveComponentKind container, Bundle roomArguments) {
        return newInstance(registry.getConfig(registry.getKind(container.getClass())), roomArguments);
    }

    private static Object newInstance(Class<?> cls, Bundle roomArguments) {
        if (cls == null) {
            return null;
        }
        try {
            try {
                // Only a public constructor taking a trunk config is found. It gets the room
                // arguments, or an empty bundle when they are null.
                return cls.getConstructor(TrunkContainerConfig.class).newInstance(new TrunkContainerConfig(roomArguments));
            } catch (NoSuchMethodException e) {
                // Needs an accessible no-arg constructor. Any failure is logged and yields null.
                return cls.newInstance();
            }
        } catch (Exception e) {
            Logger.error(TAG, "cannot make " + cls.getName() + ": " + e);
            return null;
        }
    }
}
