package com.yy.mobile.ui.turntable.bigwinner;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One seat's draw in a big-winner round: the player on the seat (nickname, avatar), the score
 * the draw is worth, and the gifts drawn as (gift id, count) pairs shown on the back of the seat.
 */
public class GiftItem {
    private final String nickname;
    private final String avatarUrl;
    private final int score;
    private final List<Pair<String, String>> giftPairs;

    public GiftItem(String nickname, String avatarUrl, int score, List<Pair<String, String>> giftPairs) {
        // Nulls become empty strings and an empty list, so views can use the fields without null
        // checks.
        this.nickname = nickname == null ? "" : nickname;
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
        this.score = score;
        // The pairs are copied and read-only; the caller's list can change afterwards without
        // touching the seat.
        this.giftPairs = giftPairs == null ? Collections.<Pair<String, String>>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(giftPairs));
    }

    /** @return the player's nickname */
    public String getNickname() {
        return nickname;
    }

    /** @return the player's avatar url, empty when unknown */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** @return the score of this seat's draw */
    public int getScore() {
        return score;
    }

    /** @return the gifts drawn, as (gift id, count) pairs */
    public List<Pair<String, String>> getGiftPairs() {
        return giftPairs;
    }

    @Override
    public String toString() {
        // Only the number of gifts is logged, and the avatar url is left out.
        return "GiftItem{nickname=" + nickname + ", score=" + score + ", gifts=" + giftPairs.size() + "}";
    }
}
