package com.yy.mobile.uniondif.uiswitchconfig;

import com.teldafen.mobile.spdt.SpdtFactory;
import com.teldafen.mobile.spdt.annotation.SpdtKeep;

/**
 * Stand-in for the host app's generated flavour factory of {@link UISwitch}: every flavour gets
 * the one switch set that the host configures ({@link #get()}).
 */
@SpdtKeep
public final class UISwitch$$SpdtFactory implements SpdtFactory<UISwitch> {

    private static final UISwitch SWITCHES = new UISwitch();

    /** The switch set that the host configures. */
    public static UISwitch get() {
        return SWITCHES;
    }

    @Override
    public UISwitch create() {
        return SWITCHES;
    }
}
