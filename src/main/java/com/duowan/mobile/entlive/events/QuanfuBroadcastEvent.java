/*
 * Holds one broadcast as three public final fields: a url, a json string and a map of extra string
 * pairs, all stored as passed.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries a whole-service broadcast (url, json and extend info).
 */
public class QuanfuBroadcastEvent {
    public final String url;
    public final String json;
    /**
     * The same map object the sender passed, not a copy, so later changes to it show through here.
     */
    public final Map<String, String> extendInfo;

    public QuanfuBroadcastEvent(String url, String json, Map<String, String> extendInfo) {
        this.url = url;
        this.json = json;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "QuanfuBroadcastEvent{url=" + url + ", json=" + json + ", extendInfo=" + extendInfo + "}";
    }
}
