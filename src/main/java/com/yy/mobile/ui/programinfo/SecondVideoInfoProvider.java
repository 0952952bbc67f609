package com.yy.mobile.ui.programinfo;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The route {@code /SecondVideo/UserInfo/Default} (the video component's
 * {@code channel_second_video_controller}): makes the default controller of the second video's
 * user info, which lays that info over the video.
 */
@Route(path = "/SecondVideo/UserInfo/Default")
public class SecondVideoInfoProvider implements SecondVideoControllerProvider {

    /**
     * Nothing to set up here. Each createUserInfoController call makes a new controller, which
     * adds its component at once.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public SecondVideoUserInfoController createUserInfoController(FragmentManager fm) {
        return new DefaultSecondVideoUserInfoController(fm);
    }
}
