/*
 * Shows the current channel's mic queue in a popup list and keeps a speak-button state in step
 * with channel, mic, permission, network and connect-mic events. onCreate caches the channel
 * cores, ids and business id. onCreateView builds the list and adapter. onViewCreated then sets
 * the bottom bar and runs the first state pass and list load. Bus handlers feed two paths:
 * requestData reloads the list from ChannelMicCore, and micLogic recomputes the speak state from
 * ChannelCore. The subscribe status of listed users is filled from the SubscribeCore cache at
 * once, or later through a batch query answered by onQueryBookAnchorBatchResult.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.AnchorLunMaiAuthEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.perf.PerfMonitor;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.main.events.DisableAllTextEvent;
import com.yy.mobile.plugin.main.events.ForbiddenUserTextEvent;
import com.yy.mobile.plugin.main.events.UserPermResultEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelExistEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.AudienceTopMicInfoEvent;
import com.yy.mobile.plugin.main.events.MicMutiReplyEvent;
import com.yy.mobile.plugin.main.events.MicControlEvent;
import com.yy.mobile.plugin.main.events.MicDisableEvent;
import com.yy.mobile.plugin.main.events.MicDragAddEvent;
import com.yy.mobile.plugin.main.events.MicFirstAddEvent;
import com.yy.mobile.plugin.main.events.MicFirstStopTenClockEvent;
import com.yy.mobile.plugin.main.events.MicFirstStopClockEvent;
import com.yy.mobile.plugin.main.events.MicFirstUpdateClockEvent;
import com.yy.mobile.plugin.main.events.MicTurnEvent;
import com.yy.mobile.plugin.main.events.MicClearEvent;
import com.yy.mobile.plugin.main.events.MicCloseEvent;
import com.yy.mobile.plugin.main.events.MicLeaveEvent;
import com.yy.mobile.plugin.main.events.MicMutiListEvent;
import com.yy.mobile.plugin.main.events.MicMutiStateEvent;
import com.yy.mobile.plugin.main.events.MicOpenEvent;
import com.yy.mobile.plugin.main.events.MicAddFailedEvent;
import com.yy.mobile.plugin.main.events.DisableVoiceEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.InviteeLianMaiStateEvent;
import com.yy.mobile.plugin.main.events.CancelLianMaiEvent;
import com.yy.mobile.plugin.main.events.ServerRespondEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.mic.uicore.MicOrderCallback;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCore;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthInfo;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthCore;
import com.garvato.core.basechannel.event.MicKickLeaveEvent;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.MicAudienceInfo;
import com.garvato.core.channel.micinfo.ChannelMicCore;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.StatisticApi;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class AbstractMicOrderComponent extends BasePopupComponent implements EventCompat, MicOrderCallback {
    /**
     * Suffix joined to a uid by getLianMaiLowPhonePre; uid 42 gives "42_lianmai_phone_low_close".
     */
    public static final String LIANMAI_PHONE_LOW_CLOSE = "lianmai_phone_low_close";
    /**
     * Suffix joined to a uid by getLianmaiAuthFailurePre, in the same "uid_suffix" form as the
     * constant above.
     */
    public static final String LIANMAI_AUTH_FAILURE_CLOSE = "lianmai_auth_failure_close";

    public static final int SUBSCRIBE_USER = 2;
    public static final int UNSUBSCRIBE_USER = 3;
    private static final String TAG = "AbstractMicOrderComponent";

    /**
     * Bundle key that carries businessId across onSaveInstanceState and onCreate.
     */
    protected static final String BUSINESSID = "businessId";
    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;
    private RelativeLayout mMicLlt;
    protected MicOrderAdapter mAdapter;
    private View rootView;
    /**
     * Set from the configuration in onCreate, where it picks the dialog style, and overwritten by
     * onOrientationChanged afterwards.
     */
    protected boolean isLandscape;
    /**
     * Cached channel ids. requestData, join events and channel-info updates refresh them, and
     * onDestroy zeroes them. updateCurrentChannelInfo compares them with incoming ids to decide
     * whether to reload, and the guest checks in showSpeakMic pass them to isChannelGuest.
     */
    private long topSid;
    private long subSid;
    MicAudienceInfo micInfo;
    /**
     * Uid whose subscribe or unsubscribe result should raise a toast. Both result handlers reset
     * it to 0 after any result, so a later result for another uid stays silent.
     */
    long mCurrentFousUid;
    private String businessId;
    /**
     * True from onViewCreated until onDestroyView, and read through hasUi.
     */
    private boolean mHasCreateView;

    public enum MicOperteUIState {
        huanmaRobSpeaking,
        huanmaSpeaking,
        downMic,
        noMic,
        noLintenerMic,
        noLogin
    }

    /**
     * States that showSpeakMic chooses between and passes to setMicSpeakState. Which one wins
     * depends on the order of checks in showSpeakMic, not on the order declared here.
     */
    public enum MicSpeakUIState {
        guestrobSpeaking,
        robSpeaking,
        waitSpeaking,
        clickSpeaking,
        speaking,
        adminCtrlMic,
        admindCloseCtrlMic,
        startLiveing,
        waitLiveing,
        liveing,
        lianmaiinviting,
        lianmaicancel,
        noLogin
    }

    /**
     * Connect-mic auth for the logged-in user in the current channel. showSpeakMic refetches it on
     * each pass through the in-queue branch, onAnchorLunMaiAuth can set it, and onDestroy clears
     * it.
     */
    private AnchorLunMaiAuthInfo authInfo;
    /**
     * Assigned in onCreate. Handlers that dereference channelCore or channelMicCore rely on
     * onCreate having run first.
     */
    private ChannelCore channelCore;
    private ChannelMicCore channelMicCore;
    private ChannelInfo.ChannelMode channelMode;
    /**
     * Handed to the adapter in onCreateView and detached in onDestroy. The adapter's rows call
     * back through it to start subscribe and unsubscribe actions on this component.
     */
    private MicOrderSubscribeListener subscribeLintener = new MicOrderSubscribeListenerImpl(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set here, before the dialog is built, so orientation is read at
        // creation time and not later.
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate", new Object[0]);
        isLandscape = (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (isLandscape) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
        }

        // Channel cores and the current ids are captured once here. Later handlers compare against
        // this snapshot or refresh it.
        channelCore = (ChannelCore)CoreManager.getChannelCore();
        channelMode = ((ChannelCore)channelCore).getCurrentChannelInfo().channelMode;
        channelMicCore = (ChannelMicCore)CoreManager.getCore(ChannelMicCore.class);
        topSid = ((ChannelCore)channelCore).getCurrentChannelInfo().topSid;
        subSid = ((ChannelCore)channelCore).getCurrentChannelInfo().subSid;
        // A saved business id takes priority over ChannelTemplateHelper. If both are null,
        // businessId stays null and onSaveInstanceState stores null.
        if (savedInstanceState != null && savedInstanceState.getString(BUSINESSID) != null) {
            businessId = savedInstanceState.getString(BUSINESSID, "general");
        } else if (ChannelTemplateHelper.getBusinessId() != null) {
            businessId = ChannelTemplateHelper.getBusinessId();
        }
        Logger.info(TAG, "isLandscape = " + isLandscape, new Object[0]);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the business id so a recreated fragment keeps it even if the template helper
        // has changed meanwhile.
        outState.putString(BUSINESSID, businessId);
    }

    /**
     * Overridable layout hook. The default layout must contain pull_refresh_listview and
     * layout_mic_bottom, because onCreateView looks both up without null checks.
     */
    protected View onInflateLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_basic_mic_order, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView", new Object[0]);
        // Starts the list-load statistic and perf timer. Both are closed in requestData only on
        // the in-channel, mic-mode path, so the id and name passed to endTiming must stay the same
        // as here.
        StatisticManager.getInstance().getStatistic(StatisticApi.class).onMicListLoadStart();
        PerfMonitor.getInstance().startTask(50036, "liveroom_mike_seq_list_load_timecost");
        rootView = onInflateLayout(inflater, container);

        mPullToRefreshListView = rootView.findViewById(R.id.pull_refresh_listview);
        mMicLlt = rootView.findViewById(R.id.layout_mic_bottom);
        // Pull-to-refresh is switched off, so the widget acts as a plain list container and
        // reloads come only from events or the retry listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = getAdapter();
        if (mAdapter == null) {
            mAdapter = new MicOrderAdapter(getChildFragmentManager(), getActivity());
        }
        // The subscribe listener is attached before the adapter goes into the list, so the first
        // rows drawn can already call back.
        mAdapter.setSubscribeListener(subscribeLintener);
        mPullToRefreshListView.setAdapter(mAdapter);
        // The header is added to the inner ListView that the pull-to-refresh wrapper holds, not to
        // the wrapper itself.
        mListView = mPullToRefreshListView.getRefreshableView();
        View headerView = getHeaderView(inflater);
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
        return rootView;
    }

    /**
     * Delegates to LianMaiCore with no caching, so each call reflects the core's current answer.
     */
    protected boolean hasLianMaiAuth() {
        return ((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).hasLianMaiAuth();
    }

    /**
     * Builds a per-user key; for example, uid 7 gives "7_lianmai_phone_low_close".
     */
    private String getLianMaiLowPhonePre(long me) {
        return  me + "_" + LIANMAI_PHONE_LOW_CLOSE;
    }

    private String getLianmaiAuthFailurePre(long me) {
        return me + "_" + LIANMAI_AUTH_FAILURE_CLOSE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. The view flag is set first, then the bottom mic bar is shown or
        // hidden by mode, then the speak state is computed, and only then is the list loaded.
        super.onViewCreated(view, savedInstanceState);
        mHasCreateView = true;
        Logger.info(TAG, "onViewCreated", new Object[0]);
        isShowBottonMic();
        channelVPManager();
        micLogic();
        requestData();
    }

    /**
     * Retry handler given to the no-data fragment. It shows the loading view and reloads from
     * ChannelMicCore; it does not ask the server again.
     */
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestData();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local variables shadow the cached fields, so the auth check on each resume uses ids read
        // fresh from ChannelCore and leaves the fields alone.
        long topSid = ((ChannelCore)CoreManager.getCore(ChannelCore.class)).getCurrentChannelInfo().topSid;
        long subSid = ((ChannelCore)CoreManager.getCore(ChannelCore.class)).getCurrentChannelInfo().subSid;
        Logger.debug(TAG, "onResume#checkLianMaiAuth topSid = %s subSid = %s", topSid, subSid);
        ((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).checkLianMaiAuth(LoginUtil.getUid(), topSid, subSid);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause", new Object[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop", new Object[0]);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so hasUi already reports false while the view hierarchy is torn
        // down.
        mHasCreateView = false;
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView", new Object[0]);
    }

    @Override
    public void onDestroy() {
        // Teardown detaches the subscribe listener, lets the adapter release its resources, and
        // then drops the list's adapter reference. Ids, the focus uid and the auth info are reset
        // so no stale channel state remains.
        super.onDestroy();
        Logger.info(TAG, "onDestroy", new Object[0]);
        if (mAdapter != null) {
            mAdapter.setSubscribeListener(null);
            mAdapter.onDestroy();
            mAdapter = null;
        }

        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setAdapter(null);
        }
        topSid = 0;
        subSid = 0;
        mCurrentFousUid = 0;
        authInfo = null;
    }

    /**
     * Puts a MicOrderNoDataFragment into the status_layout container with the given picture and
     * text, and wires its retry to getLoadListener. It returns early when the activity is invalid
     * or rootView is null.
     */
    public void showNoData(View rootView, @DrawableRes int pic, CharSequence text) {
        if (!checkActivityValid()) {
            return;
        }

        if (rootView == null) {
            Logger.warn(TAG, "mrsample, showNoData view is NULL", new Object[0]);
            return;
        }

        View statusView = rootView.findViewById(R.id.status_layout);

        // A container without a valid id (View.NO_ID is -1) cannot host the fragment transaction,
        // so the method stops here.
        if (statusView.getId() < 0) {
            Logger.warn(TAG, "mrsample, had not set layout id ", new Object[0]);
            return;
        }

        MicOrderNoDataFragment statusFragment = MicOrderNoDataFragment.Companion.newInstance(pic, text);
        ((NoDataFragment) statusFragment).setListener(getLoadListener());
        // Replacing under the fixed tag "STATUS_TAG" keeps a single status fragment.
        // commitAllowingStateLoss lets this run from bus events even after state has been saved,
        // where a plain commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(statusView.getId(), statusFragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    /**
     * Reloads the list from the local mic-queue cache. The ids are refreshed first. The list is
     * shown only when the user is in a channel in mic-queue mode and the queue is non-empty; every
     * other case shows the empty view.
     */
    private void requestData() {
        Logger.info(TAG, "requestData", new Object[0]);
        topSid = ((ChannelCore)channelCore).getCurrentChannelInfo().topSid;
        subSid = ((ChannelCore)channelCore).getCurrentChannelInfo().subSid;
        boolean isInChannel = channelCore.getChannelState() == ChannelState.In_Channel;
        boolean isMicMode = getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode;
        if (isInChannel && isMicMode) {
            List<MicAudienceInfo> micList = channelMicCore.getMicList();
            // The timers started in onCreateView are closed only here, after a successful read in
            // mic mode. The other paths leave them running.
            StatisticManager.getInstance().getStatistic(StatisticApi.class).onMicListLoadEnd();
            PerfMonitor.getInstance().endTiming(50036, "liveroom_mike_seq_list_load_timecost");
            Logger.info(TAG, "requestData  micList.size() = " + ((micList != null) ? micList.size() : 0) + "  micList = " + micList, new Object[0]);
            // A non-empty list updates the adapter, starts the subscribe-status lookup for the
            // listed users and hides the status view. A null or empty list shows the no-anchors
            // view.
            if (micList != null && micList.size() > 0) {
                if (mAdapter != null) {
                    mAdapter.upadteMicList(micList);
                }
                queryAudienceIsSubscribe(micList);
                hideStatus();
            } else {
                showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            }
        } else {
            showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            Logger.info(TAG, "showNoDataView showNoData ", new Object[0]);
        }
    }

    /**
     * Posts on the event bus for whoever handles connect-mic cancellation; this class does not
     * listen for it.
     */
    protected void cancelLianMai() {
        EventCenter.getDefault().post(new CancelLianMaiEvent());
    }

    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        // Unwraps the event and passes its fields to the overload below.
        updateCurrentChannelMicQueue(event.getMicList(),
                event.getTopSid(), event.getSubSid(), event.isMicMode());
    }

    /**
     * Reacts only when the user is logged in and the new queue is non-empty. The reload then reads
     * the channel ids from ChannelCore, not from topId, subId or isMicMode.
     */
    public void updateCurrentChannelMicQueue(List<Long> micQueue, final long topId, long subId, final boolean isMicMode) {
        if (LoginUtil.isLogined() && micQueue != null && micQueue.size() > 0) {
            Logger.info(TAG, "updateCurrentChannelMicQueue = " + micQueue.size(), new Object[0]);
            requestData();
            micLogic();
        }
    }

    @BusEvent(sync = true)
    public void onAudienceQueryTopMicInfo(AudienceTopMicInfoEvent event) {
        // The event's list works only as a presence gate and a log line. The rows come from
        // channelMicCore.getMicList().
        List<Long> subTopMicList = event.getTopMicList();
        if (!checkActivityValid()) {
            return;
        }
        if (channelMicCore == null) {
            return;
        }
        if (subTopMicList == null) {
            return;
        }
        Logger.info(TAG, "onAudienceQueryTopMicInfo = " + subTopMicList, new Object[0]);
        // The adapter and the subscribe lookup are updated before the mode check. Rows are
        // refreshed even when the empty view is shown next.
        List<MicAudienceInfo> micList = channelMicCore.getMicList();
        if (mAdapter != null) {
            mAdapter.upadteMicList(micList);
        }
        queryAudienceIsSubscribe(micList);
        // Despite its name, this flag is true when the list may be shown (in channel and in
        // mic-queue mode). False leads to the empty view.
        boolean isNoDataState = channelCore.getChannelState() == ChannelState.In_Channel &&
                getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode;
        if (!isNoDataState) {
            showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            Logger.info(TAG, "showNoDataView showNoData ", new Object[0]);
            return;
        }
        if (micList != null && micList.size() > 0) {
            Logger.info(TAG, "showNoDataView hideStatus1 ", new Object[0]);
            hideStatus();
        } else {
            showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            Logger.info(TAG, "showNoDataView showNoData ", new Object[0]);
        }
    }

    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        ChannelInfo info = event.getChannelInfo();
        // The guard sits after the event read; info is first used below the No_Channel check, so
        // leaving the channel clears rows even when info's fields are never read.
        if (!checkActivityValid()) {
            return;
        }
        // Out of any channel, the adapter's rows are cleared in place and redrawn, and nothing
        // else runs.
        if (channelCore.getChannelState() == ChannelState.No_Channel) {
            if (mAdapter != null) {
                mAdapter.getMicList().clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // A zero top id or a page the user is not viewing is ignored, so background instances do
        // not reload.
        if (info.topSid == 0 || !(getUserVisibleHint())) {
            return;
        }

        isShowBottonMic();

        Logger.info(TAG, "onChannelChanged topSid = " + info.topSid +
                ", subSid = " + info.subSid, new Object[0]);
        // Reloads when either id differs from the cache. Cached 100/200 with an incoming 100/201
        // reloads. With the same ids, a reload happens only when the channel mode changed, and the
        // new mode is stored so the same event does not reload twice.
        if (topSid != info.topSid || subSid != info.subSid) {
            topSid = info.topSid;
            subSid = info.subSid;
            requestData();
        } else {
            if (channelMode != info.channelMode) {
                channelMode = info.channelMode;
                requestData();
            }
        }
        // The speak state is recomputed on every visible update, reload or not.
        micLogic();
    }

    @BusEvent
    public void onRequestJoinChannelExist(RequestJoinChannelExistEvent event) {
        ChannelInfo oldChannelInfo = event.getOldChannelInfo();
        ChannelInfo newChannelInfo = event.getNewChannelInfo();
        // When a join request names no new channel, the cache is pointed back at the old one.
        if (newChannelInfo == null && oldChannelInfo != null) {
            topSid = oldChannelInfo.topSid;
            subSid = oldChannelInfo.subSid;
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // A null channel info leaves the cached ids unchanged.
        ChannelInfo channelInfo = event.getChannelInfo();
        if (channelInfo != null) {
            topSid = channelInfo.topSid;
            subSid = channelInfo.subSid;
        }
    }

    @BusEvent(sync = true)
    public void channelMicStateMicTurn(MicTurnEvent event) {
        // The event's getters are read without using their values; only the speak state is
        // recomputed.
        event.getChannelInfo();
        event.getMicUid();
        event.getTime();
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateDisable(MicDisableEvent event) {
        event.getChannelInfo();
        boolean isDisableMic = event.isDisableMic();
        event.getAdminUid();
        Logger.info(TAG, "channelMicStateDisable  isDisableMic = " + isDisableMic, new Object[0]);
        if (mAdapter != null) {
            // setCurrentState takes positional flags (disabled, controlled, guest-limited). This
            // call sets only the disabled flag from the event and passes false for the other two.
            mAdapter.setCurrentState(isDisableMic, false, false);
        }
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateControlMic(MicControlEvent event) {
        event.getChannelInfo();
        boolean isControlMicMic = event.isControlMic();
        long time = event.getTime();
        event.getAdminUid();
        Logger.info(TAG, "channelMicStateControlMic  isControlMicMic = " + isControlMicMic + " time = " + time, new Object[0]);
        if (mAdapter != null && mPullToRefreshListView != null) {
            // Sets the controlled flag, then redraws the clock in row position 1 of the inner list
            // using ChannelCore's current mic time.
            mAdapter.setCurrentState(false, isControlMicMic, false);
            mAdapter.interUpdateViewClock(1, (ListView) mPullToRefreshListView.getRefreshableView(), channelCore.getMicTime());
        }
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateFirstMicUpdateClock(MicFirstUpdateClockEvent event) {
        event.getChannelInfo();
        long interval = event.getInterval();
        Logger.info(TAG, "channelMicStateFirstMicUpdateClock  interval = " + interval, new Object[0]);
        // The clock is redrawn only while the page is visible and resumed, so background instances
        // skip the view work on each tick.
        if (getUserVisibleHint() && isResumed()) {
            if (mAdapter != null && mPullToRefreshListView != null) {
                mAdapter.interUpdateViewClock(1, (ListView) mPullToRefreshListView.getRefreshableView(), interval);
            }
        }
    }

    @BusEvent(sync = true)
    public void channelMicStateFirstMicStopUpdateClock(MicFirstStopClockEvent event) {
        event.getChannelInfo();
        long interval = event.getInterval();
        Logger.info(TAG, "channelMicStateFirstMicStopUpdateClock  interval = " + interval, new Object[0]);
        // When the first-mic clock stops, the timer view is not touched directly; the full
        // speak-state pass runs instead.
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateFirstAddMic(MicFirstAddEvent event) {
        ChannelInfo info = event.getChannelInfo();
        long micUid = event.getMicUid();
        Logger.info(TAG, "channelMicStateFirstAddMic  micUid = " + micUid, new Object[0]);
        // After someone joins the queue as first mic, the speak state is recomputed and
        // connect-mic auth is rechecked for the event's channel, followed by a connect-mic state
        // query.
        micLogic();
        ((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).checkLianMaiAuth(LoginUtil.getUid(), info.topSid, info.subSid);
        ((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).queryLianMaiState();
    }

    @BusEvent(sync = true)
    public void channelMicStateDragAddMic(MicDragAddEvent event) {
        ChannelInfo info = event.getChannelInfo();
        long micUid = event.getMicUid();
        event.getAdminUid();
        // A drag-add matters here only when the dragged user is the logged-in user; others are
        // ignored.
        if(micUid == LoginUtil.getUid()){
            micLogic();
            ((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).checkLianMaiAuth(LoginUtil.getUid(), info.topSid, info.subSid);
            ((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).queryLianMaiState();
        }
    }

    @BusEvent(sync = true)
    public void channelMicStateFirstMicStopTenUpdateClock(MicFirstStopTenClockEvent event) {
        event.getChannelInfo();
        int interval = event.getInterval();
        Logger.info(TAG, "channelMicStateFirstMicStopTenUpdateClock  interval = " + interval, new Object[0]);
        // Same treatment as the plain stop-clock event: a full speak-state pass.
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateisMuti(MicMutiStateEvent event) {
        event.getChannelInfo();
        long micUid = event.getMicUid();
        boolean isMuti = event.isMuti();
        Logger.info(TAG, "channelMicStateisMuti  micUid = " + micUid + " isMuti = " + isMuti, new Object[0]);
        // Multi-mic changes for other users do not affect this user's button, so only events for
        // self trigger a pass.
        if (isLogined() && LoginUtil.getUid() == micUid) {
            micLogic();
        }
    }

    @BusEvent(sync = true)
    public void channelMicMutiReplyMutiInvi(MicMutiReplyEvent event) {
        event.getChannelInfo();
        long micUid = event.getMicUid();
        boolean accept = event.isAccept();
        Logger.info(TAG, "channelMicMutiReplyMutiInvi  micUid = " + micUid + " accept = " + accept, new Object[0]);
        // Accept and reject replies both trigger the same pass; the accept flag is only logged.
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateisMutiList(MicMutiListEvent event) {
        event.getChannelInfo();

        // The multi-mic list is only logged; the pass reads state from ChannelCore.
        LongSparseArray micMutiList = event.getMicMutiList();
        Logger.info(TAG, "channelMicStateisMutiList  micMutiList = " + micMutiList, new Object[0]);
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateisClear(MicClearEvent event) {
        event.getChannelInfo();
        Logger.info(TAG, "channelMicStateisClear", new Object[0]);
        // Queue clear, leave, kick, open and close events all rely on micLogic reading the
        // already-updated ChannelCore.
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateisLeave(MicLeaveEvent event) {
        event.getChannelInfo();
        Logger.info(TAG, "channelMicStateisLeave", new Object[0]);
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateMicKickLeave(MicKickLeaveEvent event) {
        Logger.info(TAG, "channelMicStateMicKickLeave", new Object[0]);
        micLogic();
    }

    @BusEvent(sync = true)
    public void disableVoice(DisableVoiceEvent event) {
        long topSid = event.getTopSid();
        long subSid = event.getSubSid();
        long uid = event.getUid();
        boolean disableVoice = event.isDisableVoice();
        Logger.info(TAG, "disableVoice topSid = " + topSid + " subSid = " + subSid + " uid = " + uid + " disableVoice = " + disableVoice, new Object[0]);
        // Applies only to the logged-in user's own voice. If the mic is open, the state goes to
        // admindCloseCtrlMic for both admins and others, and only non-admins also see a toast. The
        // full pass then runs regardless.
        if (!isLogined()) {
            return;
        }
        if (uid != LoginUtil.getUid()) {
            return;
        }
        if (channelCore.isMicOpen()) {
            if (channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)){
                setMicSpeakState(MicSpeakUIState.admindCloseCtrlMic);
            }else{
                Toast.makeText(getActivity(),getString(R.string.str_channel_andmin_cannot_speak),0).show();
                setMicSpeakState(MicSpeakUIState.admindCloseCtrlMic);
            }
        }
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateisOpen(MicOpenEvent event) {
        // Opening the mic changes which branch showSpeakMic takes for speakers, so it is
        // recomputed.
        event.getChannelInfo();
        Logger.info(TAG, "channelMicStateisOpen", new Object[0]);
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicStateisColse(MicCloseEvent event) {
        // Closing the mic is handled the same way as opening it.
        event.getChannelInfo();
        Logger.info(TAG, "channelMicStateisColse", new Object[0]);
        micLogic();
    }

    @BusEvent(sync = true)
    public void onChannelCurrentLoginRolers(ChannelCurrentLoginRolesEvent event) {
        event.getRole();
        // A role change for the logged-in user can move them between admin and non-admin checks in
        // showSpeakMic.
        ChannelLoginUserPowerInfo powerInfo = event.getPowerInfo();
        event.getUserId();
        Logger.info(TAG, "onChannelLoginRolers ChannelLoginUserPowerInfo = " + powerInfo, new Object[0]);
        micLogic();
    }

    @BusEvent(sync = true)
    public void channelMicaddMicOperaFailed(MicAddFailedEvent event) {
        event.getChannelInfo();
        event.getUid();
        event.getReason();
        Logger.info(TAG, "channelMicAddMicOperaFailed", new Object[0]);
        // The toast needs a valid activity, but the state pass runs even without one.
        if (checkActivityValid()) {
            Toast.makeText(getActivity(), "加入麦序失败", 0).show();
        }
        micLogic();
    }

    @BusEvent
    public void onConnectivityChange(ConnectivityChangeEvent event) {
        // Unwraps the previous and current states for the overload below.
        onConnectivityChange(event.getPreviousState(), event.getCurrentState());
    }

    public void onConnectivityChange(IConnectivityCore.ConnectivityState prev, IConnectivityCore.ConnectivityState state) {
        Logger.info(TAG, "onConnectivityChange " + prev + " " + state, new Object[0]);
        // Acts only on a transition into NetworkUnavailable. For example, WiFi to unavailable
        // triggers it, but unavailable to unavailable does not. Nothing is recomputed while a
        // connect-mic application is in progress.
        if (prev != IConnectivityCore.ConnectivityState.NetworkUnavailable && state == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            if(((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).isApplyingLianMai()){
                return;
            }
            micLogic();
        }
    }

    /**
     * Falls back to MicQueue_Mode when the channel info or its mode is null, so callers treat an
     * unknown mode as mic-queue mode.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null)
            return channelCore.getCurrentChannelInfo().channelMode;
        return ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    @BusEvent(sync = true)
    public void onInviteeLianMaiStateChanged(InviteeLianMaiStateEvent event) {
        int state = event.getState();
        long uid = event.getUid();
        long tcid = event.getTopCid();
        long scid = event.getSubCid();
        Logger.info(TAG, "onInviteeLianMaiStateChanged  state =" + state
                + " uid =" + uid + " tcid =" + tcid + " scid =" + scid + "", new Object[0]);
        // Every connect-mic invitee change recomputes the state; state, uid and ids are only
        // logged.
        micLogic();
    }

    /**
     * Single entry point for the speak-state pass, called from almost every handler.
     */
    private void micLogic() {
        showSpeakMic();
    }

    /**
     * Picks one MicSpeakUIState in priority order. It acts only in mic-queue mode, inside a
     * channel whose type is set. Logged-out users get noLogin. Users outside the queue get a rob
     * state. For users inside the queue, the checks run in this order: control, connect-mic, live,
     * speaker list, auth, mic open/closed, and wait.
     */
    private void showSpeakMic() {
        if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            if (channelCore.getChannelState() == ChannelState.In_Channel &&
                    channelCore.getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                if (isLogined()) {
                    Logger.info(TAG, "showSpeakMic  micQueue: " + ((ChannelCore) CoreManager.getChannelCore()).getMicQueue(), new Object[0]);
                    // A null queue counts the same as a queue without the user, which takes the
                    // not-in-queue branch.
                    if (channelCore.getMicQueue() == null || !((ChannelCore) CoreManager.getChannelCore()).getMicQueue().contains(LoginUtil.getUid())) {
                        Logger.info(TAG, "onMicQueue not channelCore.getCurrentChannelInfo().isDisableMic = " + channelCore.getCurrentChannelInfo().isDisableMic, new Object[0]);

                        // In a guest-limited channel that keeps guests out of the queue, a guest
                        // user gets the adapter's guest flag. The nested mAdapter check repeats
                        // the outer one, and the list-view check means the flag is set only after
                        // onCreateView.
                        if (mAdapter != null && channelCore.getCurrentChannelInfo().isGuestLimited) {
                            if (!channelCore.getCurrentChannelInfo().guestJoinMaixu) {
                                if (channelCore.getUserPowerInfo().isChannelGuest(topSid, subSid)) {
                                    if (mAdapter != null && mPullToRefreshListView != null) {
                                        mAdapter.setCurrentState(false, false, true);
                                    }
                                }
                            }
                        }


                        // A disabled queue ends the pass for non-queued users with
                        // admindCloseCtrlMic and the adapter's disabled flag.
                        if (channelCore.getCurrentChannelInfo().isDisableMic) {
                            setMicSpeakState(MicSpeakUIState.admindCloseCtrlMic);
                            if (mAdapter != null) {
                                mAdapter.setCurrentState(true, false, false);
                            }
                            return;
                        }
                        // Under mic control a non-admin gets the controlled flag, but unlike the
                        // in-queue branch the pass goes on to choose a rob state.
                        if (channelCore.getCurrentChannelInfo().isControlMic) {
                            if (!channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
                                if (mAdapter != null) {
                                    mAdapter.setCurrentState(false, true, false);
                                }
                            }
                        }

                        // A guest kept out by the guest limit gets guestrobSpeaking; everyone else
                        // outside the queue gets robSpeaking.
                        if (channelCore.getUserPowerInfo().isChannelGuest(topSid, subSid)) {
                            if (channelCore.getCurrentChannelInfo().isGuestLimited) {
                                if (!channelCore.getCurrentChannelInfo().guestJoinMaixu) {
                                    Logger.info(TAG, "onMicQueue not MicSpeakUIState.guestrobSpeaking", new Object[0]);
                                    setMicSpeakState(MicSpeakUIState.guestrobSpeaking);
                                    return;
                                }
                            }
                        }
                        Logger.info(TAG, "onMicQueue not MicSpeakUIState.robSpeaking", new Object[0]);
                        setMicSpeakState(MicSpeakUIState.robSpeaking);
                    } else {
                        // For queued users, admin mic control takes first priority: non-admins get
                        // adminCtrlMic and the pass stops.
                        if (channelCore.getCurrentChannelInfo().isControlMic) {
                            if (!channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
                                setMicSpeakState(MicSpeakUIState.adminCtrlMic);
                                if (mAdapter != null) {
                                    mAdapter.setCurrentState(false, true, false);
                                }
                                return;
                            }
                        }

                        // A disabled queue only flags the adapter here; the pass goes on to the
                        // checks below.
                        if (channelCore.getCurrentChannelInfo().isDisableMic) {
                            if (mAdapter != null) {
                                mAdapter.setCurrentState(true, false, false);
                            }
                        }

                        // getLianMaiState returns 1 or 2 for connect-mic invite and cancel states;
                        // either one ends the pass before any live or speak check.
                        if(getLianMaiState() == 1){
                            setMicSpeakState(MicSpeakUIState.lianmaiinviting);
                            return;
                        }
                        if(getLianMaiState() == 2){
                            setMicSpeakState(MicSpeakUIState.lianmaicancel);
                            return;
                        }

                        // The auth is fetched fresh on each pass and stored, replacing any value
                        // set by onAnchorLunMaiAuth.
                        authInfo = ((AnchorLunMaiAuthCore)CoreManager.getCore(AnchorLunMaiAuthCore.class)).getAuthInfo(LoginUtil.getUid(), channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
                        // Because && binds tighter than ||, this condition is true whenever
                        // MobileLiveCore reports video publishing, whatever the auth and
                        // current-mic values. Publishing therefore always yields liveing at this
                        // point.
                        if (authInfo != null && authInfo.anchorLunMaiAuthAvailable()
                                && channelCore.getCurrentMicUid() == LoginUtil.getUid() &&
                                ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isVideoPublishing()
                                || ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isVideoPublishing()) {
                            setMicSpeakState(MicSpeakUIState.liveing);
                            return;
                        }

                        // Users in the speaker list: a closed mic gives clickSpeaking, and the
                        // next check gives speaking when the mic is open.
                        if (isLogined() && channelCore.getSpeakerList().size() > 0) {
                            if (channelCore.getSpeakerList().indexOfKey(LoginUtil.getUid()) >= 0 && !channelCore.isMicOpen()) {
                                setMicSpeakState(MicSpeakUIState.clickSpeaking);
                                return;
                            }
                        }

                        if (isLogined() && channelCore.getSpeakerList().size() > 0) {
                            if (channelCore.getSpeakerList().indexOfKey(LoginUtil.getUid()) >= 0 && channelCore.isMicOpen()) {
                                setMicSpeakState(MicSpeakUIState.speaking);
                                return;
                            }
                        }

                        // With valid auth, being the current first mic gives startLiveing;
                        // otherwise non-admins with auth wait with waitLiveing.
                        if (authInfo != null && authInfo.anchorLunMaiAuthAvailable() && channelCore.getCurrentMicUid() == LoginUtil.getUid()) {
                            setMicSpeakState(MicSpeakUIState.startLiveing);
                            return;
                        }

                        // Admins with valid auth are not stopped here and fall through to the
                        // speaking checks.
                        if (authInfo != null && authInfo.anchorLunMaiAuthAvailable()) {
                            if (!channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
                                setMicSpeakState(MicSpeakUIState.waitLiveing);
                                return;
                            }


                        }

                        // With the mic open, speaking applies to admins with free voice,
                        // speaker-list members and the current mic holder.
                        if ((channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) && channelCore.getUserPowerInfo().isFreeVoice)
                                || channelCore.getSpeakerList().indexOfKey(LoginUtil.getUid()) >= 0 || channelCore.getCurrentMicUid() == LoginUtil.getUid()) {
                            if (channelCore.isMicOpen()) {
                                setMicSpeakState(MicSpeakUIState.speaking);
                                return;
                            }
                        }

                        // With the mic closed, an admin without free voice who is not the current
                        // mic gets waitSpeaking. The others here, such as speakers or the current
                        // mic holder, get clickSpeaking.
                        if (channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) || channelCore.getSpeakerList().indexOfKey(LoginUtil.getUid()) >= 0 || channelCore.getCurrentMicUid() == LoginUtil.getUid()) {
                            if (!channelCore.isMicOpen()) {
                                if (channelCore.getUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) && !channelCore.getUserPowerInfo().isFreeVoice
                                        && channelCore.getCurrentMicUid() != LoginUtil.getUid()) {
                                    setMicSpeakState(MicSpeakUIState.waitSpeaking);
                                    return;
                                }
                                setMicSpeakState(MicSpeakUIState.clickSpeaking);
                                return;
                            }
                        }
                        // Any queued user who is not the current mic reaches waitSpeaking. For
                        // example, a non-admin without auth or speaker rights lands here. The
                        // current mic holder whom no earlier check matched gets no new state.
                        if (channelCore.getCurrentMicUid() != LoginUtil.getUid()) {
                            setMicSpeakState(MicSpeakUIState.waitSpeaking);
                            return;
                        }
                    }
                } else {
                    Logger.info(TAG, "onMicQueue not noLogin", new Object[0]);
                    setMicSpeakState(MicSpeakUIState.noLogin);
                }
            }
        }
    }

    /**
     * Returns 2 while LianMaiCore reports an application in progress, otherwise 0. It is
     * protected, so a subclass can return 1 to reach the inviting state.
     */
    protected int getLianMaiState() {
        if(((LianMaiCore)CoreManager.getCore(LianMaiCore.class)).isApplyingLianMai()){
            return 2;
        }
        return 0;
    }

    @BusEvent(sync = true)
    public void onAnchorLunMaiAuth(AnchorLunMaiAuthEvent event) {
        // Stores the event's auth and re-runs the pass only when the user is logged in, the auth
        // is available and the mic queue is non-empty.
        AnchorLunMaiAuthInfo authInfo = event.authInfo;
        if (LoginUtil.isLogined() && authInfo != null && authInfo.anchorLunMaiAuthAvailable()) {
            if (((ChannelCore) CoreManager.getChannelCore()).getMicQueue() != null && ((ChannelCore) CoreManager.getChannelCore()).getMicQueue().size() > 0) {
                this.authInfo = authInfo;
                micLogic();
            }
        }
    }

    private void setMicSpeakState(MicSpeakUIState micState) {
    }

    /**
     * Shows the bottom mic bar only in mic-queue mode, using the null-mode fallback of
     * getChannelMode. Before onCreateView the bar is null and the call does nothing.
     */
    private void isShowBottonMic() {
        if (mMicLlt != null) {
            if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
                mMicLlt.setVisibility(View.VISIBLE);
            } else {
                mMicLlt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the listed users into uids with a cached subscribe answer and uids without one. The
     * cached answers go to the adapter at once, and the rest are sent in one batch query. For
     * example, three rows with two cached give a two-entry map now and a one-uid query whose
     * answer arrives in onQueryBookAnchorBatchResult.
     */
    private synchronized void queryAudienceIsSubscribe(List<? extends MicAudienceInfo> mAnchors) {
        // Returns early when StringUtils.isEmpty reports the list empty, or when the user is
        // logged out, because the query is keyed by the user's uid.
        if (StringUtils.isEmpty(mAnchors)) {
            return;
        }

        if (!isLogined()) {
            return;
        }

        List<Long> queryUids = new ArrayList<Long>();
        Map<Long, Boolean> AnchorAnchorList = new HashMap<Long, Boolean>();
        int size = mAnchors.size();
        for (int i = 0; i < size; i++) {
            // A repeated uid is queried or mapped once per row. The map keeps one entry per uid,
            // but the query list can hold duplicates.
            if (CoreManager.getCore(SubscribeCore.class).
                    hasSubscribeCache(mAnchors.get(i).uid)) {
                AnchorAnchorList.put(mAnchors.get(i).uid, ((SubscribeCore)
                        CoreManager.getCore(SubscribeCore.class)).isSubscribed(mAnchors.get(i).uid));
            } else {
                queryUids.add(mAnchors.get(i).uid);
            }
        }
        // The batch query is sent only when at least one uid lacked a cached answer.
        if (!StringUtils.isEmpty(queryUids)) {
            ((SubscribeCore) CoreManager.getCore(SubscribeCore.class)).queryBookAnchorBatch(LoginUtil.getUid(), queryUids);
        }
        // The adapter is updated only when there is at least one cached answer, so an all-uncached
        // list waits for the batch result.
        if (!AnchorAnchorList.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.updateIsSubscribe(AnchorAnchorList);
            }
        }

    }

    /**
     * 订阅
     */
    final void subscribeAnchor(long uid) {
        // The statistic is reported before any check, so attempts without network or login are
        // counted as well.
        CoreManager.getCore(StatisticCore.class).
                reportEvent(LoginUtil.getUid(), "0801", "01");

        // Order of checks: network (toast), login (login dialog), then follow support. Without
        // follow support, a NULL_TYPE channel and other channel types get different error toasts.
        if (!isNetworkAvailable()) {
            checkNetToast();
            return;
        }

        if (!isLogined()) {
            ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
            return;
        }

        if (ChannelModeHelper.isFollowSupported()) {
            CoreManager.getCore(SubscribeCore.class).subscribe(uid);
        } else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
            toast(R.string.str_cant_channel_null_type_error);
        } else {
            toast(R.string.str_cant_follow_channel_type_error);
        }
    }

    /**
     * 取消订阅
     */
    final void unSubscribeAnchor(long uid) {
        // Same checks as subscribeAnchor but with no statistic report. The result arrives in
        // onUnSubscribeResult.
        if (!isNetworkAvailable()) {
            checkNetToast();
            return;
        }
        if (!isLogined()) {
            ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
            return;
        }

        if (ChannelModeHelper.isFollowSupported()) {
            CoreManager.getCore(SubscribeCore.class).unsubscribe(uid);
        } else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
            toast(R.string.str_cant_channel_null_type_error);
        } else {
            toast(R.string.str_cant_follow_channel_type_error);
        }
    }

    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long uid = event.getUid();
        Map<Long, Boolean> AnchorAnchorList = event.getFriendList();
        // Results that arrive after detaching, or that belong to another uid (for example after an
        // account switch), are dropped.
        if (getActivity() == null) {
            return;
        }

        if (uid != LoginUtil.getUid()) {
            return;
        }

        Logger.info("AbstractMicOrderComponent", "onQueryBookAnchorBatchResult  uid:" + uid + " AnchorAnchorList:" + AnchorAnchorList, new Object[0]);
        if (mAdapter != null) {
            // Merges the batch answers into the rows; the map may carry only uids this component
            // did not find cached.
            mAdapter.updateIsSubscribe(AnchorAnchorList);
        }
    }

    @BusEvent(sync = true)
    public void onSubscribeResult(SubscribeResultEvent event) {
        long uid = event.getAnchorUid();
        boolean success = event.isSuccess();
        String message = event.getMessage();

        Logger.info(TAG, "onSubscribeResult mCurrentFousUid =" + mCurrentFousUid + "  uid:" + uid + ",success=" +
                success, new Object[0]);
        // A detached fragment drops the result without resetting mCurrentFousUid.
        if (getActivity() == null) {
            return;
        }

        // On success the row always updates. The toast and the broadcast subscription happen only
        // when the result is for mCurrentFousUid and the page is visible. On failure the server
        // message is shown if present, otherwise a generic one.
        if (success) {
            if (mAdapter != null) {
                mAdapter.updateSubscribe(uid);
            }
            if (mCurrentFousUid == uid && getUserVisibleHint()) {
                toast("关注成功！");
                CoreManager.getCore(SubscribeBroadcastCore.class).subscribeBroadcast(String.valueOf(uid));
            }
            mCurrentFousUid = 0;
        } else {
            if (mCurrentFousUid == uid && getUserVisibleHint()) {
                if (!StringUtils.isEmpty(message)) {
                    ToastUtil.showToast(getContext(), message);
                } else {
                    ToastUtil.showToast(getContext(), R.string.str_subscribe_failed);//关注失败
                }
            }
            mCurrentFousUid = 0;
        }
    }

    @BusEvent(sync = true)
    public void onUnSubscribeResult(UnSubscribeResultEvent event) {
        final long anchorUid = event.getAnchorUid();
        boolean success = event.isSuccess();
        Logger.info(TAG, "onSubscribeResult mCurrentFousUid =" + mCurrentFousUid + "  anchorUid:" + anchorUid + ",success=" +
                success, new Object[0]);
        if (getActivity() == null) {
            return;
        }

        // The row update and the success toast need both a live adapter and success; every other
        // case takes the failure path. mCurrentFousUid is cleared on both paths.
        if (mAdapter != null && success) {
            mAdapter.updateUnSubscribe(anchorUid);
            if (mCurrentFousUid == anchorUid && getUserVisibleHint()) {
                toast("取消关注成功！");
            }
            mCurrentFousUid = 0;
        } else {
            if (mCurrentFousUid == anchorUid && getUserVisibleHint()) {
                toast("取消关注失败！");
            }
            mCurrentFousUid = 0;
        }
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
        // Only updates the flag; the dialog style chosen in onCreate is not changed.
        isLandscape = landscape;
    }

    @BusEvent(sync = true)
    public void onDisableAllText(DisableAllTextEvent event) {
        // Unwraps the event for the overload below.
        onDisableAllText(event.getTopSid(),
                event.getSubSid(), event.getUserId(), event.isDisable());
    }

    public void onDisableAllText(long topId, long subId, long adminId, boolean disable) {
        Logger.info(TAG, "onDisableAllText() called" + ",topSid = " + topId + ",subSid = " + subId +
                ", userId = " + adminId + ",disable = " + disable, new Object[0]);

        ChannelInfo channelInfo = ((ChannelCore) CoreManager.getChannelCore()).getCurrentChannelInfo();
        // Reacts only while the user publishes video. The toast text follows ChannelCore's current
        // disableAllText, not the disable argument, and the rows are then redrawn.
        if (((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isVideoPublishing()) {
            if (channelInfo.disableAllText) {
                Toast.makeText(getActivity().getBaseContext(), "主播/管理员禁止了所有用户发言", 0).show();
            } else {
                Toast.makeText(getActivity().getBaseContext(), "主播/管理员解除了禁止所有用户发言", 0).show();
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @BusEvent(sync = true)
    public void onServerRespond(ServerRespondEvent event) {
        // The response fields are read but unused; any server response just redraws the rows.
        event.getAction();
        event.getResult();
        event.getUid1();
        event.getUid2();
        event.getExtendInfo();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @BusEvent(sync = true)
    public void onChannelRolesChange(ChannelRolesChangeEvent event) {
        long uid = event.getUid();
        AdminInfo adminInfo = event.getAdminInfo();
        boolean isIncreament = event.isUp();
        Logger.info(TAG, " onChannelRolesChange " + " uid = " + uid + " isUp = " + isIncreament + " role = " + adminInfo, new Object[0]);
        // Re-runs channelVPManager only when the logged-in user's own role changes and the new
        // role value is at least 230.
        if (LoginUtil.isLogined()) {
            if (uid > 0 && uid == LoginUtil.getUid()) {
                if (adminInfo != null && adminInfo.role >= 230) {
                    channelVPManager();
                }
            }
        }
    }

    private void channelVPManager() {
    }

    private boolean hasUi() {
        return mHasCreateView;
    }

    @BusEvent(sync = true)
    public void onForbiddenUserText(ForbiddenUserTextEvent event) {
        long topId = event.getTopSid();
        long subId = event.getSubSid();
        long uid = event.getUid();
        boolean disable = event.isDisable();
        int reason = event.getReason();
        long adminId = event.getAdminUid();
        // The verbose line is built only when verbose logging is enabled, which avoids the string
        // concatenation otherwise.
        if (!Logger.isLogLevelAboveVerbose()) {
            Logger.verbose(TAG, "onDisableText topSid = " + topId + "; subSid = " + subId + "; uid = " + uid + "; disable = " + disable + "; type = " + reason + " admin = " + adminId, new Object[0]);
        }
        ChannelInfo info = channelCore.getCurrentChannelInfo();
        // The toast needs all of these: reason code 1, the event's channel equal to the current
        // one, the page resumed, visible and not hidden, and the logged-in user as the acting
        // admin.
        if (reason == 1 && topId == info.topSid && subId == info.subSid) {
            if (isResumed()) {
                if (getUserVisibleHint()) {
                    if (!isHidden()) {
                        if (adminId == LoginUtil.getUid()) {
                            if (disable) {
                                ToastUtil.showToastWithDuration(getActivity().getBaseContext(), "Ta已被禁止文字发言", 1500l);
                            } else {
                                ToastUtil.showToastWithDuration(getActivity().getBaseContext(), "Ta已被允许文字发言", 1500l);
                            }
                        }
                    }
                }
            }
        }
    }


    @BusEvent(sync = true)
    public void onGetUserPermRes(UserPermResultEvent event) {
        ChannelLoginUserPowerInfo info = event.getPowerInfo();
        if (!Logger.isLogLevelAboveVerbose()) {
            Logger.verbose(TAG, "onGetUserPermRes ... ", new Object[0]);
        }
        // A null power info skips the pass; a non-null one recomputes the speak state with the new
        // permissions such as free voice.
        if (info != null) {
            if (!Logger.isLogLevelAboveVerbose()) {
                Logger.verbose(TAG, "onGetUserPermRes ...isFreeVoice " + info.isFreeVoice, new Object[0]);
            }
            micLogic();
        }
    }

    @Override
    public void onEventBind() {
        // The binder is created lazily once and reused across bind cycles. bindEvent registers
        // this instance's @BusEvent methods, and onEventUnBind releases them.
        super.onEventBind();
        if (mAbstractMicOrderComponentSniperEventBinder == null) {
            mAbstractMicOrderComponentSniperEventBinder = new AbstractMicOrderComponent$$EventBinder();
        }
        mAbstractMicOrderComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Guards against unbinding before any bind has created the binder.
        if (mAbstractMicOrderComponentSniperEventBinder != null) {
            mAbstractMicOrderComponentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Created in onEventBind and kept for the component's life so unbinding reaches the same
     * registration.
     */
    private EventBinder mAbstractMicOrderComponentSniperEventBinder;
}
