package com.garvato.core.gift;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's GiftContainer: the types of the gifts that the channel's gift
 * broadcasts carry, as they wait in the stream-light queues and as a banner shows them.
 */
public class GiftContainer {

    /** How showy a gift's stream light is; a higher index outranks a lower one. */
    public enum GiftFlashLevel {
        LEVEL_ONE(1),
        LEVEL_THREE(3);

        private final int index;

        GiftFlashLevel(int index) {
            this.index = index;
        }

        /** The rank of this level (1 or 3). */
        public int index() {
            return index;
        }
    }

    /** A gift waiting in a stream-light queue. */
    public static class GiftQueueItem {
        /** The gift's id (its type in the gift config). */
        public int giftId;
        /** Who sent it. */
        public long senderUid;
        /** How many were sent in this send. */
        public int sendNumber;
        /** The flash level of its stream light. */
        public GiftFlashLevel flashLevel = GiftFlashLevel.LEVEL_ONE;
        /** Set while a banner is playing the gift, so the queue leaves it alone. */
        public boolean isLocked;
        /** 0 until a banner has played the gift. */
        public int playStatus;
        /** The gift's name. */
        public String giftName = "";

        public String getGiftName() {
            return giftName;
        }

        /** The queue key of the gift: sender uid and gift id, e.g. "1001_20". */
        public String getGiftKey() {
            return senderUid + "_" + giftId;
        }
    }

    /** A received gift as the gift broadcast hands it over. */
    public static class GiftItem extends GiftQueueItem {
        /** The anchor (on the mic) who received it. */
        public long micUid;
        /** Set once a banner has shown the gift. */
        public boolean shown;
    }

    /** Told when the gifts waiting in a stream-light store change. */
    public interface GiftListener {
        /** A gift was added to the store. */
        void onGiftAdded(GiftItem item);
    }

    /** A gift as a stream-light banner shows it. */
    public static class StreamLightInfo extends GiftItem {
        /** Banner level: 0 is the plain combo banner, higher levels are big stream lights. */
        public int level;
        /** Sender's nickname. */
        public String nickName = "";
        /** Receiver's nickname. */
        public String toName = "";
        /** Total count of the gift over all combos. */
        public int totalNumber;
        /** The amount the last combo round added. */
        public int comboNum;
        /** How many combo rounds have arrived. */
        public int comboTimes;
        /** Per-round amounts that replace comboNum, keyed by combo round. */
        public Map<Integer, Integer> comboNumMap = new LinkedHashMap<Integer, Integer>();
        /** Whether a play notice is posted when the banner shows. */
        public boolean needNotifyPlay;
        /** The sender's noble level (0: none). */
        public int nobleLevel;
        /** 1 for the special banner background. */
        public int specialType;
        /** Team level of the sender's team (running man). */
        public int teamLevel;
        /** Team name of the sender's team. */
        public String teamName;
        /** Extra display values of the broadcast (colours, name prefixes ...). */
        public Map<String, Object> extendInfo = new HashMap<String, Object>();
    }
}
