package com.garvato.core.commonconfig;

/**
 * Stand-in implementation of the host app's common configuration core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class CommonConfigCoreStandIn implements CommonConfigCore {
}
