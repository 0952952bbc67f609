package com.garvato.core.dispensechannel;

/**
 * Stand-in for the host app's channel-dispense service, which asks the server what type
 * (template) a channel is; the answer comes back as a RequestChannelTypeEvent.
 */
public interface ChannelDispenseService {

    /** Asks for the type of a channel; {@code extend} is passed through (may be null). */
    void requestChannelType(String topSid, String subSid, String extend);
}
