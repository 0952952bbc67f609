package com.garvato.core.talentscout;

/**
 * Stand-in for the host app's ITalentScoutCore.
 */
public interface ITalentScoutCore {

    TalentScoutInfo getTalentScoutInfo();

    boolean isShowStyleTag();

    boolean isTalentScoutMode();

    boolean isTalentScoutOn();

    void queryTalentScoutInfo();
}
