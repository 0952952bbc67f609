package com.yy.mobile.plugin.main.events;

import com.yy.mobile.ui.channelofficialInfo.ProgramPreItemInfo;
import java.util.ArrayList;

/** Stand-in for the host app's ProgramPreListEvent. */
public class ProgramPreListEvent {
    private final int resultCode;
    private final ArrayList<ProgramPreItemInfo> programList;

    public ProgramPreListEvent(int resultCode, ArrayList<ProgramPreItemInfo> programList) {
        this.resultCode = resultCode;
        this.programList = programList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public ArrayList<ProgramPreItemInfo> getProgramList() {
        return programList;
    }
}
