package com.garvato.core.noble;

import com.garvato.core.channel.ChannelMessage;

/**
 * Stand-in for the host app's message that a noble's honor grew without a gift (first login or
 * first gift of the day, login days).
 */
public class NobleHonorChangeWithoutGiftMessage extends ChannelMessage {

    /** Where the user did it: "PC" or the mobile app. */
    public String source = "";
    /** 1 first login, 2 first gift, 5 login days, 6 gift with spending. */
    public int messageType;
    public long increaseHonor;
    public int bigpayMonth;
    public long allMoney;
    public int logionDaySum;
}
