package com.yy.android.sniper.api.darts;

import java.util.Map;

/**
 * Stand-in for the sniper library's Darts factory contract, implemented by a plug-in's generated
 * {@code <plugin>$$$DartsFactory$$$proxy}: the implementations it offers, keyed by interface.
 */
public interface DartsFactory {

    /** Entries keyed by the interface each implementation is looked up under. */
    Map<Class, Darts> getDartsMap();

    /** The factory's name (its generated class name). */
    String getDartsFactoryName();
}
