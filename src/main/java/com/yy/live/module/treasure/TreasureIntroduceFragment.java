/*
 * Shows the current top-mic anchor's avatar and a nickname-based intro line, with a join button
 * that opens a web page for the current channel. onCreate resolves the anchor uid and whatever
 * user info the user core returns for it, and onCreateView binds the views and calls init, which
 * either draws that info or requests it. A requested answer comes back as a
 * RequestDetailUserInfoEvent, delivered through the event binder attached in onViewCreated and
 * detached in onDestroyView, and is used only if it is for the current anchor. onHiddenChanged
 * re-resolves the anchor when the fragment is shown again after the top mic changed.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;

public class TreasureIntroduceFragment extends Component implements View.OnClickListener {
    private static final String TAG = "TreasureIntroduceFragment";
    private static final String TAG_INTRODUCE = "tag_introduce";
    /**
     * Created lazily in onViewCreated and reused when the view is recreated; unBindEvent in
     * onDestroyView stops event delivery once the view is gone.
     */
    private EventBinder mTreasureIntroduceFragmentSniperEventBinder;

    View mRootView;
    CircleImageView mIvTreasureIcon;
    TextView mTvTreasureIntro;
    Button mBtnJoin;
    /**
     * Assigned in onCreate, so onClick and onHiddenChanged rely on onCreate having run first.
     */
    private ChannelCore channelLinkCore;
    /**
     * Uid of the anchor being shown; changed only by onCreate and onHiddenChanged, and used to
     * filter incoming user-info events.
     */
    private long mAnchorId;
    /**
     * A null value tells init to request the info instead of drawing it.
     */
    private UserInfo userInfo;

    public static TreasureIntroduceFragment instance() {
        return new TreasureIntroduceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelLinkCore = CoreManager.getChannelCore();
        mAnchorId = channelLinkCore.getCurrentTopMicId();
        userInfo = CoreManager.getUserCore().getUserInfo(mAnchorId);
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onCreate anchorid=%d", mAnchorId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.treasure_fragment_introduce, container, false);
        mIvTreasureIcon = (CircleImageView) mRootView.findViewById(R.id.iv_treasure_icon);
        mTvTreasureIntro = (TextView) mRootView.findViewById(R.id.tv_treasure_intro);
        mBtnJoin = (Button) mRootView.findViewById(R.id.btn_treasure_join);
        mBtnJoin.setOnClickListener(this);
        // init draws into mIvTreasureIcon and mTvTreasureIntro, so it must run after the
        // findViewById calls above.
        init();
        return mRootView;
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        long userId = event.getUid();
        UserInfo info = event.getUserInfo();
        event.getEntInfo();
        event.getRoomInfo();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onRequestDetailUserInfo userId=%d,info.uid=%d,mAnchorId=%d", userId, info.userId, mAnchorId);
        }
        // Replies for any other uid are ignored, so they never replace the anchor being shown.
        if (userId == mAnchorId) {
            this.userInfo = info;
            init();
        }
    }

    /**
     * With no userInfo it asks the user core for mAnchorId's info and returns, relying on
     * onRequestDetailUserInfo to call init again when the answer arrives; otherwise it loads the
     * avatar and sets the intro text.
     */
    private void init() {
        if (userInfo == null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "init userinfo=null");
            }
            CoreManager.getUserCore().requestUserInfo(mAnchorId, true);
            return;
        }
        //加载头像
        if (userInfo.iconIndex == 10001 || userInfo.iconIndex == 32767) {
            ImageLoader.loadImage(R.drawable.info_header_bg, mIvTreasureIcon,
                    ImageOptions.defaultOptions());
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "anchor icon url=%s", getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex));
            }
            // R.drawable.info_header_bg is passed as the fallback image for the url.
            ImageLoader.loadImage(getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex), mIvTreasureIcon,
                    ImageOptions.defaultOptions(), R.drawable.info_header_bg);
        }

        //加载昵称
        String nickName = userInfo.nickName;
        // An empty nickname leaves the intro text as it was.
        if (!StringUtils.isEmpty(nickName)) {
            // Longer names are cut to seven characters plus "..", so "ABCDEFGHIJ" is shown as
            // "ABCDEFG.." inside the string resource.
            if (nickName.length() > 7) {
                nickName = nickName.substring(0, 7) + "..";
            }
            mTvTreasureIntro.setText(getResources().getString(R.string.treasure_introduce_s1, nickName));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnJoin) {
            CoreManager.getCore(ProfileBasicCore.class).onViewClick(v);
            ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51006", "0001", StatisticReporter.getStatisticSession());
            // Built from the live top mic, not mAnchorId, together with the current channel's
            // topSid and subSid and the logged-in uid.
            String url = EntIdentity.buildWebUrl
                    (EntIdentity.WebEntry.channelTrueLoveOpen, channelLinkCore.getCurrentTopMicId(),
                            channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, LoginUtil.getUid());
            // Navigation happens only when both the manager and its NavigationUtilApi exist;
            // otherwise the click just reports the statistic.
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Only an anchor change reloads; showing the fragment again for the same anchor keeps the
        // current display and sends no request.
        if (mAnchorId != channelLinkCore.getCurrentTopMicId()) {
            mAnchorId = channelLinkCore.getCurrentTopMicId();
            userInfo = CoreManager.getUserCore().getUserInfo(mAnchorId);
            init();
        }
    }

    /**
     * Index 999 or any non-positive index returns the given url; any other index, for example 5,
     * returns the format resource filled with that index and ignores url.
     */
    private String getFriendHeadUrl(String url, int index) {
        if (index == 999 || index <= 0) {
            return url;
        }
        // Uses getActivity(), so this needs the fragment to be attached.
        String preUrl = getActivity().getResources().getString(
                R.string.str_friend_head_index_url_format, index);
        return preUrl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onDestroy] @@@");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mTreasureIntroduceFragmentSniperEventBinder == null) {
            mTreasureIntroduceFragmentSniperEventBinder = new TreasureIntroduceFragment$$EventBinder();
        }
        // Repeated calls while already bound do nothing, because bindEvent subscribes only when
        // invoke flips from false.
        mTreasureIntroduceFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers an onDestroyView without a prior onViewCreated.
        if (mTreasureIntroduceFragmentSniperEventBinder != null) {
            mTreasureIntroduceFragmentSniperEventBinder.unBindEvent();
        }
    }
}
