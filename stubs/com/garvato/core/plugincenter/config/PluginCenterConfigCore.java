package com.garvato.core.plugincenter.config;

/**
 * Stand-in for the host app's plug-in center configuration core.
 */
public interface PluginCenterConfigCore {
}
