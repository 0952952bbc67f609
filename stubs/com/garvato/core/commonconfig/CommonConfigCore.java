package com.garvato.core.commonconfig;

/**
 * Stand-in for the host app's common configuration core.
 */
public interface CommonConfigCore {
}
