/*
 * Pairs a boolean result with today's sign-in details object; both are public final, and the
 * constructor does not tie the object being non-null to the result flag.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.signin.info.SignDetailsTodayRespInfo;

/**
 * Carries today's sign-in details.
 */
public class SignDetailsTodayRespEvent {
    public final boolean result;
    public final SignDetailsTodayRespInfo resp;

    public SignDetailsTodayRespEvent(boolean result, SignDetailsTodayRespInfo resp) {
        this.result = result;
        this.resp = resp;
    }

    @Override
    public String toString() {
        return "SignDetailsTodayRespEvent{result=" + result + ", resp=" + resp + "}";
    }
}
