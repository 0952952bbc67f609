package com.garvato.core.mobilelive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's answer to an anchor's replay-list query: one page of replays and
 * whether it is the last page.
 */
public class AnchorReplayInfo {

    public List<AnchorReplayPageInfo> replayList = new ArrayList<>();
    public boolean lastPage;

    public boolean isLastPage() {
        return lastPage;
    }

    /** One replay of the list: its id, title, cover and the time it was live. */
    public static class AnchorReplayPageInfo implements Parcelable {
        public String replayId = "";
        public String title = "";
        public String imgUrl = "";
        public long startTime;
        public long viewerCount;

        public AnchorReplayPageInfo() {
        }

        protected AnchorReplayPageInfo(Parcel in) {
            replayId = in.readString();
            title = in.readString();
            imgUrl = in.readString();
            startTime = in.readLong();
            viewerCount = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(replayId);
            dest.writeString(title);
            dest.writeString(imgUrl);
            dest.writeLong(startTime);
            dest.writeLong(viewerCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AnchorReplayPageInfo> CREATOR = new Creator<AnchorReplayPageInfo>() {
            @Override
            public AnchorReplayPageInfo createFromParcel(Parcel in) {
                return new AnchorReplayPageInfo(in);
            }

            @Override
            public AnchorReplayPageInfo[] newArray(int size) {
                return new AnchorReplayPageInfo[size];
            }
        };
    }
}
