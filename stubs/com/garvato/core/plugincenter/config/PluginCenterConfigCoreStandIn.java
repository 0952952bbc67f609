package com.garvato.core.plugincenter.config;

/**
 * Stand-in implementation of the host app's plug-in center configuration core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class PluginCenterConfigCoreStandIn implements PluginCenterConfigCore {
}
