package com.garvato.core.medal;

import com.yy.mobile.ui.actmedal.core.ActMedalInfo;

/**
 * Stand-in for the host app's MedalTailEntry: a medal drawn after the nickname (activity medal,
 * medal wall, tail light).
 */
public class MedalTailEntry extends MedalBaseEntry {
    private final ActMedalInfo actMedalInfo;
    private final int userMedalWallMaxPriorityId;

    public MedalTailEntry(int parserType, String note, ActMedalInfo actMedalInfo, int userMedalWallMaxPriorityId) {
        super(parserType, note);
        this.actMedalInfo = actMedalInfo;
        this.userMedalWallMaxPriorityId = userMedalWallMaxPriorityId;
    }

    public ActMedalInfo getActMedalInfo() {
        return actMedalInfo;
    }

    /**
     * @return the id of the medal of highest priority on the user's medal wall
     */
    public int getUserMedalWallMaxPriorityId() {
        return userMedalWallMaxPriorityId;
    }

    @Override
    public boolean isTail() {
        return true;
    }
}
