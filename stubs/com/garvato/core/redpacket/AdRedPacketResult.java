package com.garvato.core.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stand-in for the host app's ad red packet award: what a grab of an ad red packet won.
 */
public class AdRedPacketResult implements Parcelable, Serializable {

    public String redPacketId;
    public String giftId;
    /** 1, 2 and 3 are award kinds shown on the award page. */
    public int giftType;
    public String giftName;
    public String giftIconUrl;
    public String giftAwardUrl;
    public long giftGrabRediamond;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<AdRedPacketResult> CREATOR = new Creator<AdRedPacketResult>() {
        @Override
        public AdRedPacketResult createFromParcel(Parcel source) {
            return (AdRedPacketResult) source.readSerializable();
        }

        @Override
        public AdRedPacketResult[] newArray(int size) {
            return new AdRedPacketResult[size];
        }
    };

    @Override
    public String toString() {
        return "AdRedPacketResult{redPacketId=" + redPacketId + ", giftId=" + giftId + ", giftType=" + giftType
                + ", giftName=" + giftName + "}";
    }
}
