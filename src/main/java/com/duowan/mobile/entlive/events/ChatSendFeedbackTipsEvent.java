package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.basechannel.SendMessageFeedback;

/**
 * Carries the feedback on a chat message that was sent, for the tips.
 */
public class ChatSendFeedbackTipsEvent {
    private final SendMessageFeedback feedback;

    /**
     * The feedback is private with only a getter, so subscribers cannot replace it, though they
     * share its object.
     */
    public ChatSendFeedbackTipsEvent(SendMessageFeedback feedback) {
        this.feedback = feedback;
    }

    public SendMessageFeedback getFeedback() {
        return feedback;
    }

    @Override
    public String toString() {
        return "ChatSendFeedbackTipsEvent{feedback=" + feedback + "}";
    }
}
