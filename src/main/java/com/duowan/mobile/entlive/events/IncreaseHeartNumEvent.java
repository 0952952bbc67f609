/*
 * Carries the int number of hearts added, in a final public field.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells that the user's hearts increased.
 */
public class IncreaseHeartNumEvent {
    public final int heartNum;

    public IncreaseHeartNumEvent(int heartNum) {
        this.heartNum = heartNum;
    }

    @Override
    public String toString() {
        return "IncreaseHeartNumEvent{heartNum=" + heartNum + "}";
    }
}
