package com.yy.mobile.ui.nobleSeat.core;

import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;

/**
 * Asks the server for the noble seats of the current channel. The request is recorded with the
 * other requests the cores send; the seats come back on the plug-in bus as a
 * {@link NobleSeatInfoEvent} (and leavers as a {@code NobleSeatRemoveEvent}).
 */
public class NobleSeatCore extends AbstractBaseCore {

    /** Asks for the seat list of the given kind (0: the channel's noble seats). */
    public void requestNobleSeatList(int type) {
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        // Without current channel info, the query goes out with topSid and subSid 0.
        sendEntRequest(NobleSeatInfoEvent.class,
                new NobleSeatListQuery(info == null ? 0 : info.topSid, info == null ? 0 : info.subSid, type));
    }

    /** One seat-list query as it is sent. */
    public static final class NobleSeatListQuery {
        public final long topSid;
        public final long subSid;
        public final int type;

        /**
         * Package-private, so queries are built only through requestNobleSeatList.
         */
        NobleSeatListQuery(long topSid, long subSid, int type) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.type = type;
        }

        @Override
        public String toString() {
            return "NobleSeatListQuery{topSid=" + topSid + ", subSid=" + subSid + ", type=" + type + "}";
        }
    }
}
