package com.garvato.core.noble;

import com.garvato.core.ent.protos.BaseEntProtocol;
import com.yy.mobile.yyprotocol.core.Marshaller;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's noble protocol messages: the noble-purchase broadcast and the noble
 * growth-card, flash-light and honour replies that the host's noble core hands to the plug-in.
 */
public final class NobleBuyBroadcast {

    private NobleBuyBroadcast() {
    }

    /** Keys of the purchase broadcast's extend map. */
    public static final class NobleBuyBroadcastInfo {
        public static final String KEY_UID = "uid";
        public static final String KEY_NICK = "nick";
        public static final String KEY_NOBLE_TYPE = "nobleType";
        public static final String KEY_NOTICE_TYPE = "noticeType";

        /** The broadcast's extend map (uid, nick, noble type, notice type). */
        public Map<String, String> extendInfo = new HashMap<>();
    }

    /** The noble-purchase broadcast, pushed by the server when a user buys or renews a noble. */
    public static class Notify extends BaseEntProtocol {
        /** Message family and number; the host owns the real values, the stand-in uses these. */
        public static final Uint32 MAX_TYPE = new Uint32(0);
        public static final Uint32 MIN_TYPE = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<>();

        public Notify() {
            super(MAX_TYPE, MIN_TYPE);
        }

        @Override
        public void unmarshall(ProtocolPacket payload) {
            Marshaller.unmarshalMap(new Unpack(payload.getPayload()), extendInfo);
        }
    }

    /** Reply to a growth-card request. */
    public static class NobleGrowupCardRsp {
        public int result;
        public long uid;
    }

    /** Reply listing the user's activity flash-light entries (each a map with "state" among others). */
    public static class NobleActFlastLightRsp {
        public int result;
        public long uid;
        /** 0 when the lit entry is switched on. */
        public int status;
        public List<Map<String, String>> actList = new ArrayList<>();
    }

    /** Reply to setting an activity flash-light. */
    public static class SetNobleActFlastLightRsp {
        public int result;
        public long uid;
    }

    /** Broadcast that a user's noble honour (growth) changed. */
    public static class NobleHonourChanged {
        public long uid;
    }

    /** The changed honour of a user: current and next-level growth values. */
    public static class HonourInfo {
        public Uint32 uid = new Uint32(0);
        public Uint32 currentValue = new Uint32(0);
        public Uint32 nextValue = new Uint32(0);
    }
}
