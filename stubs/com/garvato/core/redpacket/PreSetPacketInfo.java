package com.garvato.core.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host app's red packet preset info: what the server allows for sending a red
 * packet (popularity, minimum amount, command words, ad configs, yesterday's top sender).
 */
public class PreSetPacketInfo implements Parcelable, Serializable {

    public long realPopularity = -1;
    public int redPacketMinAmount;
    public String yesterdayUserNick;
    public long yesterdayMaxYBAmount;
    public List<String> words;
    public boolean goldRemind;
    public String remindText;
    public List<AdConfigInfo> adConfigInfos;

    public long getRealPopularity() {
        return realPopularity;
    }

    public int getRedPacketMinAmount() {
        return redPacketMinAmount;
    }

    public String getYesterdayUserNick() {
        return yesterdayUserNick;
    }

    public long getYesterdayMaxYBAmount() {
        return yesterdayMaxYBAmount;
    }

    public List<String> getWords() {
        return words;
    }

    public boolean getGoldRemind() {
        return goldRemind;
    }

    public String getRemindText() {
        return remindText;
    }

    public List<AdConfigInfo> getAdConfigInfos() {
        return adConfigInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PreSetPacketInfo> CREATOR = new Creator<PreSetPacketInfo>() {
        @Override
        public PreSetPacketInfo createFromParcel(Parcel source) {
            return (PreSetPacketInfo) source.readSerializable();
        }

        @Override
        public PreSetPacketInfo[] newArray(int size) {
            return new PreSetPacketInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PreSetPacketInfo{realPopularity=" + realPopularity + ", redPacketMinAmount=" + redPacketMinAmount
                + ", words=" + words + ", adConfigInfos=" + adConfigInfos + "}";
    }
}
