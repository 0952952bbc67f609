package com.yy.mobile.ui.nobleSeat.core;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

/**
 * Data of the noble seat row of a channel, as the seat notices carry it.
 */
public class NobleSeatData {

    /**
     * One seat: its user, seat type and rank, the user's noble level, and the extend map
     * ("hasSeat", "productTotalValues", "icon", "iconIndex", "ctbValue", ...).
     */
    public static class SeatItem {
        /**
         * Every field starts at 0, empty or an empty map, so a notice that leaves fields out still
         * reads without null checks.
         */
        public Uint32 uid = new Uint32(0);
        public String nickname = "";
        public Uint32 type = new Uint32(0);
        public Uint32 rank = new Uint32(0);
        public Uint32 nobleLevel = new Uint32(0);
        /** The seat's grade (lower sorts first) and the user's honour (higher sorts first). */
        public Uint32 grade = new Uint32(0);
        public Uint32 honour = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public String toString() {
            // grade and honour are left out of the text.
            return "SeatItem{uid=" + uid + ", nickname=" + nickname + ", type=" + type + ", rank=" + rank
                    + ", nobleLevel=" + nobleLevel + ", extendInfo=" + extendInfo + "}";
        }
    }
}
