/*
 * Hosts either an introduction or a profile child fragment in treasure_container, chosen by
 * whether the user is the own anchor or the current top-mic anchor is in a true-love group. init
 * picks the first child once the activity exists. updateContent switches between them when group
 * info arrives through the event binder or when the fragment is shown again. mTag records which
 * child is showing and is what updateContent compares against.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.CoreManager;
import com.garvato.core.truelove.TrueLoveInfo;

public class TreasureGuideFragment extends Component {
    private static final String TAG = "TreasureGuideFragment";
    static final String TAG_INTRODUCE = "tag_introduce";
    static final String TAG_PROFILE = "tag_profile";
    /**
     * Static, so the container from the latest instance call is shared by every instance and
     * handed to each profile fragment created.
     */
    private static ViewGroup parent;
    View mRootView;
    String mTag;
    private ChannelCore channelLinkCore;

    public TreasureGuideFragment() {
    }

    public static TreasureGuideFragment instance(ViewGroup container) {
        TreasureGuideFragment fragment = new TreasureGuideFragment();
        parent = container;
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is ready before init and updateContent read the top-mic id.
        channelLinkCore=CoreManager.getChannelCore();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is available for the container id used by
        // showContent.
        init();
    }

    private void init() {
        // The own anchor, or a user whose top-mic anchor is in a true-love group, gets the
        // profile; everyone else gets the introduction.
        boolean isTrueLove = TreasureHelper.isOwnAnchor()||TrueLoveInfo.GroupInfo.isTrueLove(new Uint32(channelLinkCore.getCurrentTopMicId()));
        if(!isTrueLove){
            //默认显示介绍界面
            showContent(TAG_INTRODUCE);
        } else {
            //如果是真爱组队的
            showContent(TAG_PROFILE);
        }
    }

    private void showContent(String tag) {
        // Recorded before any lookup, so updateContent compares against this tag even if nothing
        // ends up committed.
        mTag = tag;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // An existing child with this tag is shown and reused; otherwise one is created for a
        // known tag, and an unknown tag with no child returns without committing.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        } else if (TAG_INTRODUCE.equals(tag)) {
            fragment = TreasureIntroduceFragment.instance();
        } else if (TAG_PROFILE.equals(tag)) {
            if(Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[showContent],parent---" + parent);
            }
            fragment = TreasureProfileFragment.instance(parent);
        }
        if (fragment == null) {
            return;
        }
        // A detached child is reattached and a new one is added under its tag so later lookups
        // find it; an already added child only gets the show.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            transaction.add(getView().findViewById(R.id.treasure_container).getId(), fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.treasure_fragment_guide, container, false);
        // A click on the full-screen area hides this component.
        mRootView.findViewById(R.id.screen_all_truelove).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "all screen click @@@");
                }
                hideSelf();
            }
        });
        return mRootView;
    }

    @BusEvent public void onQueryTreasureGroupInfo(TreasureGroupInfoEvent event) {
        // The payload is not read; the event only triggers a recheck of which child to show.
        event.getTreasureGroupData();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryTreasureGroupInfo");
        }
        updateContent();
    }

    @Override
    public void hideSelf() {
        super.hideSelf();
    }


    private void updateContent() {
        // Returns while there is no view, because replace needs the container's id.
        if(getView()==null){
            return;
        }
        boolean isTrueLove = TrueLoveInfo.GroupInfo.isTrueLove(new Uint32(channelLinkCore.getCurrentTopMicId()));
        boolean isMyselfTopMicAndAnchor = TreasureHelper.isOwnAnchor();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "updateContent tag=%s,topMicId=%d,isTrueLove=%b,isMyselfTopMicAndAnchor=%b", mTag, channelLinkCore.getCurrentTopMicId(), isTrueLove, isMyselfTopMicAndAnchor);
        }

        // The own anchor is only moved from introduction to profile, never back.
        if (isMyselfTopMicAndAnchor) {
            if (TAG_INTRODUCE.equals(mTag)) {
                // replace does not update mTag, so it is set after each switch, and later checks
                // compare against it.
                getChildFragmentManager().beginTransaction().replace(getView().findViewById(R.id.treasure_container).getId(), TreasureProfileFragment.instance(parent), TAG_PROFILE).commitAllowingStateLoss();
                mTag = TAG_PROFILE;
            }
        } else {
            // For other users the child follows isTrueLove, e.g. introduction showing and
            // isTrueLove true switches to profile, profile showing and false switches back.
            if (TAG_INTRODUCE.equals(mTag)) {
                if (isTrueLove) {
                    getChildFragmentManager().beginTransaction().replace(getView().findViewById(R.id.treasure_container).getId(), TreasureProfileFragment.instance(parent), TAG_PROFILE).commitAllowingStateLoss();
                    mTag = TAG_PROFILE;
                }
            } else if (TAG_PROFILE.equals(mTag)) {
                if (!isTrueLove) {
                    getChildFragmentManager().beginTransaction().replace(getView().findViewById(R.id.treasure_container).getId(), TreasureIntroduceFragment.instance(), TAG_INTRODUCE).commitAllowingStateLoss();
                    mTag = TAG_INTRODUCE;
                }
            }
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a recheck, since the top-mic anchor may have changed
        // while hidden.
        if (hidden) {
            return;
        }
        updateContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private EventBinder mTreasureGuideFragmentSniperEventBinder;
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // The binder is created once and bound on each view creation; onDestroyView unbinds it.
        if(mTreasureGuideFragmentSniperEventBinder == null) {
            mTreasureGuideFragmentSniperEventBinder = new TreasureGuideFragment$$EventBinder();
        }
        mTreasureGuideFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(root, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mTreasureGuideFragmentSniperEventBinder != null) {
            mTreasureGuideFragmentSniperEventBinder.unBindEvent();
        }
    }
}
