/*
 * Hosts a TurnTableAccess for the activity's life: onCreate attaches it, so a status-1 entry reply
 * opens the turntable directly, and onDestroy detaches it. TurnTableState.activityAlive marks this
 * span.
 */
package com.yy.mobile.ui.turntable;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class TurnTableAttachedActivity extends FragmentActivity {

    private TurnTableAccess turnTableAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        turnTableAccess = new TurnTableAccess();
        turnTableAccess.attach(this);
        TurnTableState.activityAlive = true;
    }

    @Override
    protected void onDestroy() {
        turnTableAccess.detach();
        super.onDestroy();
        TurnTableState.activityAlive = false;
    }

}
