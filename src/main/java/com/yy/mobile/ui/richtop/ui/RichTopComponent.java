/*
 * Shows a channel's contribution ranking and gift list in a pull-to-refresh list. onCreateView
 * builds the list, header, footer and notice views and calls requestData, which asks
 * ContributionCore for the data. The answers come back as bus events through the binder that
 * onViewCreated binds and onDestroyView unbinds. The result handlers drop events for other
 * channels, hand the lists to the adapter and re-evaluate the footer. The first accepted ranking
 * after a reset also queries true-love and noble info for its uids, and the noble results gather
 * in a static list shared by all instances. Tapping a row asks for that user's profile, and the
 * profile handler opens a card only for the uid still awaited.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.RichTopClearEvent;
import com.duowan.mobile.entlive.events.RichTopQueryErrorEvent;
import com.duowan.mobile.entlive.events.RichTopGiftQueryEvent;
import com.duowan.mobile.entlive.events.RichTopEvent;
import com.duowan.mobile.entlive.events.RichTopResetEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleInfoQueryEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.richtop.core.ContributionCore;
import com.yy.mobile.ui.richtop.core.RichTopItem;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.gift.GiftLoadEvent;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.truelove.TrueLoveCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RichTopComponent extends BaseLinkFragment {

    private static final String TAG = "RichTopComponent";

    public static final String SHOW_GIFT_BROADCASE = "show_gift_broadcase";
    /**
     * Every ranking request starts at offset 0 and asks for 10 entries; requestData never pages
     * further.
     */
    private static final int OFFSET = 0;
    private static final int LIMIT = 10;
    // 获取谁送礼物了的默认分页。
    private static final int SETLIMIT = 50;

    /**
     * Static, so shared by every instance. True means the next accepted ranking result must
     * trigger the true-love and noble queries. It turns false after that query and back to true
     * through clean(), or through onDestroyView when no noble info has arrived.
     */
    private static boolean isInit = true;
    //贵族徽章信息
    private static List<Map<String, String>> noballist = new ArrayList<>();
    //表头
    private View mHeadView;
    //表尾
    private View mFootView;
    private View mNoticeView;
    private PullToRefreshListView mListView;
    private RichTopListAdapter mAdapter;
    private ChannelCore mChannelCore;
    /**
     * Reused buffer of ranking uids, cleared and refilled on each queryTreasureInfoAndNobleInfo
     * call.
     */
    private ArrayList<Uint32> uids = new ArrayList<>();
    private ArrayList<Uint32> tureLoveUids = new ArrayList<>();
    private boolean mIsLandscape = false;

    /**
     * Uid whose profile card is pending; 0 means none. onRequestProfile opens a card only for a
     * profile whose uid equals a positive value here, then resets this field to 0.
     */
    private long mWaitingUid;

    private ContributionCore mRichTopCore;

    /**
     * Created lazily in onViewCreated and kept across view recreations. It is bound there and
     * unbound in onDestroyView.
     */
    private EventBinder richTopComponentSniperEventBinder;

    public static RichTopComponent newInstance() {
        final RichTopComponent fragment = new RichTopComponent();
        return fragment;
    }

    /**
     * Stored as "showTitle" and read in onCreateView. It only allows the header; the other
     * conditions there still apply.
     */
    public static RichTopComponent newInstance(boolean showHead) {
        final RichTopComponent fragment = new RichTopComponent();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showHead);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the shared static state, so the next accepted ranking result queries noble info
     * again.
     */
    public static void clean() {
        isInit = true;
        noballist.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.info("myf", "RichTopFragment onCreate");
        }
        super.onCreate(savedInstanceState);
        // Both cores are fetched before onCreateView, which needs mRichTopCore for the adapter's
        // first lists and for requestData.
        mRichTopCore = CoreManager.getCore(ContributionCore.class);
        mChannelCore = CoreManager.getChannelCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.info("myf", "RichTopFragment onCreateView");
        }
        View rootView = inflater.inflate(R.layout.layout_richtop_component, container, false);

        mListView = (PullToRefreshListView) rootView.findViewById(R.id.list_contribution);

        // The adapter starts from whatever lists the core holds at this moment and is given the
        // static noble list.
        mAdapter = new RichTopListAdapter(getActivity(), mRichTopCore.getTopInfoList(), mRichTopCore.getGiftInfoList(), false);
        mAdapter.setNobleInfo(noballist);
        mListView.setScrollingWhileRefreshingEnabled(true);
        ((ListView) mListView.getRefreshableView()).setDividerHeight(DensityUtil.dip2px(0, getActivity()));

        mListView.setOnScrollListener(new PauseOnScrollListener(true, true));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                requestData();
            }
        });

        ((ListView) mListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                // A row that is not a RichTopItem with a positive uid, such as a header or footer
                // row, clears any pending profile request.
                if (object instanceof RichTopItem && ((RichTopItem) object).uid > 0) {
                    long uid = ((RichTopItem) object).uid;

                    // Items of type "1" open a card only for the logged-in user's own uid.
                    // mWaitingUid is set to that uid, so onRequestProfile shows the dialog.
                    if ("1".equals(((RichTopItem) object).invisibleFlag)) {
                        if (uid == LoginUtil.getUid()) {
                            mWaitingUid = uid;
                            if (CoreManager.getCore(ProfileCore.class).getUserInfo(uid) != null) {
                                onRequestProfile(CoreManager.getCore(ProfileCore.class).getUserInfo(uid));
                            } else {
                                CoreManager.getCore(ProfileCore.class).requestProfile(uid);
                            }
                        }
                        return;
                    }

                    // Tapping the same user while their profile is still pending does nothing.
                    // Once a card has been shown, mWaitingUid is back to 0, so a later tap opens
                    // it again. With a cached profile, onRequestProfile runs at once and the card
                    // opens immediately.
                    if (mWaitingUid != uid) {
                        mWaitingUid = uid;
                        if (CoreManager.getCore(ProfileCore.class).getUserInfo(uid) != null) {
                            onRequestProfile(CoreManager.getCore(ProfileCore.class).getUserInfo(uid));
                        } else {
                            CoreManager.getCore(ProfileCore.class).requestProfile(uid);
                        }
                    }
                } else {
                    mWaitingUid = 0;
                }
            }
        });

        boolean mShowHead = true;
        if (getArguments() != null) {
            mShowHead = getArguments().getBoolean("showTitle", true);
        }
        //表头
        mHeadView = inflater.inflate(R.layout.layout_richtop_list_head, null);
        if (mHeadView != null && mHeadView instanceof TextView) {
            ((TextView) mHeadView).setText(R.string.channel_contribution_list_seven);
            // The header is added only when requested, when the contribution list is not hidden
            // and when there is no channel core or the user is not in a channel. Otherwise it is
            // set to GONE and never added.
            if (mShowHead && !CoreManager.getCore(ContributionCore.class).isContributionHidden() &&
                    (CoreManager.getChannelCore() == null || !CoreManager.getChannelCore().isInChannel())) {
                mHeadView.setVisibility(View.VISIBLE);
                ((ListView) mListView.getRefreshableView()).addHeaderView(mHeadView, null, false);
                ((ListView) mListView.getRefreshableView()).setHeaderDividersEnabled(false);
            } else {
                mHeadView.setVisibility(View.GONE);
            }
        }

        // The footer is added once here. checkFooterView then removes it and re-adds it only when
        // its conditions hold.
        mFootView = inflater.inflate(R.layout.layout_richtop_list_foot, null);
        TextView textView = (TextView) mFootView.findViewById(R.id.btn_reach_top);
        textView.setOnClickListener(mReachTopOnClickListener);
        ((ListView) mListView.getRefreshableView()).addFooterView(mFootView);

        mListView.setAdapter(mAdapter);

        mNoticeView = rootView.findViewById(R.id.iv_notice);
        mNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLinkDialogManager().showGuideDialog(getString(R.string.channel_contribution_list_guide_title)
                        , ResourceUtils.getString(R.string.channel_contribution_list_guide_content)
                        , getString(R.string.channel_contribution_list_guide_ok)
                        , true, true, null, null, false, true, false);
            }
        });
        // The adapter is already set, so checkFooterView can read its lists. requestData goes
        // last, after every view exists.
        checkNoticeView();
        checkFooterView();
        requestData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose("myf", "RichTopFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose("myf", "RichTopFragment onPause");
    }

    @Override
    public void onDestroyView() {
        Logger.verbose("myf", "RichTopFragment onDestroyView");
        // If no noble info arrived while this view existed, the next ranking result queries it
        // again. Otherwise the flag stays false and the gathered static list is reused.
        if (noballist.size() <= 0) {
            isInit = true;
        }
        super.onDestroyView();
        if (richTopComponentSniperEventBinder != null) {
            richTopComponentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        Logger.verbose("myf", "RichTopComponent onDestroyView");
        super.onDestroy();
    }

    @BusEvent
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        if (null != mAdapter) {
            // Both lists are reset with null before refetching for the newly joined channel.
            // Nothing happens if the view was never created.
            mAdapter.setGiftInfoList(null);
            mAdapter.setTopInfoList(null);
            requestData();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onQueryRichTop(RichTopEvent richTopEvent) {
        long topSid = richTopEvent.topSid;
        long subSid = richTopEvent.subSid;
        List<RichTopItem> topInfoList = richTopEvent.richTopList;
        // Results for a channel other than the current one are dropped before the list is touched.
        if (!isThisChannel(topSid, subSid)) {
            return;
        }

        mListView.onRefreshComplete();

        mAdapter.setTopInfoList(topInfoList);

        checkFooterView();
        // Only the first accepted result after a reset sends the follow-up queries. Later
        // refreshes rely on the noble list gathered so far.
        if (isInit) {
            queryTreasureInfoAndNobleInfo(topInfoList);
            isInit = false;
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onQueryRichTopError(RichTopQueryErrorEvent event) {
        // Only an event carrying an error ends the refresh. An event with a null error leaves the
        // indicator as it is.
        if (null != event.error) {
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onQueryRichTopGift(RichTopGiftQueryEvent richGiftQueryEvent) {

        long topSid = richGiftQueryEvent.topSid;
        long subSid = richGiftQueryEvent.subSid;
        List giftList = richGiftQueryEvent.giftList;
        if (!isThisChannel(topSid, subSid)) {
            return;
        }
        mListView.onRefreshComplete();
        mAdapter.setGiftInfoList(giftList);
        checkFooterView();
    }

    @BusEvent
    public void onQueryNobleInfoByUids(NobleInfoQueryEvent nobleInfoQueryEvent) {
        long reqUid = nobleInfoQueryEvent.getUid();
        int optType = nobleInfoQueryEvent.getOptType();
        final List<Map<String, String>> result = nobleInfoQueryEvent.getNobleList();
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "result======" + reqUid + "optType=====" + optType + "list.size=====" + result.size());
        // Only type 1, the type queryTreasureInfoAndNobleInfo sends, is accepted. Results are
        // appended to the shared static list, then the adapter is redrawn.
        if (optType == 1) {
            noballist.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @BusEvent
    public void onRequestProfile(RequestProfileEvent profileEvent) {
        EntUserInfo profile = profileEvent.getUserInfo();
        onRequestProfile(profile);
    }

    /**
     * Reached both from the bus event and directly from item clicks when the profile is already
     * cached. It does nothing once the fragment has no activity.
     */
    public void onRequestProfile(EntUserInfo profile) {
        if (null == getActivity()) {
            return;
        }

        if (profile != null && mWaitingUid > 0 && mWaitingUid == profile.uid) {
            mWaitingUid = 0;

            // In the "social" template the card hides follow and chat. Gift is always hidden, and
            // the card marks the user as anchor when userType is 1.
            boolean isSocialMode = "social".equals(ChannelTemplateHelper.getTemplateId());

            new PersonalInfoCardDialog(profile.uid).setAnchor(profile.userType == 1)
                    .setShowHeader(true).setShowFollow(!isSocialMode).setShowChat(!isSocialMode)
                    .setShowGift(false).setFragmentManager(getFragmentManager()).show();
        }
    }

    private void checkFooterView() {
        if (mListView != null && mAdapter != null && mFootView != null) {
            ((ListView) mListView.getRefreshableView()).removeFooterView(mFootView);
            // The footer is removed first, so it is never added twice. Example: both lists empty,
            // no mobile live and not in a channel, and the footer stays. Any non-empty list, or
            // being in a channel, leaves it out.
            if (mAdapter.getTopInfoList().size() == 0 && mAdapter.getGiftInfoList().size() == 0 && !CoreManager.getCore(MobileLiveCore.class).isMobileLive() && !CoreManager.getCore(ChannelCore.class).isInChannel()) {
                ((ListView) mListView.getRefreshableView()).addFooterView(mFootView);
            }
        }
    }

    private void checkNoticeView() {
        if (mNoticeView != null) {
            // The notice icon shows when there is no channel core or the user is outside a
            // channel, and hides inside a channel.
            if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().isInChannel()) {
                mNoticeView.setVisibility(View.GONE);
            } else {
                mNoticeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The ranking is always requested. The gift list, up to 50 entries, is requested only outside
     * a channel while logged in. Both answers arrive later as bus events.
     */
    private void requestData() {
        mRichTopCore.requestRichTop(OFFSET, LIMIT);
        if (CoreManager.getChannelCore() != null && !CoreManager.getChannelCore().isInChannel() && isLogined()) {
            mRichTopCore.requestGiftInfo(OFFSET, SETLIMIT);
        }
    }

    private void queryTreasureInfoAndNobleInfo(List<RichTopItem> list) {
        uids.clear();
        if (list != null) {
            if (list.size() != 0) {
                // Uids are wrapped as Uint32 in list order. A null or empty list still sends both
                // queries, with no uids.
                for (int i = 0; i < list.size(); i++) {
                    uids.add(new Uint32(list.get(i).uid));
                }
            }
        }
        if (Logger.isDebugEnabled())
            Logger.debug("myf", "uids==" + uids);
        CoreManager.getCore(TrueLoveCore.class).queryTrueLoveInfo(uids, 0);
        // The noble query goes out with the logged-in uid and type 1, which the noble handler
        // requires.
        CoreManager.getCore(NobleCore.class).queryNobleInfo(LoginUtil.getUid(), uids, 1);
    }

    private boolean isThisChannel(long topSid, long subSid) {
        // Both the top and sub channel ids must equal the current channel info for a result to
        // count.
        if (topSid != CoreManager.getChannelCore().getCurrentChannelInfo().topSid || subSid != CoreManager.getChannelCore().getCurrentChannelInfo().subSid)
            return false;

        return true;
    }

    /**
     * The reach-top button checks network, login and channel mode in that order. It stops at the
     * first failure with a toast or a login dialog.
     */
    private View.OnClickListener mReachTopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Logger.isDebugEnabled()) Logger.debug(TAG, "mReachTopOnClickListener onClick()");

            if (!isNetworkAvailable()) {
                checkNetToast();
                return;
            }

            if (!isLogined()) {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                }
                return;
            }

            // Free mode and admin mode each show their own error toast and post nothing.
            if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                toast(R.string.channel_contribution_type_error);
                return;
            } else if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.ADMIN_Mode) {
                toast(R.string.channel_contribution_type_error1);
                return;
            }

            // Posts reset and clear events on the plugin bus and a gift load event on the default
            // bus. This fragment handles none of these events itself.
            PluginBus.INSTANCE.get().post(new RichTopResetEvent());
            PluginBus.INSTANCE.get().post(new RichTopClearEvent());
            EventCenter.getDefault().post(new GiftLoadEvent(false));
        }
    };

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The binder is reused when the view is recreated. bindEvent stores this fragment as
        // target only when the binder is not already bound.
        if (richTopComponentSniperEventBinder == null) {
            richTopComponentSniperEventBinder = new RichTopComponent$$EventBinder();
        }
        richTopComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(rootView, savedInstanceState);
    }

}
