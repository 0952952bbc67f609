package com.yy.mobile.ui.programinfo;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;

/**
 * The default controller of the second video's user info: it lays a {@link SecondVideoInfoComponent}
 * over the video (into the video component's second-video view, through the video component's
 * fragment manager), which shows the linked mic's name and follow button while a second stream plays.
 */
public class DefaultSecondVideoUserInfoController implements SecondVideoUserInfoController {

    private static final String TAG = "DefaultSecondVideoUserInfoController";

    private FragmentManager fragmentManager;

    public DefaultSecondVideoUserInfoController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Making the controller is what shows the component. The layout_second_video_info view
        // must be in the layout of this manager's host, or the add fails. commitAllowingStateLoss
        // lets this run after state is saved, but then the add is not kept across a state restore.
        fragmentManager.beginTransaction().add(R.id.layout_second_video_info, SecondVideoInfoComponent.newInstance(),
                SecondVideoInfoComponent.TAG).commitAllowingStateLoss();
    }

    @Override
    public void release() {
        Logger.info(TAG, "release");
        // Only the reference is dropped; the added component stays in the fragment manager.
        fragmentManager = null;
    }
}
