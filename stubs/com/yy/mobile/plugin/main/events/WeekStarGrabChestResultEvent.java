package com.yy.mobile.plugin.main.events;

import com.yy.mobile.yyprotocol.core.Uint32;
import java.util.List;
import java.util.Map;

/** Stand-in for the host app's WeekStarGrabChestResultEvent. */
public class WeekStarGrabChestResultEvent {
    private final String treasureId;
    private final Uint32 resultCode;
    private final Uint32 weekStarMoney;
    private final Uint32 weekStarBand;
    private final Uint32 weekStarBandMoney;
    private final List<Map<String, String>> grabUserList;
    private final Map<String, String> extraInfo;
    private final String protocolName;

    public WeekStarGrabChestResultEvent(
            String treasureId,
            Uint32 resultCode,
            Uint32 weekStarMoney,
            Uint32 weekStarBand,
            Uint32 weekStarBandMoney,
            List<Map<String, String>> grabUserList,
            Map<String, String> extraInfo,
            String protocolName) {
        this.treasureId = treasureId;
        this.resultCode = resultCode;
        this.weekStarMoney = weekStarMoney;
        this.weekStarBand = weekStarBand;
        this.weekStarBandMoney = weekStarBandMoney;
        this.grabUserList = grabUserList;
        this.extraInfo = extraInfo;
        this.protocolName = protocolName;
    }

    public String getTreasureId() {
        return treasureId;
    }

    public Uint32 getResultCode() {
        return resultCode;
    }

    public Uint32 getWeekStarMoney() {
        return weekStarMoney;
    }

    public Uint32 getWeekStarBand() {
        return weekStarBand;
    }

    public Uint32 getWeekStarBandMoney() {
        return weekStarBandMoney;
    }

    public List<Map<String, String>> getGrabUserList() {
        return grabUserList;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public String getProtocolName() {
        return protocolName;
    }
}
