package com.yy.mobile.ui.turntable.core;

import com.duowan.mobile.entlive.events.LotteryEvent;
import com.duowan.mobile.entlive.events.QueryTurnTableEntryEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the turntable and of the treasure drops (magic hat, crystal ball, heat ball) to the
 * server. The answers reach the plug-in as events from the host, so this side records what was
 * asked; it also knows where the effect file of a special turntable gift was saved.
 */
public class TurntableCore {
    private static final String TAG = "TurntableCore";

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> specialGiftPaths = new HashMap<>();

    private void send(String request) {
        requests.add(request);
        Logger.info(TAG, "request " + request);
    }

    /**
     * Asks to grab the treasure a gift dropped (hat, crystal ball, heat ball).
     */
    public void grabChest(String treasureId, String giftId) {
        send("grabChest treasureId=" + treasureId + " giftId=" + giftId);
    }

    /**
     * Asks whether the turntable is open in the current channel.
     */
    public void requestTurnTableState() {
        send("requestTurnTableState");
    }

    /**
     * Asks for the turntable entry again (after a lottery changed the counters).
     */
    public void refreshEntryInfo() {
        send("refreshEntryInfo");
    }

    /**
     * Spins the turntable.
     *
     * @param times    spins asked for
     * @param cost     price of one spin
     * @param costType what is paid with (10: paid spins, 20: fast spins)
     */
    public void startLottery(int times, int cost, int costType) {
        send("startLottery times=" + times + " cost=" + cost + " costType=" + costType);
    }

    /**
     * Asks for the recent winners shown on the turntable.
     */
    public void queryWinBroadcast() {
        send("queryWinBroadcast");
    }

    /**
     * Asks how many fast spins are left.
     */
    public void requestFastTimes() {
        send("requestFastTimes");
    }

    /**
     * Asks for the turntable's tools.
     */
    public void queryToolsInfo() {
        send("queryToolsInfo");
    }

    /**
     * The server's answer to the entry query: a successful answer becomes the channel's turntable
     * config ({@link TurnTableConfig#winnerSvgaFile}); the answer goes on the plug-in bus as a
     * {@link QueryTurnTableEntryEvent}.
     */
    public void onTurnTableEntry(int resultCode, TurnTableEntryInfo entryInfo) {
        if (resultCode == 0 && entryInfo != null) {
            TurnTableConfig.winnerSvgaFile = entryInfo;
        }
        PluginBus.INSTANCE.get().post(new QueryTurnTableEntryEvent(resultCode, entryInfo));
    }

    /**
     * The server's answer to a spin, passed on the plug-in bus as a {@link LotteryEvent}.
     */
    public void onLotteryResult(TurnTableLotteryResult result) {
        PluginBus.INSTANCE.get().post(new LotteryEvent(result));
    }

    /**
     * @return the requests sent so far, oldest first
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * @return the local effect file of a special turntable gift, or null when none was saved
     */
    public synchronized String getSpecialGiftPath(String giftId) {
        return specialGiftPaths.get(giftId);
    }
}
