package com.yy.mobile.ui.weekstar.core;

import com.duowan.mobile.entlive.events.WeekStarRankNotifyEvent;
import com.duowan.mobile.entlive.events.WeekStarRankRspEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.richtop.core.ProtocolRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The week star ("周星") of the live room: the week's week-star gifts (shown marked in the gift
 * panel), the anchor's week-star rank and segment (shown on the rich-top strip), and grabbing a
 * segment chest.
 *
 * <p>The requests are sent to the server (kept in {@link #getSentRequests()}); the server's answers
 * come back through the {@code on...} methods, which keep what they need and post the matching
 * event on the plug-in bus. The answer to a chest grab is the host's
 * {@code WeekStarGrabChestResultEvent}.
 */
public class WeekStarCore {

    private final List<ProtocolRequest> sentRequests = Collections.synchronizedList(new ArrayList<ProtocolRequest>());

    private volatile List<Map<String, String>> weekStarGiftList;
    private volatile boolean switchOn;
    private volatile boolean weekStarShown;

    /** The requests sent so far, oldest first. */
    public List<ProtocolRequest> getSentRequests() {
        return sentRequests;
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
        sentRequests.add(new ProtocolRequest("requestWeekStarGiftList"));
    }

    /** Forgets the week-star gifts (on leaving the channel). */
    public void clearWeekStarGifts() {
        weekStarGiftList = null;
    }

    /** Asks to grab the segment chest with this id. */
    public void grabChest(String chestId) {
        sentRequests.add(new ProtocolRequest("grabChest", chestId));
    }

    /** Asks for the week-star rank of the anchor with this uid. */
    public void queryWeekStarRank(long anchorUid) {
        sentRequests.add(new ProtocolRequest("queryWeekStarRank", anchorUid));
    }

    /** Asks for the week-star info of the anchor with this uid in this channel, of this kind. */
    public void queryWeekStarInfo(long anchorUid, long topSid, long type) {
        sentRequests.add(new ProtocolRequest("queryWeekStarInfo", anchorUid, topSid, type));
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

    /** The week's week-star gifts. */
    public void onWeekStarGiftList(List<Map<String, String>> gifts) {
        weekStarGiftList = gifts == null ? null : new ArrayList<>(gifts);
    }

    /** The answer to {@link #queryWeekStarRank}: result 0 is success. */
    public void onWeekStarRank(int result, Map<String, String> giftMap, Map<String, String> danMap) {
        PluginBus.INSTANCE.get().post(new WeekStarRankRspEvent(result, giftMap, danMap));
    }

    /** The server's broadcast of a changed week-star rank. */
    public void onWeekStarRankNotify(Map<String, String> giftMap, Map<String, String> danMap) {
        PluginBus.INSTANCE.get().post(new WeekStarRankNotifyEvent(giftMap, danMap));
    }
}
