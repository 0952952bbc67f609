package com.yy.mobile.ui.programinfo;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.util.log.Logger;

/**
 * The controller used when the route of the second-video controller gives no
 * {@link SecondVideoControllerProvider}: it adds nothing over the video (the second video's
 * default user info is a component of the room itself) and only holds the video component's
 * fragment manager until released.
 */
public class DefaultSecondVideoUserInfoController implements SecondVideoUserInfoController {

    private static final String TAG = "DefaultSecondVideoUserInfoController";

    private FragmentManager fragmentManager;

    public DefaultSecondVideoUserInfoController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void release() {
        Logger.info(TAG, "release");
        fragmentManager = null;
    }
}
