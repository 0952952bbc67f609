/*
 * Holds the on/off switch read from the ShareMiniProgramConfig entry, with constants for the two
 * expected values.
 */
package com.yy.config;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;

@BssConfig(bnu = "ShareMiniProgramConfig", bnv = "mobyy-base")
public class ShareMiniProgramConfigData {

    /**
     * An instance built without parsed data keeps the int default 0, which equals SWITCH_CLOSE.
     */
    public static final int SWITCH_OPEN = 1;
    public static final int SWITCH_CLOSE = 0;

    // 开关
    @BssValue(bnw = "ShareMiniProgramConfig", bnx = "switch")
    public int mSwitch;

    @Override
    public String toString() {
        return "ShareMiniProgramConfigData{" +
                "mSwitch=" + mSwitch +
                '}';
    }
}
