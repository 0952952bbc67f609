package com.garvato.core.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's red packet info: a red packet that arrived in the channel, as the
 * server's key/value entry keyed by the packet id. The getters read the entry under their own
 * names (e.g. {@code getNick()} reads "nick").
 */
public class GetPacketInfo implements RedPacketQueueItem, Parcelable, Serializable {

    private final String redPacketId;
    private final HashMap<String, String> values = new HashMap<>();

    public GetPacketInfo(String redPacketId, Map<String, String> entity) {
        this.redPacketId = redPacketId;
        if (entity != null) {
            values.putAll(entity);
        }
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public int getUserType() {
        return toInt(values.get("userType"));
    }

    public int getRedPacketType() {
        return toInt(values.get("redPacketType"));
    }

    public String getWord() {
        return values.get("word");
    }

    public String getNick() {
        return values.get("nick");
    }

    public String getAvatarUrl() {
        return values.get("avatarUrl");
    }

    public long getUid() {
        return toLong(values.get("uid"));
    }

    public long getAnchorId() {
        return toLong(values.get("anchorId"));
    }

    public String getYesterdayUserNick() {
        return values.get("yesterdayUserNick");
    }

    public long getYesterdayMaxYBAmount() {
        return toLong(values.get("yesterdayMaxYBAmount"));
    }

    private static int toInt(String s) {
        return (int) toLong(s);
    }

    private static long toLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<GetPacketInfo> CREATOR = new Creator<GetPacketInfo>() {
        @Override
        public GetPacketInfo createFromParcel(Parcel source) {
            return (GetPacketInfo) source.readSerializable();
        }

        @Override
        public GetPacketInfo[] newArray(int size) {
            return new GetPacketInfo[size];
        }
    };

    @Override
    public String toString() {
        return "GetPacketInfo{redPacketId=" + redPacketId + ", values=" + values + "}";
    }
}
