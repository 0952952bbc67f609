/*
 * Shows the logged-in user's group card inside a channel: level, nickname, vitality, rank, notice
 * and medal. It also offers buttons for the fan card, the group rank, a recharge page and an
 * introduction page. Data comes from a cache read when the view is built or from
 * TreasureGroupInfoEvent, and is applied only when it belongs to the current user. The anchor flag
 * decides whether the recharge button shows; it is set in onCreate and refreshed when the fragment
 * is shown again or a RequestProfileEvent arrives. Child pages are added into the parent
 * container's id, which survives recreation through the saved state.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;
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
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.TrueLoveInfo;

import java.util.Locale;

public class TreasureProfileFragment extends Component implements View.OnClickListener {

    private static final String TAG = "TreasureProfileFragment";

    /**
     * Fragment tags used to find and reuse the card and rank fragments instead of adding
     * duplicates.
     */
    public static final String TREASURECARD = "card";
    public static final String TREASUREGROUPRANK = "treasure_group_rank";
    /**
     * Saved-state keys for the anchor flag and the parent container id.
     */
    static final String KEY_IS_ANCHOR = "KEY_IS_ANCHOR";
    static final String KEY_PARENT_ID = "KEY_PARENT_ID";

    private ViewGroup parent;
    /**
     * Container id restored from saved state; it stays View.NO_ID on a fresh instance, where the
     * live parent supplies the id instead.
     */
    private int parentId = View.NO_ID;
    /**
     * Set in onCreate, before initView and the click handlers read the top mic id and channel info
     * from it.
     */
    private ChannelCore channelLinkCore;

    View mRootView;

    RecycleImageView mIvTreasureGroupIcon;

    TextView mTvGroupNick;
    TextView mTvGroupMedia;
    TextView mTvGroupLevel;
    TextView mTvGroupInfo;
    TextView mTvGroupRankInfo;
    TextView mTvGroupNotice;

    Button mBtnFance;
    Button mBtnRank;
    Button mBtnCharge;

    RecycleImageView mIconTreasureAbout;
    /**
     * When true, the recharge button is hidden.
     */
    boolean isAnchor;

    /**
     * Only this factory sets parent. toTreasureCard and toGroupRank add their fragments into
     * parent's container id. parent's id is kept in the saved state; parent is cleared in onDestroy.
     */
    public static TreasureProfileFragment instance(ViewGroup view) {
        TreasureProfileFragment fragment = new TreasureProfileFragment();
        fragment.parent = view;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After recreation the saved flag is kept rather than recomputed, so the channel state at
        // restore time does not change it.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isAnchor = savedInstanceState.getBoolean(KEY_IS_ANCHOR);
            parentId = savedInstanceState.getInt(KEY_PARENT_ID, View.NO_ID);
        } else {
            isAnchor = TreasureHelper.isOwnAnchor();
        }
        channelLinkCore = CoreManager.getChannelCore();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores getParentId() rather than the parentId field, so the live parent's id is saved
        // while the parent exists and is carried over to the next instance.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_IS_ANCHOR, isAnchor);
            outState.putInt(KEY_PARENT_ID, getParentId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.treasure_fragment_profile, container, false);
        initView();
        return mRootView;
    }

    /**
     * Must run after onCreate, because toggleBtn reads isAnchor and the cache lookup reads
     * channelLinkCore.
     */
    private void initView() {
        mIvTreasureGroupIcon = (RecycleImageView) mRootView.findViewById(R.id.iv_treasure_icon);
        mTvGroupLevel = (TextView) mRootView.findViewById(R.id.tv_group_level);
        mTvGroupMedia = (TextView) mRootView.findViewById(R.id.tv_group_media);
        mTvGroupNick = (TextView) mRootView.findViewById(R.id.tv_group_nick);
        mTvGroupInfo = (TextView) mRootView.findViewById(R.id.tv_group_info);
        mTvGroupRankInfo = (TextView) mRootView.findViewById(R.id.tv_group_rank_info);
        mTvGroupNotice = (TextView) mRootView.findViewById(R.id.tv_treasure_notice);
        mBtnCharge = (Button) mRootView.findViewById(R.id.btn_charge);
        mBtnRank = (Button) mRootView.findViewById(R.id.btn_rank);
        mBtnFance = (Button) mRootView.findViewById(R.id.btn_fance);
        mIconTreasureAbout = (RecycleImageView) mRootView.findViewById(R.id.icon_treasure_about);
        mBtnCharge.setOnClickListener(this);
        mBtnRank.setOnClickListener(this);
        mBtnFance.setOnClickListener(this);
        mIconTreasureAbout.setOnClickListener(this);
        toggleBtn();
        // cached group data, keyed by own uid + anchor uid
        TrueLoveInfo.TreasureGroupData treasureGroupData = (TrueLoveInfo.TreasureGroupData)
                TrueLoveInfo.TreasureGroupCache.treasureGroupDataMap.get(String.valueOf(LoginUtil.getUid())
                        + String.valueOf(channelLinkCore.getCurrentTopMicId()));
        // The key is the two ids joined as text, e.g. uid 123 and top mic 456 give "123456"; a
        // cache hit fills the views at once, before any event arrives.
        if (treasureGroupData != null) {
            onQueryTreasureGroupInfo(treasureGroupData);
        }
    }

    private void toggleBtn() {
        if (isAnchor) {
            mBtnCharge.setVisibility(View.GONE);
        } else {
            mBtnCharge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is recomputed only when the fragment becomes visible, but the button is updated
        // in both cases.
        if (!hidden) isAnchor = TreasureHelper.isOwnAnchor();
        toggleBtn();
    }

    /**
     * Values up to 10000 are shown as plain digits. Larger values are divided into ten-thousands
     * with two decimals in Locale.US, so the separator is always '.', trailing zeros are trimmed
     * and "万" is appended. E.g. 20000 gives "2.00" and then "2万", 15000 gives "1.5万", 12340 gives
     * "1.23万", and 10000 stays "10000".
     */
    private String getRes(long info) {
        String userInfo = String.valueOf(info);
        if (info > 10000) {
            String strInfo = String.format(Locale.US, "%.2f", ((double) info / 10000));
            if (Logger.isDebugEnabled())
                Logger.debug(TAG, "getRes=%s", strInfo);
            int len = strInfo.indexOf(".");
            // The second branch fires only when the last digit is zero and the first is not;
            // "1.05" matches neither and keeps both digits. Rounding can carry, so 19999 gives
            // "2.00" and then "2万".
            if (strInfo.charAt(len + 1) == '0' && strInfo.charAt(len + 2) == '0') {
                strInfo = strInfo.substring(0, len);
            } else if (strInfo.charAt(len + 1) != '0' && strInfo.charAt(len + 2) == '0') {
                strInfo = strInfo.substring(0, len + 2);
            }
            userInfo = strInfo + "万";
        }
        return userInfo;
    }


    @BusEvent
    public void onQueryTreasureGroupInfo(TreasureGroupInfoEvent event) {
        onQueryTreasureGroupInfo(event.getTreasureGroupData());
    }

    public void onQueryTreasureGroupInfo(TrueLoveInfo.TreasureGroupData treasureGroupData) {
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "onQueryTreasureGroupInfo treasureGroupData=" + treasureGroupData);
        // Data is ignored unless result is 0 and it is for the logged-in user, so data for other
        // users does not overwrite the card.
        if (treasureGroupData != null && treasureGroupData.result == 0 &&
                treasureGroupData.uid == LoginUtil.getUid()) {
            ImageLoader.loadImage(treasureGroupData.groupPic, mIvTreasureGroupIcon,
                    new ImageOptions(140, 140), R.drawable.truelove_default_group_icon);
            // A level of 0 or an empty text leaves the view's previous content in place rather
            // than clearing it.
            if (treasureGroupData.groupLevel > 0) {
                mTvGroupLevel.setText("LV" + treasureGroupData.groupLevel);
            }
            if (!StringUtils.isEmpty(treasureGroupData.groupNick)) {
                mTvGroupNick.setText(treasureGroupData.groupNick);
            }
            // Below the max level, the card shows the current vitality and the amount still
            // needed; e.g. nextLevel 30000 and vitality 12000 give diff 18000, shown as "1.2万" and
            // "1.8万". At the max level only the vitality is shown.
            if (treasureGroupData.maxLevel - treasureGroupData.groupLevel > 0) {
                long diff = treasureGroupData.nextLevel - treasureGroupData.vitality;
                mTvGroupInfo.setText(getResources().getString(R.string.treasure_group_info,
                        getRes(treasureGroupData.vitality), getRes(diff)));
            } else {
                mTvGroupInfo.setText(getResources().getString(R.string.treasure_group_info2,
                        getRes(treasureGroupData.vitality)));
            }
            mTvGroupRankInfo.setText(getResources().getString(R.string.treasure_group_rank_info, String.valueOf(treasureGroupData.groupRank),
                    String.valueOf(treasureGroupData.numb), String.valueOf(treasureGroupData.score)));
            if (!StringUtils.isEmpty(treasureGroupData.notice)) {
                mTvGroupNotice.setText(treasureGroupData.notice);
            }
            if (!StringUtils.isEmpty(treasureGroupData.groupMedalName)) {
                mTvGroupMedia.setText(treasureGroupData.groupMedalName);
                // A level outside 1 to 5 maps to resource 0, which clears the background.
                mTvGroupMedia.setBackgroundResource(TreasureGroupIcons.getGroupIconRes(treasureGroupData.groupLevel));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to ProfileBasicCore first when that core exists, before this
        // fragment routes it by view id.
        if (CoreManager.getCore(ProfileBasicCore.class) != null) {
            ((ProfileBasicCore) CoreManager.getCore(ProfileBasicCore.class)).onViewClick(v);
        }
        int id = v.getId();
        if (id == R.id.btn_fance) {
            toTreasureCard();
        } else if (id == R.id.btn_rank) {
            toGroupRank();
        } else if (id == R.id.btn_charge) {
            // Reports a statistics event, then opens a web page built from the top mic id, the
            // channel's top and sub sid and the own uid; nothing opens if the navigation api is
            // unavailable.
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                    "51006", "0002", StatisticReporter.getEventProperty());
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelTrueLoveRecharge, channelLinkCore.getCurrentTopMicId(),
                    channelLinkCore.getCurrentChannelInfo().topSid,
                    channelLinkCore.getCurrentChannelInfo().subSid, LoginUtil.getUid());
            NavigationUtilApi navigationUtilApi = null;
            if (CoreApiManager.getInstance() != null) {
                navigationUtilApi = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
            }
            if (navigationUtilApi != null) {
                navigationUtilApi.toJSSupportedWebView(getActivity(), url);
            }
        } else if (id == R.id.icon_treasure_about) {
            // Builds the same kind of URL with the introduction entry instead of the recharge
            // entry.
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.truelove_introduce, channelLinkCore.getCurrentTopMicId(),
                    channelLinkCore.getCurrentChannelInfo().topSid,
                    channelLinkCore.getCurrentChannelInfo().subSid, LoginUtil.getUid());
            NavigationUtilApi navigationUtilApi = null;
            if (CoreApiManager.getInstance() != null) {
                navigationUtilApi = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
            }
            if (navigationUtilApi != null) {
                navigationUtilApi.toJSSupportedWebView(getActivity(), url);
            }
        }
    }

    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo profile;
        profile = event.getUserInfo();
        //判断当前屏幕uid和个人资料跳转页一致
        if (CoreManager.getChannelCore().getCurrentTopMicId() == LoginUtil.getUid() && LoginUtil.getUid() == profile.uid) {
            isAnchor = profile.userType == 1;
            toggleBtn();
        }
    }

    /**
     * Reuses the fragment found by tag: a detached one is reattached, one that is not added goes
     * into the parent container under the tag, and a hidden one is shown, while a visible one is
     * left as it is. commitAllowingStateLoss lets this run after the state is saved, though the
     * change can then be lost on restore.
     */
    private void toTreasureCard() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TREASURECARD);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = Fragment.instantiate(getActivity(), TreasureCardFragment.class.getCanonicalName());
        }
        if (fragment.isDetached()) {
            fragmentTransaction.attach(fragment);
        } else {
            if (!fragment.isAdded()) {
                fragmentTransaction.add(getParentId(), fragment, TREASURECARD);
            } else {
                if (fragment.isHidden()) {
                    fragmentTransaction.show(fragment);
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same reuse steps as toTreasureCard, applied to the rank fragment and its tag.
     */
    private void toGroupRank() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TREASUREGROUPRANK);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = Fragment.instantiate(getActivity(), TreasureGroupRankFragment.class.getCanonicalName());
        }
        if (fragment.isDetached()) {
            fragmentTransaction.attach(fragment);
        } else {
            if (!fragment.isAdded()) {
                fragmentTransaction.add(getParentId(), fragment, TREASUREGROUPRANK);
            } else {
                if (fragment.isHidden()) {
                    fragmentTransaction.show(fragment);
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Prefers the live parent's id; once parent is cleared or after recreation it falls back to
     * the restored parentId, which is View.NO_ID if none was saved.
     */
    private int getParentId() {
        return parent != null ? parent.getId() : parentId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so the fragment no longer holds the parent view; from here
        // getParentId uses the stored id.
        parent = null;
    }


    private EventBinder mTreasureProfileFragmentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mTreasureProfileFragmentSniperEventBinder == null) {
            mTreasureProfileFragmentSniperEventBinder = new TreasureProfileFragment$$EventBinder();
        }
        mTreasureProfileFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTreasureProfileFragmentSniperEventBinder != null) {
            mTreasureProfileFragmentSniperEventBinder.unBindEvent();
        }
    }
}
