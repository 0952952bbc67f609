package com.garvato.core.redpacket.homereward.protos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stand-in for the host app's new-user red packet info: the packet id, the text of the login
 * button and the pictures of the not-logged-in, success and failure popups.
 */
public class PacketInfo implements Parcelable, Serializable {
    public long id;
    public String unloginMsg;
    public String bigUnloginUri;
    public String bigSuccUri;
    public String bigFailUri;

    public long getId() {
        return id;
    }

    public String getUnloginMsg() {
        return unloginMsg;
    }

    public String getBigUnloginUri() {
        return bigUnloginUri;
    }

    public String getBigSuccUri() {
        return bigSuccUri;
    }

    public String getBigFailUri() {
        return bigFailUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PacketInfo> CREATOR = new Creator<PacketInfo>() {
        @Override
        public PacketInfo createFromParcel(Parcel source) {
            return (PacketInfo) source.readSerializable();
        }

        @Override
        public PacketInfo[] newArray(int size) {
            return new PacketInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PacketInfo{id=" + id + "}";
    }
}
