package com.garvato.core.newpk;

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;

/**
 * Stand-in for the host app's new-PK session core: the PK state of the current channel (anchors,
 * status, type and the choice tips) as the plug-in's pick-gift panel hands it on, kept for the
 * gift panel to read. It holds what its setters were given and nothing else.
 */
public final class NewPkCore {

    private static final NewPkCore SESSION = new NewPkCore();

    private Activity.AnchorPickInfo leftAnchorInfo;
    private Activity.AnchorPickInfo rightAnchorInfo;
    private int status;
    private int type;
    private String choiceAnchorTips;
    private String choiceAnchorBtnTips;
    private String choiceAnchorDsc;

    /** No PK under way. */
    public static final int NONE_MODE = 0;
    /** No side (the current channel's anchor is in no PK). */
    public static final int NONE_SIDE = 0;
    public static final int LEFT_SIDE = 1;
    public static final int RIGHT_SIDE = 2;

    private int currentSide = NONE_SIDE;

    private NewPkCore() {
    }

    /** The side of the PK that the current channel's anchor is on, as recorded. */
    public synchronized int getCurrentSide() {
        return currentSide;
    }

    /** Records the side of the PK that the current channel's anchor is on. */
    public synchronized void setCurrentSide(int side) {
        currentSide = side;
    }

    public int getLeftSide() {
        return LEFT_SIDE;
    }

    public int getNoneMode() {
        return NONE_MODE;
    }

    /**
     * The PK mode under way: the session's type while a PK is ready (status 1) or under way
     * (status 2), else {@link #NONE_MODE}.
     */
    public synchronized int getPkMode() {
        return status == 1 || status == 2 ? type : NONE_MODE;
    }

    /**
     * Whether a gift to {@code uid} supports a side of the PK: a PK is ready or under way and
     * {@code uid} is one of its two anchors.
     */
    public synchronized boolean isSupportable(long uid) {
        if (getPkMode() == NONE_MODE || uid <= 0) {
            return false;
        }
        return (leftAnchorInfo != null && leftAnchorInfo.aid == uid)
                || (rightAnchorInfo != null && rightAnchorInfo.aid == uid);
    }

    /** The PK session of the current channel. */
    public static NewPkCore session() {
        return SESSION;
    }

    public synchronized void setAnchors(Activity.AnchorPickInfo anchorOne, Activity.AnchorPickInfo anchorTwo) {
        leftAnchorInfo = anchorOne;
        rightAnchorInfo = anchorTwo;
    }

    public synchronized Activity.AnchorPickInfo getLeftAnchorInfo() {
        return leftAnchorInfo;
    }

    public synchronized Activity.AnchorPickInfo getRightAnchorInfo() {
        return rightAnchorInfo;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setType(int type) {
        this.type = type;
    }

    public synchronized int getType() {
        return type;
    }

    public synchronized void setChoiceAnchorTips(String tips) {
        choiceAnchorTips = tips;
    }

    public synchronized String getPopupTitleTips() {
        return choiceAnchorTips;
    }

    public synchronized void setChoiceAnchorBtnTips(String tips) {
        choiceAnchorBtnTips = tips;
    }

    public synchronized String getChooseButtonTips() {
        return choiceAnchorBtnTips;
    }

    public synchronized void setChoiceAnchorDsc(String dsc) {
        choiceAnchorDsc = dsc;
    }

    public synchronized String getUnselectedToastTips() {
        return choiceAnchorDsc;
    }
}
