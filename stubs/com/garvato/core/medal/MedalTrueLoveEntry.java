package com.garvato.core.medal;

/**
 * Stand-in for the host app's MedalTrueLoveEntry: the true-love (fan group) medal of a chat
 * message. The levels come as the server sends them, as decimal strings.
 */
public class MedalTrueLoveEntry extends MedalBaseEntry {
    public String treasureBgUrlV2MO;
    public String treasureGroupMedalName;
    public String treasureGroupLevelV2;
    public String treasureFansLevelV2;
    public boolean isCBA;
    public int trueLoveLevel;

    public MedalTrueLoveEntry(String note) {
        super(TYPE_TRUE_LOVE, note);
    }
}
