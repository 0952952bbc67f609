package com.yy.mobile.ui.richtop.core;

import com.duowan.mobile.entlive.events.QueryHourRankInfoRspEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountErrorEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountRspEvent;
import com.duowan.mobile.entlive.events.QueryWeekTotalRspEvent;
import com.garvato.core.AbstractBaseCore;
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp;
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp.ShareRank;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * The rich-top (contribution) strip's data: the channel it is for, the week's contribution total
 * shown on the strip (the live room's own total when it has one, else the channel's), the hour rank
 * of the anchor and the share ranking ("代言榜") of a user.
 *
 * <p>The queries are sent to the server through the host; the week total and the hour rank it
 * answers are posted on the plug-in bus ({@link QueryWeekTotalRspEvent},
 * {@link QueryHourRankInfoRspEvent}), as is the live room's own total that the server sends; the
 * share ranking is kept and handed to the asker.
 */
public class RichTopCore extends AbstractBaseCore implements HourRankCore {
    private static final String TAG = "RichTopCore";

    /**
     * Holds the last share ranking per uid; a new answer replaces the older list.
     * ConcurrentHashMap accepts no null keys or values.
     */
    private final Map<Long, List<ShareRank>> shareRanks = new ConcurrentHashMap<>();

    private volatile long topSid;
    private volatile long subSid;
    private volatile long uid;
    private volatile boolean hasLiveRichTop;
    private volatile boolean liveContributionEnabled;

    /** The live room's own total, or that it could not be read, as the server sends them. */
    @Override
    public void onEventBind() {
        // Live counts that the server pushes are forwarded unchanged to the plug-in bus. A failure
        // in the stream is only logged.
        registerBroadcast(QueryLiveCountRspEvent.class).subscribe(PluginBus.INSTANCE.get()::post,
                e -> Logger.error(TAG, "live count failed", e));
        registerBroadcast(QueryLiveCountErrorEvent.class).subscribe(PluginBus.INSTANCE.get()::post,
                e -> Logger.error(TAG, "live count error failed", e));
    }

    /** Sets the channel (top and sub channel) and the user that the queries are for. */
    public void setChannelInfo(long topSid, long subSid, long uid) {
        // queryRichTopTotal reads these fields when it is called, so set them before querying.
        // Until they are set, they are all 0.
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
    }

    /** The user set with {@link #setChannelInfo}. */
    public long getUid() {
        return uid;
    }

    /** True while the live room has a total of its own, so channel totals are not shown. */
    public boolean hasLiveRichTop() {
        return hasLiveRichTop;
    }

    public void setHasLiveRichTop(boolean hasLiveRichTop) {
        this.hasLiveRichTop = hasLiveRichTop;
    }

    /** True when the server lets the live room show its own contribution ranking. */
    public boolean isLiveContributionEnabled() {
        return liveContributionEnabled;
    }

    /** The server's switch for the live room's own contribution ranking. */
    public void setLiveContributionEnabled(boolean enabled) {
        this.liveContributionEnabled = enabled;
    }

    /** Asks for the week's contribution total of the channel set with {@link #setChannelInfo}. */
    public void queryRichTopTotal() {
        // The answer is posted on the plug-in bus as it arrives. A failure is only logged, and
        // nothing is posted.
        sendEntRequest(QueryWeekTotalRspEvent.class, new ProtocolRequest("queryRichTopTotal", topSid, subSid, uid))
                .subscribe(PluginBus.INSTANCE.get()::post, e -> Logger.error(TAG, "queryRichTopTotal failed", e));
    }

    @Override
    public void requestHourRank(long anchorUid) {
        // Nothing is kept here. The asker hears the answer only through the bus event.
        sendEntRequest(QueryHourRankInfoRspEvent.class, new ProtocolRequest("requestHourRank", anchorUid))
                .subscribe(PluginBus.INSTANCE.get()::post, e -> Logger.error(TAG, "requestHourRank failed", e));
    }

    /** The share ranking last received for this user, or null when none came yet. */
    public List<ShareRank> getShareRankList(long uid) {
        return shareRanks.get(uid);
    }

    /**
     * Asks for the share ranking of this user when subscribed; emits the server's answer once.
     */
    public Observable<ShareRankRsp> getShareRank(final long uid) {
        // Deferred, so each subscription sends its own request. The answer is stored for
        // getShareRankList before it reaches the subscriber, as a copy of rsp.list.
        return Observable.defer(() -> sendEntRequest(ShareRankRsp.class, new ProtocolRequest("getShareRank", uid))
                .doOnNext(rsp -> shareRanks.put(uid, new ArrayList<>(rsp.list)))
                .toObservable());
    }


    /** The server's answer to a user's contribution in the current live session. */
    public static class DayContributionRsp {
        /**
         * ContributionCore.getDayContribution turns a non-zero result into an error rather than an
         * amount.
         */
        public final long uid;
        /** 0 for success. */
        public final int result;
        public final long contribution;

        public DayContributionRsp(long uid, int result, long contribution) {
            this.uid = uid;
            this.result = result;
            this.contribution = contribution;
        }

        @Override
        public String toString() {
            return "DayContributionRsp{uid=" + uid + ", result=" + result + ", contribution=" + contribution + '}';
        }
    }

    /** The server's answer to a user's contribution of the week. */
    public static class WeekContributionRsp {
        /**
         * ContributionCore.getWeekContribution turns a non-zero result into an error rather than
         * an amount.
         */
        public final long uid;
        /** 0 for success. */
        public final int result;
        public final long contribution;

        public WeekContributionRsp(long uid, int result, long contribution) {
            this.uid = uid;
            this.result = result;
            this.contribution = contribution;
        }

        @Override
        public String toString() {
            return "WeekContributionRsp{uid=" + uid + ", result=" + result + ", contribution=" + contribution + '}';
        }
    }
}
