package com.yy.mobile.ui.programinfo.uicore;

import android.widget.RelativeLayout;

/**
 * Where the room template wants the second video's info panel: layout parameters that the
 * panel takes over its own placement while they are set.
 */
public class ProgramInfoLayoutProvider {

    private RelativeLayout.LayoutParams secondVideoLayoutParams;

    /** The parameters given by the template, or null to let the panel place itself. */
    public RelativeLayout.LayoutParams getSecondVideoLayoutParams() {
        return secondVideoLayoutParams;
    }

    /**
     * Null hands placement back to the panel. The object itself is stored, so changes made to it
     * later also reach the panel.
     */
    public void setSecondVideoLayoutParams(RelativeLayout.LayoutParams params) {
        this.secondVideoLayoutParams = params;
    }
}
