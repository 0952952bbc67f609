package com.yy.mobile.ui.richtop.core;

import com.duowan.mobile.entlive.events.QueryHourRankInfoRspEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountErrorEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountRspEvent;
import com.duowan.mobile.entlive.events.QueryWeekTotalRspEvent;
import com.garvato.core.ent.EntError;
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp;
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp.ShareRank;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The rich-top (contribution) strip's data: the channel it is for, the week's contribution total
 * shown on the strip (the live room's own total when it has one, else the channel's), the hour rank
 * of the anchor and the share ranking ("代言榜") of a user.
 *
 * <p>The queries are sent to the server (kept in {@link #getSentRequests()}); the server's answers
 * come back through the {@code on...} methods, which keep what they need and post the matching
 * event on the plug-in bus.
 */
public class RichTopCore implements HourRankCore {

    private final List<ProtocolRequest> sentRequests = Collections.synchronizedList(new ArrayList<ProtocolRequest>());
    private final Map<Long, List<ShareRank>> shareRanks = new ConcurrentHashMap<>();
    private final Subject<Object[]> shareRankAnswers = PublishSubject.<Object[]>create().toSerialized();

    private volatile long topSid;
    private volatile long subSid;
    private volatile long uid;
    private volatile boolean hasLiveRichTop;
    private volatile boolean liveContributionEnabled;

    /** The requests sent so far, oldest first. */
    public List<ProtocolRequest> getSentRequests() {
        return sentRequests;
    }

    /** Sets the channel (top and sub channel) and the user that the queries are for. */
    public void setChannelInfo(long topSid, long subSid, long uid) {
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
        sentRequests.add(new ProtocolRequest("queryRichTopTotal", topSid, subSid, uid));
    }

    @Override
    public void requestHourRank(long anchorUid) {
        sentRequests.add(new ProtocolRequest("requestHourRank", anchorUid));
    }

    /** The share ranking last received for this user, or null when none came yet. */
    public List<ShareRank> getShareRankList(long uid) {
        return shareRanks.get(uid);
    }

    /**
     * Asks for the share ranking of this user when subscribed; emits the server's answer once.
     */
    public Observable<ShareRankRsp> getShareRank(final long uid) {
        return Observable.defer(() -> {
            Observable<ShareRankRsp> answer = shareRankAnswers
                    .filter(a -> (Long) a[0] == uid)
                    .map(a -> (ShareRankRsp) a[1])
                    .take(1);
            sentRequests.add(new ProtocolRequest("getShareRank", uid));
            return answer;
        });
    }

    // ----- the server's answers -----

    /** The week's contribution total of the channel. */
    public void onWeekTotal(long total) {
        PluginBus.INSTANCE.get().post(new QueryWeekTotalRspEvent(total));
    }

    /** The live room's own total: hasLive is 0 when the room has none. */
    public void onLiveCount(int hasLive, long total) {
        PluginBus.INSTANCE.get().post(new QueryLiveCountRspEvent(hasLive, total));
    }

    /** The live room's total could not be read. */
    public void onLiveCountError(EntError error) {
        PluginBus.INSTANCE.get().post(new QueryLiveCountErrorEvent(error));
    }

    /**
     * The anchor's hour rank: result 0 is a rank, 2 the ranking being closed, 3 the ranking under
     * way; maxDelay is the longest wait in milliseconds before asking again.
     */
    public void onHourRank(int result, long anchorUid, int rank, int maxDelay) {
        PluginBus.INSTANCE.get().post(new QueryHourRankInfoRspEvent(result, anchorUid, rank, maxDelay));
    }

    /** The share ranking of this user. */
    public void onShareRank(long uid, ShareRankRsp rsp) {
        shareRanks.put(uid, new ArrayList<>(rsp.list));
        shareRankAnswers.onNext(new Object[]{uid, rsp});
    }

    /** The server's answer to a user's contribution in the current live session. */
    public static class DayContributionRsp {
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
