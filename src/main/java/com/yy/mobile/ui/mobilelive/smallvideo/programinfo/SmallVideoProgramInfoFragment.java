package com.yy.mobile.ui.mobilelive.smallvideo.programinfo;

import android.os.Bundle;
import android.view.View;

import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.yy.mobile.ui.programinfo.BaseProgramInfoFragment;
import com.yy.mobile.util.log.Logger;

/**
 * The programme-info panel of the small-video page: the anchor whose video is playing, given by
 * {@link #updateUser(long)} each time the page moves to another video (the page is not a channel,
 * so the channel's anchor never shows here).
 */
public class SmallVideoProgramInfoFragment extends BaseProgramInfoFragment implements ProgramInfoUI {

    private static final String TAG = "SmallVideoProgramInfoFragment";

    /**
     * Shows the given anchor: its profile is asked for (the header fills in when it comes, see
     * {@code onRequestDetailUserInfo}) and so is whether the viewer follows it.
     */
    @Override
    public void updateUser(long anchorUid) {
        Logger.info(TAG, "updateUser %d (was %d)", anchorUid, mUid);
        // A non-positive uid, or the anchor already shown, is ignored. Moving to another video by
        // the same anchor therefore asks for nothing again.
        if (anchorUid <= 0 || anchorUid == mUid) {
            return;
        }
        // mUid is set before the requests, so a repeated call for this anchor returns early even
        // before any answer comes.
        mUid = anchorUid;
        CoreManager.getCore(UserInfoCore.class).requestUserInfo(anchorUid, false);
        requestSubscribe();
    }

    @Override
    public void onCreateAbstract(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateViewAbstract(View mRootView) {
    }

    @Override
    public void onJoinChannelSuccessAbstract(ChannelInfo channelInfo) {
    }

    @Override
    public boolean requestSubscribeActionAbstract() {
        // Returning true lets the follow request in requestSubscribe go ahead for the shown
        // anchor.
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
        return true;
    }

    @Override
    public boolean hideUpdateFollow() {
        // Returning false keeps the follow state from being hidden on this panel.
        return false;
    }

    @Override
    public void setOnRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error) {
    }
}
