package com.duowan.mobile.entlive.domain;

/**
 * A business module of the live room, made by a {@link ModuleFactory} and run by the module
 * manager of a live component.
 */
public interface ELModule {

    /**
     * The module's name, as the module manager and the module registry know it.
     */
    String getModuleName();
}
