/*
 * Carries the fast speech items for the chat input through getSpeechList().
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.yy.mobile.liveapi.chatemotion.data.FastSpeechItem;

/**
 * Carries the fast speech list for the chat input.
 */
public class GetSpeechListEvent {
    /**
     * The constructor keeps the caller's list reference without copying or null checks, so
     * receivers see any later change to it.
     */
    private final List<FastSpeechItem> speechList;

    public GetSpeechListEvent(List<FastSpeechItem> speechList) {
        this.speechList = speechList;
    }

    public List<FastSpeechItem> getSpeechList() {
        return speechList;
    }

    @Override
    public String toString() {
        return "GetSpeechListEvent{speechList=" + speechList + "}";
    }
}
