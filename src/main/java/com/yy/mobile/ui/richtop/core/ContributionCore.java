package com.yy.mobile.ui.richtop.core;

import com.duowan.mobile.entlive.events.RichTopEvent;
import com.duowan.mobile.entlive.events.RichTopGiftQueryEvent;
import com.duowan.mobile.entlive.events.RichTopLiveEvent;
import com.duowan.mobile.entlive.events.RichTopLiveGiftEvent;
import com.duowan.mobile.entlive.events.RichTopQueryErrorEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The contribution rankings ("贡献榜") of the channel and of the live room: the channel's ranking
 * and gift list, the live room's ranking, and the live room's gift record.
 *
 * <p>The requests are sent to the server through the host; the server's answers come back through
 * the {@code on...} methods, which keep the lists (so a screen opened later shows them at once) and
 * post the matching event on the plug-in bus.
 */
public class ContributionCore extends AbstractBaseCore {
    private static final String TAG = "ContributionCore";

    /**
     * Each answer replaces a list as a whole; nothing here changes a kept list in place. The
     * fields are volatile, so readers on other threads see the latest list.
     */
    private volatile List<RichTopItem> topInfoList = new ArrayList<>();
    private volatile List giftInfoList = new ArrayList();
    private volatile List<RichTopItem> richTopList = new ArrayList<>();
    private volatile List contributionList = new ArrayList();

    private volatile boolean contributionHidden;

    /** True in a mobile live room, whose ranking is the room's own rather than the channel's. */
    public boolean isLiveRoom() {
        MobileLiveCore core = CoreManager.getCore(MobileLiveCore.class);
        return core != null && core.isMobileLive();
    }

    /** True when the server hides the contribution ranking's header ("七日贡献榜"). */
    public boolean isContributionHidden() {
        return contributionHidden;
    }

    /** The server's switch hiding the contribution ranking's header. */
    public void setContributionHidden(boolean hidden) {
        this.contributionHidden = hidden;
    }

    /** The channel's ranking last received. */
    public List<RichTopItem> getTopInfoList() {
        return topInfoList;
    }

    /** The channel's gift list last received. */
    public List getGiftInfoList() {
        return giftInfoList;
    }

    /** The live room's ranking last received. */
    public List<RichTopItem> getRichTopList() {
        return richTopList;
    }

    /** The live room's gift record last received ({@link GiftRecordInfo} rows). */
    public List getContributionList() {
        return contributionList;
    }

    /** Asks for a page of the current channel's ranking. */
    public void requestRichTop(int offset, int limit) {
        ChannelInfo info = currentChannel();
        // The answer is stored and posted by onRichTop. A failure is only logged, and the lists
        // keep their last contents.
        sendEntRequest(RichTopEvent.class, new ProtocolRequest("requestRichTop", info.topSid, info.subSid, offset, limit))
                .subscribe(e -> onRichTop(e.topSid, e.subSid, e.richTopList), this::onFailure);
    }

    /** Asks for the live room's ranking in this channel, for this user. */
    public void requestRichTop(long topSid, long subSid, long uid) {
        sendEntRequest(RichTopLiveEvent.class, new ProtocolRequest("requestLiveRichTop", topSid, subSid, uid))
                .subscribe(e -> onLiveRichTop(e.topSid, e.subSid, e.richTopList), this::onFailure);
    }

    /** Asks for a page of the current channel's gift list. */
    public void requestGiftInfo(int offset, int limit) {
        ChannelInfo info = currentChannel();
        sendEntRequest(RichTopGiftQueryEvent.class, new ProtocolRequest("requestGiftInfo", info.topSid, info.subSid, offset, limit))
                .subscribe(e -> onRichTopGift(e.topSid, e.subSid, e.giftList), this::onFailure);
    }

    /** Asks for a page of the live room's gift record. */
    public void requestRichTopList(int offset, int limit) {
        ChannelInfo info = currentChannel();
        sendEntRequest(RichTopLiveGiftEvent.class, new ProtocolRequest("requestRichTopList", info.topSid, info.subSid, offset, limit))
                .subscribe(e -> onLiveGiftRecord(e.topSid, e.subSid, e.giftList), this::onFailure);
    }

    private void onFailure(Throwable e) {
        Logger.error(TAG, "ranking query failed", e);
    }

    // ----- the server's answers -----

    /** The channel's ranking. */
    public void onRichTop(long topSid, long subSid, List<RichTopItem> list) {
        // A copy is kept, so later changes to the caller's list do not reach it, and a null answer
        // becomes an empty list. The event carries the same list the getter returns.
        topInfoList = list == null ? new ArrayList<RichTopItem>() : new ArrayList<>(list);
        PluginBus.INSTANCE.get().post(new RichTopEvent(topSid, subSid, topInfoList));
    }

    /** The channel's gift list. */
    public void onRichTopGift(long topSid, long subSid, List list) {
        giftInfoList = list == null ? new ArrayList() : new ArrayList(list);
        PluginBus.INSTANCE.get().post(new RichTopGiftQueryEvent(topSid, subSid, giftInfoList));
    }

    /** The live room's ranking. */
    public void onLiveRichTop(long topSid, long subSid, List<RichTopItem> list) {
        richTopList = list == null ? new ArrayList<RichTopItem>() : new ArrayList<>(list);
        PluginBus.INSTANCE.get().post(new RichTopLiveEvent(topSid, subSid, richTopList));
    }

    /** The live room's gift record. */
    public void onLiveGiftRecord(long topSid, long subSid, List<GiftRecordInfo> list) {
        contributionList = list == null ? new ArrayList() : new ArrayList(list);
        PluginBus.INSTANCE.get().post(new RichTopLiveGiftEvent(topSid, subSid, contributionList));
    }

    /** A ranking query failed. */
    public void onQueryError(EntError error) {
        // An error is posted but not stored, so the kept lists stay as they were.
        PluginBus.INSTANCE.get().post(new RichTopQueryErrorEvent(error));
    }

    /**
     * Asks, when subscribed, for this user's contribution in the current live session; emits the
     * server's amount once as text, or an error when the server answers with a failure.
     */
    public Observable<String> getDayContribution(final long uid) {
        // Deferred: nothing is sent when this is called. Each subscription sends its own request.
        return Observable.defer(() -> sendEntRequest(RichTopCore.DayContributionRsp.class,
                new ProtocolRequest("queryDayContribution", uid))
                .toObservable()
                .flatMap(r -> amount(r.result, r.contribution)));
    }

    /** As {@link #getDayContribution(long)}, for this user's contribution of the week. */
    public Observable<String> getWeekContribution(final long uid) {
        return Observable.defer(() -> sendEntRequest(RichTopCore.WeekContributionRsp.class,
                new ProtocolRequest("queryWeekContribution", uid))
                .toObservable()
                .flatMap(r -> amount(r.result, r.contribution)));
    }

    private static Observable<String> amount(int result, long contribution) {
        // Result 0 emits the amount as decimal text, for example 1500 gives "1500". Any other
        // result emits an error carrying that code.
        return result == 0 ? Observable.just(String.valueOf(contribution))
                : Observable.<String>error(new IllegalStateException("contribution query failed: " + result));
    }

    private static ChannelInfo currentChannel() {
        ChannelInfo info = CoreManager.getChannelCore() == null ? null
                : CoreManager.getChannelCore().getCurrentChannelInfo();
        // Never returns null. With no current channel, requests carry the sids of a new
        // ChannelInfo.
        return info == null ? new ChannelInfo() : info;
    }
}
