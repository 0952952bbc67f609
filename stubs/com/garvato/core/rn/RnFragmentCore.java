package com.garvato.core.rn;

/**
 * Stand-in for the host app's React Native page service, which a plug-in provides through its
 * Darts factory. The plug-in's code calls none of its members.
 */
public interface RnFragmentCore {
}
