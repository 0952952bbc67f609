package com.yy.mobile.liveapi.user.personalinfocard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the host app's PersonalInfoCardParams: what the opener of a personal card asks
 * for (the user, which parts show, button visibilities). It keeps what it is given.
 */
public class PersonalInfoCardParams implements Serializable {

    /** OrignBtn values. */
    public enum OrignBtn {
        LianMai,
        PrivateChat,
        Profile,
        Sign,
        Follow,
        Manage
    }

    private final long uid;
    private final Map<OrignBtn, Integer> visibilities = new EnumMap<>(OrignBtn.class);
    private final Map<OrignBtn, Boolean> showViews = new EnumMap<>(OrignBtn.class);
    private boolean replay;

    public boolean showTrasureLove;
    public boolean showContribution;
    public boolean showNobel;
    public boolean hasDimBehind;
    public String userIconUrl;

    public PersonalInfoCardParams(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    /** The View visibility set for the button, or null when none was set. */
    public Integer getVisibility(OrignBtn btn) {
        return visibilities.get(btn);
    }

    public PersonalInfoCardParams setVisibility(OrignBtn btn, int visibility) {
        visibilities.put(btn, visibility);
        return this;
    }

    /** Whether the part of the card for this button is to show, or null when not set. */
    public Boolean canShowView(OrignBtn btn) {
        return showViews.get(btn);
    }

    public PersonalInfoCardParams setShowView(OrignBtn btn, boolean show) {
        showViews.put(btn, show);
        return this;
    }

    public boolean isReplay() {
        return replay;
    }

    public PersonalInfoCardParams setReplay(boolean replay) {
        this.replay = replay;
        return this;
    }
}
