package com.garvato.core.pullperson;

/**
 * Stand-in implementation of the host app's answer card core: holds the state that
 * {@link #setAnswerCardEntity} gives it until it is cleared.
 */
public class IAnswerCardCoreStandIn implements IAnswerCardCore {
    private AnswerCardEntity answerCardEntity;

    @Override
    public synchronized AnswerCardEntity getAnswerCardEntity() {
        return answerCardEntity;
    }

    /** Stores the state, as the host does when the server's answer card state arrives. */
    public synchronized void setAnswerCardEntity(AnswerCardEntity entity) {
        answerCardEntity = entity;
    }

    @Override
    public synchronized void clearAnswerCardState() {
        answerCardEntity = null;
    }
}
