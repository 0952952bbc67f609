/*
 * Runs the slide-in side panel of a live room. The panel holds a grid of biz entries, a grid of
 * basic functions, a brightness seek bar and a stream line/quality label. Arguments read in
 * onCreate switch individual buttons on or off. onCreateView inflates and sizes the layout, and
 * onViewCreated binds the bus handlers and hides the parent container. Show and hide animate that
 * parent container, and both read the grey background's visibility to tell whether the panel is
 * open. Both lists are rebuilt from IBasicFunctionCore and SlideFunctionsCore as channel, login,
 * role and module events arrive; delayed rebuilds are kept as Disposables that onDestroy disposes.
 */
package com.yy.mobile.ui.basicfunction;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.BenchBroadcastCloseEvent;
import com.duowan.mobile.entlive.events.BenchBroadcastOpenEvent;
import com.duowan.mobile.entlive.events.BenchBroadcastOpenedEvent;
import com.duowan.mobile.entlive.events.CurrentChannelOneChatEvent;
import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.duowan.mobile.entlive.events.ForceSwitchSlidePanelStateEvent;
import com.duowan.mobile.entlive.events.GetPlugsEvent;
import com.duowan.mobile.entlive.events.UnReadMessageCountEvent;
import com.duowan.mobile.entlive.events.BizFunctionsUpdateFinishedEvent;
import com.teldafen.mobile.spdt.annotation.SpdtInject;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.module.giftdanmu.DanmuSwitchState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.basechannel.OneChatInfo;
import com.yy.mobile.liveapi.basicfunction.ActionConfig;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.LoginFailEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.AddExpandBizFunctionListEvent;
import com.yy.mobile.plugin.main.events.BizFunctionCallBackUpdateEvent;
import com.yy.mobile.plugin.main.events.HideSlideFunctionsEvent;
import com.yy.mobile.plugin.main.events.SetFunctionMenuOptionListEvent;
import com.yy.mobile.plugin.main.events.SetScreenBrightnessEvent;
import com.yy.mobile.plugin.main.events.ShowSlideFunctionsEvent;
import com.yy.mobile.plugin.main.events.SlideFunctionsStateEvent;
import com.yy.mobile.plugin.main.events.ShowNewLoginDialogEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChangeSubChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent;
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.OwRightChangeEvent;
import com.yy.mobile.plugin.main.events.ChannelPreviewCountEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.basicfunction.bench.CompeteBenchPopupComponent;
import com.yy.mobile.ui.basicfunction.bench.ICompeteBenchBehavior;
import com.yy.mobile.ui.basicfunction.bench.OnBenchCloseListener;
import com.yy.mobile.ui.basicfunction.data.ViewCreator;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.channellinklist.ChannelLinkSubListActivity;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore;
import com.yy.mobile.ui.utils.FpsStatUtil.FpsTracker;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.uniondif.uiswitchconfig.UISwitch;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.share.ShareUtils;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.livepush.LivePushCore;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.core.slidefunctions.SlideBizInfo;
import com.garvato.core.slidefunctions.SlideFunctionsCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.liveapi.plugincenter.PluginLivePropKey;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频直播--更多页面侧滑展示的更多入口Component
 */
public class SlideFunctionsComponent extends Component implements View.OnClickListener, StreamLineCodeRateModule.LineBrokenCallback {

    /**
     * Log tag used by every Logger call here and by the Rx error consumers of the delayed
     * rebuilds.
     */
    public static final String TAG = "SlideFunctionsComponent";
    /*
        清屏是否显示的参数（默认显示） false:不显示缺省值
         */
    public static final String SHOW_CLEAR_ELEMENT_BUTTON = "showClearElementButton";
    /*
    * 码率 是否显示的参数（默认显示）  false:不显示 缺省值
    */
    public static final String SHOW_VIDEO_QUALITY_BUTTON = "showVideoQualityButton";
    /*
   * 横屏是否显示的参数（默认显示）  false:不显示 缺省值
   */
    public static final String SHOW_ROTATION_BUTTON = "showRotationButton";
    /*
    * 分享是否显示的参数（默认显示） false:不显示 缺省值
    */
    public static final String SHOW_SHARE_BUTTON = "showShareButton";
    /*
     * 子频道是否显示的参数（默认不显示）
     */
    public static final String SHOW_SUB_CHANNEL_BUTTON = "showSubChannelButton";
    /**
     * Entries of mFunctionOptionGrid. buildBasicFunctionDataList clears and refills this same list
     * in place and returns it, so callers that assign its result back get the same object.
     */
    protected List<BasicFunctionInfo> basicFunctionList = new ArrayList<BasicFunctionInfo>(3);
    /**
     * 基本功能点 亮度配置
     */
    public static final String PERF_BASIC_FUNCTION_LIGTHNESS_VALUE = "PERF_BASIC_FUNCTION_LIGTHNESS_VALUE";
    /**
     * Fallback for reads of the brightness preference when nothing has been stored under
     * PERF_BASIC_FUNCTION_LIGTHNESS_VALUE yet.
     */
    public static final int PERF_BASIC_FUNCTION_LIGTHNESS_VALUE_DEFAULT = 150;
    /**
     * Dialog manager dismissed on channel leave and on line or sub-channel changes when a dialog
     * is showing. Every use checks it for null first, and onDestroyView drops the reference.
     */
    DialogLinkManager onMultiRoadBroadDialogLinkManager;
    /**
     * Root inflated from the portrait layout. Show and hide animate and toggle its parent, not
     * this view.
     */
    private View mRootView;
    private RelativeLayout rlBizContainer;//业务功能层布局容器
    private RelativeLayout rlSettingLivingNoticeContainer;//更多直播玩法，横屏等功能层布局容器
    protected RelativeLayout appearView; // 内容包容器
    private View emptyBgView; // 灰色背景view
    private LinearLayout llExpandBizItemsView;
    private LinearLayout llExpandBizItems2View;
    private GridView mBizGridView;
    private View lightControlContain;//调节亮度容器
    private SeekBar seekBarLightController;//调节亮度滑动控制器
    private GridView mFunctionOptionGrid;//提供属性功能入口
    private TranslateAnimation mShowAnimation; // 浮层显示动画
    private TranslateAnimation mHideAnimation; // 浮层隐藏动画
    private TranslateAnimation mSettingShowAnim;
    private TranslateAnimation mSettingHideAnim;
    /**
     * Width of the sliding content area, set to 220dp in assignViews.
     */
    private int portraitLayoutWidth = 0;
    /**
     * Height of the biz area in its collapsed state. assignViews sets it to 150dp, then
     * adaptPortraitScreen overwrites it with 135dp, or 220dp for the entertainment template.
     * Expanding triples it.
     */
    private int portraitBizLayoutHeight = 0;
    private ChannelCore channelLinkCore;
    private IBasicFunctionCore basicFunctionCore;
    //视频质量和线路
    private TextView mStreamLineAndQuality;
    /**
     * Created only when the video quality button is enabled and the CodeRateLayout plugin property
     * is true. onDestroy releases it and sets it to null.
     */
    private StreamLineCodeRateModule lineRateModule;
    private BasicFunctionAdapter mBasicFunctionAdapter;
    /**
     * Adapter of mBizGridView. Every biz-list rebuild pushes its result here through
     * updateFunctionOptionList.
     */
    private BasicFunctionAdapter mBizFunctionAdapter;
    /**
     * Holds the first biz list built in onCreateView. An AddExpandBizFunctionListEvent clears and
     * refills it, which replaces the grid contents with the event's list as given.
     */
    private List<BasicFunctionInfo> mBizFunctionList;//业务层功能列表
    private View previewEntrance;
    private View benchView;
    /**
     * Shared by the preview entry and the bench entry. Whichever handler ran last owns it, and its
     * actionTag tells which one it currently is.
     */
    private BasicFunctionInfo actionInfo;

    /**
     * Set true at the end of a show and false at the end of a hide.
     */
    private boolean isOpenSlideFunction = false;
    // 竖屏 收起 可以显示的列数
    private int lineItemsSize = 3;
    /**
     * Set when the user closes the bench popup. It keeps onBenchBroadcastOpened from reopening the
     * popup, and it is cleared when showCompeteBenchPopupComponent creates a new popup.
     */
    private boolean mManualClose = false;
    /**
     * Set when the login dialog hides the bench popup, so that onLoginSucceed can show it again.
     */
    private boolean mLoginHide = false;
    /**
     * Bench popup currently held; null means no instance is held, and the next show creates one.
     */
    private ICompeteBenchBehavior iCompeteBenchBehavior;
    private AuthoritySelectPopup authoritySelectPopup;
    /**
     * Timers started by role and right changes. onDestroy disposes any that are still pending;
     * finished ones stay in the list until then.
     */
    private List<Disposable> mDisposableList = new ArrayList<>();
    boolean showClearElementButton = true;
    boolean showVideoQualityButton = true;
    boolean showRotationButton = true;
    boolean showShareButton = true;
    boolean showSubChannelButton = false;
    /**
     * Horizontal touch positions, in pixels, on the grey background; used to detect a rightward
     * swipe.
     */
    private float xDown = 0f;
    private float xFinish = 0f;

    /**
     * Only written when the event's context id equals getActivityContext(). It is reset to 0 on
     * channel leave and on a channel join that carries channel info.
     */
    private int forceSlidePaneMode = 0; // 通过ForceSlidePanelStateEvent强制侧滑面板模式 0-自由 1-禁止打开 2-禁止关闭

    /**
     * Sets no arguments, so every button flag keeps its field default: all shown except
     * sub-channel.
     */
    public static SlideFunctionsComponent newInstance() {
        SlideFunctionsComponent component = new SlideFunctionsComponent();
        return component;
    }

    /**
     * Filled by ResourceUtils.inject in onCreate. The share and rotation entries dereference it,
     * so buildBasicFunctionDataList needs onCreate to have run first.
     */
    @SpdtInject
    UISwitch uiSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before any list building, because uiSwitch is read in
        // buildBasicFunctionDataList.
        ResourceUtils.inject(this);

        // Both cores are cached here and reused by the handlers and list builders below.
        channelLinkCore = CoreManager.getChannelCore();
        basicFunctionCore = CoreManager.getCore(IBasicFunctionCore.class);
        //通过传参控制按钮显示
        Bundle bundle = getArguments();
        // With no arguments the field initializers stand. Each flag that is false keeps its entry
        // out of the panel: the clear-screen, share, rotation and sub-channel entries in
        // buildBasicFunctionDataList, and the quality label in onCreateView.
        if (bundle != null) {
            showClearElementButton = bundle.getBoolean(SHOW_CLEAR_ELEMENT_BUTTON, true);
            showVideoQualityButton = bundle.getBoolean(SHOW_VIDEO_QUALITY_BUTTON, true);
            showRotationButton = bundle.getBoolean(SHOW_ROTATION_BUTTON, true);
            showShareButton = bundle.getBoolean(SHOW_SHARE_BUTTON, true);
            showSubChannelButton = bundle.getBoolean(SHOW_SUB_CHANNEL_BUTTON, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the XML root are not applied. The
        // sizes that matter are set in code by adaptPortraitScreen.
        mRootView = inflater.inflate(R.layout.layout_slide_function_component_portrait, null);
        Logger.debug(TAG, "onCreateView：start", new Object[0]);
        // assignViews must run before anything below, because the label, the grids and the expand
        // buttons it looks up are used right after.
        initSdkVersionView();
        assignViews();
        initSwipeAnim();
        ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
        // INVISIBLE rather than GONE, so the label keeps its space in the layout.
        if (!showVideoQualityButton) {//隐藏码率入口
            mStreamLineAndQuality.setVisibility(View.INVISIBLE);
        } else {
            // The plugin property defaults to true and is cast to Boolean. When it is false, no
            // line-rate module is created and the label stays as laid out.
            boolean isOpenCodeRate = (Boolean) CoreManager.getCore(PluginConfigCore.class).getProperty(PluginPropertyKey.CodeRateLayout.getKey(), true);
            if (isOpenCodeRate) {
                initStreamLineCodeRateModule();
            }
        }

        // Requested only for the entertainment template with a positive topASid. Until the data
        // arrives, buildEntBizFunctionDataList has no server entries, and later rebuilds pick them
        // up.
        if (isSupportedTemplate() && channelInfo != null && channelInfo.topASid > 0) {
            CoreManager.getCore(SlideFunctionsCore.class).requestSlideBizInfo(channelInfo.topASid, channelInfo.subSid, "entertainment");
        }
        // Built in collapsed mode. For the non-entertainment template this call also sets the
        // expand buttons' visibility, which is why assignViews has already run.
        mBizFunctionList = buildBizFunctionDataList(false);
        mBizFunctionAdapter = new BizFunctionAdapter(getContext(), mBizFunctionList, 1);
        mBizGridView.setAdapter(mBizFunctionAdapter);
        initBasicFunctionListView();
        Logger.debug(TAG, "onCreateView：end", new Object[0]);
        return mRootView;
    }

    /**
     * Counts rapid taps on a hidden view and shows a fixed toast text on the tenth quick follow-up
     * tap.
     */
    private void initSdkVersionView() {
        mRootView.findViewById(R.id.view_show_sdk_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uptimeMillis is not affected by wall-clock changes, so the interval between taps
                // cannot go negative through a clock reset.
                long now = SystemClock.uptimeMillis();
                long timeDistance = now - mLastClickTime;
                mLastClickTime = now;
                //如果触发的时间间隔大于等于 500ms,算作一次新的触发,计数清零.
                if (timeDistance < MIN_CLICK_INTERVAL) {
                    mSecretNumber++;
                    if (mSecretNumber == 10) {
                        ToastUtil.showToast("1.0.16-2152-null");
                    }
                } else {
                    mSecretNumber = 0;
                }
            }
        });
    }

    /**
     * The module gets the quality label to write into and this component as its line-broken
     * callback, so a broken line reaches onCurrentLineBroken. It then fills the label once.
     */
    private void initStreamLineCodeRateModule() {
        lineRateModule = new StreamLineCodeRateModule(getActivity());
        lineRateModule.setQualityTextView(mStreamLineAndQuality);
        lineRateModule.setLineBrokenCallback(this);
        lineRateModule.updateQualityText();
    }

    private int mSecretNumber = 0;//秘密触发隐藏功能的计数器
    private static final long MIN_CLICK_INTERVAL = 500; //两次触发最小的时间间隔,用来判断连续点击.
    private long mLastClickTime;//最后一次触发的时间戳.
    /**
     * Created once in onViewCreated, bound each time a view is created, and unbound in
     * onDestroyView.
     */
    private EventBinder mSlideFunctionsComponentSniperEventBinder;

    /**
     * When the core has no menu options, the current basicFunctionList is kept as it is. Each call
     * creates a new adapter and attaches it, unlike refreshBasicFunctionListView, which updates
     * the existing one.
     */
    protected void initBasicFunctionListView() {
        if (((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).getFunctionMenuOptions() != null) {
            Logger.debug(TAG, "initBasicFunctionListView: buildBasicFunctionDataList", new Object[0]);
            basicFunctionList = buildBasicFunctionDataList(((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).getFunctionMenuOptions());
        }
        mBasicFunctionAdapter = new BasicFunctionAdapter(getContext(), basicFunctionList, 2);
        updateBasicFunctionGridColumn();
        mFunctionOptionGrid.setAdapter(mBasicFunctionAdapter);
    }

    /**
     * Looks up every view used later and applies the portrait sizing. setOnClickListener makes the
     * root clickable again, so the empty listener leaves the root consuming the taps that reach
     * it.
     */
    private void assignViews() {
        mRootView.setClickable(false);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        emptyBgView = mRootView.findViewById(R.id.disappear_empty_view);
        emptyBgView.setOnClickListener(this);
        // Returns false, so the click listener still gets the same events. A tap therefore closes
        // the panel through onClick, and a swipe can close it here.
        emptyBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        xFinish = event.getX();
                        // 向右滑动超过20dp时关闭面板
                        if (xFinish - xDown > dp(20)) {
                            onHideSlideFunctionsComponent();
                        }
                        // Reset after every gesture, so an up event without a matching down
                        // measures from 0.
                        xDown = 0;
                        break;
                }
                return false;
            }
        });
        appearView = (RelativeLayout) mRootView.findViewById(R.id.appear_view_layout);
        rlBizContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_layout_biz);
        rlSettingLivingNoticeContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_layout_setting_notice_union);
        llExpandBizItemsView = (LinearLayout) mRootView.findViewById(R.id.ll_biz_expand);
        llExpandBizItemsView.setOnClickListener(this);
        llExpandBizItems2View = (LinearLayout) mRootView.findViewById(R.id.ll_biz_expand2);
        llExpandBizItems2View.setOnClickListener(this);
        mBizGridView = (GridView) mRootView.findViewById(R.id.grid_biz_option);
        lightControlContain = mRootView.findViewById(R.id.rl_brightness_change);
        seekBarLightController = (SeekBar) mRootView.findViewById(R.id.sb_light_change);

        mStreamLineAndQuality = (TextView) mRootView.findViewById(R.id.current_stream_quality);
        mFunctionOptionGrid = (GridView) mRootView.findViewById(R.id.grid_function_option);
        // Pixel sizes are computed here, once the context is available, and then applied by
        // adaptPortraitScreen.
        portraitLayoutWidth = dp(220);
        portraitBizLayoutHeight = dp(150);
        adaptPortraitScreen();
    }

    /**
     * Sizes the sliding area, the biz area and the settings area for portrait. The entertainment
     * template gets a taller biz area with no expand button, and smaller top margins for the
     * settings area.
     */
    private void adaptPortraitScreen() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appearView.getLayoutParams();
        layoutParams.width = portraitLayoutWidth;
        appearView.setLayoutParams(layoutParams);
        // Collapsed biz height is 135dp by default and 220dp for the entertainment template;
        // expandMorePlayMethod triples whichever value is set here.
        portraitBizLayoutHeight = dp(135);
        if (isSupportedTemplate()) {
            portraitBizLayoutHeight = dp(220);
            llExpandBizItemsView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams bizLayoutParams = (RelativeLayout.LayoutParams) rlBizContainer.getLayoutParams();
        bizLayoutParams.topMargin = dp(0);
        bizLayoutParams.rightMargin = dp(0);
        bizLayoutParams.height = portraitBizLayoutHeight;
        rlBizContainer.setLayoutParams(bizLayoutParams);
        // Reset to 3 so the collapsed truncation in buildBizFunctionDataList matches the
        // three-column biz grid.
        lineItemsSize = 3;
        RelativeLayout.LayoutParams bizGridViewLayoutParams = (RelativeLayout.LayoutParams) mBizGridView.getLayoutParams();
        bizGridViewLayoutParams.topMargin = dp(20);
        mBizGridView.setLayoutParams(bizGridViewLayoutParams);

        RelativeLayout.LayoutParams settingLayoutPrams = (RelativeLayout.LayoutParams) rlSettingLivingNoticeContainer.getLayoutParams();
        // Settings-area top margin is 80dp by default and 40dp for the entertainment template. It
        // drops to 20dp when ScreenUtil reports a width of 600 or less.
        settingLayoutPrams.topMargin = dp(80);
        if (isSupportedTemplate()) {
            settingLayoutPrams.topMargin = dp(40);
            int currentOrientation = ScreenUtil.getInstance().getOrientation();
            int width = ScreenUtil.getInstance().getScreenWidth(currentOrientation);
            if (width <= 600) {
                settingLayoutPrams.topMargin = dp(20);
            }
        }
        rlSettingLivingNoticeContainer.setLayoutParams(settingLayoutPrams);
        // 亮度
        seekBarLightController.setPadding(0, 0, 0, 0);
        updateSettingFunctionGridColumn();
        // Applies the plugin switch for the brightness row at layout time; initLightnessSeekBar
        // applies it again on each resume.
        seekBarLightControllerVisible();
    }

    /**
     * 根据基本功能点的行数调整功能Grid的边距和高度
     */
    public void updateSettingLayout() {
        // Number of three-column rows, rounded up. Example: 4 entries give 3/3+1 = 2 rows, 3
        // entries give 2/3+1 = 1, and 0 entries give -1/3+1 = 1 because integer division truncates
        // toward zero.
        int num = (basicFunctionList.size() - 1) / 3 + 1;
        mFunctionOptionGrid.setHorizontalSpacing(dp(5));
        // Two or more rows get a 170dp grid with 15dp vertical spacing. One row gets 85dp and
        // keeps whatever vertical spacing was set before.
        if (num > 1) {
            int topM = dp(60);
            if (isSupportedTemplate()) {
                topM = dp(30);
            }
            BasicViewUtils.setViewMargins(mFunctionOptionGrid, dp(10), topM, dp(10), dp(0));
            ViewGroup.LayoutParams b_params = mFunctionOptionGrid.getLayoutParams();
            b_params.height = dp(170);
            mFunctionOptionGrid.setVerticalSpacing(dp(15));
            mFunctionOptionGrid.setLayoutParams(b_params);
        } else {

            int topM = dp(60);
            if (isSupportedTemplate()) {
                topM = dp(30);
            }
            BasicViewUtils.setViewMargins(mFunctionOptionGrid, dp(10), topM, dp(10), dp(0));
            ViewGroup.LayoutParams b_params = mFunctionOptionGrid.getLayoutParams();
            b_params = mFunctionOptionGrid.getLayoutParams();
            b_params.height = dp(85);
            mFunctionOptionGrid.setLayoutParams(b_params);
        }
    }

    /**
     * 设定3列, 水平间距15dp
     */
    public void updateBasicFunctionGridColumn() {
        // Three columns are fixed here, independent of the row count computed in
        // updateSettingLayout.
        mFunctionOptionGrid.setNumColumns(3);//基本功能点固定返回三列
        mFunctionOptionGrid.setHorizontalSpacing(dp(15));
    }


    /**
     * Panel animations move along x by the panel's own width: hide goes from 0 to 1, show comes
     * from 1 to 0, each in 300 ms. Settings-area animations move along y by their own height in
     * 200 ms.
     */
    public void initSwipeAnim() {
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHideAnimation.setDuration(300);
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAnimation.setDuration(300);
        mSettingHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mSettingHideAnim.setDuration(200);
        mSettingShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mSettingShowAnim.setDuration(200);
    }

    @BusEvent(sync = true)
    public void onShowSlideFunctionsComponent(ShowSlideFunctionsEvent event) {
        onShowSlideFunctionsComponent();
    }

    public void onShowSlideFunctionsComponent() {
        // Opens only when the view is attached and the grey background is INVISIBLE. That state
        // means the panel is fully closed, so a repeated show event does nothing. Mode 1 from
        // ForceSwitchSlidePanelStateEvent blocks opening.
        if (mRootView == null || mRootView.getParent() == null || emptyBgView == null || emptyBgView.getVisibility() != View.INVISIBLE || forceSlidePaneMode == 1) {
            return;
        }

        Logger.debug(TAG, "onShowSlideFunctionsComponent", new Object[0]);
        // The parent container, not the root, is animated and made visible; onViewCreated hid it
        // to start.
        final ViewGroup container = (ViewGroup) mRootView.getParent();
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                FpsTracker.stop("lsm");
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                FpsTracker.start("lsm", container);
            }
        });
        // The animation starts before the container becomes visible, so the first frame is already
        // drawn at the offset position.
        container.startAnimation(mShowAnimation);
        container.setVisibility(View.VISIBLE);
        container.bringToFront(); // over the room's other parts while open
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setSlideFunctionsOpen(true);
        EventCenter.getDefault().post(new SlideFunctionsStateEvent(true));
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(DanmuSwitchState.forMenuShown()));
        // Push state is queried for the logged-in uid on each open. Logged-out users skip the
        // query.
        if (LoginUtil.isLogined()) {
            CoreManager.getCore(LivePushCore.class).queryPushState(LoginUtil.getUid(), 0, 0);
        }
        isOpenSlideFunction = true;
        if (emptyBgView != null) {
            emptyBgView.setVisibility(View.VISIBLE);
        }
        // The entries are built again on each open, with those the modules added since.
        mBasicFunctionAdapter.updateFunctionOptionList(buildBasicFunctionDataList(basicFunctionCore.getFunctionMenuOptions()));
    }

    @BusEvent(sync = true)
    public void onHideSlideFunctionsComponent(HideSlideFunctionsEvent event) {
        onHideSlideFunctionsComponent();
    }

    public void onHideSlideFunctionsComponent() {
        // Hides only when the grey background is VISIBLE, which the show path sets, and when mode
        // 2 does not block closing. A repeated hide therefore returns early.
        if (mRootView == null || mRootView.getParent() == null || emptyBgView == null || emptyBgView.getVisibility() != View.VISIBLE || forceSlidePaneMode == 2) {
            return;
        }
        Logger.info(TAG, "onHideSlideFunctionsComponent", new Object[0]);
        ((ViewGroup) mRootView.getParent()).startAnimation(mHideAnimation);
        ((ViewGroup) mRootView.getParent()).setVisibility(View.GONE);
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setSlideFunctionsOpen(false);
        EventCenter.getDefault().post(new SlideFunctionsStateEvent(false));
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(DanmuSwitchState.forMenuHidden()));
        // Back to INVISIBLE, the state the show guard requires before the next open.
        emptyBgView.setVisibility(View.INVISIBLE);
        isOpenSlideFunction = false;
    }

    @BusEvent(sync = true)
    public void onForceSwitchSlidePanelState(ForceSwitchSlidePanelStateEvent event) {
        // Events whose context id differs from this activity's are logged and ignored.
        int context = event.getContextId();
        int mode = event.getMode();
        Logger.debug(TAG, "[onForceSwitchSlidePanelState] context=" + context + ", forceSlidePaneMode=" + mode, new Object[0]);
        if (context == getActivityContext()) {
            forceSlidePaneMode = mode;
        }
    }

    @BusEvent
    public void onChannelPreviewCount(ChannelPreviewCountEvent event) {
        int count = event.getCount();
        if (CoreManager.getChannelCore() != null &&
                CoreManager.getCore(OfficialChannelCore.class).getOfficialInfo(channelLinkCore.getCurrentChannelInfo().topSid) != null) {
            return;
        }
        // Each positive count calls addBizFunction again with the same info object.
        if (count > 0) {
            // The preview entry is built once and added again on later counts; it is built anew
            // only when the shared field holds the bench entry instead.
            if (actionInfo == null || !"channel_preview_info".equals(actionInfo.actionTag)) {
                actionInfo = new BasicFunctionInfo();
                actionInfo.actionType = 1;
                actionInfo.sortOrder = 0;
                actionInfo.actionTag = "channel_preview_info";
                previewEntrance = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_menu_biz_item_pre_entrance, null);
                previewEntrance.setOnClickListener(this);
                actionInfo.viewCreator = new ViewCreator() {
                    @Override
                    public View createView() {
                        return previewEntrance;
                    }
                };
            }
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).addBizFunction(actionInfo);
        }
    }

    /**
     * Replaces the bench entry. The old one is removed by its tag, then a fresh info object with
     * sortOrder 8 and a newly inflated bench view is added. The shared actionInfo then holds the
     * bench entry, so the next preview count builds a new preview entry.
     */
    private void onCreateBenchActionTag() {
        actionInfo = null;
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).removeBizFunction("channel_bench_info");
        if (actionInfo == null) {
            actionInfo = new BasicFunctionInfo();
            actionInfo.actionType = 1;
            actionInfo.sortOrder = 8;
            actionInfo.actionTag = "channel_bench_info";
            benchView = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_menu_bench_item, null);
            benchView.setOnClickListener(this);
            actionInfo.viewCreator = new ViewCreator() {
                @Override
                public View createView() {
                    return benchView;
                }
            };
        }
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).addBizFunction(actionInfo);
    }

    @BusEvent
    public void showNewLoginDialog(ShowNewLoginDialogEvent event) {
        if (!LoginUtil.isLogined()) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
            }
            if (iCompeteBenchBehavior != null) {
                mLoginHide = true;
                iCompeteBenchBehavior.hideBenchPopupComponent();
                iCompeteBenchBehavior = null;
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onBenchBroadcastOpen(BenchBroadcastOpenEvent event) {
        onCreateBenchActionTag();
        showCompeteBenchPopupComponent();

        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51023", "0001");
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onBenchBroadcastOpened(BenchBroadcastOpenedEvent event) {
        if (iCompeteBenchBehavior == null && !mManualClose) {
            onCreateBenchActionTag();
            showCompeteBenchPopupComponent();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onBenchBroadcastClose(BenchBroadcastCloseEvent event) {
        actionInfo = null;
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).removeBizFunction("channel_bench_info");
        if (iCompeteBenchBehavior == null && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            showCompeteBenchPopupComponent();
        }
    }

    /**
     * Reuses the held popup if there is one. A new popup resets mManualClose, and its close
     * listener sets mManualClose and clears the reference. Showing goes through the child fragment
     * manager under a fixed tag.
     */
    private void showCompeteBenchPopupComponent() {
        if (iCompeteBenchBehavior == null) {
            mManualClose = false;
            iCompeteBenchBehavior = CompeteBenchPopupComponent.newInstance();
            iCompeteBenchBehavior.setListener(new OnBenchCloseListener() {
                @Override
                public void onManualClose() {
                    mManualClose = true;
                    iCompeteBenchBehavior = null;
                }
            });
        }

        iCompeteBenchBehavior.showBenchPopupComponent(getChildFragmentManager(), "Compete_Bench_Popup_Component");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Brightness is reapplied and the seek bar is repositioned on every resume.
        super.onResume();
        initLightnessData();
    }

    @Override
    public void onClick(View v) {
        if (v == emptyBgView) {
            // The event is posted and hide is also called directly. Any second hide for the same
            // close returns at the visibility guard.
            EventCenter.getDefault().post(new HideSlideFunctionsEvent());
            onHideSlideFunctionsComponent();
        } else if (v == llExpandBizItemsView) {
            // Expand and collapse both need the settings container, because they toggle its
            // visibility.
            if (rlSettingLivingNoticeContainer != null) {
                expandMorePlayMethod();
            }
        } else if (v == llExpandBizItems2View) {
            if (rlSettingLivingNoticeContainer != null) {
                packMorePlayMethod();
            }
        } else if (v == benchView) {
            // Tapping the bench entry opens the popup, then closes the panel.
            showCompeteBenchPopupComponent();
            onHideSlideFunctionsComponent();
        }
    }

    private void statClickLivePush() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51009", "0004", StatisticReporter.getLiveStatExtra());
    }

    /**
     * Runs only while the settings area is visible. It hides that area, swaps the expand button
     * for the collapse button and triples the biz height, so 135dp becomes 405dp. It then rebuilds
     * with true, which returns the whole list without truncation.
     */
    public void expandMorePlayMethod() {
        if (rlSettingLivingNoticeContainer.getVisibility() == View.VISIBLE) {
            rlSettingLivingNoticeContainer.startAnimation(mSettingHideAnim);
            rlSettingLivingNoticeContainer.setVisibility(View.GONE);
            llExpandBizItemsView.setVisibility(View.GONE);
            llExpandBizItems2View.setVisibility(View.VISIBLE);
            BasicViewUtils.setViewSize(rlBizContainer, ViewGroup.LayoutParams.MATCH_PARENT, portraitBizLayoutHeight * 3);
            List actionInfos = buildBizFunctionDataList(true);
            Logger.debug(TAG, "expandMorePlayMethod: actionInfos = " + actionInfos, new Object[0]);
            if (mBizFunctionAdapter != null) {
                mBizFunctionAdapter.updateFunctionOptionList(actionInfos);
            }

            CoreManager.getCore(StatisticCore.class).reportClick(LoginUtil.getUid(), "51032", "0005");
        }
    }

    public void packMorePlayMethod() {
        // Inverse of expandMorePlayMethod; it runs only while the settings area is hidden. The
        // expand button comes back only for the non-entertainment template.
        if (rlSettingLivingNoticeContainer.getVisibility() != View.VISIBLE) {
            rlSettingLivingNoticeContainer.startAnimation(mSettingShowAnim);
            rlSettingLivingNoticeContainer.setVisibility(View.VISIBLE);
            if (!isSupportedTemplate()) {
                llExpandBizItemsView.setVisibility(View.VISIBLE);
            } else {
                llExpandBizItemsView.setVisibility(View.GONE);
            }
            llExpandBizItems2View.setVisibility(View.GONE);
            BasicViewUtils.setViewSize(rlBizContainer, ViewGroup.LayoutParams.MATCH_PARENT, portraitBizLayoutHeight);
            // Rebuilt with false, so in the non-entertainment template a list longer than
            // lineItemsSize is cut back to its first three entries.
            List actionInfos = buildBizFunctionDataList(false);
            Logger.debug(TAG, "packMorePlayMethod: actionInfos = " + actionInfos, new Object[0]);
            if (mBizFunctionAdapter != null) {
                mBizFunctionAdapter.updateFunctionOptionList(actionInfos);
            }
        }
    }

    /**
     * False when the view has not been looked up yet, as well as when it is not VISIBLE.
     */
    public boolean isExpandViewVisible() {
        if (llExpandBizItemsView != null) {
            if (llExpandBizItemsView.getVisibility() == View.VISIBLE)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    public boolean isPackViewVisible() {
        if (llExpandBizItems2View != null) {
            if (llExpandBizItems2View.getVisibility() == View.VISIBLE)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    @BusEvent(sync = true)
    public void onBizFunctionCallBackUpdate(BizFunctionCallBackUpdateEvent event) {
        onBizFunctionCallBackUpdate();
    }

    /**
     * Rebuilds under collapsed rules; buildBizFunctionDataList keeps an expanded layout expanded
     * when the collapse button is showing.
     */
    public void onBizFunctionCallBackUpdate() {
        List actionInfos = buildBizFunctionDataList(false);
        Logger.debug(TAG, "onBizFunctionCallBackUpdate: actionInfoList = " + actionInfos, new Object[0]);
        if (mBizFunctionAdapter != null) {
            mBizFunctionAdapter.updateFunctionOptionList(actionInfos);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void updateBizeFunctionsFinished(BizFunctionsUpdateFinishedEvent event) {
        // Same rebuild as onBizFunctionCallBackUpdate, run synchronously when the plugin bus
        // reports that biz functions finished updating.
        List actionInfos = buildBizFunctionDataList(false);
        Logger.debug(TAG, "updateBizeFunctionsFinished: actionInfoList = " + actionInfos, new Object[0]);
        if (mBizFunctionAdapter != null) {
            mBizFunctionAdapter.updateFunctionOptionList(actionInfos);
        }
    }

    /**
     * Merges two sources for the entertainment template. The first is server SlideBizInfo entries,
     * minus nulls, tags the core marks as biz-provided, and three named tags. The second is the
     * core's biz functions whose tags are biz-provided, with weights taken from the server list.
     * The merge is sorted and capped at nine.
     */
    private List<BasicFunctionInfo> buildEntBizFunctionDataList() {
        ArrayList<BasicFunctionInfo> bizFunctionList = new ArrayList<>();
        List<SlideBizInfo> bizInfoList = CoreManager.getCore(SlideFunctionsCore.class).getSlideBizInfoList();
        if (!StringUtils.isEmpty(bizInfoList)) {
            for (SlideBizInfo bizInfo : bizInfoList) {
                if (bizInfo == null || CoreManager.getCore(SlideFunctionsCore.class).isBizProvidedTag(bizInfo.actionTag)
                        || bizInfo.actionTag.equals("chuanyunjian_entry") || bizInfo.actionTag.equals("luckyCircle_entry") || bizInfo.actionTag.equals("prophet_entry")) {
                    continue;
                }
                BasicFunctionInfo functionInfo = new BasicFunctionInfo();
                functionInfo.actionTag = bizInfo.actionTag;//侧边栏属性点击的action标签
                functionInfo.weight = bizInfo.weight;
                functionInfo.name = bizInfo.name;
                // A new view is inflated on each createView call. The name is set when present,
                // and the right mark is shown for the red-point type.
                functionInfo.viewCreator = new ViewCreator() {
                    @Override
                    public View createView() {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_menu_biz_item_rightmark, null);
                        TextView tvName = (TextView) view.findViewById(R.id.tv_name_lucky_circle);
                        ImageView ivRightMark = (ImageView) view.findViewById(R.id.iv_right_mark);
                        Logger.info(TAG, "buildBizFunctionDataList bizInfo = " + bizInfo, new Object[0]);
                        if (!TextUtils.isEmpty(bizInfo.name)) {
                            tvName.setText(bizInfo.name);
                        }
                        if (bizInfo.rightMarkType == SlideBizInfo.SlideRightMarkType.SlideRightMarkTypeRedpoint) {
                            ivRightMark.setVisibility(View.VISIBLE);
                        }

                        return view;
                    }
                };
                // Skips empty tags. contains relies on BasicFunctionInfo.equals to drop
                // duplicates.
                if (!TextUtils.isEmpty(functionInfo.actionTag) && !bizFunctionList.contains(functionInfo)) {
                    bizFunctionList.add(functionInfo);
                }
            }
        }
        // 业务方推荐
        List<BasicFunctionInfo> bizOtherFunctionlist = basicFunctionCore.getBizFunctionList();
        if (!StringUtils.isEmpty(bizOtherFunctionlist)) {
            for (BasicFunctionInfo other : bizOtherFunctionlist) {
                if (other == null || TextUtils.isEmpty(other.actionTag)) {
                    continue;
                }
                // Only biz-provided tags are taken from the core's list. A server weight above 0
                // overrides the entry's own weight, and 0 leaves it unchanged.
                if (CoreManager.getCore(SlideFunctionsCore.class).isBizProvidedTag(other.actionTag)) {
                    int sort = findSlideFuntionsWeight(other.actionTag);
                    if (sort > 0) {
                        other.weight = sort;
                    }
                    if (!bizFunctionList.contains(other)) {
                        bizFunctionList.add(other);
                    }
                }
            }
        }


        // Orders by weight, highest first, then by sortOrder, lowest first. Example: weights 5 and
        // 3 put the 5 first. With equal weights, sortOrder 0 comes before 8. Equal sortOrders
        // return 1, never 0.
        Collections.sort(bizFunctionList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                BasicFunctionInfo i1 = (BasicFunctionInfo) lhs;
                BasicFunctionInfo i2 = (BasicFunctionInfo) rhs;
                int result = 0;
                if (i1.weight < i2.weight)
                    result = 1;
                else if (i1.weight > i2.weight)
                    result = -1;

                if (result == 0) {
                    if (i1.sortOrder >= i2.sortOrder)
                        result = 1;
                    else
                        result = -1;
                }
                return result;
            }
        });
        //最多九个
        if (bizFunctionList.size() > 9) {
            List list = (List) bizFunctionList.clone();
            bizFunctionList.clear();
            bizFunctionList.addAll(list.subList(0, 9));
        }
        return bizFunctionList;
    }

    /**
     * 查找weight值
     *
     * @return 配置中与actionTag匹配的weight, 未找到时为0
     */
    private int findSlideFuntionsWeight(@NonNull String actionTag) {

        List<SlideBizInfo> bizInfoList = CoreManager.getCore(SlideFunctionsCore.class).getSlideBizInfoList();
        if (!StringUtils.isEmpty(bizInfoList)) {
            for (SlideBizInfo bizInfo : bizInfoList) {
                if (!TextUtils.isEmpty(bizInfo.actionTag) && bizInfo.actionTag.equals(actionTag)) {
                    return bizInfo.weight;
                }
            }
        }
        return 0;
    }

    /**
     * Default-template list: a lucky-wheel entry first when the core has a callback, then every
     * entry of the core's biz function list.
     */
    private List<BasicFunctionInfo> buildDefaultBizFunctionDataList() {
        List<BasicFunctionInfo> bizFunctionList = new ArrayList<>();
        /**2：设置业务方提供的属性面板相关*/

        if (basicFunctionCore.getLuckyWheelCallback() != null) {
            Logger.debug(TAG, "add LuckyWheelCallBack", new Object[0]);
            BasicFunctionInfo functionInfo;
            functionInfo = new BasicFunctionInfo();
            functionInfo.iconRes = (R.drawable.img_slide_menu_biz_wheel);
            functionInfo.name = ("幸运转盘");
            functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                public void onFunctionClick() {
                    onHideSlideFunctionsComponent();
                    // The callback is read again at click time, so if it has been cleared since
                    // the list was built, the tap only closes the panel.
                    if (basicFunctionCore.getLuckyWheelCallback() != null) {
                        basicFunctionCore.getLuckyWheelCallback().onLuckyWheelClick();
                    }
                }
            });
            bizFunctionList.add(functionInfo);
        }
        /*业务方提供的功能列表*/
        boolean addrs = bizFunctionList.addAll(basicFunctionCore.getBizFunctionList());
        Logger.debug(TAG, "addrs=" + addrs + "  bizFunctionList=" + bizFunctionList, new Object[0]);
        return bizFunctionList;
    }

    /**
     * Returns the biz entries and, for the non-entertainment template, sets the expand and
     * collapse buttons. Passing true skips the button logic and returns the full list. The
     * entertainment template returns its sorted list of up to nine.
     */
    private List<BasicFunctionInfo> buildBizFunctionDataList(boolean isPackMode) {
        List<BasicFunctionInfo> bizFunctionList = new ArrayList<>();
        if (isSupportedTemplate()) {
            bizFunctionList.addAll(buildEntBizFunctionDataList());
        } else {
            bizFunctionList.addAll(buildDefaultBizFunctionDataList());
        }

        //业务功能 少于一页 不显示展开btn
        if (!isSupportedTemplate() && llExpandBizItemsView != null) {
            try {
                if (!isPackMode) {
                    // Three or fewer entries need no expand button. If the layout was expanded,
                    // the settings area and collapsed height are restored and the full list is
                    // returned.
                    if (bizFunctionList.size() <= lineItemsSize) {
                        llExpandBizItemsView.setVisibility(View.GONE);
                        if (isPackViewVisible()) {
                            rlSettingLivingNoticeContainer.startAnimation(mSettingShowAnim);
                            rlSettingLivingNoticeContainer.setVisibility(View.VISIBLE);
                            llExpandBizItems2View.setVisibility(View.GONE);
                            BasicViewUtils.setViewSize(rlBizContainer, ViewGroup.LayoutParams.MATCH_PARENT, portraitBizLayoutHeight);
                            return bizFunctionList;
                        }
                    } else {
                        // 收回状态之间不从新布局
                        if (isPackViewVisible()) {
                            llExpandBizItemsView.setVisibility(View.GONE);
                            llExpandBizItems2View.setVisibility(View.VISIBLE);
                            return bizFunctionList;
                        }
                        llExpandBizItemsView.setVisibility(View.VISIBLE);
                        llExpandBizItems2View.setVisibility(View.GONE);
                    }
                }

                // 业务方数量大于lineItemsSize且未展开时, 只显示前lineItemsSize个
                if (!isPackMode) {
                    // Example: 5 entries with the expand button visible return entries 0 to 2. 3
                    // entries, or a hidden expand button, return the list untouched.
                    if (bizFunctionList.size() <= lineItemsSize || !isExpandViewVisible()) {
                        return bizFunctionList;
                    }
                    List<BasicFunctionInfo> bizFunctionLikeList = new ArrayList<>();
                    for (int i = 0; i < lineItemsSize; i++) {
                        bizFunctionLikeList.add(bizFunctionList.get(i));
                    }
                    return bizFunctionLikeList;
                }
            } catch (Exception e) {
                Log.e(TAG, "Empty Catch on buildBizFunctionDataList", e);
            }
        }
        Logger.info(TAG, "[devuser] bizFunctionList size=" + bizFunctionList, new Object[0]);
        return bizFunctionList;
    }

    @BusEvent
    public void updateUnReadMessageCount(UnReadMessageCountEvent event) {
        initBasicFunctionListView();
    }

    @BusEvent(sync = true)
    public void onAddExpandBizFunctionList(AddExpandBizFunctionListEvent event) {
        List<BasicFunctionInfo> bizList = event.getBizList();
        Logger.info(TAG, "onAddExpandBizFunctionList bizList:" + bizList, new Object[0]);
        if (bizList != null) {
            if (mBizFunctionList == null) {
                mBizFunctionList = new ArrayList<>();
            } else {
                mBizFunctionList.clear();
            }
            mBizFunctionList.addAll(bizList);
            if (mBizFunctionAdapter != null) {
                mBizFunctionAdapter.updateFunctionOptionList(mBizFunctionList);
            }
        }
    }

    /**
     * Three columns, matching lineItemsSize for collapsed truncation.
     */
    public void updateSettingFunctionGridColumn() {
        mBizGridView.setNumColumns(3);
    }

    /**
     * Applies the cached room brightness to the window first, then positions the seek bar.
     */
    private void initLightnessData() {
        initSystemBrightness();
        initLightnessSeekBar();
    }

    @BusEvent(sync = true)
    public void onSetFunctionMenuOptionList(SetFunctionMenuOptionListEvent event) {
        List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptions = event.getFunctionMenuOptions();
        Logger.debug(TAG, "runtime onSetFunctionMenuOptionList", new Object[0]);
        if (mFunctionOptionGrid == null) {
            return;
        }
        List actionInfos = buildBasicFunctionDataList(functionMenuOptions);
        updateBasicFunctionGridColumn();
        mBasicFunctionAdapter.updateFunctionOptionList(actionInfos);
    }

    /**
     * 根据业务方选择提供功能点，配置对应的功能，展示在的功能列表入口
     */
    public List<BasicFunctionInfo> buildBasicFunctionDataList(List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptions) {
        Logger.debug(TAG, "buildBasicFunctionDataList functionMenuOptions=" + functionMenuOptions, new Object[0]);
        if (basicFunctionList == null) {
            basicFunctionList = new ArrayList<>();
        } else {
            basicFunctionList.clear();
        }
        if (functionMenuOptions != null && functionMenuOptions.size() > 0) {
            /*私聊*/
            if (functionMenuOptions.contains(IBasicFunctionCore.FunctionMenuOption.PRIVATECHAT)) {
                BasicFunctionInfo functionInfo;
                functionInfo = new BasicFunctionInfo();
                functionInfo.actionTag = (ActionConfig.ActionTag.PRIVATECHAT.getTagName());
                functionInfo.iconRes = (R.drawable.bg_slide_function_component_private_chat);
                functionInfo.name = ("私聊");
                functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                    public void onFunctionClick() {
                        onHideSlideFunctionsComponent();
                        CoreManager.getCore(PrivateChatCore.class).resetChatState();
                        privateChat();
                    }
                });
                basicFunctionList.add(functionInfo);
            }
            /*子频道*/
            if (showSubChannelButton && functionMenuOptions.contains(IBasicFunctionCore.FunctionMenuOption.SUB_CHANNEL)) {
                BasicFunctionInfo functionInfo;
                functionInfo = new BasicFunctionInfo();
                functionInfo.actionTag = (ActionConfig.ActionTag.SUB_CHANNEL.getTagName());
                functionInfo.iconRes = (R.drawable.bg_slide_function_component_subchannel);
                functionInfo.name = ("子频道");
                functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                    public void onFunctionClick() {
                        onHideSlideFunctionsComponent();
                        startActivity(new Intent(getActivity(), ChannelLinkSubListActivity.class));
                    }
                });
                basicFunctionList.add(functionInfo);
            }
            /*清屏*/
            if (showClearElementButton) {
                Logger.debug(TAG, "清屏", new Object[0]);
                BasicFunctionInfo functionInfo;
                functionInfo = new BasicFunctionInfo();
                functionInfo.actionTag = (ActionConfig.ActionTag.HIDE_ELEMENTS.getTagName());
                functionInfo.iconRes = (R.drawable.bg_slide_function_component_hide_element_mode);
                functionInfo.name = ("清屏");
                functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                    public void onFunctionClick() {
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0057");
                        onHideSlideFunctionsComponent();
                        basicFunctionCore.hideScreenElements();

                    }
                });
                basicFunctionList.add(functionInfo);
            }
        }
        /*房间管理：频道所有者和管理员*/
        if (CoreManager.getChannelCore().isChannelOwner() || CoreManager.getChannelCore().isChannelManager()) {
            BasicFunctionInfo functionInfo = new BasicFunctionInfo();
            functionInfo.iconRes = android.R.drawable.ic_menu_manage;
            functionInfo.name = ("管理");
            functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                public void onFunctionClick() {
                    onHideSlideFunctionsComponent();
                    // The static flag is set after showing, so while it stays true a second tap
                    // only closes the panel.
                    if (!AuthoritySelectPopup.isShow) {
                        authoritySelectPopup = new AuthoritySelectPopup();
                        authoritySelectPopup.show(getFragmentManager(), AuthoritySelectPopup.TAG);
                        AuthoritySelectPopup.isShow = true;
                    }
                }
            });
            basicFunctionList.add(functionInfo);
        }
        /*分享*/
        if (showShareButton && uiSwitch.isShareEnabled()) {
            BasicFunctionInfo functionInfo;
            functionInfo = new BasicFunctionInfo();
            functionInfo.actionTag = (ActionConfig.ActionTag.SHARE.getTagName());
            functionInfo.iconRes = R.drawable.btn_basic_share_selector;
            functionInfo.name = ("分享");
            functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                public void onFunctionClick() {
                    Context context = getContext();
                    Logger.info(TAG, "[devuser] trigger share, context = " + context, new Object[0]);
                    // With no context the tap does nothing, and the panel stays open.
                    if (context != null) {
                        onHideSlideFunctionsComponent();
                        new ShareUtils().share(context);
                    }
                }
            });
            basicFunctionList.add(functionInfo);
        }

        /*横屏*/
        if (showRotationButton && uiSwitch.isRotationEnabled()) {
            BasicFunctionInfo functionInfo;
            functionInfo = new BasicFunctionInfo();
            functionInfo.actionTag = (ActionConfig.ActionTag.ROTATION.getTagName());
            functionInfo.iconRes = R.drawable.ic_orientation_mi;
            functionInfo.name = ("横屏");
            functionInfo.clickCallback = (new BasicFunctionInfo.FunctionClickCallback() {
                public void onFunctionClick() {
                    // Toggles between orientations. The panel is not hidden here;
                    // onOrientationChanged hides it when it is called.
                    if (ActivityUtil.isLandscape(getActivity())) {//横屏翻转竖屏
                        RotationHelper.rotateToPortrait(getActivity());
                    } else {
                        RotationHelper.rotateToLandscape(getActivity());
                    }
                }
            });
            basicFunctionList.add(functionInfo);
        }
        /*模块加入的入口，带自己的View*/
        basicFunctionList.addAll(basicFunctionCore.getFunctionList());

        Logger.debug(TAG, "buildBasicFunctionDataList basicFunctionList=" + basicFunctionList.size(), new Object[0]);
        // Grid size follows the new count, for example 7 entries give 3 rows and the 170dp height.
        updateSettingLayout();
        return basicFunctionList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenOrientationChanged();
    }

    /**
     * Re-sizes for portrait, collapses an expanded biz area, then rebuilds both lists.
     */
    public void onScreenOrientationChanged() {
        Logger.debug(TAG, "[onScreenOrientationChanged]", new Object[0]);
        adaptPortraitScreen();
        packMorePlayMethod();
        onBizFunctionCallBackUpdate();
        initBasicFunctionListView();
    }

    /**
     * @return 是否是娱乐模板
     */
    private boolean isSupportedTemplate() {
        // Template id compared against the same literal passed to requestSlideBizInfo.
        return "entertainment".equals(ChannelTemplateHelper.getTemplateId());
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGetPlugs(GetPlugsEvent event) {
        initBasicFunctionListView();
    }

    /**
     * Applies only a cached room brightness of 0 or more. A negative cache leaves the window
     * untouched, and the preference value is only logged.
     */
    public void initSystemBrightness() {
        int prefBrightness = PrefsManager.instance().getInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, PERF_BASIC_FUNCTION_LIGTHNESS_VALUE_DEFAULT);
        int liveRoomCacheBrightness = basicFunctionCore.getCachedBrightness();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[devuser] onEntertaimentTemplateInit prefBrightness=" + prefBrightness + " | liveRoomCacheBrightness=" + liveRoomCacheBrightness, new Object[0]);
        }
        //设置系统亮度
        if (liveRoomCacheBrightness >= 0) {
            setScreenBrightness(liveRoomCacheBrightness);
        }
    }

    /**
     * Starts at the cached room brightness when there is one, otherwise at the system brightness.
     * The listener is set again on each resume and replaces the previous one.
     */
    private void initLightnessSeekBar() {
        int systemBrightness = BrightnessUtils.getScreenBrightness(getActivity());
        int prefBrightness = PrefsManager.instance().getInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, PERF_BASIC_FUNCTION_LIGTHNESS_VALUE_DEFAULT);
        int liveRoomCacheBrightness = basicFunctionCore.getCachedBrightness();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[devuser] onEntertaimentTemplateInit " +
                    "systBrightness=" + systemBrightness +
                    " | prefBrightness=" + prefBrightness +
                    " | liveRoomCacheBrightness=" + liveRoomCacheBrightness, new Object[0]);
        }
        if (liveRoomCacheBrightness >= 0) { //直播间已经调整过了,就展示直播间的亮度
            seekBarLightController.setProgress(liveRoomCacheBrightness);
        } else {
            seekBarLightController.setProgress(systemBrightness);
        }
        seekBarLightController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int saveBrightness, boolean b) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[devuser] onProgressChanged saveBrightness " + saveBrightness, new Object[0]);
                }
                PrefsManager.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, saveBrightness);
                setScreenBrightness(saveBrightness);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Reports a statistic event when a drag starts.
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51009", "0002", StatisticReporter.getLiveStatExtra());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[devuser] onStopTrackingTouch saveBrightness " + seekBar.getProgress(), new Object[0]);
                }
                PrefsManager.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, seekBar.getProgress());
                basicFunctionCore.setCachedBrightness(seekBar.getProgress());
                setScreenBrightness(seekBar.getProgress());
            }
        });
        seekBarLightControllerVisible();
    }

    // 根据插件配置开关决定是否显示亮度调节
    private void seekBarLightControllerVisible() {
        // Plugin property defaults to true; false removes the row with GONE.
        boolean visibility = (Boolean) CoreManager.getCore(PluginConfigCore.class).getProperty(PluginLivePropKey.SlideFunctionLightControl.getKey(), true);
        lightControlContain.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Negative values are ignored. Otherwise the value is stored in the preference and applied to
     * the activity while it is valid, and any failure is logged rather than thrown.
     */
    private void setScreenBrightness(int saveBrightness) {
        if (saveBrightness < 0) {
            return;
        }
        if (checkActivityValid()) {
            try {
                Logger.info(TAG, "setScreenBrightness " + saveBrightness, new Object[0]);
                PrefsManager.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, saveBrightness);
                BrightnessUtils.setBrightness(getActivity(), saveBrightness);
            } catch (Throwable ee) {
                Logger.error(TAG, "setScreenBrightness error! " + ee, new Object[0]);
            }
        }
    }

    /**
     * 其它地方调整亮度时同步处理
     */
    @BusEvent
    public void onSetScreenBrightness(SetScreenBrightnessEvent setBrightness) {
        int sysytemBrightness = setBrightness.getBrightness();
        if (seekBarLightController != null) {
            PrefsManager.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, sysytemBrightness);
            basicFunctionCore.setCachedBrightness(sysytemBrightness);
            seekBarLightController.setProgress(sysytemBrightness);
        }
        setScreenBrightness(sysytemBrightness);
    }

    /**
     * Saves the cached brightness together with the current channel's top and sub ids, reusing the
     * core's holder or creating one, and marks it valid. Called from onDestroyView.
     */
    private void updateBrightnessHolder() {
        BrightnessCacheHolder brightnessCacheHolder = basicFunctionCore.getBrightnessCacheHolder();
        if (brightnessCacheHolder == null) {
            brightnessCacheHolder = new BrightnessCacheHolder();
        }
        brightnessCacheHolder.brightness = basicFunctionCore.getCachedBrightness();
        brightnessCacheHolder.topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        brightnessCacheHolder.subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
        brightnessCacheHolder.valid = true;
        basicFunctionCore.setBrightnessCacheHolder(brightnessCacheHolder);
    }

    /**
     * 私聊
     */
    private void privateChat() {
        if (isLogined()) {
            ChannelOneChat0neMessage oneChatOneMessage = CoreManager.getCore(PrivateChatCore.class).getLastMessage();
            long uid = 0;
            if (oneChatOneMessage != null) {
                // Picks the side that is not the current user. Example: last message 7→3 with uid
                // 3 gives 7, and 3→9 gives 9. If both sides are the user, or there is no message,
                // the peer stays 0.
                if (oneChatOneMessage.formUid != LoginUtil.getUid()) {
                    uid = oneChatOneMessage.formUid;
                } else if (oneChatOneMessage.toUid != LoginUtil.getUid()) {
                    uid = oneChatOneMessage.toUid;
                }
            }
            //当前是娱乐频道模板
            if (isSupportedTemplate()) {
                Logger.info(TAG, "privateChat: current is In Entertainment", new Object[0]);
                uid = CoreManager.getChannelCore().getCurrentTopMicId();
            }
            BasicViewUtils.showPrivateChat(getFragmentManager(), uid);
            CoreManager.getCore(StatisticCore.class).reportClick(LoginUtil.getUid(), "51032", "0010");
        } else {
            if (checkActivityValid() && CoreApiManager.getInstance() != null &&
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
            }
        }
    }

    /*============常用的业务方监听============*/
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        long uid = event.getUid();
        onLoginSucceed(uid);
    }

    /**
     * A chat left pending before login opens now for the current channel, and the flag is cleared
     * after the open. A bench popup hidden for the login dialog is shown again.
     */
    public void onLoginSucceed(long uid) {
        if (basicFunctionCore.isPendingChatAfterLogin()) {
            CoreApiManager.getInstance().getApi(BasicFunctionApi.class).toMyChatActivity(getActivity(), true, channelLinkCore.getCurrentChannelInfo().topASid, channelLinkCore.getCurrentChannelInfo().subSid);
            basicFunctionCore.setPendingChatAfterLogin(false);
        }
        if (mLoginHide) {
            mLoginHide = false;
            showCompeteBenchPopupComponent();
        }
    }

    @BusEvent(sync = true)
    public void onLoginFail(LoginFailEvent loginFailEvent) {
        // Only the pending-chat flag changes, so a later login does not open the chat.
        String uriPrefix = loginFailEvent.getUriPrefix();
        String mobileNo = loginFailEvent.getMobileNo();
        basicFunctionCore.setPendingChatAfterLogin(false);
    }

    @BusEvent(sync = true)
    public void onCurrentChannelOneChat(CurrentChannelOneChatEvent event) {
        // Null chat info is ignored. Logged-out users get no rebuild either.
        OneChatInfo et = event.getOneChatInfo();
        Logger.info(TAG, "[onCurrentChannelOneChat] et = " + et, new Object[0]);
        if (et == null) {
            return;
        }
        if (LoginUtil.isLogined()) {
            /*1.更新基本功能点按钮*/
            initBasicFunctionListView();
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        Logger.debug(TAG, "[leaveCurrentChannel]", new Object[0]);
        if (LoginUtil.isLogined()) {
            CoreManager.getCore(PrivateChatCore.class).resetChatState();
            //1.更新基本功能点按钮
            initBasicFunctionListView();
        }
        if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
            onMultiRoadBroadDialogLinkManager.dismissDialog();
        }
        forceSlidePaneMode = 0;

    }

    @BusEvent(sync = true)
    public void onOwRightChange(OwRightChangeEvent event) {
        Logger.info(TAG, "onOwRightChange: " + event.getRightInfo(), new Object[0]);
        // Rebuilds one second later on the main thread. The Disposable is kept so onDestroy can
        // cancel a timer still pending.
        Disposable disposable = Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refreshBasicFunctionListView();
                    }
                }, RxErrorHandler.errorConsumer(TAG));
        mDisposableList.add(disposable);
    }

    /**
     * Same list build as initBasicFunctionListView, but it pushes into the existing adapter, so
     * mBasicFunctionAdapter must already exist, which requires onCreateView to have run.
     */
    private void refreshBasicFunctionListView() {
        if (((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).getFunctionMenuOptions() != null) {
            basicFunctionList = buildBasicFunctionDataList(((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).getFunctionMenuOptions());
        }
        updateBasicFunctionGridColumn();
        mBasicFunctionAdapter.updateFunctionOptionList(basicFunctionList);
    }

    /**
     * True means the press was consumed by hiding the panel. False is returned when the activity
     * is invalid or the core reports no panel showing.
     */
    public boolean onBackPressed() {
        if (!checkActivityValid() || !((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).isPanelShowing()) {
            return false;
        }
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).hidePanel();
        return true;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        Logger.debug(TAG, "[onOrientationChanged] onOrientationChanged", new Object[0]);
        onHideSlideFunctionsComponent();
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        if (event.getChannelInfo() != null) {
            forceSlidePaneMode = 0;
        }
        refreshBasicFunctionListView();
    }

    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        updateCurrentChannelInfo(event.getChannelInfo());
    }

    /**
     * Uses ChannelModeHelper rather than the template id to decide whether to request slide biz
     * info, and it has no topASid check.
     */
    public void updateCurrentChannelInfo(ChannelInfo channelInfo) {
        if (ChannelModeHelper.isEntChannel()) {
            CoreManager.getCore(SlideFunctionsCore.class).requestSlideBizInfo(channelInfo.topASid, channelInfo.subSid, "entertainment");
        }
    }

    @BusEvent(sync = true)
    public void onChannelCurrentLoginRolers(ChannelCurrentLoginRolesEvent event) {
        Logger.info(TAG, "onChannelCurrentLoginRolers", new Object[0]);
        // Delayed rebuild after role changes, on the main thread, tracked for disposal like
        // onOwRightChange.
        Disposable mLaterToBuildDisposable = Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        initBasicFunctionListView();
                    }
                }, RxErrorHandler.errorConsumer(TAG, "mLaterToBuildDisposable error"));
        mDisposableList.add(mLaterToBuildDisposable);
    }

    @BusEvent
    public void onChannelTuoRenChanged(ChannelTuoRenChangedEvent event) {
        Logger.info(TAG, "onChannelTuoRenChanged", new Object[0]);
        innerUpdateStreamLineInfo();
    }

    @BusEvent(sync = true)
    public void onChangeSubChannelSuccess(ChangeSubChannelSuccessEvent event) {
        Logger.info(TAG, "onChangeSubChannelSuccess", new Object[0]);
        innerUpdateStreamLineInfo();
    }

    /**
     * Closes the line list popup and any link dialog, for line and sub-channel changes.
     */
    private void innerUpdateStreamLineInfo() {
        //清除正在展示的popupwindows
        dismissCodeLineListPopupWindow();
        //清除正在展示的linkDialog
        if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
            onMultiRoadBroadDialogLinkManager.dismissDialog();
        }
    }


    /**
     * Does nothing unless the fragment is resumed and the activity is valid. The tag used here is
     * the one dismissCodeLineListPopupWindow looks up.
     */
    public void showCodeLineListPopupWindow() {
        FragmentActivity activity = getActivity();
        if (activity == null || !checkActivityValid() || !isResumed()) {
            return;
        }
        StreamLineCodeRatePopupComponent component = new StreamLineCodeRatePopupComponent();
        component.show(activity.getSupportFragmentManager(), "StreamLineCodeRatePopupComponent");
    }

    /**
     * Finds the popup by tag in the activity's manager. dismissAllowingStateLoss also works after
     * the state has been saved.
     */
    private void dismissCodeLineListPopupWindow() {
        FragmentActivity activity = getActivity();
        if (activity != null && checkActivityValid()) {
            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager != null) {
                StreamLineCodeRatePopupComponent component = ((StreamLineCodeRatePopupComponent) manager.findFragmentByTag("StreamLineCodeRatePopupComponent"));
                if (component != null && component.isShowing()) {
                    Logger.info(TAG, "dismiss CodeLineListPopupWindow:" + component, new Object[0]);
                    component.dismissAllowingStateLoss();
                }
            }
        } else {
            Logger.error(TAG, "dismissCodeLineListPopupWindow, do nothing, activity not valid", new Object[0]);
        }
    }

    @BusEvent
    public void onNoVideoStreamEvent(NoVideoStreamEvent event) {
        if (getLinkDialogManager() != null && getLinkDialogManager().isDialogShowing()) {
            getLinkDialogManager().dismissDialog();
        }
        dismissCodeLineListPopupWindow();
    }

    /**
     * Converts a dp count to pixels with DensityUtil.dip2px, passing the value as a float and
     * using this fragment's context.
     */
    private int dp(int dimensionDp) {
        int pxValue = DensityUtil.dip2px((dimensionDp / 1.0f), getContext());
        return pxValue;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        updateBrightnessHolder();

        if (mShowAnimation != null) {
            if (!mShowAnimation.hasEnded()) {
                mShowAnimation.cancel();
            }
            mShowAnimation = null;
        }
        if (mHideAnimation != null) {
            if (!mHideAnimation.hasEnded()) {
                mHideAnimation.cancel();
            }
            mHideAnimation = null;
        }

        if (basicFunctionCore != null) {
            basicFunctionCore.onSlideFunctionsDestroy();
        }

        dismissCodeLineListPopupWindow();

        if (onMultiRoadBroadDialogLinkManager != null) {
            onMultiRoadBroadDialogLinkManager = null;
        }
        if (mSlideFunctionsComponentSniperEventBinder != null) {
            mSlideFunctionsComponentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onCurrentLineBroken() {
        //当前线路中断
        dismissCodeLineListPopupWindow();
        getLinkDialogManager().showDialog(new ConfirmDialogParams("当前视频线路可能已中断, 建议您尝试切换线路~", true, new DialogLinkCallback() {
            @Override
            public void onConfirm() {
                Logger.info(TAG, "onCurrentLineBroken, OK clicked", new Object[0]);
                showCodeLineListPopupWindow();
            }

            @Override
            public void onCancel() {
            }
        }));
    }

    @BusEvent
    public void onVideoStreamSizeChange(VideoStreamSizeChangeEvent sizeChangeEvent) {
        Logger.debug(TAG, "onVideoStreamSizeChange,size=%d", new Object[]{sizeChangeEvent.size});
        if (sizeChangeEvent.size <= 0 && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            Logger.info(TAG, "onVideoStreamSizeChange, size<=0, dismissCodeLineListPopupWindow", new Object[0]);
            dismissCodeLineListPopupWindow();
        }
    }

    @Override
    public void onDestroy() {
        if (mDisposableList != null && mDisposableList.size() > 0) {
            for (Disposable disposable : mDisposableList) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        super.onDestroy();
        if (lineRateModule != null) {

            lineRateModule.release();
            lineRateModule = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mSlideFunctionsComponentSniperEventBinder == null) {
            mSlideFunctionsComponentSniperEventBinder = new SlideFunctionsComponent$$EventBinder();
        }
        mSlideFunctionsComponentSniperEventBinder.bindEvent(this);
        // The panel starts closed: its container shows only while the panel is open.
        if (view.getParent() != null) {
            ((View) view.getParent()).setVisibility(View.GONE);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
