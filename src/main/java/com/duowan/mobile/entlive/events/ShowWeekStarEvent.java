/*
 * Holds four strings for a week star display: gift icon, rank, type and live type. Rank is a
 * string, not a number, and since all four parameters share one type, order mistakes compile.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the week star to show (gift icon, rank, type, live type).
 */
public class ShowWeekStarEvent {
    public final String giftIcon;
    public final String rank;
    public final String type;
    public final String liveType;

    public ShowWeekStarEvent(String giftIcon, String rank, String type, String liveType) {
        this.giftIcon = giftIcon;
        this.rank = rank;
        this.type = type;
        this.liveType = liveType;
    }

    @Override
    public String toString() {
        return "ShowWeekStarEvent{giftIcon=" + giftIcon + ", rank=" + rank + ", type=" + type
                + ", liveType=" + liveType + "}";
    }
}
