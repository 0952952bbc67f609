package com.yy.mobile.ui.turntable.core;

import com.duowan.mobile.entlive.events.BroadCastQueueEvent;
import com.duowan.mobile.entlive.events.LotteryEvent;
import com.duowan.mobile.entlive.events.QueryTurnTableEntryEvent;
import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.plugin.main.events.FastTimesEvent;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.main.events.QueryPropsListEvent;
import com.yy.mobile.plugin.main.events.WinBroadcastEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.richtop.core.ProtocolRequest;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the turntable and of the treasure drops (magic hat, crystal ball, heat ball) to the
 * server. The answers that the views wait for on the host bus (grab results, winners, fast spins,
 * tools) reach them as the host delivers them; the entry and spin answers are kept here and passed
 * on the plug-in bus, as are the server's lottery broadcasts ({@link BroadCastQueueEvent}). It also
 * knows the effect address of each special turntable gift of the last entry.
 */
public class TurntableCore extends AbstractBaseCore {
    private static final String TAG = "TurntableCore";

    /**
     * Maps the gift id, as text, to its effect address from the last successful entry. Guarded by
     * this object's lock.
     */
    private final Map<String, String> specialGiftPaths = new HashMap<>();

    @Override
    public void onEventBind() {
        // The server's lottery broadcasts go straight on to the plug-in bus as
        // BroadCastQueueEvent.
        registerBroadcast(TurnTableLottoryInfo.class).subscribe(
                info -> PluginBus.INSTANCE.get().post(new BroadCastQueueEvent(info)),
                e -> Logger.error(TAG, "lottery broadcast failed", e));
    }

    /**
     * Asks to grab the treasure a gift dropped (hat, crystal ball, heat ball).
     */
    public void grabChest(String treasureId, String giftId) {
        sendEntRequest(GrabChestEvent.class, new ProtocolRequest("grabChest", treasureId, giftId));
    }

    /**
     * Asks whether the turntable is open in the current channel.
     */
    public void requestTurnTableState() {
        queryEntry("requestTurnTableState");
    }

    /**
     * Asks for the turntable entry again (after a lottery changed the counters).
     */
    public void refreshEntryInfo() {
        queryEntry("refreshEntryInfo");
    }

    private void queryEntry(String name) {
        // Both entry queries share one answer path, so either one refreshes the config and the
        // special gifts. The name only tells them apart in the log.
        sendEntRequest(QueryTurnTableEntryEvent.class, new ProtocolRequest(name))
                .subscribe(e -> onTurnTableEntry(e.resultCode, e.entryInfo),
                        e -> Logger.error(TAG, name + " failed", e));
    }

    /**
     * Spins the turntable.
     *
     * @param times    spins asked for
     * @param cost     price of one spin
     * @param costType what is paid with (10: paid spins, 20: fast spins)
     */
    public void startLottery(int times, int cost, int costType) {
        // The values are sent as given, e.g. TurntableView sends (1, money_num, 20). The answer
        // reaches the plug-in bus through onLotteryResult.
        sendEntRequest(TurnTableLotteryResult.class, new ProtocolRequest("startLottery", times, cost, costType))
                .subscribe(this::onLotteryResult, e -> Logger.error(TAG, "startLottery failed", e));
    }

    /**
     * Asks for the recent winners shown on the turntable.
     */
    public void queryWinBroadcast() {
        sendEntRequest(WinBroadcastEvent.class, new ProtocolRequest("queryWinBroadcast"));
    }

    /**
     * Asks how many fast spins are left.
     */
    public void requestFastTimes() {
        sendEntRequest(FastTimesEvent.class, new ProtocolRequest("requestFastTimes"));
    }

    /**
     * Asks for the turntable's tools.
     */
    public void queryToolsInfo() {
        sendEntRequest(QueryPropsListEvent.class, new ProtocolRequest("queryToolsInfo"));
    }

    /**
     * The server's answer to the entry query: a successful answer becomes the channel's turntable
     * config ({@link TurnTableConfig#winnerSvgaFile}) and gives the special gifts' effects; the
     * answer goes on the plug-in bus as a {@link QueryTurnTableEntryEvent}.
     */
    public void onTurnTableEntry(int resultCode, TurnTableEntryInfo entryInfo) {
        // A failed answer, or one without an entry, keeps the previous config and special gifts
        // but is still posted so the views hear of it.
        if (resultCode == 0 && entryInfo != null) {
            // Set before posting, so views that read TurnTableConfig on the event see the new
            // entry.
            TurnTableConfig.winnerSvgaFile = entryInfo;
            synchronized (this) {
                // The map is rebuilt from scratch: gifts missing from the new entry lose their
                // effect, and gifts with a null or empty effectUrl get none.
                specialGiftPaths.clear();
                for (TurnTableEntryInfo.GiftCfg gift : entryInfo.gifts) {
                    if (gift.effectUrl != null && !gift.effectUrl.isEmpty()) {
                        // Keyed by the id as decimal text, e.g. id 12 under "12", so
                        // getSpecialGiftPath takes the id as a string.
                        specialGiftPaths.put(String.valueOf(gift.id), gift.effectUrl);
                    }
                }
            }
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
     * @return the effect address of a special turntable gift, or null when the entry gave none
     */
    public synchronized String getSpecialGiftPath(String giftId) {
        // Synchronized with the rebuild, so a lookup never sees the map half filled.
        return specialGiftPaths.get(giftId);
    }
}
