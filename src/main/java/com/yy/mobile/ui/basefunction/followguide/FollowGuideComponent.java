/*
 * Shows a tappable card with the top-mic anchor's avatar and follows that anchor on tap. The
 * anchor uid is read once when the view is built. The avatar comes from the user cache or, failing
 * that, from a detail request answered through onRequestDetailUserInfo. A successful subscribe
 * result for that anchor tells FollowGuideManager, shows a confirmation and hides the card, and
 * leaving the channel also hides it. Event binding follows the view lifecycle from onViewCreated
 * to onDestroyView, and mShowType travels through fragment arguments and saved state.
 */
package com.yy.mobile.ui.basefunction.followguide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.yy.mobile.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow guide card showing the top mic anchor's avatar; a click subscribes to the anchor.
 */
public class FollowGuideComponent extends Component implements  View.OnClickListener {

    public static final String TAG = "FollowGuideComponent";

    private ViewGroup mRootView;
    private RecycleImageView mAnchorImg;

    public static final String SHOW_TYPE_PARAM_KEY = "SHOW_TYPE_PARAM_KEY";
    /**
     * Guide type passed in by getInstance; it stays 0 if neither saved state nor the arguments
     * carry it.
     */
    private int mShowType = 0;

    /**
     * Anchor uid captured in init; a value of 0 or below means there is no anchor, which disables
     * both the avatar and tap-to-follow.
     */
    private long mUid;

    public static FollowGuideComponent getInstance(int showType) {
        FollowGuideComponent component = new FollowGuideComponent();
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_TYPE_PARAM_KEY, showType);
        component.setArguments(bundle);
        return component;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over the arguments so the type survives recreation; onSaveInstanceState
        // writes it back under the same key.
        if (savedInstanceState != null) {
            mShowType = savedInstanceState.getInt(SHOW_TYPE_PARAM_KEY);
        } else {
            if (getArguments() != null) {
                mShowType = getArguments().getInt(SHOW_TYPE_PARAM_KEY);
            }
        }
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.layout_live_follow_guide, container, false);
        mAnchorImg = mRootView.findViewById(R.id.img_anchor_head);
        mRootView.setOnClickListener(this);
        init();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells FollowGuideManager on every resume that the card for this type is on screen.
        FollowGuideManager.getInstance().setGuideShown(mShowType, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@android.support.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SHOW_TYPE_PARAM_KEY, mShowType);
    }

    private void init() {
        mUid = CoreManager.getChannelCore().getCurrentTopMicId();
        if (mUid > 0) {
            //展示头像
            UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(mUid);
            // A cached UserInfo shows at once; otherwise the avatar waits for the detail request,
            // whose answer is matched against mUid.
            if (userInfo != null) {
                showAchorIcon(userInfo);
            } else {
                UserInfoCore userInfoCore = (UserInfoCore) CoreManager.getCore(UserInfoCore.class);
                userInfoCore.requestDetailUserInfo(mUid, true);
            }
        }
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        long uid = event.getUid();
        UserInfo detailUserInfo = event.getUserInfo();
        event.isLocalData();

        // Drops answers that carry an error or no user info, or that belong to a uid other than
        // mUid.
        if (event.getError() == null && detailUserInfo != null && uid > 0 && uid == mUid) {
            showAchorIcon(detailUserInfo);
        }
    }

    private void showAchorIcon(UserInfo userInfo) {
        // Uses the first non-empty value of iconUrl, iconUrl_100_100 and iconUrl_144_144. If all
        // are empty, the empty string goes to loadFace along with iconIndex, with default_portrait
        // passed as the default image.
        String iconUrl = "";

        if (!StringUtils.isEmpty(userInfo.iconUrl)) {
            iconUrl = userInfo.iconUrl;
        }
        else if (!StringUtils.isEmpty(userInfo.iconUrl_100_100)) {
            iconUrl = userInfo.iconUrl_100_100;
        }
        else if (!StringUtils.isEmpty(userInfo.iconUrl_144_144)) {
            iconUrl = userInfo.iconUrl_144_144;
        }
        // Guards against a call made before onCreateView has found the image view.
        if (null != mAnchorImg) {
            FaceHelperFactory.loadFace(iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                    mAnchorImg, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        }
    }

    @Override
    public void onClick(View v) {
        KeyBehaviorGuideStatistic.reportGuideShown(mShowType);
        // A logged-out tap opens the login dialog, if that API is available, and subscribes to
        // nothing.
        if (!LoginUtil.isLogined()) {
            if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
            }
        } else {
            // Follows the anchor captured in init; the result comes back as a SubscribeResultEvent
            // to onSubscribeResult.
            if (mUid > 0) {
                com.yy.mobile.util.log.Logger.info(TAG, "subscribe: mUid = " + mUid);
                SubscribeCore subscribeCore = (SubscribeCore) CoreManager.getCore(SubscribeCore.class);
                subscribeCore.subscribe(mUid);
                Map<String, String> subscribeMap = new HashMap<>();
                // The statistic reads the top-mic id and topSid at tap time, so key1 may differ
                // from mUid if the top mic changed after init.
                subscribeMap.put("key1", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
                subscribeMap.put("key2", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
                StatisticCore statisticCore2 = CoreManager.getCore(StatisticCore.class);
                statisticCore2.reportEvent("10001", "0009", subscribeMap);
            }
        }
    }

    @BusEvent
    public void onSubscribeResult(SubscribeResultEvent event) {
        long uid = event.getAnchorUid();
        event.isSuccess();
        event.getMessage();
        // A successful subscribe result for this anchor marks the guide followed and hides
        // it.
        if (event.isSuccess() && mUid != 0 && uid == mUid) {
            FollowGuideManager.getInstance().onGuideFollowed(mShowType);
            SubscribedNotify.getInstance().show(getContext(), SubscribedNotify.TYPE.Subcribe);
            hideSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private EventBinder mFollowGuideComponentSniperEventBinder;
    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // The binder is created once and reused, so a recreated view binds the same proxy again;
        // onDestroyView unbinds it.
        if (mFollowGuideComponentSniperEventBinder == null) {
            mFollowGuideComponentSniperEventBinder = new FollowGuideComponent$$EventBinder();
        }
        mFollowGuideComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFollowGuideComponentSniperEventBinder != null) {
            mFollowGuideComponentSniperEventBinder.unBindEvent();
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        hideSelf();
    }

}
