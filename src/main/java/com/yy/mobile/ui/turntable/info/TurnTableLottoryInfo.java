package com.yy.mobile.ui.turntable.info;

/**
 * One lottery (treasure) gift result queued for the effect controllers: who sent which gift, how
 * many combos, and the treasure id used to grab it. Values are kept as the server sends them.
 */
public class TurnTableLottoryInfo {
    /**
     * No field has a default, so each one is null until it is set. The counts are text, so
     * comboCnt and numPerCombo must be parsed before any arithmetic.
     */
    public String treasureId;
    public String giftId;
    public String fromName;
    public String comboCnt;
    public String numPerCombo;
    /** The sender's noble level, as text ("" when unknown). */
    public String noble;

    @Override
    public String toString() {
        return "TurnTableLottoryInfo{treasureId=" + treasureId + ", giftId=" + giftId + ", fromName=" + fromName
                + ", comboCnt=" + comboCnt + ", numPerCombo=" + numPerCombo + ", noble=" + noble + "}";
    }
}
