package com.garvato.core.channelofficialInfo;

/**
 * Stand-in for the host app's official channel info: what makes a top channel an official one.
 */
public class OfficialInfo {

    /** The official channel's top sid. */
    public long topSid;
    /** The official channel's name. */
    public String name = "";
    /** The official channel's logo URL. */
    public String logoUrl = "";

    @Override
    public String toString() {
        return "OfficialInfo{topSid=" + topSid + ", name=" + name + ", logoUrl=" + logoUrl + "}";
    }
}
