package com.yy.mobile.ui.turntable.bigwinner;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of one big-winner round: the nine seats' draws in seat order, the winner's seat
 * position (1-based), the total score the winner takes, and the gifts of the whole pot as
 * (gift id, count) pairs.
 */
public class BigWinnerResults {
    private final List<GiftItem> items;
    private final int winnerPosition;
    private final long totalScore;
    private final List<Pair<String, String>> giftList;

    public BigWinnerResults(List<GiftItem> items, int winnerPosition, long totalScore,
            List<Pair<String, String>> giftList) {
        // The lists are defensive, read-only copies, so later changes to the caller's lists do not
        // reach the result. A null list becomes empty, so the getters never return null.
        this.items = items == null ? Collections.<GiftItem>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(items));
        this.winnerPosition = winnerPosition;
        this.totalScore = totalScore;
        this.giftList = giftList == null ? Collections.<Pair<String, String>>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(giftList));
    }

    /** @return the seats' draws, seat 1 first */
    public List<GiftItem> getItems() {
        return items;
    }

    /** @return the winner's seat position, 1 for the first seat */
    public int getWinnerPosition() {
        // The position is 1-based: the winner's draw is getItems().get(winnerPosition - 1), so
        // position 3 is index 2.
        return winnerPosition;
    }

    /** @return the total score of the pot */
    public long getTotalScore() {
        return totalScore;
    }

    /** @return the gifts of the pot, as (gift id, count) pairs */
    public List<Pair<String, String>> getGiftList() {
        return giftList;
    }

    @Override
    public String toString() {
        // The gift list is left out of the text.
        return "BigWinnerResults{items=" + items + ", winnerPosition=" + winnerPosition
                + ", totalScore=" + totalScore + "}";
    }
}
