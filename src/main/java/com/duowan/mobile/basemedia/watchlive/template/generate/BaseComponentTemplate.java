package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.Map;

/**
 * The template (factory) of one component of the live room: in which container kinds it is laid
 * out and where ({@link #configs}), the arguments it gets in a kind, and how it is made.
 *
 * @param <T> the component class the template makes
 */
public abstract class BaseComponentTemplate<T> {

    /** Where the component goes, by container kind class; null or empty: laid out nowhere. */
    protected Map<Class<? extends LiveComponentKind>, ComponentConfig> configs;

    private final int order;

    protected BaseComponentTemplate(int order) {
        this.order = order;
    }

    /** The order of this template among the templates of a container. */
    public int getOrder() {
        return order;
    }

    /**
     * The layout of the component in the given kind: the entry of the kind's class itself, else
     * the entry of a class or interface the kind is (the first in name order); null if none.
     */
    public ComponentConfig findConfig(Class<?> kind) {
        if (configs == null || kind == null) {
            return null;
        }
        // An exact entry wins even if a supertype key would sort first.
        ComponentConfig exact = configs.get(kind);
        if (exact != null) {
            return exact;
        }
        // Ties among supertypes are broken by class name, so the result does not depend on map
        // order.
        Class<?> best = null;
        for (Class<? extends LiveComponentKind> key : configs.keySet()) {
            // For example, TestParamKind with both MeipaiLiveContainerConfig and
            // VideoContainerConfig keyed gets the Meipai entry, since "M" sorts before "V".
            if (key.isAssignableFrom(kind) && (best == null || key.getName().compareTo(best.getName()) < 0)) {
                best = key;
            }
        }
        return best == null ? null : configs.get(best);
    }

    /** The arguments of the component in the given container kind; never null. */
    public abstract Bundle getArgs(LiveComponentKind kind);

    /** The arguments of the component by the kind's class (the older form); may be null. */
    @Deprecated
    public abstract Bundle getLegacyArgs(Class<? extends LiveComponentKind> kind);

    /** Makes a new component with the given arguments. */
    public abstract Component createComponent(Bundle arguments);
}
