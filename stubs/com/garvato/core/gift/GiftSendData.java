package com.garvato.core.gift;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's gift send data: what the host's gift core hands to the plug-in (on
 * the plug-in bus) when a gift was sent in the channel. The host fills the fields.
 */
public class GiftSendData {

    /** A gift as the effect queues see it: who sent what to whom, how many. */
    public static class GiftItem {
        public Integer giftId = 0;
        public int giftCount;
        public Uint32 senderUid = new Uint32(0);
        public String senderName = "";
        public String receiverName = "";
        /** Extra keys of the send (e.g. "noble", "isbiggift", "client_show_style_tag"). */
        public Map<String, String> extras = new HashMap<>();

        @Override
        public String toString() {
            return "GiftItem{giftId=" + giftId + ", giftCount=" + giftCount + ", senderUid=" + senderUid
                    + ", senderName=" + senderName + ", receiverName=" + receiverName + "}";
        }
    }

    /** A paid gift broadcast of the channel. */
    public static class PaidGiftData {
        public long senderUid;
        public String senderNickName = "";
        public int propId;
        public int giftCount;
        /** Extra keys of the send (e.g. "medalUrl", "actId", "PBUY_KEY_PRODUCTINFO"). */
        public Map<String, String> extendArgs = new HashMap<>();
    }

    /** A free gift broadcast of the channel. */
    public static class FreeGiftData {
        public long senderUid;
        public String senderNickName = "";
        public int propId;
        public int giftCount;
        /** Extra keys of the send (e.g. "medalUrl", "actId"). */
        public Map<String, String> extendArgs = new HashMap<>();
    }
}
