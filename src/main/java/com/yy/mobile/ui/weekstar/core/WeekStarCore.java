package com.yy.mobile.ui.weekstar.core;

import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.duowan.mobile.entlive.events.WeekStarRankNotifyEvent;
import com.duowan.mobile.entlive.events.WeekStarRankRspEvent;
import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.WeekGiftUpdateEvent;
import com.yy.mobile.plugin.main.events.WeekStarGrabChestResultEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.richtop.core.ProtocolRequest;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The week star ("周星") of the live room: the week's week-star gifts (shown marked in the gift
 * panel), the anchor's week-star rank and segment (shown on the rich-top strip), and grabbing a
 * segment chest.
 *
 * <p>The requests are sent to the server through the host. The week-star gifts it answers are kept
 * (and the gift panel told with a {@link WeekGiftUpdateEvent}); the anchor's rank and its changes
 * are posted on the plug-in bus. The answer to a chest grab is the host's
 * {@link WeekStarGrabChestResultEvent}.
 */
public class WeekStarCore extends AbstractBaseCore {
    private static final String TAG = "WeekStarCore";

    /**
     * Always replaced as a whole and never changed in place, so a reader gets either the old list
     * or the complete new one.
     */
    private volatile List<Map<String, String>> weekStarGiftList;
    private volatile boolean switchOn;
    private volatile boolean weekStarShown;

    /** The server's broadcasts of a changed week-star rank and of a week-star event go on the plug-in bus. */
    @Override
    public void onEventBind() {
        // An error is only logged; nothing is posted for it.
        registerBroadcast(WeekStarRankNotifyEvent.class).subscribe(PluginBus.INSTANCE.get()::post,
                e -> Logger.error(TAG, "week-star rank notify failed", e));
        registerBroadcast(WeekStarBroadcastNotifyEvent.class).subscribe(PluginBus.INSTANCE.get()::post,
                e -> Logger.error(TAG, "week-star broadcast failed", e));
    }

    /**
     * The week's week-star gifts (each a map with "type_weekstar_gift_id"), or null until the server
     * sent them or after {@link #clearWeekStarGifts()}.
     */
    public List<Map<String, String>> getWeekStarGiftList() {
        return weekStarGiftList;
    }

    /** Asks for the week's week-star gifts. */
    public void requestWeekStarGiftList() {
        // On failure the kept list stays as it was and no WeekGiftUpdateEvent is posted.
        sendEntRequest(WeekStarGiftListRsp.class, new ProtocolRequest("requestWeekStarGiftList"))
                .subscribe(r -> onWeekStarGiftList(r.gifts), e -> Logger.error(TAG, "week-star gifts failed", e));
    }

    /** Forgets the week-star gifts (on leaving the channel). */
    public void clearWeekStarGifts() {
        // No WeekGiftUpdateEvent is posted here, so the gift panel keeps its marks until it
        // redraws.
        weekStarGiftList = null;
    }

    /** Asks to grab the segment chest with this id. */
    public void grabChest(String chestId) {
        sendEntRequest(WeekStarGrabChestResultEvent.class, new ProtocolRequest("grabChest", chestId));
    }

    /** Asks for the week-star rank of the anchor with this uid (answered by a {@link WeekStarRankRspEvent}). */
    public void queryWeekStarRank(long anchorUid) {
        queryRank(new ProtocolRequest("queryWeekStarRank", anchorUid));
    }

    /** Asks for the week-star info of the anchor with this uid in this channel, of this kind. */
    public void queryWeekStarInfo(long anchorUid, long topSid, long type) {
        queryRank(new ProtocolRequest("queryWeekStarInfo", anchorUid, topSid, type));
    }

    /**
     * Both queries are answered with the same WeekStarRankRspEvent type, so a listener cannot tell
     * from the type which one was asked.
     */
    private void queryRank(ProtocolRequest request) {
        sendEntRequest(WeekStarRankRspEvent.class, request).subscribe(PluginBus.INSTANCE.get()::post,
                e -> Logger.error(TAG, request.name + " failed", e));
    }

    /** Whether the week-star display is switched on. */
    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    /** Marks whether the week-star badge is shown on the rich-top strip. */
    public void setWeekStarShown(boolean shown) {
        this.weekStarShown = shown;
    }

    // ----- the server's answers -----

    /** The week's week-star gifts: kept, and the gift panel redraws its pages. */
    private void onWeekStarGiftList(List<Map<String, String>> gifts) {
        // The list is copied, so later changes to the answer's list do not show here. A null
        // answer leaves the gifts null, the same as never sent.
        weekStarGiftList = gifts == null ? null : new ArrayList<>(gifts);
        // Posted on EventCenter rather than the plug-in bus, and posted even when the answer held
        // no list.
        EventCenter.getDefault().post(new WeekGiftUpdateEvent());
    }

    /** The server's answer to {@link #requestWeekStarGiftList()}. */
    public static class WeekStarGiftListRsp {
        /** The gifts, each a map with "type_weekstar_gift_id". */
        public final List<Map<String, String>> gifts;

        /**
         * The list is stored as given and may be null.
         */
        public WeekStarGiftListRsp(List<Map<String, String>> gifts) {
            this.gifts = gifts;
        }
    }
}
