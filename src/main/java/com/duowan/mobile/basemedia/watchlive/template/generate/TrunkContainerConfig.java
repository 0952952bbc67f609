package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

/**
 * The trunk config of a template: the arguments the room was opened with, which the container
 * configs under it read their values from.
 */
public class TrunkContainerConfig {

    private final Bundle arguments;

    public TrunkContainerConfig(Bundle arguments) {
        // The bundle is held by reference, not copied. Null becomes empty, so getString never
        // meets a null bundle.
        this.arguments = arguments == null ? new Bundle() : arguments;
    }

    /**
     * The string under the key, or null.
     */
    public String getString(String key) {
        // Null also when the key holds a non-string value.
        return arguments.getString(key);
    }
}
