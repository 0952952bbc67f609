package com.garvato.core.talentscout;

/**
 * Stand-in implementation of the host app's ITalentScoutCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ITalentScoutCoreStandIn implements ITalentScoutCore {
    private TalentScoutInfo talentScoutInfoValue;
    private boolean showStyleTagValue;
    private boolean talentScoutModeValue;
    private boolean talentScoutOnValue;
    public final java.util.List<Object[]> queryTalentScoutInfoCalls = new java.util.ArrayList<>();

    @Override
    public TalentScoutInfo getTalentScoutInfo() {
        return talentScoutInfoValue;
    }

    /** Stores what getTalentScoutInfo() hands back. */
    public void setTalentScoutInfoValue(TalentScoutInfo v) {
        talentScoutInfoValue = v;
    }

    @Override
    public boolean isShowStyleTag() {
        return showStyleTagValue;
    }

    /** Stores what isShowStyleTag() hands back. */
    public void setShowStyleTagValue(boolean v) {
        showStyleTagValue = v;
    }

    @Override
    public boolean isTalentScoutMode() {
        return talentScoutModeValue;
    }

    /** Stores what isTalentScoutMode() hands back. */
    public void setTalentScoutModeValue(boolean v) {
        talentScoutModeValue = v;
    }

    @Override
    public boolean isTalentScoutOn() {
        return talentScoutOnValue;
    }

    /** Stores what isTalentScoutOn() hands back. */
    public void setTalentScoutOnValue(boolean v) {
        talentScoutOnValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTalentScoutInfo() {
        queryTalentScoutInfoCalls.add(new Object[]{});
    }
}
