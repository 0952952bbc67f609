package com.yy.mobile.uniondif.uiswitchconfig;

import com.teldafen.mobile.spdt.annotation.SpdtExpect;

/**
 * Stand-in for the host app's flavour-dependent switches of room UI features. It is an
 * {@code @SpdtExpect} type: {@code ResourceUtils.inject} fills fields of this type through
 * {@code UISwitch$$SpdtFactory}. The host turns features on; all are off until it does.
 */
@SpdtExpect
public class UISwitch {

    private volatile boolean shareEnabled;
    private volatile boolean rotationEnabled;

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }
}
