package com.garvato.core.Proxy;

/**
 * Stand-in implementation of the host app's proxy core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class ProxyCoreStandIn implements ProxyCore {
}
