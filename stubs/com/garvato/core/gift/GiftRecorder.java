package com.garvato.core.gift;

import com.garvato.core.channel.ChannelMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's gift recorder: the free-gift countdown the host keeps (as the host
 * last set it) and the gift messages the plug-in adds to the host's record.
 */
public class GiftRecorder {

    private int countDownSeconds;
    private int elapsedSeconds;
    /** The gift messages added, in order. */
    public final List<ChannelMessage> giftMessages = new ArrayList<>();

    /** Seconds of the free-gift countdown still to run; 0 when none. */
    public int getCountDownSeconds() {
        return countDownSeconds;
    }

    /** Seconds since the free-gift countdown began. */
    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /** Sets the countdown as the host's timer would. */
    public void setCountDown(int countDownSeconds, int elapsedSeconds) {
        this.countDownSeconds = countDownSeconds;
        this.elapsedSeconds = elapsedSeconds;
    }

    public void addGiftMessage(ChannelMessage message) {
        giftMessages.add(message);
    }
}
