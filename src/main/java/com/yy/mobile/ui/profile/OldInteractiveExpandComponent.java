/*
 * Runs the bottom interaction bar of a live room. One inflated root holds a portrait button group
 * and a landscape button group, with share, rotate, slide-menu, gift and guess entries. onCreate
 * reads visibility flags from the arguments, onCreateView inflates the layout and wires listeners,
 * onViewCreated binds the annotated bus handlers, and onDestroyView clears listeners and unbinds
 * those handlers. onOrientationChanged swaps the two groups, moves the business container and
 * refreshes red dots. Bus handlers update shared fields that the click listeners and layout
 * helpers read later, such as mIsLandscape, forceScreenMode and isExpandBusinessFragmentVisible.
 */
package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.GetSpeechListEvent;
import com.duowan.mobile.entlive.events.DanmuPanelEvent;
import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.duowan.mobile.entlive.events.ForceSwitchScreenOrientationEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.live.module.giftmodule.GiftIconViewController;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.chatemotion.data.FastSpeechItem;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.Plugins;
import com.yy.mobile.plugin.main.events.SlideRedDotEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.BasketballStateEvent;
import com.yy.mobile.plugin.main.events.ExpandBusinessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.FaceLiminateManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.RotationHelper;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.chatemotion.ShowChatPresenter;
import com.yy.mobile.ui.chatemotion.uicore.BulletStateCore;
import com.yy.mobile.ui.guess.LiveGuessView;
import com.yy.mobile.ui.guess.controller.EntertaimentSportGuessController;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.ChannelIdUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.share.ShareUtils;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.LianMaiAuthInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.pullperson.AnswerCardStateEventArgs;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class OldInteractiveExpandComponent extends Component{

    private static final String TAG = "InteractiveExpandComponent";
    /**
     * 横竖屏共用
     */
    private boolean mIsLandscape = false;

    /**
     * 礼物icon
     */
    private GiftIconViewController mGiftIconViewController;

    /**
     * 横竖屏共用
     */
    private View mRootView = null;

    /**
     * Set only by showExpandBusinessLayout, and only while the activity is valid.
     * onRightLayoutChange reads it to decide whether the right portrait layout holds and shows
     * mExpandBusinessLayout.
     */
    private boolean isExpandBusinessFragmentVisible = false;


    /**
     * 主入口父控件 竖屏
     */
    private View mViewPortrait = null;
    /**
     * 主入口父控件横屏
     */
    private View mViewLandscape = null;

    private FrameLayout mPortraitCommentButtonStyleFly;

    /**
     * 分享横屏不可见
     */
    private View mShareViewPortrait = null;
    /**
     * chat横屏不可见
     */
    private View mChatViewPortrait = null;
    /**
     * danmu
     */
    private ImageView mDanmuViewlandscape = null;

    /**
     * Red dot on the landscape danmu entry. The danmu click listener hides it after every click,
     * in both of its branches.
     */
    private ImageView imgDanmuMenuRedDotLandscape;

    /**
     * Shown only while the screen is portrait. onSwitchSlideRedDot, updateSlideMuneRedDotInfo and
     * leaveCurrentChannel set its visibility.
     */
    private ImageView imgSlideRedDotPortrait;

    private View mMenuViewPortrait;


    /**
     * 全屏按钮
     */
    private View mRotateViewPortrait = null;
    /**
     * Shares mRotateOnClickListener with the portrait button. The listener picks the direction
     * from the current screen orientation, not from which button was pressed.
     */
    private View mRotateViewLandscape = null;
    private View mSlideMenuViewPortrait = null;
    private ProfileBasicCore mProfileBasicCore = null;

    /**
     * Argument keys read in onCreate. A missing key or a missing Bundle leaves the matching flag
     * at true.
     */
    public static final String SHOW_LIANMAI = "ShowLianMaiBtn";
    public static final String SHOW_ROTATE = "ShowRotateView";
    public static final String SHOW_SHARE = "ShowShareView";

    /**
     * Portrait host for mExpandBusinessLayout. onRightLayoutChange adds or removes that layout and
     * sets this host's visibility; both fields are nulled in onDestroyView.
     */
    private ViewGroup mRightLayoutPortrait = null;

    private ViewGroup mExpandBusinessLayout = null;

    private ViewGroup mBtnPayOne;

    private LiveGuessView mSportGuessView;
    /**
     * Moved by changeBizContainerPosition between the root (portrait) and the landscape group.
     * While it is null, repositioning is skipped.
     */
    private View mBizContainer;

    /**
     * Replaced by the first item's words in onGetSpeechList. The long-press listener hands it to
     * the hotword popup.
     */
    private List<String> mChatFastSpeechList = new ArrayList<String>();
    /**
     * Kept so that a later speech list update can refresh the popup that is already open.
     */
    private HotwordPopupWindow mHotwordPopupWindow;
    private ShowChatPresenter mShowChatPresenter;
    /**
     * Receives recordVisit(true) on a portrait configuration change and in onDestroyView,
     * recordVisit(false) on danmu clicks and clear-screen events, and recordStop on a landscape
     * configuration change.
     */
    private LandscapeStatistics mLandscapeStat = new LandscapeStatistics();

    private boolean mShowLianMaiBtn = true;
    private boolean mShowRotateView = true;
    private boolean mShowShareView = true;

    /**
     * Cleared in onDestroyView; clear disposes the current subscriptions but leaves the container
     * usable if the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Filled in onCreate; getBasicFunctionCore looks it up again if it is still null.
     */
    private IBasicFunctionCore mBasicFunctionCore;

    private LianMaiAuthInfo mLianMaiAuthExInfo = null;

    private EventBinder mOldInteractiveExpandComponentSniperEventBinder;

    /**
     * Creates the component with an empty argument Bundle, so each SHOW_ flag read in onCreate
     * falls back to true.
     */
    public static InteractiveExpandComponent newInstance(){
        InteractiveExpandComponent component = new InteractiveExpandComponent();
        component.setArguments(new Bundle());
        return component;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBasicFunctionCore = getBasicFunctionCore();
        mProfileBasicCore = CoreManager.getCore(ProfileBasicCore.class);
        mShowChatPresenter = new ShowChatPresenter();
        // A component made without arguments keeps all three flags at their true defaults.
        if (getArguments() != null) {
            mShowLianMaiBtn = getArguments().getBoolean(SHOW_LIANMAI, true);
            mShowRotateView = getArguments().getBoolean(SHOW_ROTATE, true);
            mShowShareView = getArguments().getBoolean(SHOW_SHARE, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On InflateException or OutOfMemoryError the error is logged and whatever mRootView
        // already holds is returned. No listeners, gift controller or guess view are wired in that
        // case.
        try {
            mRootView = inflater.inflate(R.layout.fragment_interactive_expand, container, false);
        } catch (InflateException e) {
            Logger.error(TAG, "InteractiveExpandComponent onCreateView()" + e);
            return mRootView;
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "InteractiveExpandComponent onCreateView()" + e);
            return mRootView;
        }
        // Attached to the activity before it is created inside the root. It is destroyed in
        // onDestroyView.
        mGiftIconViewController = new GiftIconViewController();
        mGiftIconViewController.attach(getActivity());
        mGiftIconViewController.create(savedInstanceState, (ViewGroup) mRootView);
        mViewPortrait = mRootView.findViewById(R.id.interactive_expand_portrait);
        mViewLandscape = mRootView.findViewById(R.id.interactive_expand_landscape);
        mSlideMenuViewPortrait = mRootView.findViewById(R.id.btn_slide_menu_portrait);
        // Every listener set here is cleared again in onDestroyView, so the views stop referring
        // to this component.
        mSlideMenuViewPortrait.setOnClickListener(mSlideMenuOnClickListener);
        imgSlideRedDotPortrait = (ImageView) mRootView.findViewById(R.id.img_slide_red_dot_portrait);
        mShareViewPortrait = mRootView.findViewById(R.id.btn_share_portrait);
        mShareViewPortrait.setOnClickListener(mShareOnClickListener);
        mRotateViewPortrait = mRootView.findViewById(R.id.btn_rotate_portrait);
        mRotateViewPortrait.setOnClickListener(mRotateOnClickListener);
        mRotateViewLandscape = mRootView.findViewById(R.id.btn_rotate_landscape);
        mRotateViewLandscape.setOnClickListener(mRotateOnClickListener);
        // The flags hide only portrait views; the landscape rotate button is never hidden by them.
        if (!mShowShareView) {
            mShareViewPortrait.setVisibility(View.GONE);
        }
        if (!mShowRotateView) {
            mRotateViewPortrait.setVisibility(View.GONE);
        }

        //PK界面隐藏 横竖屏切换 按钮
        IPluginRenderApi pluginRenderApi = CoreApiManager.getInstance().getApi(IPluginRenderApi.class);
        // If the FaceLiminate plugin is in the PK or self-playing state at creation, the portrait
        // rotate button is hidden even when SHOW_ROTATE is true. onBasketballStateChanged can show
        // it again later.
        if(pluginRenderApi != null){
            IPluginRenderApi.State state =  pluginRenderApi.getState(Plugins.FaceLiminate.pluginId());
            if(state == IPluginRenderApi.State.PK_PLAYING_STATE || state == IPluginRenderApi.State.SELF_PLAYING_STATE){
                mRotateViewPortrait.setVisibility(View.GONE);
            }
        }
        initGuessView(mRootView);
        return mRootView;
    }

    /**
     * The guess view gets its controller here. onResume, onPause and onDestroyView forward their
     * lifecycle calls to it.
     */
    private void initGuessView(View view) {
        mSportGuessView = (LiveGuessView) view.findViewById(R.id.live_btn_sportguess);
        mSportGuessView.setController(new EntertaimentSportGuessController());
    }

    /**
     * Swaps the share button's listener while the answer card is open. Both listeners record the
     * share and open the share flow the same way and differ only in their log text. Null args are
     * ignored.
     */
    @BusEvent(busName = "Live", busType = 1)
    public void answerCardSwitch(AnswerCardStateEventArgs args){
        if(args != null){
            Logger.info(TAG, "answerCardSwitch =" + args.isOpen);
            if(args.isOpen){
                mShareViewPortrait.setOnClickListener(mAnswerCardShareOnClickListener);
            }else{
                mShareViewPortrait.setOnClickListener(mShareOnClickListener);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created only on the first view. Binding happens before super so the
        // handlers are live for the rest of view setup.
        if (mOldInteractiveExpandComponentSniperEventBinder == null) {
            mOldInteractiveExpandComponentSniperEventBinder = new OldInteractiveExpandComponent$$EventBinder();
        }
        mOldInteractiveExpandComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the chat emotion core on every resume when that core exists.
        if(CoreManager.getCore(ChatEmotionCore.class)!=null){
            ((ChatEmotionCore)CoreManager.getCore(ChatEmotionCore.class)).refresh();
        }

        if (mSportGuessView != null) {
            mSportGuessView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSportGuessView != null) {
            mSportGuessView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached and the layout references are dropped. mIsLandscape returns to
        // false, so the next view starts as portrait until onOrientationChanged runs.
        super.onDestroyView();
        if (mShareViewPortrait != null) {
            mShareViewPortrait.setOnClickListener(null);
        }

        if (mRotateViewPortrait != null) {
            mRotateViewPortrait.setOnClickListener(null);
        }
        if (mRotateViewLandscape != null) {
            mRotateViewLandscape.setOnClickListener(null);
        }
        if (mSlideMenuViewPortrait != null) {
            mSlideMenuViewPortrait.setOnClickListener(null);
        }
        if (mChatViewPortrait != null) {
            mChatViewPortrait.setOnClickListener(null);
        }
        if (mSportGuessView != null) {
            mSportGuessView.onDestroy();
        }
        mExpandBusinessLayout = null;
        mRightLayoutPortrait = null;
        mIsLandscape = false;
        mLandscapeStat.recordVisit(true, getActivity());

        if (mGiftIconViewController != null) {
            mGiftIconViewController.destroy();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

        // Unbinding comes last, so bus handlers stop once the view fields they touch are torn
        // down.
        if (mOldInteractiveExpandComponentSniperEventBinder != null) {
            mOldInteractiveExpandComponentSniperEventBinder.unBindEvent();
        }

    }

    /**
     * In landscape the container leaves the root and gets LinearLayout params with a 10dp left
     * margin. It is then inserted just after the landscape rotate button: with that button at
     * index 2, it lands at index 3. If the button is not a child, indexOfChild gives -1 and the
     * container goes to index 0. In portrait it leaves the landscape group, is appended to the
     * root, and is aligned to the parent bottom, right of the portrait group, with 10dp left and
     * 8dp bottom margins.
     */
    private void changeBizContainerPosition() {
        if (mBizContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mBizContainer.getLayoutParams();
        if (mIsLandscape) {
            //横屏
            ((ViewGroup) mRootView).removeView(mBizContainer);
            //将布局添加到横屏旋转按钮之后
            if(!(lp instanceof LinearLayout.LayoutParams)){
                // A new params object keeps only width and height; margins and rules from the
                // other parent's params type are dropped.
                lp = new LinearLayout.LayoutParams(lp.width, lp.height);
            }
            ((LinearLayout.LayoutParams) lp).setMargins(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
            mBizContainer.setLayoutParams(lp);
            int index = ((ViewGroup)mViewLandscape).indexOfChild(mRootView.findViewById(R.id.btn_rotate_landscape));
            ((ViewGroup) mViewLandscape).addView(mBizContainer, index + 1);

        } else {
            //1. 将layout从横屏父view移除
            ((ViewGroup) mViewLandscape).removeView(mBizContainer);
            // 将竖屏layout添加到屏幕底部、竖屏入口右侧
            ((ViewGroup) mRootView).addView(mBizContainer);
            if(!(lp instanceof RelativeLayout.LayoutParams)){
                lp = new RelativeLayout.LayoutParams(lp.width, lp.height);
            }
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.RIGHT_OF, R.id.interactive_expand_portrait);
            ((RelativeLayout.LayoutParams) lp).setMargins(DensityUtil.dip2px(getContext(), 10), 0, 0, DensityUtil.dip2px(getContext(), 8));
            mBizContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void onOrientationChanged(boolean orientation) {
        // true means landscape. The field is set first because changeBizContainerPosition and
        // onRightLayoutChange both read it.
        mIsLandscape = orientation;

        mViewPortrait.setVisibility(orientation ? View.GONE : View.VISIBLE);
        mViewLandscape.setVisibility(orientation ? View.VISIBLE : View.GONE);
        changeBizContainerPosition();
        onRightLayoutChange();

        // The slide-menu red dot depends on orientation, so it is recomputed after every switch.
        updateSlideMuneRedDotInfo();

        if (mGiftIconViewController != null) {
            mGiftIconViewController.orientationChanged(orientation);
        }

    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // Marks the event handled and clears any orientation lock left by a previous channel.
        event.markHandled();
        Logger.info(TAG, "onJoinChannelSuccess");
        forceScreenMode = 0;
    }


    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.markHandled();
        Logger.info(TAG, "leaveCurrentChannel");
        if (imgSlideRedDotPortrait != null) {
            imgSlideRedDotPortrait.setVisibility(View.GONE);
        }
        forceScreenMode = 0;
    }

    /**
     * Gates the extra plugin statistic reported by the rotate listener.
     */
    public boolean isPluginGreedyFaceLianMai(){
        return FaceLiminateManager.getInstance().isGreedyFaceEnabled();
    }

    /*
     * 切换横竖屏
     */
    private View.OnClickListener mRotateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The orientation is read before any rotation. In portrait, forceScreenMode 2 blocks
            // the switch to landscape. Otherwise a statistic with the channel tag is reported and
            // forceScreenMode 1 blocks the switch to portrait. For example, in landscape with mode
            // 1 a click reports its events but does not rotate.
            int orientation = ActivityUtil.getScreenOrientation(getActivity());
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                if (checkActivityValid()) {
                    if (forceScreenMode == 2) {
                        //主播关闭了切换横屏功能
                    } else {
                        RotationHelper.rotateToLandscape(getActivity());
                    }
                }
            } else {
                Property properryRotate = new Property();
                String key2Value = CoreManager.getChannelCore().getChannelTag();
                properryRotate.putString("key2", key2Value);
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0046", properryRotate);
                if (checkActivityValid()) {
                    if (forceScreenMode == 1) {
                        //主播关闭了切换竖屏功能
                    } else {
                        RotationHelper.rotateToPortrait(getActivity());
                    }
                }
            }

            if (isPluginGreedyFaceLianMai()) {
                Property property = new Property();
                // key1 is "2" when the configuration still reads portrait at this moment and "1"
                // otherwise, read after the rotation request was issued.
                property.putString("key1", String.valueOf((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "2" : "1")));
                CoreManager.getCore(StatisticCore.class).reportPluginEvent(LoginUtil.getUid(), "51045", "0001", property);
            }
            // Reported on every click, including clicks that a forced mode blocked.
            CoreManager.getCore(StatisticCore.class).reportClick(LoginUtil.getUid(), "51001", "0051");
        }
    };



    /**
     * Default share action; answerCardSwitch swaps it with mAnswerCardShareOnClickListener.
     */
    private View.OnClickListener mShareOnClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            Logger.info(TAG, "[jdoe] onLiveRoomShare trigger share");
            ShareStatistics.recordShare(true);
            ShareUtils share = new ShareUtils();
            share.share(getContext());
        }
    };

    private View.OnClickListener mAnswerCardShareOnClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            Logger.info(TAG, "[jdoe] mAnswerCardShareOnClickListener trigger share");
            ShareStatistics.recordShare(true);
            ShareUtils share = new ShareUtils();
            share.share(getContext());
        }
    };

    /**
     * A logged-in user opens chat. Otherwise the login dialog appears only when the fragment API
     * exists, the activity is valid and the fragment is resumed. The statistic is reported in
     * every case.
     */
    private View.OnClickListener mChatOnClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            if (LoginUtil.isLogined()) {
                showChatView();
            } else {
                if (CoreApiManager.getInstance() != null
                        && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null
                        && checkActivityValid()) {
                    if (isResumed()) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                    }
                }
            }
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0024");
        }
    };

    /**
     * Inside a channel the click posts DanmuPanelEvent and reports a statistic. Outside a channel
     * it toggles the danmu. The local danmuClosed actually holds isDanmuOpen(): when that is true,
     * the toast is str_danmu_closed, the open flag becomes false, DanmuSwitchEvent(false) is
     * posted if no danmu plugin exists, and eventId is "0001". Both branches then hide the
     * landscape red dot and record a visit.
     */
    private View.OnClickListener onDanmuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CoreManager.getChannelCore().isInChannel()) {
                PluginBus.INSTANCE.get().post(new DanmuPanelEvent());
                StringBuilder builder = new StringBuilder();
                long current = ChannelIdUtil.getTopSid(AppConfig.getInstance().getCurrentChannel());
                long sub = ChannelIdUtil.getSubSid(AppConfig.getInstance().getCurrentChannel());
                builder.append(current).append("_").append(sub);

                CoreManager.getCore(StatisticCore.class).reportDanmuEvent(LoginUtil.getUid(), "51044", "0001");
            } else {

                boolean danmuClosed = DanmuManager.getInstance().isDanmuOpen();
                toast(danmuClosed ? R.string.str_danmu_closed : R.string.str_danmu_opened);
                DanmuManager.getInstance().setDanmuOpen(!danmuClosed);
                if (DanmuManager.getInstance().getDanmuPlugin() == null) {
                    PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(!danmuClosed));
                }
                updateDanmuButtonState();

                String eventId = danmuClosed ? "0001" : "0002";
                CoreManager.getCore(StatisticCore.class).reportDanmuEvent(LoginUtil.getUid(), "51038", eventId);
            }
            imgDanmuMenuRedDotLandscape.setVisibility(View.GONE);

            mLandscapeStat.recordVisit(false, getActivity());
        }
    };

    /**
     * Shows the hotword popup with the current fast-speech list and keeps the popup so later list
     * updates reach it. Returning true consumes the long press.
     */
    private View.OnLongClickListener mChatOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mHotwordPopupWindow = mShowChatPresenter.showHotwordPopup(getActivity(), v, false, mChatFastSpeechList);
            return true;
        }
    };

    /**
     * Forced screen mode from ForceSwitchScreenOrientationEvent. 0 means free rotation, 1 means the rotate
     * button may not leave landscape, and 2 means it may not leave portrait. It is reset to 0 on
     * channel join and leave, so one channel's lock does not carry into the next.
     */
    private int forceScreenMode = 0;

    /*
     * 侧滑菜单
     */
    private View.OnClickListener mSlideMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the slide menu through the lazily fetched core, then reports the click with
            // the channel tag.
            getBasicFunctionCore().openSlideMenu();
            Property property = new Property();
            String key2Value = CoreManager.getChannelCore().getChannelTag();
            property.putString("key2", key2Value);
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0053", property);
        }
    };

    /**
     * The layout is moved only while the expand business view is flagged visible: landscape
     * removes it from the portrait host, portrait adds it back. The host is visible only when that
     * flag is set and the screen is portrait; otherwise it is GONE.
     */
    private void onRightLayoutChange() {
        if (isExpandBusinessFragmentVisible) {
            if (mIsLandscape) {
                if (mExpandBusinessLayout != null) {
                    mRightLayoutPortrait.removeView(mExpandBusinessLayout);
                }
            } else {
                if (mExpandBusinessLayout != null) {
                    mRightLayoutPortrait.addView(mExpandBusinessLayout);
                }
            }

        }
        if (mRightLayoutPortrait != null) {
            mRightLayoutPortrait.setVisibility(isExpandBusinessFragmentVisible && !mIsLandscape
                    ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * A null disabled reason means chat is allowed. Landscape uses the fragment-hosted popup and
     * portrait the plain one; any other reason is shown as a toast.
     */
    private void showChatView() {
        String disabledReason = CoreManager.getCore(ChatEmotionCore.class).getDisabledReason();
        if (disabledReason == null) {
            if (mIsLandscape) {
                mShowChatPresenter.showPopupForFragment(this);
            } else {
                mShowChatPresenter.showPopup();
            }
        } else {
            toast(disabledReason);
        }
    }

    /**
     * 观众端弹幕提示红点
     */
    private void initDanmuStatusRedDot() {

    }


    /**
     * Bullet state 1 hides the landscape danmu button, posts a switch-off, disables danmu and
     * returns. Otherwise, if danmu is open, it posts a switch-on and enables danmu, then shows the
     * button. Inside a channel the button always uses the open drawable; outside, the drawable
     * follows the open flag. Without a BulletStateCore the state-1 check is skipped.
     */
    private void updateDanmuButtonState() {
        BulletStateCore bulletCore = CoreManager.getCore(BulletStateCore.class);
        if (bulletCore != null) {
            Logger.info(TAG, "updateDanmuButtonState bulletState = %d", bulletCore.getBulletState());
            if (bulletCore.getBulletState() == 1) {
                //全体禁弹，移除所有的弹幕。
                mDanmuViewlandscape.setVisibility(View.GONE);
                PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(false));
                DanmuManager.getInstance().setDanmuEnabled(false);
                return;
            }
        }

        boolean danmuClosed = DanmuManager.getInstance().isDanmuOpen();

        if (danmuClosed) {
            PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(true));
            DanmuManager.getInstance().setDanmuEnabled(true);
        }
        mDanmuViewlandscape.setVisibility(View.VISIBLE);
        if (CoreManager.getChannelCore().isInChannel()) {
            mDanmuViewlandscape.setImageResource(R.drawable.btn_basic_danmu_open_selector);
        } else {
            mDanmuViewlandscape.setImageResource(danmuClosed ?
                    R.drawable.btn_basic_danmu_open_selector :
                    R.drawable.btn_basic_danmu_close_selector);
        }
    }

    /**
     * Only the first item's words are kept. An empty or null list, or an invalid activity, leaves
     * the current list unchanged; an open popup is updated in place.
     */
    @BusEvent
    public void onGetSpeechList(GetSpeechListEvent event) {
        List<FastSpeechItem> fastSpeechList = event.getSpeechList();
        if (checkActivityValid() && !StringUtils.isEmpty(fastSpeechList)) {
            mChatFastSpeechList = fastSpeechList.get(0).words;
            if (mHotwordPopupWindow != null) {
                mHotwordPopupWindow.setHotWordsListView(mChatFastSpeechList);
            }
        }
    }

    /**
     * Looks the core up on first use and caches it in mBasicFunctionCore.
     */
    public IBasicFunctionCore getBasicFunctionCore() {
        if (mBasicFunctionCore == null) {
            mBasicFunctionCore = CoreManager.getCore(IBasicFunctionCore.class);
        }
        return mBasicFunctionCore;
    }

    /**
     * Only stores the flag. The layout follows it on the next onRightLayoutChange, which runs from
     * onOrientationChanged.
     */
    @BusEvent(sync = true)
    public void showExpandBusinessLayout(ExpandBusinessEvent event) {
        boolean isExpandBusinessFragmentVisible = event.isVisible();
        if (checkActivityValid()) {
            this.isExpandBusinessFragmentVisible = isExpandBusinessFragmentVisible;
        }
    }

    /**
     * When the input is shown, only the current orientation's group is hidden. When it closes, the
     * current group returns and the other is forced to GONE.
     */
    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        if (event.isInputShown()) {
            if (mIsLandscape) {
                mViewLandscape.setVisibility(View.GONE);
            } else {
                mViewPortrait.setVisibility(View.GONE );
            }
        } else {
            if (mIsLandscape) {
                mViewLandscape.setVisibility(View.VISIBLE);
                mViewPortrait.setVisibility(View.GONE);
            } else {
                mViewPortrait.setVisibility(View.VISIBLE);
                mViewLandscape.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Acts only when the event's context matches this activity context. The mode is stored before
     * the validity check, so later rotate clicks obey it even if no rotation happens now. Portrait
     * with mode 1 rotates to landscape; landscape with mode 2 rotates to portrait. Mode 0 only
     * unlocks.
     */
    @BusEvent(sync = true)
    public void onForceSwitchScreenOrientation(ForceSwitchScreenOrientationEvent forceOrientationEvent){
        int context = forceOrientationEvent.contextId();
        int forceScreenMode = forceOrientationEvent.forceScreenMode();
        Logger.info(TAG, "[onForceSwitchScreenOrientation] context=" + context + ", forceScreenMode=" + forceScreenMode);
        if (context == getActivityContext()) {
            this.forceScreenMode = forceScreenMode;
            if (!checkActivityValid()) {
                return;
            }
            int orientation = ActivityUtil.getScreenOrientation(getActivity());
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                if (forceScreenMode == 1) {
                    RotationHelper.rotateToLandscape(getActivity());
                }
            } else {
                if (forceScreenMode == 2) {
                    RotationHelper.rotateToPortrait(getActivity());
                }
            }
            Logger.info(TAG, "[onForceSwitchScreenOrientation] call sucess context=" + context + ", forceScreenMode=" + forceScreenMode);
        }
    }

    /**
     * Acts only when the top mic goes from uid 0 to a non-zero uid. It needs the current channel
     * info, and it sets the top mic for that channel only if LianMaiCore has not set one.
     */
    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        List micList = event.getMicList();
        long oldTopUid = event.getOldTopUid();
        long newTopUid = event.getNewTopUid();
        boolean changeTop = event.isTopChanged();
        Logger.info(TAG, "updateCurrentChannelMicQueue : micList=" + micList + " , oldTopUid=" + oldTopUid + " , newTopUid=" + newTopUid + " , changeTop=" + changeTop);

        if (oldTopUid == 0 && newTopUid != 0) {
            ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
            if (channelInfo == null) {
                return;
            }
            if (!((LianMaiCore) CoreManager.getCore(LianMaiCore.class)).isTopMicSet()) {
                ((LianMaiCore) CoreManager.getCore(LianMaiCore.class)).setTopMicForChannel(true, channelInfo.topSid, channelInfo.subSid);
            }
        }
    }

    @BusEvent(sync = true)
    public void onSwipeLandScape(ClearScreenEvent clearScreenEvent) {
        if (clearScreenEvent.isClearScreen()) {
            mLandscapeStat.recordVisit(false, getActivity());
        }
    }

    @BusEvent(sync = true)
    public void onSwitchSlideRedDot(SlideRedDotEvent event) {

            // The dot is shown only when requested and the screen is portrait; landscape always
            // hides it. Nothing happens if the view is missing or the activity is invalid.
            boolean show = event.isShow();
            if (imgSlideRedDotPortrait != null && checkActivityValid()) {
                if (Configuration.ORIENTATION_PORTRAIT == ActivityUtil.getScreenOrientation(getActivity())) {
                    if (show) {
                        imgSlideRedDotPortrait.setVisibility(View.VISIBLE);
                    } else {
                        imgSlideRedDotPortrait.setVisibility(View.GONE);
                    }
                } else {
                    imgSlideRedDotPortrait.setVisibility(View.GONE);
                }
            }



    }


    /**
     * Acts only when the red dot list is non-empty: visible in portrait, GONE otherwise. A null or
     * empty list, or an invalid activity, leaves the dot as it is.
     */
    private void updateSlideMuneRedDotInfo() {
        if (checkActivityValid() && getBasicFunctionCore().getRedDotList() != null) {
            if (getBasicFunctionCore().getRedDotList().size() > 0) {
                if (Configuration.ORIENTATION_PORTRAIT == ActivityUtil.getScreenOrientation(getActivity())) {
                    imgSlideRedDotPortrait.setVisibility(View.VISIBLE);
                } else {
                    imgSlideRedDotPortrait.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @BusEvent(sync = true)
    public void onBasketballStateChanged(BasketballStateEvent event) {
        // When basketball starts during PK, the portrait rotate button is hidden and the screen is
        // turned to portrait now and again 2500 ms later. Otherwise the button stays hidden during
        // PK and is shown again only while the screen is portrait.
        if (event.isStarted()
                && CoreApiManager.getInstance().getApi(IPluginRenderApi.class).getState(Plugins.FaceLiminate.pluginId()) == IPluginRenderApi.State.PK_PLAYING_STATE) {
            //PK界面隐藏 横竖屏切换 按钮
            if (mRotateViewPortrait != null) {
                mRotateViewPortrait.setVisibility(View.GONE);
            }
            //如果 已经是横屏 就调用切换横竖屏
            onBasketballStateChangedRotation();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBasketballStateChangedRotation();
                }
            }, 2500);
        } else {

            //横竖屏切换 按钮
            if (mRotateViewPortrait == null) {
                return;
            }
            if (CoreApiManager.getInstance().getApi(IPluginRenderApi.class).getState(Plugins.FaceLiminate.pluginId()) == IPluginRenderApi.State.PK_PLAYING_STATE) {
                mRotateViewPortrait.setVisibility(View.GONE);
            } else {
                if (ActivityUtil.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                    mRotateViewPortrait.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rotates only when the activity is valid and the screen is landscape, so the delayed second
     * call does nothing if the first already took effect.
     */
    private void onBasketballStateChangedRotation() {
        if (checkActivityValid() && ActivityUtil.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            RotationHelper.rotateToPortrait(getActivity());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait records a visit and landscape stops the landscape timer; other orientations are
        // ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 统计
            if (mLandscapeStat != null) {
                mLandscapeStat.recordVisit(true, getActivity());
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 统计
            if (mLandscapeStat != null) {
                mLandscapeStat.recordStop();
            }
        }
    }

}
