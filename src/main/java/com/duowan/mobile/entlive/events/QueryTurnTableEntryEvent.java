/*
 * Pairs a result code with the turntable entry info of one query answer; both fields are public
 * and final, and the entry object is stored by reference without a null check.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

/**
 * Carries the answer to the turntable entry query.
 */
public class QueryTurnTableEntryEvent {
    public final int resultCode;
    public final TurnTableEntryInfo entryInfo;

    public QueryTurnTableEntryEvent(int resultCode, TurnTableEntryInfo entryInfo) {
        this.resultCode = resultCode;
        this.entryInfo = entryInfo;
    }

    @Override
    public String toString() {
        return "QueryTurnTableEntryEvent{resultCode=" + resultCode + ", entryInfo=" + entryInfo + "}";
    }
}
