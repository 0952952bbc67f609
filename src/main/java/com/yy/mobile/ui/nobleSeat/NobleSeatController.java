/*
 * Builds and maintains the horizontal seat list shown in a live channel, made of up to 20 items
 * taken from three sources in a fixed order: the contribution rank list, the noble seat list and
 * ordinary audience members. Bus event handlers merge incoming data into the shared vectors and
 * post a delayed MSG_UPDATE_LIST to a main-looper handler, so that bursts of events lead to a
 * single refreshList call, which rebuilds the adapter data. A self-rescheduling runnable queries
 * the ordinary audience every 30 seconds while fewer than 20 seats are filled. attach must run
 * first to create the list view, and dispose clears pending messages and views. The controller
 * also shows a header icon when nobody has contributed, opens user cards on item clicks, and lets
 * at most one contribution shout message through per 4-second window.
 */
package com.yy.mobile.ui.nobleSeat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.duowan.mobile.entlive.events.NobleSeatRemoveEvent;
import com.duowan.mobile.entlive.events.OnlineAudienceEvent;
import com.handmark.pulltorefresh.library.extras_view.HeaderViewListAdapter;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.ShowNobleCardEvent;
import com.yy.mobile.plugin.main.events.AudienceListEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleInfoQueryEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.audience.uicore.AudienceUiCore;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.contribution.core.ContributionInfo;
import com.yy.mobile.ui.contribution.core.ContributionRankEvent;
import com.yy.mobile.ui.contribution.core.ContributionCore;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatCore;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.ui.nobleSeat.core.ChannelTipMessage;
import com.yy.mobile.ui.nobleSeat.core.TextStyleBuilder;
import com.yy.mobile.ui.nobleSeat.ui.NobleSeatAdapter;
import com.yy.mobile.ui.nobleSeat.ui.NobodyInCTBListPopComponent;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.startask.TaskChannelMessage;
import com.yy.mobile.ui.widget.horizontallist.AbsHListView;
import com.yy.mobile.ui.widget.horizontallist.HListView;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.MicAudienceInfo;
import com.yy.mobile.ui.audience.uicore.AudienceCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 贵族坐驾组件:
 * <ol>
 *     <li>插入喊话贡献功能</li>
 * </ol>
 */
public class NobleSeatController implements EventCompat {
    /**
     * 数据上报的keyValue
     */
    public static final String CONTRIBUTION_VALUE_KEY = "contributionValue";
    /**
     * log tag
     */
    private static final String LOG_TAG = "NobleSeatController";
    /**
     * 数据上报的kv
     */
    public static final Property statProperty = new Property();

    /**
     * Period of the audience query; refreshRunnable reschedules itself with this value after every
     * run.
     */
    private static final long REFRESH_INTERVAL_MS = 30000L;

    /**
     * Default wait before a queued MSG_UPDATE_LIST is handled. A new message is only sent when
     * none is pending, so every change arriving inside this window is shown by one refresh.
     */
    private static final long NOTIFY_DELAY_MS = 2500L;

    /**
     * Shorter wait used for the first noble seat response after joining and for contribution rank
     * updates.
     */
    private static final long SHORT_DELAY_MS = 800L;

    /**
     * Two-minute wait before the invitation to send the first gift may be posted.
     */
    private static final long FIRST_TIP_DELAY_MS = 120000L;

    /**
     * Handler message codes; each one is dispatched in handleMessage below.
     */
    private static final int MSG_UPDATE_LIST = 1;

    private static final int MSG_SHOW_FIRST_TIP = 2;

    private static final int MSG_SHOW_HEADER = 3;

    private static final int MSG_HIDE_HEADER = 4;

    private static final int MSG_SHOW_CONTRIBUTION = 5;

    private static final int MSG_SCROLL_TOP = 6;

    private static final int MSG_PLAY_ANIMATION = 7;

    /**
     * Upper bound on items refreshList puts in the adapter; audienceCount is compared with it to
     * decide whether ordinary audience data is still needed.
     */
    private static final int MAX_SEAT_COUNT = 20;
    /**
     * Adapter and list view are created in initListView and set to null by dispose.
     */
    private NobleSeatAdapter adapter;
    private HListView listView;
    private FragmentManager fragmentManager;
    private Activity activity;

    /**
     * Public switch that is combined with the non-social template check to decide whether cards
     * show the profile entry.
     */
    public boolean canShowProfile = true;
    /**
     * Forwarded in ShowNobleCardEvent when the clicked anchor turns out to be a noble.
     */
    private boolean hideIdentity = false;

    /**
     * Deferred card request: the click handler sets these three fields when the anchor's profile
     * is not cached, and onRequestProfile consumes them once the matching profile arrives.
     */
    private boolean waitingProfile = false;
    private long pendingUid = 0;
    private String pendingIcon = "";

    /**
     * Buffer of uids from remove events; applyRemovedUids filters them out of nobleSeatList and
     * then empties it.
     */
    private Vector<Uint32> removedUids = new Vector<>();
    /**
     * Noble items merged by uid in onNobleSeatInfoRsp and sorted in place by refreshList.
     */
    private Vector<NobleSeatData.SeatItem> nobleSeatList = new Vector<>();
    /**
     * Contribution rank items, capped at MAX_SEAT_COUNT; they always take the first positions of
     * the displayed list.
     */
    private Vector<NobleSeatData.SeatItem> contributionList = new Vector<>();

    /**
     * Icon in the header; besides the click entry it serves as a guard, since
     * scheduleRefreshIfNotFirst and onQueryNobleInfoByUids return early while it is null.
     */
    private CircleImageView openIconView;
    private LinearLayout headerView;

    /**
     * True until the first noble seat response after attach or joining; it selects SHORT_DELAY_MS
     * for that first refresh.
     */
    private boolean firstRefresh = true;
    /**
     * While true, a remove event whose only uid is the current user is ignored once, and the flag
     * is then cleared.
     */
    private boolean skipSelfRemove = true;

    /**
     * Makes attach run its setup once; nothing in this class sets it back to false.
     */
    private boolean initialized = false;

    /**
     * Written by scrollListener; the handler skips refreshing while it is false.
     */
    private boolean scrollIdle = true;

    //贡献专用
    private boolean headerAdded = false;
    /**
     * Ensures the first-gift tip is posted at most once per channel join; onJoinChannelSuccess
     * resets it.
     */
    private boolean firstTipShown = false;

    /**
     * Contribution message waiting for the current 4-second window to end; a newer call overwrites
     * it, so only the latest one is kept.
     */
    private TaskChannelMessage pendingMessage;
    /**
     * True means the next refresh that finds the current user in the contribution list schedules
     * the locate animation; it is cleared once scheduled and set again when the user is absent.
     */
    private boolean animationPending = true;

    /**
     * Number of items after the contribution and noble fill, before ordinary audience are added;
     * it gates audience queries and audience processing.
     */
    private int audienceCount = 0;

    /**
     * Channel ids read on attach and by each audience query; audience responses for other ids are
     * ignored.
     */
    private long topSid;
    private long subSid;

    /**
     * 记录列表是否处于静止状态，拖动时暂停刷新
     */
    private AbsHListView.OnScrollListener scrollListener = new AbsHListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {
            // State 1 marks the list as moving and 0 as idle; any other state leaves the flag
            // unchanged.
            if(scrollState == 1) {
                scrollIdle = false;
            } else if(scrollState == 0){
                scrollIdle = true;
            }
        }
        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    };

    /**
     * ListView点击回调
     * 需要处理 跳转至用户卡片/亮出身份卡片功能
     */
    private NobleSeatAdapter.ItemClickListener itemClickListener = new NobleSeatAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view, NobleSeatData.SeatItem item) {
            // With a null item the uid stays 0 and the icon empty, so the uid-0 card is opened.
            long longSelfId = 0;
            boolean isShowNoble = false;
            String icon = "";
            if (item != null) {
                longSelfId = item.uid.longValue();
                icon = (String) item.extendInfo.get("icon");
            }

            // In the social template the profile entry, follow and @ buttons are hidden.
            boolean mainTitle = !"social".equals(ChannelTemplateHelper.getTemplateId());

            // Only a click on the current top mic holder goes through the noble check; if that
            // profile is not cached yet, the request is sent and the card is shown later by
            // onRequestProfile.
            if (CoreManager.getChannelCore().getCurrentTopMicId() == longSelfId) {
                EntUserInfo entUserInfo = CoreManager.getCore(ProfileCore.class).getUserInfo(longSelfId);
                if (entUserInfo == null) {
                    waitingProfile = true;
                    pendingUid = longSelfId;
                    pendingIcon = icon;
                    CoreManager.getCore(ProfileCore.class).requestProfile(pendingUid);
                } else {
                    // userType 1 marks a noble, which is shown on the card together with the seat
                    // icon.
                    isShowNoble = entUserInfo.userType == 1;
                    new PersonalInfoCardDialog(longSelfId)
                            .setShowNoble(isShowNoble)
                            .setIconUrl(icon)
                            .setShowProfileEntry(mainTitle && canShowProfile)
                            .setShowFollow(mainTitle)
                            .setShowAtButton(mainTitle)
                            .setFragmentManager(fragmentManager)
                            .show();
                }
            } else {
                // Any other user gets a plain card with no noble flag or icon.
                new PersonalInfoCardDialog(longSelfId)
                        .setShowProfileEntry(mainTitle && canShowProfile)
                        .setShowFollow(mainTitle)
                        .setShowAtButton(mainTitle)
                        .setFragmentManager(fragmentManager)
                        .show();
            }
            // Click statistic; statProperty is static and carries the current topSid under key1.
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),"51001","0020",statProperty);
        }
    };
    /**
     * Ordinary audience items, rebuilt from scratch by addUserListInfo on each accepted audience
     * response.
     */
    private Vector<NobleSeatData.SeatItem> userList = new Vector<>();

    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // If the list is being dragged, this refresh is dropped and any other queued update is
            // removed as well, so nothing is shown until a later event queues a new
            // MSG_UPDATE_LIST.
            if(msg.what == MSG_UPDATE_LIST) {
                if(scrollIdle) {   //滑动中不刷新，防止listview抖动
                    refreshList();
                }
                removeMessages(MSG_UPDATE_LIST);
            }else if(msg.what == MSG_SHOW_FIRST_TIP){
                // The tip is posted only when it has not been shown yet, the template is not
                // social, the room is not a mobile live and the contribution list is empty.
                if (!firstTipShown && !isSocialTemplate() && !((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isMobileLive()
                        && contributionList.size() <= 0){ // 贡献榜为空时提示送礼
                    firstTipShown = true;
                    ChannelTipMessage tipMessage = new ChannelTipMessage();
                    SpannableStringBuilder spannableStringBuilder = TextStyleBuilder.of("成为第一个给主播送礼物的人")
                            .textColor(Color.parseColor("#FBFFFFFF")).build();
                    tipMessage.text = new SpannableString(spannableStringBuilder);
                    tipMessage.duration = 5000;
                    PluginBus.INSTANCE.get().post(tipMessage);
                }

            }else if (msg.what == MSG_SHOW_HEADER){
                addHeaderView();
            }else if (msg.what == MSG_HIDE_HEADER){
                removeHeader();
            }else if (msg.what == MSG_SHOW_CONTRIBUTION){
                // Fires when the 4-second window opened by showContributionMessage ends and posts
                // the message that arrived during it. No new window is opened here, so the next
                // call posts immediately.
                if (pendingMessage != null){
                    ChannelMessagePriorityEvent event = new ChannelMessagePriorityEvent(pendingMessage, PublicChatRevenueController.Priority.CONTRIBUTION);
                    PluginBus.INSTANCE.get().post(event);
                    pendingMessage = null;
                }
            } else if (msg.what == MSG_SCROLL_TOP){
                if (listView != null){
                    // Sent by playSeatAnimation to return to the start after scrolling to the
                    // current user.
                    listView.smoothScrollToPosition(0);
                }
            } else if (msg.what == MSG_PLAY_ANIMATION){
                if (listView != null){
                    playSeatAnimation(msg.arg1);
                }
            }
        }
    };
    /**
     * Periodic audience query. It queries only while the online audience component is hidden and
     * fewer than 20 seats are filled, and it reschedules itself in either case.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info(LOG_TAG ,"[audienceComponentHide] onGetAudienceList isOnlineCopmonentShowState " + isAudienceComponentShowing());
            if (!isAudienceComponentShowing() && audienceCount < MAX_SEAT_COUNT) {
                topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
                // A topSid of 0 skips the query, but the runnable is still rescheduled.
                if(topSid != 0) {
                    CoreManager.getCore(AudienceCore.class).queryAudienceList(topSid, subSid, 1, 21, 0);
                }
            }
            scheduleRefresh(REFRESH_INTERVAL_MS);
        }
    };
    private EventBinder eventBinder;
    @Override
    public void onEventBind(){
        // The binder instance is created once and reused for every later bind.
        if (eventBinder == null){
            eventBinder = new NobleSeatController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null){
            eventBinder.unBindEvent();
        }
    }

    /**
     * 初始化
     * @param activity fragment所在的Activity
     * @param fragmentManager fragment中用于弹出用户卡片的管理器
     */
    public void attach(Activity activity, FragmentManager fragmentManager) {
        // When activity is null the controller is not registered with CoreManager and no activity
        // or fragment manager is stored, yet the channel ids are still read and initListView still
        // runs.
        if(!initialized) {
            initialized = true;
            if(activity != null) {
                CoreManager.addClient(this);    //注册
                this.activity = activity;
                this.fragmentManager = fragmentManager;
            }
            topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            // statProperty is static, so key1 is overwritten for every user of this property.
            statProperty.putString("key1", String.valueOf(topSid));
            initListView();    //建立ui
        }
    }

    /**
     * 建立UI
     */
    private void initListView() {

        // Everything below runs inside one try block. A failure is only logged, which can leave
        // adapter or listView partly set up.
        if (Logger.isDebugEnabled()) {
            Logger.debug("hsj", "NobleSeatController initView>>>>");
        }

        try {
            adapter = new NobleSeatAdapter(activity);
            listView = new HListView(activity);
            listView.setDividerWidth(0);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
            disableClipChildren(listView);

            // The header must be added before setAdapter, because addHeaderView only attaches it
            // while the list has no adapter or already has a header adapter. The social template
            // then removes it again.
            addHeaderView();
            removeHeaderIfSocial();

            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            listView.setOnScrollListener(scrollListener);
            listView.setSelector(R.color.transparent);//默认点击的时候有一顿底色，设置为透明色

            // If the channel is already joined when the view is built, the same flags are reset
            // and the same data requests are made as in onJoinChannelSuccess.
            if(CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {    //如果是进房间,重置一些字段
                firstTipShown = false;
                firstRefresh = true;
                skipSelfRemove = true;
                CoreManager.getCore(NobleSeatCore.class).requestNobleSeatList(0);
                CoreManager.getCore(ContributionCore.class).requestContributionList();
            }

            // If the audience container is not ready yet, the list is added later by
            // onOnlineAudienceSuccessedNotify.
            if (CoreManager.getCore(AudienceUiCore.class).isAudienceViewReady()){
                addListViewToContainer();
            }

            // The first audience query runs after 100 ms, then every REFRESH_INTERVAL_MS.
            scheduleRefresh(100);
            handler.sendEmptyMessageDelayed(MSG_SHOW_FIRST_TIP, FIRST_TIP_DELAY_MS);
        } catch (Throwable e) {
            Logger.warn(LOG_TAG, "initListView error! " + e);
        }
    }

    private void removeHeaderIfSocial() {
        if (isSocialTemplate()){
            removeHeader();
        }
    }

    @BusEvent (busType = 1, busName = "plugin_pluginunionlive")
    public void onOnlineAudienceSuccessedNotify(OnlineAudienceEvent onlineAudienceEvent) {
        addListViewToContainer();

    }

    public void addListViewToContainer() {

        // The parent check keeps the list from being added twice when both the ready check and the
        // event fire.
        if (listView != null && listView.getParent() == null) {
            Logger.info(LOG_TAG, "onOnlineAudienceSuccessedNotify addAudienceListView");

            CoreManager.getCore(AudienceUiCore.class).addAudienceListView(listView);
        }
    }

    @BusEvent
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo entUserInfo = event.getUserInfo();
        // A profile is ignored unless it is for the uid saved by the click handler and that
        // request is still pending; clearing waitingProfile means later profiles for the same uid
        // are ignored.
        if (entUserInfo == null)
            return;
        if (entUserInfo.uid != pendingUid) {
            return;
        }
        if (!waitingProfile) {
            return;
        }
        waitingProfile = false;
        boolean mainTitle = !"social".equals(ChannelTemplateHelper.getTemplateId());

        // A noble anchor's card is shown through ShowNobleCardEvent with the saved icon instead of
        // the plain dialog.
        if (entUserInfo.userType == 1) {
            EventCenter.getDefault().post(new ShowNobleCardEvent(pendingUid, hideIdentity, pendingIcon));
            return;
        }
        new PersonalInfoCardDialog(pendingUid)
                .setShowProfileEntry(mainTitle && canShowProfile)
                .setFragmentManager(fragmentManager)
                .setShowAtButton(mainTitle)
                .setShowFollow(mainTitle)
                .show();
    }

    public void setHideIdentity(boolean isHideIdentity) {
        this.hideIdentity = isHideIdentity;
    }

    /**
     * 如果非第一次展示则刷新,第一次展示交给initView
     */
    public void scheduleRefreshIfNotFirst() {
        // Does nothing before the header icon exists. Until the first noble response arrives the
        // schedule set up by initListView or onJoinChannelSuccess stays in place; after it, the
        // next query is pushed 30 seconds from now.
        if(openIconView == null) return;
        if(!firstRefresh) {
            scheduleRefresh(REFRESH_INTERVAL_MS);
        }
    }

    /**
     * 批量查询贵族信息的结果，当前未使用
     * @param queryEvent 事件参数
     */
    @BusEvent
    public void onQueryNobleInfoByUids(NobleInfoQueryEvent queryEvent) {
        queryEvent.getUids();
        queryEvent.getNobleInfoMap();
        queryEvent.getExtra();
        if(openIconView == null) return;
    }

    /**
     * 释放资源
     */
    public void dispose() {
        if (Logger.isDebugEnabled()) {
            Logger.debug("this", "onDispose");
        }
        // Unregisters from CoreManager, frees cached drawables and drops every pending handler
        // message and the periodic runnable before the views are released.
        CoreManager.removeClient(this);
        if(adapter != null){//回收贵族坐驾单元卡片上已申请但未使用的bitmap drawable
            adapter.removeCacheDrawables();
        }
        if(handler != null){
            // A null token removes all callbacks and messages, including refreshRunnable and any
            // pending animation or tip.
            handler.removeCallbacksAndMessages(null);
        }
        nobleSeatList.clear();
        removedUids.clear();
        activity = null;
        headerView = null;
        fragmentManager = null;
        listView = null;
        openIconView = null;
        adapter = null;
    }


    /**
     * 进频道重置多项派生逻辑
     * */
    @BusEvent
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinChannelSuccessEvent){
        // The channel info is used here only to update key1 of the statistics property.
        ChannelInfo info = joinChannelSuccessEvent.getChannelInfo();
        Logger.info(LOG_TAG, "onJoinChannelSuccess >>>>");

        // State is reset only when the channel core reports In_Channel; otherwise the event
        // changes nothing.
        if(CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            nobleSeatList.clear();
            contributionList.clear();
            removedUids.clear();
            if(adapter != null){//回收贵族坐驾单元卡片上已申请但未使用的bitmap drawable
                adapter.removeCacheDrawables();
                // The adapter data is emptied right away so items from the previous channel
                // disappear before new data arrives.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            firstRefresh = true;
            if (refreshRunnable != null){
                // The periodic query is cancelled and restarted 100 ms later for the new channel.
                handler.removeCallbacks(refreshRunnable);
            }
            skipSelfRemove = true;
            firstTipShown = false;
            animationPending = true;
            CoreManager.getCore(NobleSeatCore.class).requestNobleSeatList(0);
            CoreManager.getCore(ContributionCore.class).requestContributionList();
            scheduleRefresh(100);

            statProperty.putString("key1", String.valueOf(info.topSid));
            if (handler != null){
                // The tip timer is restarted from zero only if it is still pending; if it has
                // already fired, it is not armed again.
                if (handler.hasMessages(MSG_SHOW_FIRST_TIP)){
                    handler.removeMessages(MSG_SHOW_FIRST_TIP);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_FIRST_TIP, FIRST_TIP_DELAY_MS);
                }
            }
            if (handler != null){
                // A pending header hide from the previous channel is dropped.
                if (handler.hasMessages(MSG_HIDE_HEADER)){
                    handler.removeMessages(MSG_HIDE_HEADER);
                }

            }

        }
    }

    /**
     * 贵族坐驾单元卡片简单排序
     */
    private void sortNobleSeats(){
        // Sort keys in order: items with hasSeat "1" first, then lower grade first, then higher
        // productTotalValues first, then higher honour first. For example, two seated items with
        // grade 3 and values "500" and "800" put the "800" item first.
        Collections.sort(nobleSeatList, new Comparator<NobleSeatData.SeatItem>() {  // 排序
            @Override
            public int compare(NobleSeatData.SeatItem seatA, NobleSeatData.SeatItem seatB) {
                int res = compareSeatOrder(seatA, seatB);

                if(res == 0){
                    // If a grade is missing the exception is logged and res stays 0, so the next
                    // key decides.
                    try {
                        int gradeA = seatA.grade.intValue();
                        int gradeB = seatB.grade.intValue();

                        if(gradeA > gradeB){
                            res = 1;
                        }else if(gradeA < gradeB){
                            res = -1;
                        }else {
                            res = 0;
                        }
                    } catch (Exception e) {
                        Logger.error(LOG_TAG,"compare grade exception",e);
                    }
                }
                if(res == 0){
                    try {
                        String sortA = (String)seatA.extendInfo.get("productTotalValues");
                        String sortB = (String)seatB.extendInfo.get("productTotalValues");

                        // Values are stored as strings in extendInfo and parsed here before
                        // comparing.
                        int sortTotalA =  StringUtils.safeParseInt(sortA);
                        int sortTotalB =  StringUtils.safeParseInt(sortB);

                        if(sortTotalA > sortTotalB){
                            res = -1;
                        }else if(sortTotalA < sortTotalB){
                            res = 1;
                        }else {
                            res = 0;
                        }
                    } catch (Exception e) {

                        Logger.error(LOG_TAG,"compare productTotalValues exception",e);
                    }
                }

                if(res == 0){
                    try {
                        int honourA = seatA.honour.intValue();
                        int honourB = seatB.honour.intValue();

                        if(honourA > honourB){
                            res = -1;
                        }else if(honourA < honourB){
                            res = 1;
                        }else {
                            res = 0;
                        }
                    } catch (Exception e) {
                       Logger.error(LOG_TAG,"compare honour exception",e);
                    }
                }
                return  res;
            }
        });


    }

    /**
     * 按是否有坐驾比较，有坐驾的排在前面
     * @param seatA 第一个单元卡片
     * @param seatB 第二个单元卡片
     * @return 比较值
     */
    private int compareSeatOrder(NobleSeatData.SeatItem seatA, NobleSeatData.SeatItem seatB){
        int res = 0;
        try {
            // A missing or non-"1" hasSeat counts as no seat, so two such items compare equal
            // here.
            String hasSeatA = (String) seatA.extendInfo.get("hasSeat");
            String hasSeatB = (String) seatB.extendInfo.get("hasSeat");

            if("1".equals(hasSeatA) && !"1".equals(hasSeatB)){
                res = -1;
            }else if(!"1".equals(hasSeatA) && "1".equals(hasSeatB)){
                res = 1;
            }else{
                res = 0;
            }
        } catch (Exception e) {//防止数据约定改变导致排序异常
            Logger.error(LOG_TAG,"compare seat exception",e);
        }
        return res;
    }

    /**
     * 按贡献榜、贵族、普通观众的顺序补全列表并刷新UI
     * 如果自己在贡献榜中，延迟播放定位到自己的动画
     */
    private void refreshList() {
        // The list is rebuilt from scratch on each call: contribution items first, then nobles not
        // already present, then ordinary audience not already present, stopping at MAX_SEAT_COUNT.
        // For example, 5 contributors and 30 nobles, two of whom are also contributors, give 5
        // contributors plus the first 15 new nobles, and no audience members are added.
        sortNobleSeats();
        Vector<NobleSeatData.SeatItem> newList = new Vector<>();
        //当贡献榜达到20个时
        int selfInContribution = -1;
        // A contribution list longer than the cap is trimmed in place to its first MAX_SEAT_COUNT
        // items.
        if (contributionList.size() >= MAX_SEAT_COUNT){//截取需要的长度，只更新内存，所以置空，之后再更新回list
            newList.addAll(contributionList.subList(0, MAX_SEAT_COUNT));
            contributionList.clear();
            contributionList.addAll(newList);
        } else {
            newList.addAll(contributionList);
        }
        int index = 0; //需要跳转的位置

        // Finds the current user's position among the contribution items only; it stays -1 if the
        // user is not a contributor.
        for (NobleSeatData.SeatItem seatItem : newList){
            if(seatItem.uid.longValue() == LoginUtil.getUid()){
                selfInContribution = index;
                break;
            }
            index++;
        }


        //当人数不够时，开始补全
        if (newList.size() < MAX_SEAT_COUNT && !StringUtils.isEmpty(nobleSeatList)){
            for(NobleSeatData.SeatItem foreignItem : nobleSeatList){
                boolean needAdd = true;
                for (NobleSeatData.SeatItem item : newList){
                    if (item.uid.longValue() == foreignItem.uid.longValue()){
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd) // 如果不存在就添加
                    newList.add(foreignItem);

                if (newList.size() >= MAX_SEAT_COUNT){
                    break;
                }
            }
        }
        // Counts contributors and nobles only; the runnable and audience handlers use it to decide
        // whether audience data is still needed.
        audienceCount = newList.size();

        //当人数不够时，开始补全
        if (newList.size() < MAX_SEAT_COUNT && !StringUtils.isEmpty(userList)){
            for(NobleSeatData.SeatItem foreignItem : userList){
                boolean needAdd = true;
                for (NobleSeatData.SeatItem item : newList){
                    if (item.uid.longValue() == foreignItem.uid.longValue()){
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd) // 如果不存在就添加
                    newList.add(foreignItem);

                if (newList.size() >= MAX_SEAT_COUNT){
                    break;
                }
            }
        }

        adapter.setData(newList);
        adapter.notifyDataSetChanged();
        // The locate animation is scheduled once for each stretch in which the user stays in the
        // contribution list; it is played 1000 ms later by MSG_PLAY_ANIMATION with the user's
        // index in arg1.
        if (selfInContribution != -1){
            if (animationPending){
                Message message = new Message();
                message.what = MSG_PLAY_ANIMATION;
                message.arg1 = selfInContribution;
                handler.sendMessageDelayed(message, 1000);
                animationPending = false;
            }
        } else {
            animationPending = true;
        }

        if(Logger.isDebugEnabled()){
            Logger.debug(LOG_TAG, "update UI, Current cache mContributionList:" + contributionList.size()
                    + " mNobleSeatList:"+ nobleSeatList.size() + " userList:" + userList.size()
            );
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onNobleSeatInfoRsp(NobleSeatInfoEvent nobleSeatInfoEvent) {
        Vector<NobleSeatData.SeatItem> nobleList = nobleSeatInfoEvent.seatItems;
        Logger.info(LOG_TAG, "onNobleSeatInfoRsp:nobleList.size:" + nobleList.size());
        //收到通知之后，先合并好一份list，再加入缓存队列取更新一次，目的是避免反复刷新
        if (!StringUtils.isEmpty(nobleList)) {
            // The merge works on a copy: items with a known uid replace the old entry at the same
            // index, and unknown uids are appended. Nothing is removed here; removals come only
            // from onNobleSeatInfoRemoveRsp.
            Vector<NobleSeatData.SeatItem> curNobleSeatList = new Vector<>();
            curNobleSeatList.addAll(nobleSeatList);
            boolean contains;
            for (int nobleIndex = 0; nobleIndex < nobleList.size(); nobleIndex++) {
                contains = false;
                // Indexes into nobleSeatList match those of the copy, because the copy starts as
                // an exact duplicate and is only appended to after the matched positions.
                for (int msgSeatIndex = 0; msgSeatIndex < nobleSeatList.size(); msgSeatIndex++) {

                    if(nobleList.get(nobleIndex).uid.longValue() == nobleSeatList.get(msgSeatIndex).uid.longValue()){//更新
                        contains = true;
                        curNobleSeatList.set(msgSeatIndex, nobleList.get(nobleIndex));
                        if(Logger.isDebugEnabled()){
                            Logger.debug(LOG_TAG, "update noble uid :"+ nobleList.get(nobleIndex).uid.longValue());
                        }
                        break;
                    }
                }
                if(!contains){    //添加
                    curNobleSeatList.add(nobleList.get(nobleIndex));
                    if (Logger.isDebugEnabled()){
                        Logger.debug(LOG_TAG, "add noble uid :"+ nobleList.get(nobleIndex).uid.longValue()
                                + " is my uid :"+ (nobleList.get(nobleIndex).uid.longValue() == LoginUtil.getUid()));
                    }
                }
            }
            nobleSeatList.clear();
            nobleSeatList.addAll(curNobleSeatList);

            long delay = NOTIFY_DELAY_MS;
            if(firstRefresh){
                firstRefresh = false;
                delay = SHORT_DELAY_MS;
            }
            // If an update is already queued, the merged data is picked up by that pending
            // refresh.
            if (!handler.hasMessages(MSG_UPDATE_LIST)) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, delay);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onNobleSeatInfoRemoveRsp(NobleSeatRemoveEvent e) {
        Vector<Uint32> leaveList = e.uids;
        Logger.info(LOG_TAG, "onNobleSeatInfoRemoveRsp:nobleList.size:" + leaveList.size());
        //收到通知之后，如果能找到对应的uid，则更新，否则不管
        if (leaveList == null || leaveList.size() <= 0){
            return;
        }
        if (skipSelfRemove){
            if (leaveList.size() == 1){
                if (leaveList.get(0).longValue() == LoginUtil.getUid()){
                    skipSelfRemove = false;
                    return;
                }
            }
        }
        for (Uint32 uid : leaveList){
            if (uid == null){
                continue;
            }
            if (Logger.isDebugEnabled()){
                Logger.debug(LOG_TAG, "remove item uid :" + uid.longValue());
            }
        }
        // Uids are buffered first; applyRemovedUids filters and clears them only while the adapter
        // exists, otherwise they wait for the next remove event.
        removedUids.addAll(leaveList);
        applyRemovedUids();
        if (!handler.hasMessages(MSG_UPDATE_LIST)) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, NOTIFY_DELAY_MS);
        }
    }

    /**
     * 从单元卡片中清除等待队列中的uid
     */
    private void applyRemovedUids() {
        if (adapter != null){
            Vector<NobleSeatData.SeatItem> noblesToUse = new Vector<>();
            for (NobleSeatData.SeatItem seatItem : nobleSeatList){
                boolean needRemove = false;
                for (Uint32 uid: removedUids){
                    // Items are matched by Uint32 equality against each buffered uid, and every
                    // noble with a listed uid is dropped.
                    if (seatItem.uid.equals(uid)){
                        needRemove = true;
                        break;
                    }
                }
                if (!needRemove){
                    noblesToUse.add(seatItem);
                }
            }
            if (Logger.isDebugEnabled()){
                Logger.debug(LOG_TAG, "remove before size :" + nobleSeatList.size() + " after size :" + noblesToUse.size());
            }
            nobleSeatList.clear();
            nobleSeatList.addAll(noblesToUse);
            removedUids.clear();
        }
    }

    /**
     * 添加普通用户的信息
     * @param list 服务器返回的观众列表
     */
    private void addUserListInfo(List<MicAudienceInfo> list){
        // The count starts from nobleSeatList only. Uids from the response are added, skipping the
        // anchor, until the running total passes the cap. With 18 nobles and 5 non-anchor uids,
        // totals 18, 19 and 20 each add a uid, then 21 stops the loop, so 3 are added.
        userList.clear();
        if (audienceCount < MAX_SEAT_COUNT){
            int currentCount = nobleSeatList.size();
            List<Long> addNewUid = new Vector<>();
            // 最后一次添加前的总数
            int willCountUp = 0;
            for (int i = 0; i < list.size(); i++) {
                //过滤主播
                if (list.get(i).uid == CoreManager.getCore(ChannelCore.class).getCurrentTopMicId()){
                    continue;
                }
                willCountUp = currentCount + addNewUid.size();
                if (willCountUp > MAX_SEAT_COUNT){
                    break;
                }
                addNewUid.add(list.get(i).uid);
            }
            // If the response left room, more uids are taken from the mobile live audience,
            // skipping those already in nobleSeatList, while the total stays at or below the cap.
            // Duplicates against contributors are removed later in refreshList.
            if (willCountUp < MAX_SEAT_COUNT){
                List<Long> audienceList = (List<Long>) (List) CoreManager.getCore(MobileLiveCore.class).getAudienceUids();
                for (Long uid : audienceList){
                    boolean isNew = true;
                    for (NobleSeatData.SeatItem seatItem : nobleSeatList){
                        if (seatItem.uid.longValue() == uid.longValue()){
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew){
                        if (currentCount + addNewUid.size() <= MAX_SEAT_COUNT){
                            addNewUid.add(uid);
                        } else {
                            break;
                        }
                    }
                }
            }

            for (Long userId : addNewUid){
                UserInfo user = CoreManager.getCore(UserInfoCore.class).getCachedUserInfo(userId);
                NobleSeatData.SeatItem item = new NobleSeatData.SeatItem();
                item.uid =  new Uint32(userId.longValue());
                Map<String, String> dataMap = new HashMap<>();
                // For an uncached user the details are requested and a blank icon with index 0 is
                // used; onRequestDetailUserInfo fills in the icon when the details arrive.
                if(user == null){
                    CoreManager.getCore(UserInfoCore.class).requestDetailUserInfo(userId, false);
                    dataMap.put("icon", "");
                    dataMap.put("iconIndex", "0");
                }else{
                    // A null, empty or literal "null" URL falls back to the numeric icon index.
                    if(user.iconUrl == null){
                        dataMap.put("icon", "");
                        dataMap.put("iconIndex", String.valueOf(user.iconIndex));
                    }else if(user.iconUrl.equals("") || user.iconUrl.equals("null")){
                        dataMap.put("icon", "");
                        dataMap.put("iconIndex", String.valueOf(user.iconIndex));
                    }else {
                        dataMap.put("icon", user.iconUrl);
                    }
                }

                item.extendInfo = dataMap;
                userList.add(item);
            }
            Logger.info(LOG_TAG, "addUserListInfo result add userList.size:" + userList.size());
            addNewUid.clear();
        }
    }

    @BusEvent
    public void onGetAudienceList(AudienceListEvent event) {
        long topSid = event.getTopSid();
        long subSid = event.getSubSid();
        List<MicAudienceInfo> list = event.getAudienceList();

        Logger.info(LOG_TAG, "[onGetAudienceList] topSid = " + topSid + ", subSid = " + subSid +
                " System.currentTimeMillis() = " + System.currentTimeMillis());
        // Responses for another channel, or with an empty or null list, are ignored.
        if (topSid == this.topSid && subSid == this.subSid && list != null &&
                !list.isEmpty()) {
            Logger.info(LOG_TAG, "[onGetAudienceList], NobleSeatController list.size() = " + list.size() + " list:\n" + list);

            // Audience data is processed only while contributors plus nobles fill fewer than
            // MAX_SEAT_COUNT seats.
            if (audienceCount < MAX_SEAT_COUNT){
                addUserListInfo(list);
                if (!handler.hasMessages(MSG_UPDATE_LIST)) {
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST,
                            NOTIFY_DELAY_MS);
                }
            }

        }
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        long uid = event.getUid();
        UserInfo info = event.getUserInfo();
        event.getPosition();
        event.getExtendInfo();

        if(info == null){
            return;
        }
        boolean needUpdate = false;
        // Only ordinary audience items are patched, and the loop stops at the first uid match.
        for (int i = 0; i < userList.size(); i++) {
            NobleSeatData.SeatItem item = userList.get(i);
            if(item == null){
                continue;
            }
            if(item.uid.longValue() == uid){
                needUpdate = true;
                // URL preference: the default icon, then the 100x100 one, then the 144x144 one; if
                // all are empty the old icon stays, but iconIndex is always updated.
                if (!StringUtils.isEmpty(info.iconUrl)){
                    item.extendInfo.put("icon", info.iconUrl);
                }else if (!StringUtils.isEmpty(info.iconUrl_100_100)){
                    item.extendInfo.put("icon", info.iconUrl_100_100);
                }else if (!StringUtils.isEmpty(info.iconUrl_144_144)){
                    item.extendInfo.put("icon", info.iconUrl_144_144);
                }
                item.extendInfo.put("iconIndex", info.iconIndex + "");
                break;
            }
        }

        if(needUpdate){
            if (!handler.hasMessages(MSG_UPDATE_LIST)) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST,
                        NOTIFY_DELAY_MS);
            }
        }
    }

    /**
     * 在线观众组件是否正在展示
     */
    private boolean isAudienceComponentShowing() {

        // If no AudienceUiCore is available, the component counts as hidden and queries proceed.
        if(CoreManager.getCore(AudienceUiCore.class) != null) {
            return ((AudienceUiCore)CoreManager.getCore(AudienceUiCore.class)).isOnlineComponentShowing();
        }
        return false;
    }

    /**
     * 取消定期刷新
     */
    public void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * 延迟执行刷新任务
     */
    public void scheduleRefresh(long timeMs) {
        // Removing first keeps at most one pending copy of the runnable.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, timeMs);
    }

    /**
     * 在公聊区展示喊话贡献的信息
     * @param nickname 贡献者昵称
     * @param level 贵族等级
     */
    public void showContributionMessage(String nickname, int level) {
        pendingMessage = new TaskChannelMessage();
        pendingMessage.nickname = shortenNickname(nickname);
        pendingMessage.nobleLevel = level;
        pendingMessage.type = TaskChannelMessage.MessageType.Contribution;
        pendingMessage.time = 4000;
        // If no 4-second window is open, the message is posted now and a window is opened.
        // Otherwise it waits in pendingMessage for MSG_SHOW_CONTRIBUTION, and a newer call
        // replaces it.
        if (!handler.hasMessages(MSG_SHOW_CONTRIBUTION)){
            ChannelMessagePriorityEvent event = new ChannelMessagePriorityEvent(pendingMessage, PublicChatRevenueController.Priority.CONTRIBUTION);
            PluginBus.INSTANCE.get().post(event);
            pendingMessage = null;
            handler.sendEmptyMessageDelayed(MSG_SHOW_CONTRIBUTION, 4000);
        }
    }

    /**
     * 接受喊话贡献数据
     * @param event 贡献榜数据
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onRecieveContributionRankList(ContributionRankEvent event) {
        if (event != null){
            if (event.rankList != null && event.rankList.size() > 0){
                // Header changes go through the handler; the header shows only when the rank list
                // is empty or null.
                handler.sendEmptyMessage(MSG_HIDE_HEADER);
            }else{
                handler.sendEmptyMessage(MSG_SHOW_HEADER);
            }
            buildContributionList(event.rankList);
            // The latest contribution is shown through the same throttle as direct calls.
            if (event.latestContribution != null){
                showContributionMessage(event.latestContribution.nickname, event.latestContribution.nobleLevel);
            }
            if (!handler.hasMessages(MSG_UPDATE_LIST)){
                handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, SHORT_DELAY_MS);
            }
        }
    }

    private void buildContributionList(List<ContributionInfo> contributionInfos) {
        contributionList.clear();
        List<ContributionInfo> useList = new ArrayList<>();
        // Only the first MAX_SEAT_COUNT entries are converted to seat items.
        if (contributionInfos.size() >= MAX_SEAT_COUNT){
            useList.addAll(contributionInfos.subList(0, MAX_SEAT_COUNT));
        } else  {
            useList.addAll(contributionInfos);
        }
        for (ContributionInfo info : useList){
            NobleSeatData.SeatItem item = new NobleSeatData.SeatItem();
            item.nickname = info.nickname;
            item.uid = new Uint32(info.uid);
            // The value is stored under two keys, CONTRIBUTION_VALUE_KEY and "ctbValue".
            item.extendInfo.put(CONTRIBUTION_VALUE_KEY, String.valueOf(info.value));
            item.extendInfo.put("icon", info.icon);
            item.extendInfo.put("ctbValue", String.valueOf(info.value));
            contributionList.add(item);
        }

    }

    /**
     * 在无贡献情况下展示头像当作入口
     */
    private void addHeaderView() {
        if (listView == null){
            return;
        }
        // headerAdded prevents a second header; the exposure statistic is reported each time a
        // header is created.
        if (!headerAdded){
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0035");
            headerView = new LinearLayout(activity);
            openIconView = new CircleImageView(activity);
            openIconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.noble_open_icon));
            openIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the empty-contribution popup using the support fragment
                    // manager, so activity must be a FragmentActivity here.
                    new NobodyInCTBListPopComponent().show(((FragmentActivity) activity).getSupportFragmentManager(), "NobodyInCTBListPopComponent");
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0033");
                }
            });
            headerView.addView(openIconView);
            // The icon is a 30 dp square, centred vertically with a 4 dp right margin.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(30, activity), DensityUtil.dip2px(30, activity));
            param.gravity = Gravity.CENTER_VERTICAL;
            param.rightMargin = DensityUtil.dip2px(4, activity);
            openIconView.setLayoutParams(param);
            // Once a plain adapter is set the header is not attached, but headerAdded is still set
            // to true.
            if (listView.getAdapter() == null || listView.getAdapter() instanceof HeaderViewListAdapter){
                listView.addHeaderView(headerView);
            }
            headerAdded = true;
        }
    }

    /**
     * 取消头像作为入口展示
     */
    private void removeHeader() {
        if (listView == null){
            return;
        }
        if (headerAdded){
            listView.removeHeaderView(headerView);
            headerAdded = false;
        }
    }

    /**
     * 滑动到自己在贡献榜中的位置并播放动画
     * @param index 自己在列表中的位置
     */
    private void playSeatAnimation(int index) {
        if (listView == null){
            return;
        }
        // The first three positions are visible without scrolling. Further down, the list scrolls
        // by 40 dp per position over (index + 1) × 200 ms; index 5 scrolls 200 dp in 1200 ms and
        // returns to the start after 3700 ms.
        if (index < 3) {
            listView.setSelection(0);
            adapter.playAnimation(index);
        } else {
            listView.setSelection(0);
            int unit = DensityUtil.dip2px(40, activity);
            int velocity = (index + 1) * 200;
            listView.smoothScrollBy(unit * index, velocity);
            adapter.playAnimation(index);
            //滑动结束2.5秒后回到列表开头
            handler.sendEmptyMessageDelayed(MSG_SCROLL_TOP, 2500 + velocity);

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消各级父布局对子View的裁剪
     */
    public void disableClipChildren(View view) {
        // Walks up from the view through each parent, turning off child clipping on every
        // ViewGroup, and stops at the first view that has no parent.
        if (view.getParent() == null) return;
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
        }
        if (view.getParent() instanceof View) {
            disableClipChildren((View) view.getParent());
        }
    }

    /**
     * 昵称过长时截取前8个字符并加上省略号
     * @param nickname 昵称
     * @return 处理后的昵称
     */
    String shortenNickname(String nickname){
        if (StringUtils.isEmpty(nickname)){
            return "";
        }
        // Names of 9 or more characters keep their first 8 plus "..."; "abcdefghij" becomes
        // "abcdefgh...", while an 8-character name is returned unchanged.
        if (nickname.length() >= 9){
            return nickname.substring(0, 8) + "...";
        }
        return nickname;
    }

    private boolean isSocialTemplate(){
        // Logs on every call that returns true, including each first-tip check and each header
        // removal check.
        boolean isSocial = "social".equals(ChannelTemplateHelper.getTemplateId());
        if (isSocial){
            Logger.info(LOG_TAG, "current template can not show tips and seat");
        }
        return isSocial;
    }
}
