/*
 * Builds the live-room audience bar: a container for an audience list view delivered over the
 * plugin bus, a mic-queue icon with a red dot, an exit button, and game-template controls that
 * show the current video quality. onCreateView inflates the views, starts load timing and
 * registers as a video-quality listener. onViewCreated binds bus events through
 * OnlineAudienceComponent$$EventBinder and starts a LeaveChannelHelper. After that, bus events
 * drive the dot's visibility, the parent view's position, hiding and showing itself, insertion of
 * the list view, and a tip popup under the mic icon that hides after 3 seconds. onDestroyView
 * undoes the bindings and the listener; onDestroy clears the views and the popup.
 */
package com.yy.mobile.ui.audience;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.AudienceListViewEvent;
import com.duowan.mobile.entlive.events.OnlineAudienceEvent;
import com.duowan.mobile.entlive.events.PreLeaveChannelEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.perf.PerfMonitor;
import com.yy.mobile.plugin.main.events.ShareLandEvent;
import com.yy.mobile.plugin.main.events.SwipeTipEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicCloseEvent;
import com.yy.mobile.plugin.main.events.MicOpenEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.AnchorImMessageEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality.VideoQualityListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.audience.uicore.AudienceUiCore;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.leavechannel.LeaveChannelHelper;
import com.yy.mobile.ui.mic.MicOnlineViewPagerComponent;
import com.yy.mobile.ui.widget.TipsPopupWindow;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.ILianMaiCoreExt;
import com.garvato.core.mic.uicore.IMicAndOnlineBehavior;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.StatisticTracker;

import java.util.List;
import java.util.Map;

/**
 * 观众在线列表组件
 */
public class OnlineAudienceComponent extends Component implements View.OnClickListener, VideoQualityListener {
    private static final String TAG = "OnlineAudienceComponent";
    private View mRootView = null;
    private ViewGroup mAudienceListView = null;

    private ImageView mMicImg;

    //mMicDotImg：麦上有人的时候展示红点
    private ImageView mMicDotImg;
    /**
     * This is the argument key read in onCreate. When the key is absent, enableShowMicDot stays
     * true.
     */
    public static final String SHOW_MIC_DOT = "enableShowMicDot";

    private TextView mGameCodeRateLineTxt;
    private YYLinearLayout mGameTempFunctionView;

    private View mExitViewPortrait = null;

    /**
     * When false, no handler and no onCreateView step changes the mic dot.
     */
    private boolean enableShowMicDot = true;

    private LeaveChannelHelper mLeaveChannelHelper;

    /**
     * The argument bundle is empty, so an instance made here shows the mic dot unless a caller
     * later puts SHOW_MIC_DOT into its arguments.
     */
    public static OnlineAudienceComponent newInstance() {
        Bundle args = new Bundle();
        OnlineAudienceComponent fragment = new OnlineAudienceComponent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            enableShowMicDot = getArguments().getBoolean(SHOW_MIC_DOT, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((StatisticTracker) StatisticManager.getInstance().getStatistic(StatisticTracker.class)).startOnlineAudienceLoad();
        // Load timing starts here and is ended with the same id and name in addAudienceListView.
        // The measured span runs from view inflation until the plugin delivers the list view.
        PerfMonitor.getInstance().startTask(50021, "liveroom_online_viewer_load_timecost");
        mRootView = inflater.inflate(R.layout.fragment_live_online_audience, container, false);
        mGameTempFunctionView = (YYLinearLayout) mRootView.findViewById(R.id.game_temp_function) ;

        mAudienceListView = (ViewGroup) mRootView.findViewById(R.id.audience_list_layout);
        mMicImg = (ImageView) mRootView.findViewById(R.id.audience_icon_more);
        mMicDotImg = (ImageView) mRootView.findViewById(R.id.audience_mic_onlice_dot);

        mExitViewPortrait = mRootView.findViewById(R.id.btn_exit_portrait);
        mExitViewPortrait.setOnClickListener(mExitOnClickListener);

        mMicImg.setOnClickListener(mOnlineMicOnClickListener);

        // Sets the initial dot state from the channel core's mic queue. When the user is not
        // logged in, the dot is left in its layout default state.
        if (enableShowMicDot) {
            if (CoreManager.getChannelCore().isMicQueueOpen()) {
                if (isLogined() && mMicDotImg != null) {
                    mMicDotImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (isLogined() && mMicDotImg != null) {
                    mMicDotImg.setVisibility(View.GONE);
                }
            }
        }

        mGameCodeRateLineTxt = (TextView)mRootView.findViewById(R.id.game_coderate_view);


        mRootView.findViewById(R.id.btn_game_share_land).setOnClickListener(this);

        mGameCodeRateLineTxt.setOnClickListener(this);
        // The listener is registered here and removed in onDestroyView. The text is seeded at once
        // from the current quality, which may be null and then leaves the text empty.
        VideoQualityManager.getInstance().addVideoQualityListener(this);
        resetCodeGameTplCodeRate(VideoQualityManager.getInstance().getCurrentVideoQuality());
        mRootView.findViewById(R.id.game_replay_view).setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and reused across view recreations. Its own gate keeps a
        // repeated bindEvent from duplicating subscriptions.
        if (mOnlineAudienceComponentSniperEventBinder == null) {
            mOnlineAudienceComponentSniperEventBinder = new OnlineAudienceComponent$$EventBinder();
        }
        mOnlineAudienceComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        // A new helper is created for each view and released in onDestroyView. onPreLeaveChannel
        // relies on it being set.
        mLeaveChannelHelper = new LeaveChannelHelper();
        mLeaveChannelHelper.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent layout is reapplied every time the component starts, so it follows channel
        // changes that happen while the component is stopped.
        showProgramInfoComponent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in the game template does rotation swap the exit button for the game function bar;
        // other templates keep their views unchanged.
        if (ActivityUtil.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            if (CoreManager.getChannelCore().isGameTemplate()) {
                mExitViewPortrait.setVisibility(View.GONE);
                mGameTempFunctionView.setVisibility(View.VISIBLE);
            }
        } else
        if (ActivityUtil.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
            if (CoreManager.getChannelCore().isGameTemplate()) {
                mExitViewPortrait.setVisibility(View.VISIBLE);
                mGameTempFunctionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 调整父布局：宽度撑满，排在节目组件右侧
     */
    private void showProgramInfoComponent() {
        // Acts only when the user is in a channel whose topSid is greater than 0; otherwise the
        // parent keeps its current layout. Both branches make the parent 38dp high and as wide as
        // its container. With official info for topSid and lianmai off, the parent sits right of
        // the official program component with a 12dp top margin. Otherwise it sits right of the
        // regular program component with no margins.
        if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel
                && CoreManager.getChannelCore().getCurrentChannelInfo() != null && CoreManager.getChannelCore().getCurrentChannelInfo().topSid > 0) {
            if (CoreManager.getCore(OfficialChannelCore.class).getOfficialInfo(CoreManager.getChannelCore().getCurrentChannelInfo().topSid) != null
                    && !((ILianMaiCoreExt) CoreManager.getCore(LianMaiCore.class)).isLianMaiOn()) {
                if (mRootView != null) {
                    View parentView = (View) mRootView.getParent();
                    if (parentView != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getActivity(),38));
                        params.setMargins(DensityUtil.dip2px(getActivity(),0),DensityUtil.dip2px(getActivity(),12),0,0);
                        params.addRule(RelativeLayout.RIGHT_OF,R.id.basic_live_official_program_component);
                        parentView.setLayoutParams(params);
                    }
                }
            } else { //非官方节目版
                if (mRootView != null) {
                    View parentView = (View) mRootView.getParent();
                    if (parentView != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getActivity(),38));
                        params.setMargins(0,0,0,0);
                        params.addRule(RelativeLayout.RIGHT_OF,R.id.basic_live_program_component);
                        parentView.setLayoutParams(params);
                    }
                }
            }
        }
    }
    /**
     *  打开麦上观众列表显示
     */
    public void showMicAudienceListFragment(final IComponentRoot componentRoot, FragmentManager fragmentManager){
        // Requires a root that exposes IMicAndOnlineBehavior. A new dialog is built on each call.
        // If show throws, the error is logged and the statistic below is still reported.
        if (componentRoot != null && componentRoot.getComponentBehavior(IMicAndOnlineBehavior.class) != null) {
            final MicOnlineViewPagerComponent micDialog = MicOnlineViewPagerComponent.newInstance();
            micDialog.setTemplate(componentRoot);
            if (micDialog != null && !micDialog.isAdded()) {
                CoreManager.getCore(AudienceUiCore.class).onShowMicList();
                try {
                    micDialog.show(fragmentManager, micDialog.getClass().getSimpleName());
                } catch (IllegalStateException e) {
                    Logger.error(TAG, "showMicAudienceListFragment IllegalStateException ", e);
                } catch (Throwable e) {
                    Logger.error(TAG, "showMicAudienceListFragment Exception ", e);
                }
                StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                // 统计代码
                statisticCore.reportEvent(LoginUtil.getUid(), "51001", "0019");
            }
        }
    }

    /**
     *  插件总线通知退出频道前的处理
     * @param entLiveStartForRemoteViewEvent
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPreLeaveChannel(PreLeaveChannelEvent entLiveStartForRemoteViewEvent) {
        // Delegates with the event's finish field. The same path runs for the exit button with
        // false.
        Logger.info(TAG, "onPreLeaveChannel called with: busEventArgs = ["
                + entLiveStartForRemoteViewEvent + "]");
        onPreLeaveChannel(entLiveStartForRemoteViewEvent.finish);
    }

    public void onPreLeaveChannel(boolean isFinish) {
        // Until the "shared_pref_name_swipe_tip" preference is true, leaving in portrait only
        // posts a SwipeTipEvent and returns without exiting. In landscape, or once that preference
        // is set, the helper exits the channel.
        if (!PrefsManager.instance().getBoolean("shared_pref_name_swipe_tip", false) && ActivityUtil.isScreenPortrait(getActivity())) {
            EventCenter.getDefault().post(new SwipeTipEvent());
            return;
        }
        mLeaveChannelHelper.exitChannel(getActivity());
    }


    /**
     * Resets the current code rate to -1 before leaving the channel. The activity is finished only
     * if it is still valid.
     */
    private void onLeaveChannel() {
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setCurrentCodeRate(-1);

        // 离开频道
        CoreManager.getChannelCore().leaveChannel();
        if (checkActivityValid()) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only if onCreateView produced a view. It shows the exit button, marks
        // AudienceUiCore as selected and posts OnlineAudienceEvent on the plugin bus.
        if (mRootView != null) {
            onOrientationChanged(ActivityUtil.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE);
            if (CoreManager.getCore(AudienceUiCore.class) != null) {
                CoreManager.getCore(AudienceUiCore.class).setSelected(true);
            }
            PluginBus.INSTANCE.get().post(new OnlineAudienceEvent());
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // The exit button is made visible whatever the orientation.
        mExitViewPortrait.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties and drops the list container so that the plugin's list view is detached from it.
        if (mAudienceListView != null) {
            mAudienceListView.removeAllViews();
            mAudienceListView = null;
        }

        if (mExitViewPortrait != null) {
            mExitViewPortrait.setOnClickListener(null);
        }

        // Cancels the pending auto-hide before dismissing the popup. The reference is cleared even
        // when hideTipsPopWindow returns early because the activity is invalid.
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);
        hideTipsPopWindow();
        tipsPopupWindow = null;
    }

    private EventBinder mOnlineAudienceComponentSniperEventBinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes, in turn, the helper, the quality listener and the bus bindings that were set up
        // in onCreateView and onViewCreated.
        if (mLeaveChannelHelper != null) {
            mLeaveChannelHelper.release();
        }
        VideoQualityManager.getInstance().removeVideoQualityListener(this);
        if (mOnlineAudienceComponentSniperEventBinder != null) {
            mOnlineAudienceComponentSniperEventBinder.unBindEvent();
        }

    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void addAudienceListView(AudienceListViewEvent audienceListViewEvent) {
        View view = audienceListViewEvent.view;
        ((StatisticTracker) StatisticManager.getInstance().getStatistic(StatisticTracker.class)).endOnlineAudienceLoad();
        // Timing ends even when the event carries no view, so one delivery closes the measurement.
        PerfMonitor.getInstance().endTiming(50021, "liveroom_online_viewer_load_timecost");
        if (view != null && mAudienceListView != null) {
            // A View can have only one parent, so it is detached from any previous container
            // first; otherwise addView would throw IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Any earlier list view is removed, so the container holds only the latest one
            // delivered.
            mAudienceListView.removeAllViews();
            mAudienceListView.addView(view);
            mAudienceListView.setVisibility(View.VISIBLE);
            // Lets the list view's children draw outside the container's bounds.
            mAudienceListView.setClipChildren(false);
            Logger.info("NobleSeatController", "addAudienceListView success !");
        }
    }
    @BusEvent(sync = true)
    public void channelMicStateisOpen(MicOpenEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();
        // The dot is shown only when it is enabled, the user is logged in, and the channel is
        // neither in free mode nor in admin mode.
        if (enableShowMicDot && isLogined() && mMicDotImg != null && channelInfo.channelMode != ChannelInfo.ChannelMode.Free_Mode && channelInfo.channelMode != ChannelInfo.ChannelMode.ADMIN_Mode) { //排除自由麦 和 全体禁麦
            mMicDotImg.setVisibility(View.VISIBLE);
        }
    }

    @BusEvent()
    public void channelMicStateisColse(MicCloseEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();
        // This uses the same conditions as channelMicStateisOpen, so the dot is never hidden here
        // in free or admin mode. updateCurrentChannelInfo hides it for those modes.
        if (enableShowMicDot && isLogined() && mMicDotImg != null && channelInfo.channelMode != ChannelInfo.ChannelMode.Free_Mode && channelInfo.channelMode != ChannelInfo.ChannelMode.ADMIN_Mode) {
            mMicDotImg.setVisibility(View.GONE);
        }
    }

    @BusEvent()
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();
        // Entering free or admin mode hides the dot whatever the login state, and the parent
        // layout is then recomputed for the new channel info.
        if (enableShowMicDot && channelInfo!=null && (channelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode || channelInfo.channelMode == ChannelInfo.ChannelMode.ADMIN_Mode) && mMicDotImg != null) {
            mMicDotImg.setVisibility(View.GONE);
        }
        showProgramInfoComponent();
    }

    /**
     * 监听聊天输入框状态，输入框显示时隐藏该组件，否则显示
     * @param event
     */
    @BusEvent()
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        // An open chat input hides the whole component, and closing it shows the component again.
        boolean showChatInput = event.isInputShown();
        if (showChatInput) {
            hideSelf();
        } else {
            showSelf();
        }
    }

    @BusEvent()
    public void notifyAnchorImMediateOPlayer(AnchorImMessageEvent event){
        String msg = event.getMessage();
        if (Logger.isDebugEnabled()){
            Logger.debug(TAG,"notifyAnchorImMediateOPlayer msg =" + msg);
        }
        // A tip appears only for a non-empty message while the activity is valid and this
        // component is resumed; otherwise the message is only logged.
        if (!TextUtils.isEmpty(msg) && checkActivityValid() && isResumed()){
            showTipsPopWindow(msg);
        }
    }

    private TipsPopupWindow tipsPopupWindow;
    /**
     * Any showing popup is replaced, and the pending hide is cancelled before a new one is posted
     * 3000 ms later. Two messages 2 seconds apart therefore keep the second tip on screen for a
     * full 3 seconds.
     */
    private void showTipsPopWindow(String msg) {
        if (mMicImg != null && checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            if (getActivity() == null) {
                return;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsPopupWindow(getActivity(), msg);
            tipsPopupWindow.setText(msg);
            // The popup is anchored below the mic icon, which is why mMicImg must be non-null.
            tipsPopupWindow.showAsDropDown(mMicImg);
            getHandler().postDelayed(hideTipsPopWindowRunnable, 3000);
        }
    }

    private void hideTipsPopWindow() {
        // When the activity is invalid, this returns without dismissing or clearing the popup.
        if (!checkActivityValid()) {
            return;
        }
        if (tipsPopupWindow != null) {
            if (tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
            }
            tipsPopupWindow = null;
        }
    }

    /**
     * One instance is kept so that removeCallbacks can cancel exactly the hide that was posted
     * earlier.
     */
    private Runnable hideTipsPopWindowRunnable = new Runnable() {
        @Override
        public void run() {
            hideTipsPopWindow();
        }
    };


    private View.OnClickListener mOnlineMicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click is reported first; the mic list then opens only if AudienceUiCore is
            // available.
            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            // 统计代码
            statisticCore.reportClick(LoginUtil.getUid(), "51017", "0011");

            if (CoreManager.getCore(AudienceUiCore.class) != null) {
                showMicAudienceListFragment(getRoot(), getFragmentManager());
            }

        }
    };

    private View.OnClickListener mExitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.info(TAG, "click exit live room button");
            // Passes through the same swipe-tip check as the bus-driven leave.
            onPreLeaveChannel(false);
        }
    };

    /**
     * Replaces the default exit handler. This takes effect only after onCreateView has found the
     * button; before that the call does nothing.
     */
    public void setExitOnClickListener(View.OnClickListener listener) {
        if (mExitViewPortrait != null) {
            mExitViewPortrait.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the share button has an action: it posts ShareLandEvent on the default bus.
        if (id == R.id.btn_game_share_land) {
            EventCenter.getDefault().post(new ShareLandEvent());
        } else if (id == R.id.game_coderate_view) {
        } else if (id == R.id.game_replay_view) {
        }
    }

    /**
     * A null quality clears the text and logs a warning; otherwise the item's name is shown.
     */
    private void resetCodeGameTplCodeRate(LineQualityItem videoQuality) {
        if (null == mGameCodeRateLineTxt) {
            return;
        }

        if (videoQuality == null) {
            Logger.warn(TAG, "resetCodeGameTplCodeRate: videoquality is null, do nothing");

            mGameCodeRateLineTxt.setText("");
        } else {
            mGameCodeRateLineTxt.setText(videoQuality.getName());
        }
    }

    @Override
    public void onUpdateAvaliableVideoQualities(List<LineQualityItem> streamLineInfos) {
        Logger.info(TAG, "[onUpdateAvaliableVideoQualities]");
        resetCodeGameTplCodeRate(VideoQualityManager.getInstance().getCurrentVideoQuality());
    }

    @Override
    public void onUpdateStreamLineInfo(Map<Integer, List<LineQualityItem>> lineQuality) {
        Logger.info(TAG, "[onUpdateStreamLineInfo] lineQuality=" + lineQuality);
        resetCodeGameTplCodeRate(VideoQualityManager.getInstance().getCurrentVideoQuality());
    }

    @Override
    public void onUpdateCurStreamLine(Integer curLine, LineQualityItem curVideoQuality) {
        Logger.info(TAG, "[onUpdateStreamLineInfo] curLine=" + curLine + ", curVideoQuality=" + curVideoQuality);
        resetCodeGameTplCodeRate(curVideoQuality);
    }
}
