package com.duowan.mobile.basemedia.watchlive.template.generate;

/**
 * Where a template lays its component in one kind of container: the order among the components
 * of that container and the id of the view the component goes into. Components shown on demand
 * (pop-ups) carry a small number instead of a view id; no view of the container has it, so they
 * are made but not laid into a view.
 */
public class ComponentConfig {

    private final int order;
    /**
     * This is either a view resource id or, for pop-ups, a small number. ComponentRoot tells them
     * apart by a zero top byte.
     */
    private final int containerId;

    public ComponentConfig(int order, int containerId) {
        this.order = order;
        this.containerId = containerId;
    }

    /** The order of the component in its container; lower comes first. */
    public int getOrder() {
        return order;
    }

    /** The id of the view the component is laid into. */
    public int getContainerId() {
        return containerId;
    }
}
