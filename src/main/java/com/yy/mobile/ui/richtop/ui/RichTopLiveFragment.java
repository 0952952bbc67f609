/*
 * Shows the rich-top ranking of the current channel in a pull-to-refresh list and opens a user's
 * info card when a row is tapped. onCreateView builds the adapter and the footer, then calls
 * requestData. onViewCreated binds the event binder, whose handlers feed results back in. A
 * RichTopLiveEvent for the current channel fills the adapter and, while the static isInit flag is
 * set, starts one treasure and noble query; an opt-type-1 noble reply refills the static
 * noballist. Row taps record mWaitingUid so the card opens only for the profile that was asked
 * for, and onDestroyView unbinds the events.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.RichTopQueryEvent;
import com.duowan.mobile.entlive.events.RichTopQueryErrorEvent;
import com.duowan.mobile.entlive.events.RichTopLiveEvent;
import com.duowan.mobile.entlive.events.ReachTopRequestEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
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
import com.yy.mobile.ui.richtop.core.RichTopCore;
import com.yy.mobile.ui.richtop.core.RichTopItem;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.truelove.TrueLoveCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播页土豪榜排行榜
 */
public class RichTopLiveFragment extends BaseLinkFragment {

    private static final String TAG = "RichTopLiveFragment";

    public static final String SHOW_GIFT_BROADCASE = "show_gift_broadcase";

    protected static final int OFFSET = 0;

    protected static final int LIMIT = 10;

    protected static final int SETLIMIT = 50;

    //减少不必要得刷新
    protected static boolean isInit = true;

    /**
     * Static, and the adapter reads this same list; each noble reply replaces its entries.
     */
    protected static List<Map<String, String>> noballist = new ArrayList<>();

    protected ContributionCore mRichTopCore;

    protected ChannelCore mChannelCore;

    protected PullToRefreshListView mListView;

    protected RichTopListAdapter mAdapter;

    private View mFootView;

    private View mHeadView;

    /**
     * Reused buffer for the uid query, cleared and refilled on each call to
     * queryTreasureInfoAndNobleInfo.
     */
    private ArrayList<Uint32> uids = new ArrayList<>();

    /**
     * Uid whose info card is pending after a tap, where 0 means none. It lets onRequestProfile
     * ignore replies for other users and blocks a second tap on the same row.
     */
    private long mWaitingUid;

    public static RichTopLiveFragment newInstance() {
        RichTopLiveFragment instance = new RichTopLiveFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!Logger.canLogI()) {
            Logger.verbose("myf", "RichTopLiveFragment onCreate");
        }
        super.onCreate(savedInstanceState);
        // Both cores are fetched here because onCreateView, which runs after onCreate, reads
        // mRichTopCore to build the adapter.
        mRichTopCore = (ContributionCore)CoreManager.getCore(ContributionCore.class);
        mChannelCore = CoreManager.getChannelCore();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Logger.canLogI()) {
            Logger.verbose("myf", "RichTopLiveFragment onCreateView");
        }
        View view = inflater.inflate(R.layout.layout_richtop_component, container, false);
        // The adapter starts from the core's current rich-top list, and its noble data comes from
        // the static noballist shared with other instances.
        mAdapter = new RichTopListAdapter(getActivity(), mRichTopCore.getRichTopList(), null, false);
        mAdapter.setNobleInfo(noballist);
        mListView = (PullToRefreshListView)view.findViewById(R.id.list_contribution);
        mListView.setScrollingWhileRefreshingEnabled(true);
        ((ListView)mListView.getRefreshableView())
            .setDividerHeight(DensityUtil.dip2px(0.5f, getActivity()));
        mListView.setOnScrollListener(new PauseOnScrollListener(true, true));
        // Pulling down re-runs requestData. onRefreshComplete is called later from the result or
        // error handler, not here.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                requestData();
            }
        });
        ((ListView)mListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // Rows that are not a RichTopItem, such as the footer, and items with a uid of 0
                // or less go to the else branch and clear mWaitingUid.
                if (item instanceof RichTopItem && ((RichTopItem)item).uid > 0) {
                    long uid = ((RichTopItem)item).uid;
                    // A repeat tap on the uid already being waited for returns at once: tapping
                    // uid 42 twice before its profile arrives sends only one request.
                    if (mWaitingUid == uid) {
                        return;
                    }
                    mWaitingUid = uid;
                    // A cached profile opens the card at once through onRequestProfile, which also
                    // resets mWaitingUid. Otherwise requestProfile is sent, and the card opens
                    // when a RequestProfileEvent with this uid arrives.
                    if (CoreManager.getCore(ProfileCore.class).getUserInfo(uid) != null) {
                        onRequestProfile(CoreManager.getCore(ProfileCore.class).getUserInfo(uid));
                    } else {
                        CoreManager.getCore(ProfileCore.class).requestProfile(uid);
                    }
                } else {
                    mWaitingUid = 0;
                }
            }
        });

        mFootView = inflater.inflate(R.layout.layout_richtop_list_foot, null);
        TextView rechTopButton = (TextView)mFootView.findViewById(R.id.btn_reach_top);
        rechTopButton.setOnClickListener(mReachTopOnClickListener);
        ((ListView)mListView.getRefreshableView()).addFooterView(mFootView);
        mListView.setAdapter(mAdapter);

        View giftBroadcaseBtn = view.findViewById(R.id.iv_notice);
        giftBroadcaseBtn.setVisibility(View.GONE);

        // checkFooterView runs after setAdapter because it reads mAdapter's lists; requestData
        // then asks for fresh data for this channel.
        checkFooterView();
        requestData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("myf", "RichTopLiveFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("myf", "RichTopLiveFragment onPause");
    }

    @Override
    public void onDestroyView() {
        Logger.info("myf", "RichTopLiveFragment onDestroyView");
        // isInit is reset only when no noble data is held, so the next view queries noble and
        // treasure info again. When data is present, the static list is kept and reused.
        if (noballist.size() <= 0) {
            isInit = true;
        }
        super.onDestroyView();
        if (mRichTopLiveFragmentSniperEventBinder != null) {
			mRichTopLiveFragmentSniperEventBinder.unBindEvent();
		}
    }

    @Override
    public void onDestroy() {
        Logger.info("myf", "RichTopLiveFragment onDestroyView");
        super.onDestroy();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the load-failure view shows the loading state and asks again.
                // requestData may return without sending when not in a channel.
                showLoading();
                requestData();
            }
        };
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // Before onCreateView, mAdapter is null, and only the event is consumed.
        event.consume();
        // 进入新频道后清空列表
        if (mAdapter != null) {
            mAdapter.setGiftInfoList(null);
            mAdapter.setTopInfoList(null);
        }
    }

    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent event) {
        onRequestProfile(event.getUserInfo());
    }

    public void onRequestProfile(EntUserInfo info) {
        // Returns when the fragment has no activity, since the dialog needs the fragment manager.
        if (null == getActivity()) {
            return;
        }
        // Only the reply for the uid tapped last opens a card. mWaitingUid is cleared first so the
        // same user can be opened again later.
        if ((info != null) && (mWaitingUid > 0) && (mWaitingUid == info.uid)) {
            mWaitingUid = 0;
            // In the social template the gift and blacklist options are hidden. A userType of 1
            // marks the user as anchor in the card.
            boolean isMeidaOrSocailChannel = "social".equals(ChannelTemplateHelper.getTemplateId());
            final PersonalInfoCardDialog dialog = new PersonalInfoCardDialog(info.uid);
            dialog.setAnchor(info.userType == 1).setShowFollow(true).setShowGift(!isMeidaOrSocailChannel)
                .setShowReport(false).setShowBlack(!isMeidaOrSocailChannel)
                .setFragmentManager(getFragmentManager()).show();
        }
    }

    /**
     * Both ids must match the current channel: with a current topSid of 100 and subSid of 200, an
     * event for 100/201 is rejected.
     */
    protected boolean isThisChannel(long sid, long ssid) {
        boolean isThisChannel =
            (sid == CoreManager.getChannelCore().getCurrentChannelInfo().topSid)
                && (ssid == CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
        return isThisChannel;
    }

    protected void checkFooterView() {
        // Does nothing until the list view, adapter and footer all exist. The footer is removed
        // first so it is never added twice, and added back only when both the top and gift lists
        // are empty and the channel is not mobile live.
        if (mListView != null && mAdapter != null && mFootView != null) {
            ((ListView)mListView.getRefreshableView()).removeFooterView(mFootView);
            if (mAdapter.getTopInfoList().size() == 0 && mAdapter.getGiftInfoList().size() == 0
                && !CoreManager.getCore(MobileLiveCore.class).isMobileLive()) {
                ((ListView)mListView.getRefreshableView()).addFooterView(mFootView);
            }
        }
    }

    /**
     * Queries the treasure and noble info of the uids of this list, and only those.
     */
    protected void queryTreasureInfoAndNobleInfo(List<RichTopItem> list) {
        // A null or empty list leaves uids empty, and both queries are still sent, with no uids.
        uids.clear();

        if(list != null && list.size() != 0) {
            for(int i = 0; i < list.size(); i++) {
                uids.add(new Uint32(list.get(i).uid));
            }
        }
        if( Logger.isDebugEnabled() ) {
            Logger.debug("myf","uids==" + uids);
        }
        CoreManager.getCore(TrueLoveCore.class).queryTrueLoveInfo(uids, 0);  // 请求宝箱数据

        // The last argument, 1, matches the only optType that onQueryNobleInfoByUids accepts.
        CoreManager.getCore(NobleCore.class).queryNobleInfo(LoginUtil.getUid(), uids, 1);  // 根据用户的id查询用户的贵族信息
    }

    @BusEvent(sync = true)
    public void onQueryNobleInfoByUids(NobleInfoQueryEvent nobleInfoQueryEvent) {
        long result = nobleInfoQueryEvent.getResult();
        int optType = nobleInfoQueryEvent.getOptType();
        List<Map<String, String>> list = nobleInfoQueryEvent.getNobleList();
        if( Logger.isDebugEnabled() ) {
            Logger.debug(TAG,"result======" + result +"optType=====" +optType+"list.size====="+list.size());
        }
        // Replies with any other opt type are ignored. Because noballist is static, the new data
        // is seen by every instance of this fragment.
        if( optType == 1) {
            noballist.clear();
            noballist.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void requestData() {
        // Nothing is requested outside a channel, or when RichTopCore reports no live rich top.
        if (mChannelCore.getChannelState() != ChannelState.In_Channel
            || !CoreManager.getCore(RichTopCore.class).hasLiveRichTop()) {
            Logger.warn("myf", "RichTopLiveFragment current not in channel or current channel has not live rich top");
            return;
        }
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        // The request carries the current topSid and subSid and the logged-in uid. The list
        // changes only when a RichTopLiveEvent arrives and passes isThisChannel.
        mRichTopCore.requestRichTop(info.topSid, info.subSid, LoginUtil.getUid());
    }

    /**
     * The reach-top button needs network, then login, then a channel mode other than Free_Mode or
     * ADMIN_Mode, each of which shows its own toast. In any other mode it posts a reach-top
     * request and then a rich-top query on PluginBus.
     */
    private View.OnClickListener mReachTopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "mReachTopOnClickListener onClick()");
            }
            if (isNetworkAvailable()) {
                if (isLogined()) {
                    if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                        toast(R.string.channel_contribution_type_error);
                    } else if(CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.ADMIN_Mode) {
                        toast(R.string.channel_contribution_type_error1);
                    } else{
                        PluginBus.INSTANCE.get().post(new ReachTopRequestEvent());
                        PluginBus.INSTANCE.get().post(new RichTopQueryEvent());
                    }
                } else {
                    // When not logged in, the login dialog is shown only if the core API manager
                    // and its BaseFragmentApi are available; otherwise the tap does nothing.
                    if (CoreApiManager.getInstance() != null
                        && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                    }
                }
            } else {
                checkNetToast();
            }
        }
    };

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryRichTopLive(RichTopLiveEvent richTopQueryEvent) {
        long sid = richTopQueryEvent.topSid;
        long ssid = richTopQueryEvent.subSid;
        List<RichTopItem> list = richTopQueryEvent.richTopList;
        // Events for another channel are dropped. For this channel the refresh indicator stops,
        // the top list replaces the adapter data, the gift list is cleared and the footer is
        // rechecked.
        if (isThisChannel(sid, ssid)) {
            mListView.onRefreshComplete();
            mAdapter.setTopInfoList(list);
            mAdapter.setGiftInfoList(null);
            checkFooterView();

            // The treasure and noble query runs once per isInit cycle, not on every refresh.
            // isInit is static and is set false here.
            if (isInit)
            {
                queryTreasureInfoAndNobleInfo(list);//查询宝箱数据
                isInit=false;
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryRichTopError(RichTopQueryErrorEvent richTopQueryErrorEvent) {
        // The refresh indicator stops only when the event carries an error and the list view
        // exists.
        if (richTopQueryErrorEvent.error != null && mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    private EventBinder mRichTopLiveFragmentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once per fragment and bound on every view creation, before
        // super.onViewCreated. onDestroyView unbinds it.
        if (mRichTopLiveFragmentSniperEventBinder == null) {
            mRichTopLiveFragmentSniperEventBinder = new RichTopLiveFragment$$EventBinder();
        }
        mRichTopLiveFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
