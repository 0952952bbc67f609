package com.yy.datacenter.action;

import com.yy.mobile.model.DataAction;

/**
 * Stand-in for the host app's action telling whether the vote panel is hidden.
 */
public class VoteViewHiddenAction implements DataAction {

    private final boolean hidden;

    public VoteViewHiddenAction(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
