package com.garvato.core.medal;

/**
 * Stand-in for the host app's MedalNobleEntry: the noble medal of a chat message.
 */
public class MedalNobleEntry extends MedalBaseEntry {
    private final int nobleLevel;
    private final int vulgarLevel;
    private final int actNobleType;

    public MedalNobleEntry(String note, int nobleLevel, int vulgarLevel, int actNobleType) {
        super(TYPE_NOBLE, note);
        this.nobleLevel = nobleLevel;
        this.vulgarLevel = vulgarLevel;
        this.actNobleType = actNobleType;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public int getVulgarLevel() {
        return vulgarLevel;
    }

    public int getActNobleType() {
        return actNobleType;
    }
}
