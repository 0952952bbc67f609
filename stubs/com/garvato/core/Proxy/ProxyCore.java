package com.garvato.core.Proxy;

/**
 * Stand-in for the host app's proxy core.
 */
public interface ProxyCore {
}
