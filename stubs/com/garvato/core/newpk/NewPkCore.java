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

    private NewPkCore() {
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

    public synchronized String getChoiceAnchorTips() {
        return choiceAnchorTips;
    }

    public synchronized void setChoiceAnchorBtnTips(String tips) {
        choiceAnchorBtnTips = tips;
    }

    public synchronized String getChoiceAnchorBtnTips() {
        return choiceAnchorBtnTips;
    }

    public synchronized void setChoiceAnchorDsc(String dsc) {
        choiceAnchorDsc = dsc;
    }

    public synchronized String getChoiceAnchorDsc() {
        return choiceAnchorDsc;
    }
}
