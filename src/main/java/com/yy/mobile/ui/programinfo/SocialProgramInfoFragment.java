package com.yy.mobile.ui.programinfo;

import android.os.Bundle;
import android.view.View;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.user.UserInfo;

/**
 * The programme-info header of the social room: the channel's anchor, followed from the header.
 * Its arguments (see {@code ContainerArgs.getSocialArgs()}) take the contribution list, true-love
 * and noble entries off the anchor card; the anchor's tags are left out with the noble entry.
 */
public class SocialProgramInfoFragment extends BaseProgramInfoFragment {

    @Override
    public void onCreateAbstract(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateViewAbstract(View mRootView) {
    }

    @Override
    public void onJoinChannelSuccessAbstract(ChannelInfo channelInfo) {
    }

    /** The anchor's subscription state is asked for, so the follow button is right. */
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

    /** The social room shows no noble entry, and with it no anchor tags. */
    @Override
    public boolean onShowUnNeedNobleAbstract() {
        // True exactly when showNoble is false.
        return !showNoble;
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
