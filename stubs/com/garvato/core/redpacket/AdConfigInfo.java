package com.garvato.core.redpacket;

import java.io.Serializable;

/**
 * Stand-in for the host app's ad red packet config: one advertiser choice an anchor may send.
 */
public class AdConfigInfo implements Serializable {
    public String id;
    public String name;
    public boolean enable;
}
