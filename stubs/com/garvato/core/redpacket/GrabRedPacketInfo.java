package com.garvato.core.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host app's grab result of a red packet: the grabber's own share, the owner,
 * the totals and the list of grabbers, as the server answered them.
 */
public class GrabRedPacketInfo implements Parcelable, Serializable {

    /** 0 is success. */
    public int result;
    public String errorMsg;
    public String treasureErrorTips;
    public String redPacketId;
    public long owerUid;
    public String owerNick;
    public String owerIcon;
    public long toUId;
    public boolean isAnchor;
    public int moneyType;
    public long diamond;
    public long gold;
    public long total;
    public long remain;
    public int grabnum;
    public int sendnum;
    /** The current user's own share. */
    public RedPacketUser grabUser;
    public List<RedPacketUser> grabUserList;
    /** Set for ad red packets. */
    public AdRedPacketResult adRedPacketResult;

    /**
     * One grabber of a red packet.
     */
    public static class RedPacketUser implements Serializable {
        public long uid;
        public String nick;
        public String icon;
        public long money;
        public boolean isAnchor;
        public String redPacketId;

        @Override
        public String toString() {
            return "RedPacketUser{uid=" + uid + ", nick=" + nick + ", money=" + money + ", redPacketId=" + redPacketId + "}";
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

    public static final Creator<GrabRedPacketInfo> CREATOR = new Creator<GrabRedPacketInfo>() {
        @Override
        public GrabRedPacketInfo createFromParcel(Parcel source) {
            return (GrabRedPacketInfo) source.readSerializable();
        }

        @Override
        public GrabRedPacketInfo[] newArray(int size) {
            return new GrabRedPacketInfo[size];
        }
    };

    @Override
    public String toString() {
        return "GrabRedPacketInfo{result=" + result + ", redPacketId=" + redPacketId + ", grabUser=" + grabUser
                + ", grabnum=" + grabnum + ", sendnum=" + sendnum + "}";
    }
}
