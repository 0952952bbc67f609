/*
 * Turns the useBidongV1 value of the useBidong entry into GiftCore's setUseBiDong switch.
 */
package com.yy.config;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

@BssConfig(bnu = "useBidong", bnv = "mobyy-business")
public class WallThumpTypeData {
    /**
     * These two fields are fixed at 1 and 0 and are only compared against in parse.
     */
    private int useBiDongProtocolIsUseType = 1;
    private int canntUseBiDongProtocolIsUseType = 0;


    @BssValue(bnw = "useBidong", bnx = "useBidongV1")
    public void parse(int v) {
        // 0 turns the switch off and 1 turns it on. Any other value leaves GiftCore's current
        // setting untouched.
        if (canntUseBiDongProtocolIsUseType == v) {
            ((GiftCore) CoreManager.getCore(GiftCore.class)).setUseBiDong(false);
        } else if (useBiDongProtocolIsUseType == v) {
            ((GiftCore) CoreManager.getCore(GiftCore.class)).setUseBiDong(true);
        }
    }

}
