package com.yy.mobile.ui.redpacket;

/**
 * Implemented by pages that supply red packet settings.
 */
public interface RedPacketPropertyProvider {

    /**
     * @return the red packet property of this page
     */
    RedPacketProperty getRedPacketProperty();
}
