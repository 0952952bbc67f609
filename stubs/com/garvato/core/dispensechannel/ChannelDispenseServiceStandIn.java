package com.garvato.core.dispensechannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's channel-dispense service: records the requests.
 */
public class ChannelDispenseServiceStandIn implements ChannelDispenseService {
    /** The channel-type requests sent: {topSid, subSid, extend}. */
    public final List<String[]> channelTypeRequests = new ArrayList<>();

    @Override
    public synchronized void requestChannelType(String topSid, String subSid, String extend) {
        channelTypeRequests.add(new String[]{topSid, subSid, extend});
    }
}
