package com.yy.mobile.ui.programinfo;

import android.os.Bundle;
import android.view.View;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.user.UserInfo;

/**
 * The programme-info header of a page outside a live channel (a replay, the after-replay page):
 * it shows the anchor given to {@link #newInstance}; its presenter is set with
 * setProgramInfoPresenter before it is shown.
 */
public class ProgramInfoFragment extends BaseProgramInfoFragment {

    private static final String KEY_UID = "program_info_uid";

    /**
     * The uid is kept in the arguments, so a re-created fragment reads it again in
     * onCreateAbstract.
     */
    public static ProgramInfoFragment newInstance(long uid) {
        ProgramInfoFragment fragment = new ProgramInfoFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateAbstract(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With no arguments or no key, mUid keeps its current value.
            mUid = getArguments().getLong(KEY_UID, mUid);
        }
    }

    @Override
    public void onCreateViewAbstract(View mRootView) {
    }

    @Override
    public void onJoinChannelSuccessAbstract(ChannelInfo channelInfo) {
    }

    /** The shown anchor's subscription state is asked for, so the follow button is right. */
    @Override
    public boolean requestSubscribeActionAbstract() {
        return true;
    }

    @Override
    public void noRepeatClickAbstract() {
    }

    @Override
    public void leaveCurrentChannelAbstract(ChannelInfo channelInfo) {
    }

    @Override
    public boolean onShowUnNeedNobleAbstract() {
        return false;
    }

    @Override
    public boolean hideUpdateFollow() {
        return false;
    }

    @Override
    public void setOnRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error) {
        // uid, fromCache and error are not read; the info is shown as it comes, whatever error
        // holds.
        setUserInfo(info);
    }
}
