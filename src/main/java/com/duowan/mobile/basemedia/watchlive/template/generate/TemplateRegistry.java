package com.duowan.mobile.basemedia.watchlive.template.generate;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of the room's components, filled by {@link #registerComponents()} of a subclass:
 * the template of each component, the components of each container kind, the kind of each
 * container and the config class of each kind.
 */
public abstract class TemplateRegistry {

    /** Template class by component class. */
    protected final Map<Class<?>, Class<? extends BaseComponentTemplate>> componentFactories = new HashMap<>();
    /** Component classes, in order, by container kind class. */
    protected final Map<Class<?>, List<Class<?>>> kindComponents = new HashMap<>();
    /** Container kind class by container class. */
    protected final Map<Class<?>, Class<?>> containerKinds = new HashMap<>();
    /** Config class by container kind class. */
    protected final Map<Class<?>, Class<?>> kindConfigs = new HashMap<>();

    /**
     * Set before registerComponents runs, so a getter called during registration does not start it
     * again, and a failed registration is not retried.
     */
    private boolean registered;

    /** Fills the four tables. */
    public abstract void registerComponents();

    private void ensureRegistered() {
        if (!registered) {
            registered = true;
            registerComponents();
        }
    }

    /** The template class of the component, or null. */
    public Class<? extends BaseComponentTemplate> getTemplate(Class<?> component) {
        ensureRegistered();
        return componentFactories.get(component);
    }

    /** The kind of a container: its registered kind, else the container's own class. */
    public Class<?> getKind(Class<?> container) {
        ensureRegistered();
        Class<?> kind = containerKinds.get(container);
        // An unregistered container is its own kind.
        return kind == null ? container : kind;
    }

    /** The component classes of the kind, in order; empty if the kind lists none. */
    public List<Class<?>> getComponents(Class<?> kind) {
        ensureRegistered();
        List<Class<?>> list = kindComponents.get(kind);
        // Returns a copy, so callers cannot reorder the table.
        return list == null ? Collections.<Class<?>>emptyList() : new ArrayList<>(list);
    }

    /** The config class of the kind, or null. */
    public Class<?> getConfig(Class<?> kind) {
        ensureRegistered();
        return kindConfigs.get(kind);
    }
}
