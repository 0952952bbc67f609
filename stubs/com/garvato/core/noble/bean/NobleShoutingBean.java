package com.garvato.core.noble.bean;

/**
 * Stand-in for the host app's NobleShoutingBean: a noble shout handed to the host's shouting
 * animation.
 */
public class NobleShoutingBean {
    public String name;
    public int nobleType;
    public String msg;
    /** Whether the shout waits in the host's queue. */
    public boolean isQueue;
    public String customView;
    public String customParams;
}
