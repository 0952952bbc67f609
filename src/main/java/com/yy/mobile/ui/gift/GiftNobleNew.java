/*
 * Drives the noble banner in the gift panel's star-task area. setup inflates the banner layout
 * into the container, creates the first-recharge banner, the scene banner (entertainment template
 * only) and the VulgarComponent, and then calls refreshNobleView. refreshNobleView chooses among
 * an experience-noble strip, a growth progress bar with level labels, the VulgarComponent, or a
 * not-noble prompt, and may also show a one-off turntable banner. Bus events delivered through the
 * generated binder toggle giftUiVisible and either redraw the banner or only move the progress
 * bar. Click listeners report statistics and open noble web pages through NavigationUtilApi. setup
 * must run before any handler or refresh, since they dereference the views it looks up.
 */
package com.yy.mobile.ui.gift;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.main.events.GiftListToggleEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.main.events.NobleHonourChangedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.firstrecharge.FirstRechargeBanner;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.turntable.TurnTableLoading;
import com.yy.mobile.ui.turntable.TurnTableLoader;
import com.yy.mobile.ui.turntable.guide.TurnTableGuideUtil;
import com.yy.mobile.ui.utils.CommonWebPopupComponent;
import com.yy.mobile.ui.widget.TextSeekBar;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleBuyBroadcast;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.statistic.StatisticCore;

import org.json.JSONException;
import org.json.JSONObject;
import com.yy.live.module.noble.NobleIcons;

public class GiftNobleNew implements EventCompat {
    private static final String TAG = "GiftNobleNew";

    /**
     * 通用的统计Property
     */
    public static final Property statProperty = new Property();

    static final String dayFirstKey = "noble_day_first";
    static final String clickFirstKey = "noble_click_first";

    /**
     * Cleared when leaving a channel and when a growth-card response shows cardCount > 0.
     */
    boolean hasShownBanner = false;


    private Handler handler;
    protected Component component;

    private ViewGroup rootContainer;
    private ViewGroup starTaskContainer;

    protected View bannerView;

    private View nobleLayout;
    private TextView lvText;
    private TextView nextLvText;

    private RecycleImageView lvBgImage;
    private RecycleImageView nextLvBgImage;

    private RecycleImageView nobleIcon;
    private RecycleImageView nextNobleIcon;

    private TextSeekBar progressBar;
    private TextView tipText;
    private TextView mbTips;

    /**
     * Set true by setup and GiftUIShowEvent, and false by GiftUIHideEvent. Honour and growth-card
     * events redraw the banner only while it is true.
     */
    private boolean giftUiVisible;

    private int nobleLevel = 0;

    private TextView notNobleView;

    /**
     * Looked up lazily on the first refreshNobleView rather than in setup.
     */
    protected View expNobleContainer;
    protected RecycleImageView expNobleIcon;
    private VulgarComponent vulgarComponent;
    private SceneBannerController sceneBannerController;
    /**
     * Re-read from NobleCore each time refreshNobleView reaches its non-growing branch.
     */
    private NobleInfoBean nobleInfo;

    FirstRechargeBanner firstRechargeBanner;

    public GiftNobleNew() {
    }

    public void setup(ViewGroup container, Handler handler, Component component) {
        // Registers this object with CoreManager. onDestroyView undoes this with removeClient.
        CoreManager.addClient(this);
        statProperty.putString("key1", String.valueOf(CoreManager
                .getChannelCore().getCurrentChannelInfo().topSid));
        giftUiVisible = true;
        this.component = component;
        this.handler = handler;
        this.rootContainer = container;

        starTaskContainer = (ViewGroup) container.findViewById(R.id.star_task);
        // Because attachToRoot is true, inflate returns starTaskContainer itself. The findViewById
        // calls that follow therefore search the whole container.
        bannerView = LayoutInflater.from(component.getActivity()).inflate(R.layout.startask_controller_layout, starTaskContainer, true);

        nobleLayout = bannerView.findViewById(R.id.noble_layout);

        lvText = (TextView) bannerView.findViewById(R.id.noble_lv);
        nextLvText = (TextView) bannerView.findViewById(R.id.noble_next_lv);

        lvBgImage = (RecycleImageView) bannerView.findViewById(R.id.noble_lv_bg);
        nextLvBgImage = (RecycleImageView) bannerView.findViewById(R.id.noble_next_lv_bg);

        progressBar = (TextSeekBar) bannerView.findViewById(R.id.noble_progress);
        tipText = (TextView) bannerView.findViewById(R.id.noble_tip_text);

        nobleIcon = (RecycleImageView) bannerView.findViewById(R.id.noble_icon);
        nextNobleIcon = (RecycleImageView) bannerView.findViewById(R.id.noble_next_icon);

        mbTips = (TextView) bannerView.findViewById(R.id.tv_mb_tips);
        String mbUnit = ResourceUtils.getString(R.string.red_packet_price_unit_user);
        // The unit string comes from resources. refreshNobleView hides this tip again and shows it
        // only with the not-noble prompt.
        mbTips.setText(String.format("1元=1%s", mbUnit));

        // notNobleView must be found before refreshNobleView, because setNotNobleVisible
        // dereferences it in every branch.
        findNotNobleView();

        initFirstRechargeBanner();

        initSceneBanner();

        // Created before the first refresh, so the initial pass can already show or hide it.
        vulgarComponent = new VulgarComponent(this.component.getContext(), bannerView);

        refreshNobleView();
    }

    protected void findNotNobleView() {
        notNobleView = (TextView) bannerView.findViewById(R.id.not_noble);
    }

    protected void initFirstRechargeBanner() {
        firstRechargeBanner = new FirstRechargeBanner();
        firstRechargeBanner.init(component.getActivity(), starTaskContainer, 2);
    }

    protected void initSceneBanner() {
        // Only the "entertainment" template gets a scene banner. Otherwise sceneBannerController
        // stays null, which onDestroyView checks before destroying it.
        if (ChannelTemplateHelper.getTemplateId() != null &&
                "entertainment".equals(ChannelTemplateHelper.getTemplateId())) {
            sceneBannerController = new SceneBannerController();
            sceneBannerController.init(component.getActivity(), starTaskContainer, component.getChildFragmentManager());
        }
    }

    public void onDestroyView() {
        CoreManager.removeClient(this);
        if (null != vulgarComponent) {
            vulgarComponent.onDestroy();
        }

        // The click listeners below test component for null and return early once it is cleared
        // here.
        handler = null;
        component = null;

        if (firstRechargeBanner != null) {
            firstRechargeBanner.release();
        }
        if (sceneBannerController != null) {
            sceneBannerController.destroy();
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent messageEvent) {
        // Resetting hasShownBanner here means the next channel starts with it false.
        messageEvent.markHandled();
        hasShownBanner = false;
    }

    @BusEvent(sync = true)
    public void onGiftUIShow(GiftUIShowEvent event) {
        giftUiVisible = true;
        // Redraws on show, so noble changes made while the panel was hidden appear.
        refreshNobleView();
    }

    @BusEvent(sync = true)
    public void onGiftUIHide(GiftUIHideEvent event) {
        giftUiVisible = false;
        // The turntable container is only hidden here. Whether it reappears is decided by the next
        // refreshNobleView.
        rootContainer.findViewById(R.id.turntable_extend_container).setVisibility(View.GONE);
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new GiftNobleNew$$EventBinder();
        }
        // bindEvent's own compareAndSet guard means repeated onEventBind calls subscribe only
        // once.
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Example traces: a noble at level 1 gives true. A level-2 noble with NobleCore ready gives
     * false at the first test. A level-2 noble before NobleCore is ready gives true. Level 3 or
     * higher gives false.
     */
    private boolean isNobleGrowing() {
        if (CoreManager.getCore(NobleCore.class).isNobleReady()
                && EntIdentity.myNoble.level == 2) {
            return false;
        } else if (EntIdentity.isNoble() && EntIdentity.myNoble.level < 3) {
            return true;
        }
        return false;
    }

    /**
     * True only when NobleCore has info and its expNoble equals 1. Null info gives false.
     */
    protected boolean hasExpNoble() {
        NobleCore nobleCore2 = CoreManager.getCore(NobleCore.class);
        NobleInfoBean nobleInfoBean;
        if (null != (nobleInfoBean = nobleCore2.getNobleInfo())) {
            if (1 == nobleInfoBean.expNoble) {
                return true;
            }
        }

        return false;
    }

    @BusEvent(sync = true)
    public void onNobleHonourChanged(NobleHonourChangedEvent event) {
        NobleBuyBroadcast.HonourInfo honourInfo = event.getHonourInfo();
        if (giftUiVisible && component != null && component.getActivity() != null) {
            // Honour broadcasts for other users are ignored.
            if (honourInfo.uid.intValue() != LoginUtil.getUid()) {
                return;
            }
            // Progress is measured from the level's base experience. Example: baseExp 1000,
            // currentValue 1300, nextValue 1600 gives setGrowProgress(300, 600), which is 50%.
            setGrowProgress(honourInfo.currentValue.longValue() - EntIdentity.myNoble.baseExp,
                    honourInfo.nextValue.longValue() - EntIdentity.myNoble.baseExp);
            // The level label comes from EntIdentity.myNoble, not from the broadcast.
            setLevelText((int) EntIdentity.myNoble.levelNumber);
        }
    }

    @BusEvent(sync = true)
    public void onNobelGrowupCardRsp(NobleGrowupCardRspEvent messageEvent) {
        // The event is marked handled before the visibility checks, so this happens even when
        // nothing is redrawn.
        messageEvent.handle();
        if (EntIdentity.myNoble.cardCount > 0) {
            hasShownBanner = false;
        }
        if (giftUiVisible && component != null && component.getActivity() != null) {
            refreshNobleView();
        }
    }

    /**
     * Does nothing when NavigationUtilApi is unavailable. Growing nobles get the grow URL and
     * everyone else gets the open URL. The 0028 report is sent only after navigating.
     */
    private void openNobleWebPage() {
        if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
            StringBuffer sb = new StringBuffer();
            if (isNobleGrowing()) {
                sb.append(WebUrlConstants.NOBLE_GROW_URL);
            } else {
                sb.append(WebUrlConstants.NOBLE_OPEN_URL);
            }
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(component.getActivity(), sb.toString());
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0028");
        }
    }

    /**
     * true replaces both the progress drawable and the thumb. false only hides the thumb and
     * leaves whatever progress drawable the caller set.
     */
    private void setProgressStyle(boolean isFengDing) {
        if (progressBar != null) {
            if (isFengDing) {
                progressBar.setProgressDrawable(component.getResources().getDrawable(R.drawable.bg_noble_progress_fengding));
                progressBar.setThumb(component.getResources().getDrawable(R.drawable.noble_honor_progress_thumble));
            } else {
                progressBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * The container is made visible on every call, but the holder is built only once. Its
     * listeners are therefore wired once per GiftNobleNew.
     */
    private void initTurnTableHolder(View container) {
        if (container == null) {
            return;
        }

        container.setVisibility(View.VISIBLE);

        if (turnTableHolder == null) {
            turnTableHolder = new TurnTableHolder(container);
        }
    }

    /**
     * Unlike the other handlers, this one is not marked sync. Events are ignored until the
     * turntable holder exists.
     */
    @BusEvent
    public void closeActWindow(DialogCloseEvent event) {
        if (turnTableHolder != null) {
            turnTableHolder.onCloseActWindow(event);
        }
    }

    private TurnTableHolder turnTableHolder;

    class TurnTableHolder {
        public TextView bannerTips;
        public RecycleImageView helpIcon;
        public TextView starButton;

        private TurnTableLoader turnTableLoader;
        private CommonWebPopupComponent webPopup;

        public TurnTableHolder(View container) {
            // Consumes every touch that no child handles, so taps on the banner's blank area do
            // not fall through to views behind it.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return true;
                }
            });

            //set tips text color;
            bannerTips = (TextView) container.findViewById(R.id.banner_tips);

            String tip = "单笔赠送66-187个幸运之星，可获2张抽奖券";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
            // For this tip, "66-187" starts at index 4, so the first highlight covers 4 to 10.
            int index = spannableString.toString().indexOf("66-187");
            int end = index + "66-187".length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFC125"));
            spannableString.setSpan(colorSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // indexOf finds the first "2" anywhere in the text. Here that is index 18, the ticket
            // count, because "66-187" contains no 2. Editing the tip so an earlier 2 appears would
            // move this highlight.
            index = spannableString.toString().indexOf("2");
            end = index + "2".length();
            colorSpan = new ForegroundColorSpan(Color.parseColor("#FFC125"));
            spannableString.setSpan(colorSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTips.setText(spannableString);

            helpIcon = (RecycleImageView) container.findViewById(R.id.turntable_banner_help);
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Created on first click and reused for later clicks.
                    if (webPopup == null) {
                        webPopup = new CommonWebPopupComponent();
                    }

                    // Sized from TurnTableGuideUtil and centred. It closes on an outside tap and
                    // is shown on the activity's support fragment manager with the tag
                    // "TurnTableHolder".
                    webPopup.setUrl("https://web.example/big_wheel/popup.html")
                            .setWidth(TurnTableGuideUtil.popupWidthPx)
                            .setHeight(TurnTableGuideUtil.popupHeightPx)
                            .setBackground(true)
                            .setBackgroundTransparent(true)
                            .setCanceledOnTouchOutside(true)
                            .setGravity(Gravity.CENTER)
                            .setWebViewEventListener(null)
                            .show(component.getActivity().getSupportFragmentManager(), "TurnTableHolder");
                }
            });

            starButton = (TextView) container.findViewById(R.id.turntable_banner_star_tb);
            // The GiftComponent cast holds because refreshNobleView builds this holder only when
            // component is a GiftComponent.
            starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GiftComponent) component).hideGiftList();
                    // The loader is created once and reused. The loading popup is shown before the
                    // load starts.
                    if (turnTableLoader == null) {
                        turnTableLoader = new TurnTableLoader();
                    }

                    TurnTableLoading.popuComponent(component.getActivity());
                    turnTableLoader.loadTurnTable();
                }
            });
        }

        public final void onCloseActWindow(DialogCloseEvent event) {
            String paramData = event.getParams();
            String from = "";
            // Empty, "{}" or unparseable params all leave from empty, which hides the popup.
            // Params like {"from":"x"} leave it open.
            if (!StringUtils.isEmpty(paramData) && !paramData.equals("{}")) {
                try {
                    JSONObject object = new JSONObject(paramData);
                    from = object.optString("from", "");
                } catch (JSONException ex) {
                    com.yy.mobile.util.log.Logger.error("TurnTableHolder", "paramData parser error");
                }
            }

            if (StringUtils.isEmpty(from)) {
                //close webPopup
                if (webPopup != null) {
                    webPopup.hide();
                }
            }
        }
    }

    /**
     * 更新贵族相关视图
     */
    protected void refreshNobleView() {
        if (null == expNobleContainer) {
            expNobleContainer = bannerView.findViewById(R.id.exp_noble_container);
        }
        if (null == expNobleIcon) {
            expNobleIcon = (RecycleImageView) bannerView.findViewById(R.id.exp_noble_iv);
        }

        // mbTips starts hidden, and only the not-noble prompt shows it again.
        mbTips.setVisibility(View.GONE);
        // The branches are tried in order: experience noble first, then growing noble, then the
        // VulgarComponent when nobleInfo.type > 0, and finally the not-noble prompt.
        if (hasExpNoble()) {
            if (null != vulgarComponent) {
                vulgarComponent.hide();
            }

            // Re-set on every refresh. hasExpNoble is checked again at click time because the
            // noble state may have changed since then.
            expNobleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasExpNoble()) return;

                    if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(WebUrlConstants.NOBLE_GROW_URL);
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(component.getActivity(), sb.toString());
                    }
                }
            });

            // A failure to set the background is only logged, and the rest of the branch still
            // runs.
            try {
                expNobleContainer.setBackgroundResource(R.drawable.exp_noble_repeat_bg);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
            expNobleIcon.setImageDrawable(component.getResources().getDrawable(R.drawable.banner_gift_noble));
            nobleLayout.setVisibility(View.GONE);
            setNotNobleVisible(false);

            expNobleContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the strip keeps its space in the layout.
            expNobleContainer.setVisibility(View.INVISIBLE);
            if (isNobleGrowing()) {

                if (null != vulgarComponent) {
                    vulgarComponent.hide();
                }
                nobleLayout.setVisibility(View.VISIBLE);
                setNotNobleVisible(false);

                nobleIcon.setImageResource(NobleIcons.getNobleIcon25(EntIdentity.myNoble.level));
                // Both icons show the icon for the current level.
                nextNobleIcon.setImageResource(NobleIcons.getNobleIcon25(EntIdentity.myNoble.level));

                setLevelText((int) EntIdentity.myNoble.levelNumber);
                if (nextLvBgImage.getVisibility() != View.VISIBLE) {
                    nextLvBgImage.setVisibility(View.VISIBLE);
                }
                if (nextLvText.getVisibility() != View.VISIBLE) {
                    nextLvText.setVisibility(View.VISIBLE);
                }
                if (tipText.getVisibility() != View.VISIBLE) {
                    tipText.setVisibility(View.VISIBLE);
                }
                String tip = "我的贵族";
                tipText.setText(tip);

                // Expired nobles get a disabled bar and grey icons, but the progress value is not
                // updated in this branch.
                if (EntIdentity.isNobleExpired()) {
                    progressBar.setProgressDrawable(component.getResources().getDrawable(R.drawable.bg_noble_progress_disable));
                    nextLvBgImage.setBackgroundResource(R.drawable.gift_noble_lv_bg_1);
                    lvBgImage.setBackgroundResource(R.drawable.gift_noble_lv_bg_1);

                    //设置灰色
                    ColorMatrix cm = new ColorMatrix();
                    // Saturation 0 turns the icons greyscale.
                    cm.setSaturation(0);
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
                    nobleIcon.setColorFilter(colorFilter);
                    nextNobleIcon.setColorFilter(colorFilter);

                    nobleIcon.setOnClickListener(nobleEntryListener);
                    nextNobleIcon.setOnClickListener(nobleEntryListener);
                    lvText.setOnClickListener(nobleEntryListener);
                    nextLvText.setOnClickListener(nobleEntryListener);
                    progressBar.setOnClickListener(nobleEntryListener);
                    progressBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
                    tipText.setOnClickListener(nobleTipListener);
                } else {
                    // The views are reused across refreshes, so this clears any grey filter left
                    // from an earlier expired state.
                    nobleIcon.setColorFilter(null);
                    nextNobleIcon.setColorFilter(null);
                    nextLvBgImage.setBackgroundResource(R.drawable.gift_noble_lv_bg);
                    lvBgImage.setBackgroundResource(R.drawable.gift_noble_lv_bg);
                    progressBar.setProgressDrawable(component.getResources().getDrawable(R.drawable.bg_noble_progress_normal));
                    setGrowProgress(EntIdentity.myNoble.currentExp - EntIdentity.myNoble.baseExp,
                            EntIdentity.myNoble.nextLevelExp - EntIdentity.myNoble.baseExp);
                    tipText.setOnClickListener(nobleTipListener);
                    nobleIcon.setOnClickListener(nobleEntryListener);
                    nextNobleIcon.setOnClickListener(nobleEntryListener);
                    lvText.setOnClickListener(nobleEntryListener);
                    nextLvText.setOnClickListener(nobleEntryListener);
                    progressBar.setOnClickListener(nobleEntryListener);
                    // styleFlag 1 selects the capped style, which has a visible thumb.
                    setProgressStyle(EntIdentity.myNoble.styleFlag == 1);
                }
            } else {
                nobleLayout.setVisibility(View.GONE);
                nobleInfo = CoreManager.getCore(NobleCore.class).getNobleInfo();
                // A null nobleInfo, or one with type 0 or less, falls through to the not-noble
                // prompt.
                if (null != nobleInfo && nobleInfo.type > 0) {
                    if (null != vulgarComponent) {
                        vulgarComponent.show();
                    }
                } else {
                    if (null != vulgarComponent) {
                        vulgarComponent.hide();
                    }

                    mbTips.setVisibility(View.VISIBLE);
                    setNotNobleVisible(true);

                    notNobleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == component || component.getActivity() == null) {
                                return;
                            }

                            if (!com.yy.mobile.util.log.Logger.isInfoLogDisabled()) {
                                com.yy.mobile.util.log.Logger.info(TAG, "noble open statistics 5");
                            }
                            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                            statisticCore.reportEvent(LoginUtil.getUid(), "51010", "0005", statProperty);
                            // Logged-in users open the noble page. Everyone else is shown the
                            // login dialog instead.
                            if (LoginUtil.isLogined()) {
                                openNobleWebPage();
                            } else {
                                CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                                        .showLoginDialog(component.getActivity());
                            }
                        }
                    });
                }
            }
        }


        // The flag is cleared as soon as the banner is shown. Later refreshes hide the turntable
        // container unless the flag is set again.
        if (component instanceof GiftComponent
                && ((GiftComponent) component).isNeedShowTurntableBanner()) {
            ((GiftComponent) component).setNeedShowTurntableBanner(false);
            initTurnTableHolder(rootContainer.findViewById(R.id.turntable_extend_container));
        } else {
            rootContainer.findViewById(R.id.turntable_extend_container).setVisibility(View.GONE);
        }
    }

    protected void setNotNobleVisible(boolean visible) {
        if (visible) {
            notNobleView.setVisibility(View.VISIBLE);
        } else {
            notNobleView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports 0008 for an expired noble and 0007 otherwise, then opens the recharge page.
     */
    private View.OnClickListener openNobleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == component || component.getActivity() == null) {
                return;
            }

            if (EntIdentity.isNobleExpired()) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0008", statProperty);
            } else {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0007", statProperty);
            }
            openNobleRecharge();
        }
    };

    private void openNobleRecharge() {
        EntIdentity.WebEntry webEntry;
        // Example: any user with level 0 or less ends with open_noble, whatever useOpenNobleEntry
        // returns.
        if (EntIdentity.useOpenNobleEntry()) {
            webEntry = EntIdentity.WebEntry.open_noble;
        } else {
            webEntry = EntIdentity.WebEntry.channelNobleRecharge;
        }

        webEntry = EntIdentity.myNoble.level > 0 ? webEntry : EntIdentity.WebEntry.open_noble;

        // The URL is built from the current channel type, topSid, subSid and the user's uid.
        String rechargeUrl = EntIdentity.buildWebUrl(webEntry,
                CoreManager.getChannelCore().getChannelType(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                CoreManager.getChannelCore().getCurrentChannelInfo().subSid, LoginUtil.getUid());

        if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(component.getActivity(), rechargeUrl);
        }
    }

    private View.OnClickListener nobleEntryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == component || component.getActivity() == null) {
                return;
            }

            // Live channels report through HiidoSDK, and other channels through StatisticCore.
            // Both paths then open the noble page.
            if (CoreManager.getCore(ChannelCore.class).isLiveChannel()) {
                HiidoSDK.aefd().aegj(LoginUtil.getUid(),
                        "55101", "0009");
            } else {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0003");
            }
            openNobleWebPage();
        }
    };

    private View.OnClickListener nobleTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == component || component.getActivity() == null) {
                return;
            }

            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0006");
            openNobleWebPage();

            // Posts GiftListToggleEvent(true) only while the gift panel is showing.
            if (CoreManager.getCore(GiftCoreService.class).isGiftPanelShowing()) {
                EventCenter.getDefault().post(new GiftListToggleEvent(true));
            }
        }
    };

    private void setLevelText(int levelNum) {
        // Example: level 5 shows "5" and "6". At 30 both labels read "30" rather than showing 31.
        if (levelNum != 30) {
            nextLvText.setText((levelNum + 1) + "");
        } else {
            nextLvText.setText(String.valueOf(levelNum));
        }
        lvText.setText(String.valueOf(levelNum));
    }

    private void setGrowProgress(long value, long max) {
        // The bar always works in percent. Example: value 150 and max 600 give 150 * 100 / 600 =
        // 25. A max of 0 or less fills the bar completely.
        progressBar.setMax(100);
        if (max <= 0) {
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress((int) (value * 100 / max));
        }
    }

    private void setBannerBackground(boolean gone) {
        // Passing true always uses common_color_11. Passing false uses it only for growing nobles
        // and transparent otherwise.
        if (!gone) {
            starTaskContainer.setBackgroundColor(component.getResources().getColor(isNobleGrowing() ? R.color.common_color_11 : R.color.transparent));
        } else {
            starTaskContainer.setBackgroundColor(component.getResources().getColor(R.color.common_color_11));
        }
    }
}
