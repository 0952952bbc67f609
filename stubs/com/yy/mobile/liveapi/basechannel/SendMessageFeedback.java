package com.yy.mobile.liveapi.basechannel;

import java.util.Map;

/**
 * Stand-in for the host app's answer of the channel service to a chat message that was sent:
 * the result code, and the raw payload fields by index.
 */
public class SendMessageFeedback {
    /** The result code of the send (0: sent). */
    public int resultCode;
    /** Raw payload fields of the answer, by index (values are byte arrays). */
    public Map<Integer, Object> payload;

    public SendMessageFeedback() {
    }

    public SendMessageFeedback(int resultCode, Map<Integer, Object> payload) {
        this.resultCode = resultCode;
        this.payload = payload;
    }
}
