package com.duowan.mobile.entlive.domain;

/**
 * Makes a new instance of one business module; the module catalog holds one factory per module.
 */
public interface ModuleFactory {

    /**
     * Returns a new module instance.
     */
    ELModule createModule();
}
