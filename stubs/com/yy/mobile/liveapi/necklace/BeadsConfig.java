package com.yy.mobile.liveapi.necklace;

/**
 * Stand-in for the host app's (remote) configuration of one bead: its icon url and the scheme
 * url a click routes to.
 */
public class BeadsConfig {

    private final String img;
    private final String schemeURL;

    public BeadsConfig(String img, String schemeURL) {
        this.img = img;
        this.schemeURL = schemeURL;
    }

    public String getImg() {
        return img;
    }

    public String getSchemeURL() {
        return schemeURL;
    }
}
