package com.garvato.core.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's ad red packet: a preset packet sponsored by an advertiser, grabbed
 * by tapping (grabWay 1), answering a choice question (2) or sending a word (3).
 */
public class AdRedpacketEntity implements RedPacketQueueItem, Parcelable, Serializable {

    public String adRPId;
    public int userType;
    public int grabWay;
    public String name;
    public String word;
    public ChoiceQuestion choiceQuestion;

    /**
     * The question of a grabWay 2 packet and its options.
     */
    public static class ChoiceQuestion implements Serializable {
        public String question;
        public List<AdRedPacketAnswer> answers;
        /** The id of the right answer. */
        public int rightAnswer;
    }

    /**
     * Reads the entity from a red packet list entry (keys "adRPId", "userType", "grabWay", "name",
     * "word").
     */
    public static AdRedpacketEntity fromMap(Map<String, String> map) {
        AdRedpacketEntity entity = new AdRedpacketEntity();
        if (map == null) {
            return entity;
        }
        entity.adRPId = map.get("adRPId");
        entity.userType = toInt(map.get("userType"));
        entity.grabWay = toInt(map.get("grabWay"));
        entity.name = map.get("name");
        entity.word = map.get("word");
        return entity;
    }

    private static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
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

    public static final Creator<AdRedpacketEntity> CREATOR = new Creator<AdRedpacketEntity>() {
        @Override
        public AdRedpacketEntity createFromParcel(Parcel source) {
            return (AdRedpacketEntity) source.readSerializable();
        }

        @Override
        public AdRedpacketEntity[] newArray(int size) {
            return new AdRedpacketEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AdRedpacketEntity{adRPId=" + adRPId + ", grabWay=" + grabWay + ", name=" + name + "}";
    }
}
