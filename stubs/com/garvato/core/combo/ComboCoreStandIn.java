package com.garvato.core.combo;

/**
 * Stand-in for the host's ComboCore as CoreManager hands it out: the host's UI implementation,
 * which callers cast to.
 */
public class ComboCoreStandIn extends ComboUICoreImpl {
}
