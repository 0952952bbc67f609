/*
 * Wraps the common info object from a finished combo task answer. The final field keeps the
 * reference it was given, and toString prints it.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.cavalier.NTCommonInfo;

/**
 * Carries the answer to a finished combo task.
 */
public class ComboTaskFinishRspEvent {
    public final NTCommonInfo commonInfo;

    public ComboTaskFinishRspEvent(NTCommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public String toString() {
        return "ComboTaskFinishRspEvent{commonInfo=" + commonInfo + "}";
    }
}
