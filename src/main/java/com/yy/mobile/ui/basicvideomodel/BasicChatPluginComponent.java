/*
 * Hosts the public chat list of a live room as a fragment component. It inflates the list, hands
 * it the adapter owned by a BasicChatPresenter, and sizes the list container from the cached
 * screen size, the current template's layout params in FloatingViewService, and the width reported
 * for a web view. Touch and scroll listeners freeze the chat when the user touches it. They
 * unfreeze it through mChatListScrollTask, either at once after a tap or after
 * SCROLL_REFRESH_DELAY, or when a user scroll settles on the last row. The presenter is created
 * and attached in onCreate and detached in onDestroy. Bus handlers are bound in onViewCreated and
 * unbound in onDestroyView; they open personal info cards, re-lay out the list when the web view
 * width changes, and recheck the follow guide after login.
 */
package com.yy.mobile.ui.basicvideomodel;

import com.yy.mobile.util.DensityUtil;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.utils.TextUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.main.events.ShowPersonCardAnchorEvent;
import com.yy.mobile.plugin.main.events.ShowPersonCardEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.ChatTouchReleaseEvent;
import com.yy.mobile.plugin.main.events.WebViewWidthEvent2;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.followguide.LoginGuideFlowerPopupComponent;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.ui.chatemotion.LiteChatPopupComponent;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.CoreManager;
import com.garvato.core.commomscreen.FloatingViewService;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.liveapi.plugincenter.PluginLivePropKey;

import mobile.yy.com.toucheventbus.TouchEventHandlerUtil;

/**
 * Implements BasicChatView so the presenter can drive list sizing, the revenue area, auto-scroll
 * and the follow-guide container through the methods below, all of which act on views created in
 * onCreateView.
 */
public class BasicChatPluginComponent extends Component implements BasicChatView {
    private static final String TAG = "BasicChatPluginComponent";
    /**
     * Milliseconds to wait after a drag-like touch release before mChatListScrollTask resumes
     * auto-scroll; a new ACTION_DOWN within this window cancels it.
     */
    public static final int SCROLL_REFRESH_DELAY = 3000;
    /**
     * Bundle key for modelType.type. onSaveInstanceState writes it, but newInstance does not, so
     * on a fresh start onCreate falls back to the value newInstance assigned directly to the
     * field.
     */
    public static final String MODEL_TYPE = "model_type";

    protected ComplexTouchListView mChatList;
    private RelativeLayout mRootView;
    @NonNull
    protected PublicChatBaseModel.ModelType modelType = PublicChatBaseModel.ModelType.LIVE;
    protected RelativeLayout mChatListLayout;
    /**
     * Cleared on every touch down and set again by mChatListScrollTask or by a user scroll that
     * stops on the last row; scrollToBottom(true) only moves the list while it is set.
     */
    protected boolean mCanAutoScroll = true;
    private boolean mIsLandscape;
    /**
     * Kept in portrait terms: in landscape the display's width and height are swapped, so
     * screenWidth is always the value the width formulas below divide (e.g. 1080 on a 1080x1920
     * screen held either way). lampWidth is 40dp in pixels and is subtracted in getLayoutWidth.
     */
    private int screenWidth, screenHeight,lampWidth;
    /**
     * Last width taken from WebViewWidthEvent2, capped at screenWidth / 2; 0 until an event
     * arrives, and getLayoutWidth treats 0 as "no web view".
     */
    private int webWidth;
    private FragmentManager fragmentManager;
    protected ViewGroup revenueLayout;
    private LiteChatPopupComponent component;
    private BasicChatPresenter mPresenter;
    /**
     * True between onPause and onResume; the bus handlers skip showing dialogs or guides while it
     * is set.
     */
    protected boolean isonPause = false;
    @Autowired(name = "anchorCardContribution", desc = "个人信息卡是否需要显示贡献")
    boolean anchorCardShowContribution = true;
    @Autowired(name = "anchorCardTrueLove", desc = "用户资料卡上是否显示珍爱团入口")
    boolean anchorCardTrueLove = true;
    @Autowired(name = "anchorCardNoble", desc = "用户资料卡上是否显示贵族入口")
    boolean anchorCardNoble = false;

    /**
     * Sets modelType on the field itself and puts only the three card flags in the arguments;
     * onCreate's getInt default then keeps that field value because MODEL_TYPE is absent from the
     * Bundle.
     */
    public static BasicChatPluginComponent newInstance(PublicChatBaseModel.ModelType modelType,
                                                 boolean anchorCardShowContribution,
                                                 boolean anchorCardTrueLove,
                                                 boolean anchorCardNoble) {
        BasicChatPluginComponent instance = new BasicChatPluginComponent();
        instance.modelType = modelType;
        Bundle bundle = new Bundle();
        bundle.putBoolean("anchorCardContribution", anchorCardShowContribution);
        bundle.putBoolean("anchorCardTrueLove", anchorCardTrueLove);
        bundle.putBoolean("anchorCardNoble", anchorCardNoble);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Persisting the type lets onCreate restore modelType after recreation, where it takes
     * precedence over the arguments.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MODEL_TYPE, modelType.type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "BasicChatPluginComponent onCreate");
        mIsLandscape = isLandScape();
        // Saved state wins over arguments; ModelType.of maps the stored int back to the enum.
        if (savedInstanceState != null) {
            modelType = PublicChatBaseModel.ModelType.of(savedInstanceState.getInt(MODEL_TYPE));
        } else if (getArguments() != null) {
            modelType = PublicChatBaseModel.ModelType.of(getArguments().getInt(MODEL_TYPE, modelType.type));
        }
        // Measured before the view exists so the sizing methods called from onCreateView already
        // have screenWidth and screenHeight.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (ActivityUtil.isLandscape(getActivity())) {
            screenWidth = wm.getDefaultDisplay().getHeight();
            screenHeight = wm.getDefaultDisplay().getWidth();
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        }
        Logger.debug(TAG, "onCreate getScreenWidth = " + screenWidth + " screenHeight = " + screenHeight);

        // Cached here for person-card dialogs and getViewFragmentManager, and cleared in
        // onDestroy.
        fragmentManager = getActivity().getSupportFragmentManager();
        lampWidth = DensityUtil.dip2px(40f,AppConfig.getInstance().getAppContext());
        // The presenter must exist and be attached before onCreateView, because initView
        // immediately asks it for the chat adapter.
        mPresenter = createChatPresenter(modelType);
        mPresenter.attachView(this);
    }

    int     layoutMultiHeight = 0;//用来计算小铃铛可显示的最大高度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");

        // Inflated without attaching; the container adds the returned view itself.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_live_chat, container, false);
        mChatList = (ComplexTouchListView) mRootView.findViewById(R.id.basic_live_plugin_chat_screen);
        mChatListLayout = (RelativeLayout) mRootView.findViewById(R.id.chatlist_layout);
        Display display = getActivity().getWindowManager().getDefaultDisplay();// 为获取屏幕宽、高
        // 测定出不包含标题栏和状态栏的界面高度
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int secondHeight = display.getHeight() - rect.top;
        layoutMultiHeight = DensityUtil.pxToDip(getContext(), secondHeight - display.getWidth()) - 80 - 50;
        // Needs mChatList, so it must follow the findViewById calls above.
        initView();
        // Inside a channel the video-site rules in measureUILocation decide the size; otherwise
        // setChatListLayoutParams, which also accounts for web view width, does.
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            measureUILocation(false);
        } else {
            setChatListLayoutParams(false);
        }
        // The chat is hidden in landscape; onOrientationChanged toggles this later.
        if (ActivityUtil.isLandscape(getActivity())) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }

        revenueLayout = (ViewGroup) mRootView.findViewById(R.id.public_chat_revenue);

        if (revenueLayout != null) {
            PluginConfigCore pluginConfigCore = (PluginConfigCore) CoreManager.getCore(PluginConfigCore.class);
            // Defaults to -1 when unconfigured, which as a layout width equals
            // ViewGroup.LayoutParams.MATCH_PARENT.
            int revenueMarqueWidth = (int) pluginConfigCore.getProperty(PluginLivePropKey.RevenueMarqueWidth.getKey(), -1);

            ViewGroup.LayoutParams revenueLayoutParams = revenueLayout.getLayoutParams();
            revenueLayoutParams.width = revenueMarqueWidth;
            revenueLayout.setLayoutParams(revenueLayoutParams);

            // Only the LIVE model shows the revenue area and has the presenter initialise it with
            // the saved state; other models keep it gone.
            if (modelType == PublicChatBaseModel.ModelType.LIVE) {
                setRevenueLayoutVisible(true);
                mPresenter.initRevenueLayout(savedInstanceState, revenueLayout);
                if (mChatListLayout != null) {
                    int width = mChatListLayout.getWidth();
                    mPresenter.setChatListWidth(width);
                }
            } else {
                setRevenueLayoutVisible(false);
            }
        }
        // Registers this component's tag with the follow-guide manager before onStart calls
        // checkShowGuide.
        FollowGuideManager.getInstance().setGuideComponentTag("BasicChatPluginComponent");
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the guide check repeats each time the fragment becomes visible
        // again.
        FollowGuideManager.getInstance().checkShowGuide();
    }

    /**
     * Hook for subclasses to supply a presenter for the given model type; it must not return null
     * because onCreate attaches it right away.
     */
    @NonNull
    protected BasicChatPresenter createChatPresenter(@NonNull PublicChatBaseModel.ModelType modelType) {
        return new BasicChatPresenter(modelType);
    }

    private String getTemplateId() {
        return ChannelTemplateHelper.getTemplateId();
    }

    @Nullable
    @Override
    public FragmentManager getViewFragmentManager() {
        return fragmentManager;
    }

    /**
     * 获取当前模板ChatListLayout的高度
     */
    protected int getLayoutHeightDefaultParams() {
        String templateId = getTemplateId();
        if (templateId != null) {
            RelativeLayout.LayoutParams layoutParams = ((FloatingViewService) CoreManager.getCore(FloatingViewService.class)).getChatListLayoutParams(templateId);
            if (layoutParams != null) {
                Logger.info(TAG, "templateId = " + templateId + "  getLayoutHeightDefaultParams : height = " + layoutParams.height + " width = " + layoutParams.width);
                return layoutParams.height;
            }
        }
        Logger.info(TAG, "templateId = " + templateId + "  getLayoutHeightDefaultParams : " );
        return (int) getResources().getDimension(R.dimen.new_chatlist_height);
    }

    /**
     * True when there is no template id or no params for it, telling callers to compute a width
     * themselves instead of calling getLayoutSpecifyWidthParams.
     */
    protected boolean isUseLayoutWidthDefaultParams() {
        String templateId = getTemplateId();
        Logger.info(TAG, "getLayoutHeightDefaultParams getTemplate id = " + templateId);
        if (templateId == null) {
            return true;
        } else {
            RelativeLayout.LayoutParams layoutParams = ((FloatingViewService) CoreManager.getCore(FloatingViewService.class)).getChatListLayoutParams(templateId);
            if (layoutParams == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Callers only reach this after isUseLayoutWidthDefaultParams returned false, which guarantees
     * the params looked up here are non-null.
     */
    protected int getLayoutSpecifyWidthParams() {
        RelativeLayout.LayoutParams layoutParams = ((FloatingViewService) CoreManager.getCore(FloatingViewService.class)).getChatListLayoutParams(getTemplateId());
        return layoutParams.width;
    }

    /**
     * Height used when the chat input is open. Without template params it is screenHeight minus
     * (130dp plus three quarters of screenWidth); e.g. 1920 - (390 + 810) = 720 px at density 3 on
     * a 1080-wide screen.
     */
    protected int getLayoutHeightOpenInputParams() {
        String templateId = getTemplateId();
        if (templateId != null) {
            RelativeLayout.LayoutParams layoutParams = ((FloatingViewService) CoreManager.getCore(FloatingViewService.class)).getChatListOpenInputLayoutParams(templateId);
            if (layoutParams != null) {
                Logger.info(TAG, "getLayoutHeightOpenInputParams getTemplate id = " + templateId + "height = " + layoutParams.height);
                return layoutParams.height;
            }
        }
        return screenHeight - (com.yy.mobile.util.DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 130)
                + screenWidth * 3 / 4);
    }

    /**
     * Only the height is written into the root view's existing layout params.
     */
    @Override
    public void setLayoutWidthAndHeight(int width, int height) {
        Logger.info(TAG, "update chatList height %d", height);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.height = height;
        mRootView.setLayoutParams(layoutParams);
    }

    /**
     * Wires the presenter's adapter and all list listeners. scrollToBottom(false) jumps to the
     * newest message whatever mCanAutoScroll is.
     */
    private void initView() {

        final ChatFragmentAdapter adapter = mPresenter.getChatAdapter();
        mChatList.setAdapter(adapter);

        setScrollFreezeChat();
        setPreTouchFreezeChat();
        setLongPressLiteChatPopup(adapter);
        // The vertical fading edge stays off on devices whose Build.MODEL contains the excluded
        // string.
        if (!Build.MODEL.contains("Meitu")) {
            mChatList.setVerticalFadingEdgeEnabled(true);
        }
        scrollToBottom(false);
        mChatList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Auto-scroll resumes only when a touch scroll or fling ends with the last row visible.
     * isScrolling keeps idle transitions that follow no user scroll from unfreezing the list.
     */
    protected void setScrollFreezeChat() {
        mChatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isScrolling = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                    case SCROLL_STATE_IDLE:
                        if (isScrolling && absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1) {
                            // 滚动到底部后恢复自动滚动
                            mCanAutoScroll = true;
                            mPresenter.setChatFreeze(false);
                        }
                        isScrolling = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Sees every touch before the list handles it and always returns false.
     */
    protected void setPreTouchFreezeChat() {
        mChatList.setPreDispatchTouchEventListener(new ComplexTouchListView.PreDispatchTouchEventListener() {

            private float downX;
            private float downY;
            private long downTime;

            @Override
            public boolean onPreDispatchTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    // Any touch cancels a pending resume and freezes the chat, so incoming
                    // messages do not move the list under the finger.
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        downTime = System.currentTimeMillis();

                        getHandler().removeCallbacks(mChatListScrollTask);
                        mCanAutoScroll = false;
                        mPresenter.setChatFreeze(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float distance = TouchEventHandlerUtil.distance(ev.getX(), ev.getY(), downX, downY);
                        long durationTime = System.currentTimeMillis() - downTime;

                        // A tap is a release under 10 units from the down point and under 500 ms.
                        // E.g. a 4 px move in 200 ms posts the resume task at once, while a 300 px
                        // drag waits SCROLL_REFRESH_DELAY and also posts ChatTouchReleaseEvent.
                        final boolean scrollToEnd = distance < 10 && durationTime < 500;
                        if (scrollToEnd) {
                            getHandler().post(mChatListScrollTask);
                        } else {
                            getHandler().postDelayed(mChatListScrollTask, SCROLL_REFRESH_DELAY);
                            EventCenter.getDefault().post((new ChatTouchReleaseEvent()));
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only LIVE lists get the long-press popup. The handler consumes the press whenever the
     * message has text and the parent's hot-words view is not showing, even if the user is not
     * logged in and no popup opens.
     */
    protected void setLongPressLiteChatPopup(final ChatFragmentAdapter adapter) {
        if(modelType == PublicChatBaseModel.ModelType.LIVE) {
            mChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ChannelMessage msg = adapter.getItem(position);
                    if(msg == null) {
                        return false;
                    } else {
                        Logger.info(TAG, "onLongClick position=" + position + " msg=" + msg.pureText);
                        if (TextUtils.isEmpty(msg.pureText)) {
                            return false;
                        }
                        // instanceof is already false for null, so this check also covers a
                        // fragment with no parent.
                        if (getParentFragment() != null && getParentFragment() instanceof ChatEmotionComponent) {
                            ChatEmotionComponent emotionFragment = (ChatEmotionComponent) getParentFragment();
                            if (emotionFragment.getHotWordsViewVisibility()) { //热词卡片显示时不显示精简版输入框
                                Logger.info(TAG, "current hotwords is showing");
                                return false;
                            }
                        }
                        if (LoginUtil.isLogined()){
                            showLiteChatPopup(msg.pureText);
                        }
                        return true;
                    }
                }
            });
        }
    }

    /**
     * Dismisses any visible previous popup first, unfreezes the chat, then shows a new popup
     * holding the message text. The IllegalStateException catch covers FragmentManager refusing
     * the transaction, for example after state was saved.
     */
    protected void showLiteChatPopup(String pureText) {
        if (!checkActivityValid()) {
            return;
        }
        try {
            if (component != null && component.isVisible()) {
                component.dismiss();
            }
            mPresenter.setChatFreeze(false);
            component = LiteChatPopupComponent.newInstance(pureText);
            component.show(getChildFragmentManager(), "精简版输入框");
        } catch (IllegalStateException e) {
            Logger.info(TAG, "show LiteChatPopupComponent fail");
        }
    }

    /**
     * The area is shown only when asked and the model is LIVE; every other case hides it, and
     * nothing happens before the view exists.
     */
    @Override
    public void setRevenueLayoutVisible(boolean isVisible) {
        Logger.debug(TAG, "setRevenueLayoutVisible :" + isVisible);
        if (revenueLayout == null) return;
        if (isVisible && (modelType == PublicChatBaseModel.ModelType.LIVE)) {
            revenueLayout.setVisibility(View.VISIBLE);
        } else {
            revenueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Small-screen case: not mobile living, originalScreen == 0 and no special handling. It
     * delegates with width 0 so setSmallChatListLayoutParams uses three quarters of screenWidth.
     * Otherwise the width is screenWidth minus 140dp (e.g. 1080 - 420 = 660 px at density 3) or
     * the template width. The list is pinned bottom-left with the template or default height, and
     * the presenter is told the width.
     */
    @Override
    public void measureUILocation(boolean chatInputSwitch) {
        if (checkActivityValid() && mChatListLayout != null) {
            if (!CoreManager.getCore(MobileLiveCore.class).isLiving() && CoreManager.getCore(MainVideoSiteHolder.class).getMainVideoSite().originalScreen == 0
                    && !((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).getMainVideoSite().mNeedSpecialDeal) {//小屏时
                Logger.debug(TAG, "originalScreen :" + ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).getMainVideoSite().originalScreen + " mNeedSpecialDeal :" + ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).getMainVideoSite().mNeedSpecialDeal);
                setSmallChatListLayoutParams(chatInputSwitch, 0);
            } else {
                int width = 0;
                if (isUseLayoutWidthDefaultParams()) {
                    width = screenWidth - DensityUtil.dip2px(getActivity(), 140);
                } else {
                    width = getLayoutSpecifyWidthParams();
                }

                int height = getLayoutHeightDefaultParams();
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                mChatListLayout.setLayoutParams(layoutParams);
                Logger.debug(TAG, "measureUiLocation width = %d, height = %d", width, height);
                mPresenter.setChatListWidth(width);
            }

        }
    }

    /**
     * Starts from getLayoutWidth, where 0 means "use a default". While mobile living, that default
     * is screenWidth minus 140dp with zeroed margins. Otherwise the small layout applies when
     * originalScreen == 0 with video style, or when the template asks to show position. Failing
     * both, the default is three quarters of screenWidth (810 for 1080). Template params, when
     * present, override any computed width.
     */
    @Override
    public void setChatListLayoutParams(boolean chatInputSwitch) {
        Logger.info(TAG, "setChatListLayoutParams : chatInputSwitch=" + chatInputSwitch);
        if (mChatListLayout != null) {
            int width = getLayoutWidth(chatInputSwitch);
            if (CoreManager.getCore(MobileLiveCore.class) != null && CoreManager.getCore(MobileLiveCore.class).isLiving()) {
                Logger.debug(TAG, "setChatListLayoutParams isLoginUserMobileLive");
                int finalWidth = 0;
                if (isUseLayoutWidthDefaultParams()) {
                    if (width > 0) {
                        finalWidth = width;
                    } else {
                        finalWidth = screenWidth - DensityUtil.dip2px(getActivity(), 140);
                    }
                } else {
                    finalWidth = getLayoutSpecifyWidthParams();
                }
                int height = getLayoutHeightDefaultParams();
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, height);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                mChatListLayout.setLayoutParams(layoutParams);
                mPresenter.setChatListWidth(finalWidth);
            } else {
                boolean showPosition = (boolean) CoreManager.getTemplateCore().isShowPosition();
                Logger.debug(TAG, "originalScreen :" + ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).getMainVideoSite().originalScreen + " videoStyle :" + isVideoStyle() + " showPosition :" + showPosition);
                if ((((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).getMainVideoSite().originalScreen == 0 && isVideoStyle()) || showPosition) {//小屏时
                    if (Logger.isDebugEnabled()) Logger.debug(TAG, "setChatListLayoutParams originalScreen == 0");
                    setSmallChatListLayoutParams(chatInputSwitch, width);
                } else {
                    if (Logger.isDebugEnabled())
                        Logger.debug(TAG, "setChatListLayoutParams originalScreen != 0");
                    int finalWidth = 0;
                    if (isUseLayoutWidthDefaultParams()) {
                        if (width > 0) {
                            finalWidth = width;
                        } else {
                            finalWidth = screenWidth * 3 / 4;
                        }
                    } else {
                        finalWidth = getLayoutSpecifyWidthParams();
                    }
                    int height = getLayoutHeightDefaultParams();
                    ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, height);
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    mChatListLayout.setLayoutParams(layoutParams);
                    mPresenter.setChatListWidth(finalWidth);
                }
            }
        }
    }

    /**
     * Posted through the component's handler, immediately after a tap or delayed after a drag, and
     * removed on each touch down and in onDestroy. Running it re-enables auto-scroll, unfreezes
     * the presenter and reports a statistic event.
     */
    protected Runnable mChatListScrollTask = new Runnable() {
        @Override
        public void run() {
            mCanAutoScroll = true;
            mPresenter.setChatFreeze(false);
            //聊天列表滚动打点
            StatisticReporter.report(LoginUtil.getUid(), "51001", "0049");
        }
    };


    /**
     * Width is the given value when positive, else three quarters of screenWidth. With input open,
     * height comes from getLayoutHeightOpenInputParams and the list is pinned bottom-left. With
     * input closed, height is -1 (MATCH_PARENT) unless the config flag is false, and the list sits
     * below a top margin. In both branches, template chat-list params with a positive height
     * replace both width and height.
     */
    @Override
    public void setSmallChatListLayoutParams(boolean chatInputSwitch, int width) {
        Logger.info(TAG, "setSmallChatListLayoutParams : chatInputSwitch=" + chatInputSwitch + " ,width=" + width);
        if (mChatListLayout != null) {
            if (chatInputSwitch) {
                int finalWidth = 0;
                if (width > 0) {
                    finalWidth = width;
                } else {
                    finalWidth = screenWidth * 3 / 4;
                }
                int height = getLayoutHeightOpenInputParams();
                RelativeLayout.LayoutParams chatLayouParamsOpenInput = ((FloatingViewService) CoreManager.getCore(FloatingViewService.class)).getChatListLayoutParams(getTemplateId());
                if (chatLayouParamsOpenInput != null && chatLayouParamsOpenInput.height > 0) {
                    height = chatLayouParamsOpenInput.height;
                    finalWidth = chatLayouParamsOpenInput.width;
                }
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, height);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                mChatListLayout.setLayoutParams(layoutParams);
                Logger.debug(TAG, "setSmallChatListLayoutParams width :" + finalWidth + " height :" + height);
                mPresenter.setChatListWidth(finalWidth);
            } else {
                int finalWidth = 0;
                if (width > 0) {
                    finalWidth = width;
                } else {
                    finalWidth = screenWidth * 3 / 4;
                }
                /*
                 * 由配置控制
                 */
                int height = -1;
                boolean heightMatch = (boolean) ((PluginConfigCore) CoreManager.getCore(PluginConfigCore.class)).getProperty(PluginLivePropKey.SmallChatListLayoutHeightMatch.getKey(), true);
                if (!heightMatch) {
                    height = getLayoutHeightDefaultParams();
                }
                RelativeLayout.LayoutParams chatLayouParams = ((FloatingViewService) CoreManager.getCore(FloatingViewService.class)).getChatListLayoutParams(getTemplateId());
                if (chatLayouParams != null && chatLayouParams.height > 0) {
                    height = chatLayouParams.height;
                    finalWidth = chatLayouParams.width;
                }
                // Top margin is 80dp plus three quarters of screenWidth, e.g. 240 + 810 = 1050 px
                // at density 3 on a 1080-wide screen.
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, height);
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, com.yy.mobile.util.DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 80) + screenWidth * 3 / 4, 0, 0);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mChatListLayout.setLayoutParams(layoutParams);
                mPresenter.setChatListWidth(finalWidth);
                Logger.debug(TAG, "setSmallChatListLayoutParams width :" + finalWidth + " height :" + height);
            }
        }
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Returns 0 to mean "let the caller choose". In the narrow case, the input being open or no
     * web width yields 0; otherwise it is screenWidth minus webWidth minus lampWidth, e.g. 1080 -
     * 540 - 120 = 420. The narrow case needs a non-wide layout plus one of: out of channel with a
     * template, no live type, not living or no channel; missing video info; or a non-zero video
     * type. Any other case gives screenWidth minus 140dp.
     */
    @Override
    public int getLayoutWidth(boolean open) {
        Logger.info(TAG, "getLayoutWidth : chatInputSwitch=" + open);
        int width = 0;
        LiveVideoModule liveVideoModule = (LiveVideoModule) CoreManager.getCore(LiveVideoModule.class);
        MediaVideoInfo videoInfo = null;
        if (liveVideoModule != null) {
            videoInfo = liveVideoModule.getVideoInfo();
        }
        if (!mPresenter.isWideLayout() && (CoreManager.getChannelCore().getChannelState() != ChannelState.In_Channel && (ChannelTemplateHelper.getTemplateId() != null
                || CoreManager.getCore(MobileLiveCore.class).getLiveType() == null
                || CoreManager.getCore(MobileLiveCore.class).getLiveType() == MobileLiveType.NOT_LIVING || CoreManager.getChannelCore().getChannelState() == ChannelState.No_Channel)
                || videoInfo == null || videoInfo.getVideoType() != 0)) {
            if (open || webWidth == 0) {
                Logger.info(TAG, "getLayoutWidth : 0");
                width = 0;
            } else {
                width = screenWidth - webWidth - lampWidth;
            }
        } else {
            width = screenWidth - DensityUtil.dip2px(getActivity(), 140);
        }
        return width;
    }

    /**
     * With anim false it always jumps. With anim true it jumps only while auto-scroll is allowed.
     * The jump uses setSelection to the last item and does nothing on an empty adapter.
     */
    @Override
    public void scrollToBottom(boolean anim) {
        if (!anim || mCanAutoScroll) {
            ChatFragmentAdapter adapter = mPresenter.getChatAdapter();
            if (mChatList != null && adapter != null && adapter.getCount() > 0) {
                mChatList.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * Returning to portrait shows the list, re-sizes it by the same channel-state rule as
     * onCreateView, and informs the presenter. Landscape only hides the root view and does not
     * notify the presenter.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        mIsLandscape = isLandscape;

        if (!mIsLandscape) {
            mRootView.setVisibility(View.VISIBLE);
            if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
                measureUILocation(false);
            } else {
                setChatListLayoutParams(false);
            }
            mPresenter.onOrientationChanged(mIsLandscape);
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Unbinds the bus handlers bound in onViewCreated so a destroyed view receives no events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mBasicChatPluginComponentSniperEventBinder != null) {
            mBasicChatPluginComponentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Detaches and drops the presenter, then removes any pending resume task so it cannot run
     * against a null presenter, all before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        getHandler().removeCallbacks(mChatListScrollTask);
        mIsLandscape = false;
        fragmentManager = null;
        super.onDestroy();
    }

    /**
     * Ignored while paused. In REPLAY the card is flagged as replay and its private-chat button is
     * hidden; otherwise that button stays visible. The three autowired flags choose the extra
     * sections.
     */
    @BusEvent(sync = true)
    public void onShowPersonCard(ShowPersonCardEvent personCardEvent) {
        long userId = personCardEvent.getUid();
        if(!isonPause){
            // 在回播页，不需要显示私聊按钮
            boolean hasPrivateChat = modelType == PublicChatBaseModel.ModelType.REPLAY;
            new PersonalInfoCardDialog(userId)
                    .setIsReplay(hasPrivateChat)
                    .setButtonVisible(PersonalInfoCardParams.OrignBtn.PrivateChat, !hasPrivateChat)
                    .setFromPublicChat(true)
                    .setShowContribution(anchorCardShowContribution)
                    .setShowTrueLove(anchorCardTrueLove)
                    .setShowNoble(anchorCardNoble)
                    .setFragmentManager(fragmentManager).show();
        }
    }

    /**
     * Same rules as onShowPersonCard, but the card also receives the event's vid.
     */
    @BusEvent(sync = true)
    public void onShowPersonCardAnchor(ShowPersonCardAnchorEvent event) {
        long userId = event.getUid();
        String vid = event.getVid();
        if(!isonPause){
            boolean hasPrivateChat = modelType == PublicChatBaseModel.ModelType.REPLAY;
            new PersonalInfoCardDialog(userId)
                             .setButtonVisible(PersonalInfoCardParams.OrignBtn.PrivateChat, !hasPrivateChat)
                            .setIsReplay(hasPrivateChat)
                            .setFromPublicChat(true)
                            .setVid(vid)
                            .setShowNoble(anchorCardNoble)
                            .setShowContribution(anchorCardShowContribution)
                            .setShowTrueLove(anchorCardTrueLove)
                            .setFragmentManager(fragmentManager).show();
        }
    }

    /**
     * Widths above half the screen are capped at half, and a value equal to the stored one returns
     * early to avoid re-layout. E.g. with screenWidth 1080, an event of 700 stores 540, and a
     * later 800 is ignored. The list is then re-sized with the chat input's current open state.
     */
    @BusEvent(sync = true)
    public void webviewwidth(WebViewWidthEvent2 article) {
        int width = article.getWidth();
        Logger.debug(TAG, "webviewwidth=" + width);
        if (width > screenWidth / 2) {
            if (webWidth == screenWidth / 2) {
                Logger.info(TAG, "IWebViewClient_webviewwidth_EventArgs get too many times why?");
                return;
            }
            webWidth = screenWidth / 2;
        } else {
            if (webWidth == width) {
                Logger.info(TAG, "IWebViewClient_webviewwidth_EventArgs get too many times why why?");
                return;
            }
            webWidth = width;
        }
        setChatListLayoutParams(((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).isChatInputOpen());
    }

    /**
     * False only in portrait when the main video site's verticalStyle is 1; any landscape state
     * counts as video style.
     */
    private boolean isVideoStyle() {
        if (!isLandScape() && ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).getMainVideoSite().verticalStyle == 1) {
            return false;
        }
        return true;
    }

    /**
     * Reports false when the activity check fails, so early or late callers treat the screen as
     * portrait.
     */
    private boolean isLandScape() {
        if (checkActivityValid()) {
            return ActivityUtil.isLandscape(getActivity());
        }
        return false;
    }

    /**
     * Clearing the flag lets bus events open dialogs and guides again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isonPause = false;

    }
    @Override
    public void onPause() {
        super.onPause();
        isonPause = true;
    }

    /**
     * margin is in dp and converted to pixels; the cast assumes the revenue layout sits in a
     * parent whose params carry margins.
     */
    @Override
    public void updateRevenueMarginTop(int margin) {
        if (revenueLayout == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) revenueLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = DensityUtil.dip2px(margin);
            revenueLayout.setLayoutParams(layoutParams);
            Logger.debug(TAG, "updateRevenueMarginTop :" + margin + "dp");
        }
    }

    @Override
    public Activity getChatActivity() {
        return getActivity();
    }

    /**
     * Requires a valid activity, a visible hint and the resumed state all at once; any missing
     * condition returns false.
     */
    @Override
    public boolean isReadyForChangData() {
        if (checkActivityValid()
                && ActivityUtil.isActivityValid(getActivity())
                && getUserVisibleHint()
                && isResumed()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the container before adding, so only the latest guide view added here is kept;
     * nothing happens if the layout has no container.
     */
    @Override
    public void addGuideViewToContainer(ViewGroup view, ViewGroup.LayoutParams layoutParams) {
        RelativeLayout containerRle = (RelativeLayout) mRootView.findViewById(R.id.rl_follow_guide_chat_container);
        if (containerRle != null) {
            containerRle.removeAllViews();
            containerRle.addView(view, layoutParams);
            Logger.debug(TAG, "addGuideViewToContainer");
        }
    }

    @Override
    public void clearGuideViewContainer() {
        RelativeLayout containerRle = (RelativeLayout) mRootView.findViewById(R.id.rl_follow_guide_chat_container);
        if (containerRle != null) {
            containerRle.removeAllViews();
        }
    }

    /**
     * findViewById searches the container's whole subtree, so nested views with the id also count.
     */
    @Override
    public boolean isGuideContainerHasView(int id) {
        RelativeLayout containerRle = (RelativeLayout) mRootView.findViewById(R.id.rl_follow_guide_chat_container);
        if (containerRle != null) {
            View v = containerRle.findViewById(id);
            if (v != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shown through the child fragment manager, so the popup is tied to this component's
     * lifecycle.
     */
    @Override
    public void showLoginGuideFlower() {
        Logger.info(TAG, "showLoginGuideFlower:");
        LoginGuideFlowerPopupComponent.newInstance().show(getChildFragmentManager(), "LoginGuideFlowerPopupComponent");
    }

    /**
     * Rechecks the follow guide after login unless the component is paused.
     */
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event){
        if(!isonPause){
            FollowGuideManager.getInstance().checkShowGuide();
        }
    }

    /**
     * Created once and reused across view recreations: bound in each onViewCreated and unbound in
     * onDestroyView.
     */
    private EventBinder mBasicChatPluginComponentSniperEventBinder;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Binding happens before super.onViewCreated, so handlers are live by the time the
        // superclass finishes view setup.
        if(mBasicChatPluginComponentSniperEventBinder == null) {
            mBasicChatPluginComponentSniperEventBinder = new BasicChatPluginComponent$$EventBinder();
        }
        mBasicChatPluginComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view,savedInstanceState);
    }
}
