package com.garvato.core.talentscout;

/**
 * Stand-in for the host app's talent-scout (海选) info, as the talent-scout core hands it out:
 * the activity state of the current channel and the two candidates that gifts may go to.
 */
public class TalentScoutInfo {
    /** 1 while the activity runs (the bar is shown); anything else ends it. */
    public int action;
    /** Sender and target uid of the notice. */
    public long suid;
    public long tuid;
    /** Red diamonds collected so far. */
    public long redDiamondNum;
    /** Seconds left on the countdown. */
    public int countdown;
    /** Signature that goes with a gift sent to the candidate. */
    public String sign;
    /** The first candidate. */
    public String name;
    public long uid;
    public long topCid;
    public long subCid;
    /** The second candidate. */
    public String altName;
    public long altUid;
    public long altTopCid;
    public long altSubCid;

    @Override
    public String toString() {
        return "TalentScoutInfo{action=" + action + ", suid=" + suid + ", tuid=" + tuid
                + ", redDiamondNum=" + redDiamondNum + ", countdown=" + countdown + ", uid=" + uid
                + ", altUid=" + altUid + "}";
    }
}
