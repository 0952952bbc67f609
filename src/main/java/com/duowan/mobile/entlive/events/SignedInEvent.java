/*
 * Pairs a boolean result with the sign-in response object; the constructor checks neither, so a
 * reader cannot assume resp is set.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.signin.info.SignInRespInfo;

/**
 * Carries the answer to signing in.
 */
public class SignedInEvent {
    public final boolean result;
    public final SignInRespInfo resp;

    public SignedInEvent(boolean result, SignInRespInfo resp) {
        this.result = result;
        this.resp = resp;
    }

    @Override
    public String toString() {
        return "SignedInEvent{result=" + result + ", resp=" + resp + "}";
    }
}
