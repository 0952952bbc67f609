package com.yy.mobile.ui.programinfo.mvp;

import android.support.v4.app.Fragment;

import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.util.log.Logger;

/**
 * The live room's programme info presenter. The live-room header handles the channel's events
 * itself; a header with this presenter counts as the live room's (see
 * BaseProgramInfoFragment.isLiveRoomUsage). The presenter tracks whether the header is started
 * and resumed, and opens the anchor's card when asked.
 */
public class ProgramInfoPresenterImpl implements ProgramInfoPresenter {

    private static final String TAG = "ProgramInfoPresenterImpl";

    private final IProgramInfoView<?> view;
    private boolean started;
    private boolean resumed;

    public ProgramInfoPresenterImpl(IProgramInfoView<?> view) {
        this.view = view;
    }

    @Override
    public void onViewCreated() {
        Logger.debug(TAG, "onViewCreated uid=" + view.getCurrentUid());
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onStop() {
        // No pause is forwarded, so stop clears resumed as well; isResumed is thus true only
        // between onResume and onStop.
        resumed = false;
        started = false;
    }

    @Override
    public void onDestroy() {
        // Clears both flags again, so a header destroyed without a stop still reads as stopped.
        resumed = false;
        started = false;
    }

    /** Opens the personal info card of anchor {@code uid}. */
    @Override
    public void onAnchorClick(long uid) {
        // 0 means no anchor (see UidProvider), so there is no card to open.
        if (uid == 0) {
            return;
        }
        PersonalInfoCardDialog card = new PersonalInfoCardDialog(uid).setShowFollow(true);
        Object host = view.getIViewHost();
        // Only an added fragment has a usable child fragment manager; otherwise the card is shown
        // without one set.
        if (host instanceof Fragment && ((Fragment) host).isAdded()) {
            card.setFragmentManager(((Fragment) host).getChildFragmentManager());
        }
        card.show();
    }

    @Override
    public void onFollowClick(long uid) {
        Logger.info(TAG, "onFollowClick uid=" + uid);
    }

    /** True between onStart and onStop. */
    public boolean isStarted() {
        return started;
    }

    /** True between onResume and onStop. */
    public boolean isResumed() {
        return resumed;
    }
}
