package com.duowan.mobile.basemedia.watchlive.template.generate;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container config: a kind of container whose components take their arguments from the trunk
 * config of the template it belongs to.
 */
public class ContainerConfig implements LiveComponentKind {

    private final TrunkContainerConfig parentConfig;

    /**
     * ComponentsMaker finds this public constructor by reflection and passes a trunk config
     * holding the room's arguments. Subclasses need the same public constructor to get them.
     */
    public ContainerConfig(TrunkContainerConfig parentConfig) {
        this.parentConfig = parentConfig;
    }

    /**
     * The trunk config this container config belongs to.
     */
    public TrunkContainerConfig getParentConfig() {
        return parentConfig;
    }
}
