package com.yy.mobile.ui.programinfo;

import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A route provider (named by the {@code channel_second_video_controller} argument of the video
 * component) that makes the controller of the second video's user info.
 */
public interface SecondVideoControllerProvider extends IProvider {

    /** Makes the controller for the video component whose child fragments {@code fm} manages. */
    SecondVideoUserInfoController createUserInfoController(FragmentManager fm);
}
