package com.garvato.core.noble.bean;

/**
 * Stand-in for the host app's noble type info of the current user: whether the user is an
 * old-style noble and the state of that old noble (1 when it has lapsed).
 */
public class NobleTypeBean {
    public int isOldNoble;
    public int oldNobleStatus;
}
