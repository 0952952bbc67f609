package com.garvato.core.medal;

import com.yy.mobile.ui.actmedal.core.ActMedalInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's medal data that travels with a message or gift (the "penetrate"
 * info): the extend args it was read from and the activity medal they carry (null when none).
 */
public class PenetrateInfoEntry {
    public final Map<String, String> args = new HashMap<>();
    public ActMedalInfo actMedalInfo;

    @Override
    public String toString() {
        return "PenetrateInfoEntry{args=" + args + ", actMedalInfo=" + actMedalInfo + "}";
    }
}
