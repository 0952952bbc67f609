package com.duowan.mobile.entlive.events;

/**
 * Asks to open the goods info (url, title and open type).
 */
public class GoodsInfoOpenEvent {
    public final String url;
    public final String title;
    public final int openType;

    /**
     * None of the three values is checked; url and title may be null or empty.
     */
    public GoodsInfoOpenEvent(String url, String title, int openType) {
        this.url = url;
        this.title = title;
        this.openType = openType;
    }

    @Override
    public String toString() {
        return "GoodsInfoOpenEvent{url=" + url + ", title=" + title + ", openType=" + openType + "}";
    }
}
