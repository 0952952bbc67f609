package com.garvato.core.lianmai;

/**
 * Stand-in for the host app's LianMaiAuthInfo: the link-mic rights the server gave a user.
 */
public class LianMaiAuthInfo {
}
