/*
 * Wraps one talent scout info object in a public final field; the constructor stores the reference
 * as given.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.talentscout.TalentScoutInfo;

/**
 * Carries the talent scout info.
 */
public class TalentScoutInfoEvent {
    public final TalentScoutInfo info;

    public TalentScoutInfoEvent(TalentScoutInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "TalentScoutInfoEvent{info=" + info + "}";
    }
}
