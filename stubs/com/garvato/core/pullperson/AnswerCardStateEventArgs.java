package com.garvato.core.pullperson;

/**
 * Stand-in for the host app's answer card state notice: posted when an answer card activity starts
 * (isOpen) or ends.
 */
public class AnswerCardStateEventArgs {
    public final int result;
    public final boolean isOpen;
    public final String extendInfo;

    public AnswerCardStateEventArgs(int result, boolean isOpen, String extendInfo) {
        this.result = result;
        this.isOpen = isOpen;
        this.extendInfo = extendInfo;
    }
}
