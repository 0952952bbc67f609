package com.yy.mobile.ui.firstrecharge.core;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;

/**
 * Asks the server whether the user still has his first-recharge offer in the current channel;
 * the answer is the server's lucky-bag notice ({@link MiPacketInfo}, result 0: the offer is open),
 * which the gift bead reads on the host bus.
 */
public class FirstRechargeCore extends AbstractBaseCore {

    /**
     * Sends the query for the current channel, with both sids 0 outside one. The answer arrives
     * later as a MiPacketInfo, where result 0 means the offer is open.
     */
    public void queryFirstRechargeStatus() {
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        sendEntRequest(MiPacketInfo.class,
                new FirstRechargeStatusQuery(info == null ? 0 : info.topSid, info == null ? 0 : info.subSid));
    }

    /** One status query as it is sent. */
    public static final class FirstRechargeStatusQuery {
        public final long topSid;
        public final long subSid;

        FirstRechargeStatusQuery(long topSid, long subSid) {
            this.topSid = topSid;
            this.subSid = subSid;
        }

        @Override
        public String toString() {
            return "FirstRechargeStatusQuery{topSid=" + topSid + ", subSid=" + subSid + "}";
        }
    }
}
