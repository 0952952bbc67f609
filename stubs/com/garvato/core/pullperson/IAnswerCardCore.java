package com.garvato.core.pullperson;

/**
 * Stand-in for the host app's answer card core: keeps the answer card state that the server last
 * sent for the current channel.
 */
public interface IAnswerCardCore {

    /** The answer card state last received, or null when none is known. */
    AnswerCardEntity getAnswerCardEntity();

    /** Forgets the answer card state. */
    void clearAnswerCardState();
}
