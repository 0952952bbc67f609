/*
 * Fragment base that shows personal-replay status pages in its own R.id.status_layout through the
 * child fragment manager, under the literal tag "STATUS_TAG". After state restore, it looks up the
 * recreated status fragment under that tag and sets its listener again. Show methods first check
 * the activity and this fragment's view, logging and returning early when either is missing.
 */
package com.yy.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.mobilelive.NoMobileLivePersonalReplayDataFragment;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger;

public class PagerFragment extends BaseLinkFragment {

    private static final String TAG = "PagerFragment";

    public PagerFragment() {
    }



    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs only on a real restore. The two no-mobile-live fragment types are checked first so
        // they receive getNoMobileLiveDataListener; any other IStatusFragment receives
        // getLoadListener.
        if(savedInstanceState != null){
            // The tag string must match the one used when the status fragment was added.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
            if(fragment != null && fragment instanceof NoMobileLiveFragment){
                ((NoMobileLiveFragment) fragment).setListener(getNoMobileLiveDataListener());
                return;
            }
            if(fragment != null && fragment instanceof NoMobileLivePersonalReplayDataFragment){
                ((NoMobileLivePersonalReplayDataFragment) fragment).setListener(getNoMobileLiveDataListener());
                return;
            }
            if(fragment != null && fragment instanceof IStatusFragment){
                if (!Logger.isLogLevelAboveDebug()) {
                    Logger.debug(TAG, "xuwakao, onViewStateRestored re-set listener", new Object[0]);
                }
                ((IStatusFragment) fragment).setListener(getLoadListener());
                return;
            }
        }
    }


    public void showNoMobileLivePersonalReplayData(long uid, boolean isMulti) {
        if (!checkActivityValid()) {
            return;
        }
        // getView is null before onCreateView and after the view is destroyed, so the page is only
        // shown while the view exists.
        if (getView() == null) {
            Logger.error(TAG, "wuting, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        View layoutView = getView().findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            NoMobileLivePersonalReplayDataFragment fragment = NoMobileLivePersonalReplayDataFragment.newInstance(uid,isMulti);
            fragment.setListener(getNoMobileLiveDataListener());
            // Replacing under the shared tag swaps out any earlier status page, and this is the
            // fragment onViewStateRestored finds later.
            getChildFragmentManager().beginTransaction().replace(layoutView.getId(), fragment, "STATUS_TAG")
                    .commitAllowingStateLoss();
        } else {
            Logger.error(TAG, "wuting, had not set layout id");
        }
    }

    public void showNoNearByData(int tipId, int iconId) {
        // Forwards with a type of 0.
        showNoNearByData(tipId, iconId, 0);
    }

    public void showNoNearByData(int tipId, int iconId, int type) {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            Logger.error(TAG, "showNoNearByData getView is NULL");
            return;
        }
        View layoutView = getView().findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            return;
        } else {
            Logger.error(TAG, "had not set layout id");
        }
    }


    public void showNoMomentTabData(String msg) {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            Logger.error(TAG, "wuting, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        View layoutView = getView().findViewById(R.id.status_layout);
        if (layoutView == null || layoutView.getId() <= 0) {
            Logger.error(TAG, "wuting, had not set layout id");
            return;
        }
    }

    public void showMomentTabLoading(View view) {
        if (!checkActivityValid()) {
            return;
        }
        if (view == null) {
            Logger.error(TAG, "wuting, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        View layoutView = view.findViewById(R.id.status_layout);
        if (layoutView == null || layoutView.getId() <= 0) {
            Logger.error(TAG, "wuting, had not set layout id");
            return;
        }
    }

    /**
     * Each call returns a new DialogLinkManager built on getContext().
     */
    public DialogLinkManager getDialogManager(){
        if(getActivity() == null){
            return new DialogLinkManager(getContext());
        }

        return new DialogLinkManager(getContext());
    }

}
