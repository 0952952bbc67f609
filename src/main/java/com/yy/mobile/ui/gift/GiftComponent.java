/*
 * Builds the channel gift panel fragment. It shows a paged grid of paid and free gifts, a bag tab
 * that hosts a child package fragment, amount pickers and send buttons, each in a portrait and a
 * full-screen version. Bus handlers bring in gift config, flower, AR-gift, noble and balance
 * updates and pass them to GiftItemPagerAdapter. The adapter's current selection drives the amount
 * button through setAmountButtonStatus and updateAmountButton. A send click runs sendGift, which
 * checks the network, the mic, parents mode and the gift kind, then calls doSendGift or
 * sendFlower, and after a send the panel hides through hideGiftList. isTabGift picks the pager or
 * the bag selection, mIsFullScreen picks which duplicated views are live, and the update flag
 * makes the next slide-in reload all gift data.
 */
package com.yy.mobile.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ArGiftFailEvent;
import com.duowan.mobile.entlive.events.ArGiftLockStatusEvent;
import com.duowan.mobile.entlive.events.ArGiftUpgradeEvent;
import com.duowan.mobile.entlive.events.ArGiftLockInfoUpdateEvent;
import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.duowan.mobile.entlive.events.FlowerErrorResultEvent;
import com.duowan.mobile.entlive.events.FlowerRemainedEvent;
import com.duowan.mobile.entlive.events.FlowerSendResultEvent;
import com.duowan.mobile.entlive.events.FlowerInfoEvent;
import com.duowan.mobile.entlive.events.FreeGiftConfigUpdateEvent;
import com.duowan.mobile.entlive.events.GiftConfigGetEvent;
import com.duowan.mobile.entlive.events.GiftConfigUpdateEvent;
import com.duowan.mobile.entlive.events.SendFreeGiftErrorEvent;
import com.duowan.mobile.entlive.events.UserPacketPropChangeEvent;
import com.duowan.mobile.entlive.events.UpdateGiftReceiptTokenEvent;
import com.duowan.mobile.entlive.events.GiftSelectedEvent;
import com.duowan.mobile.entlive.events.CloseStateChangedEvent;
import com.duowan.mobile.entlive.events.GiftComboSendEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.pay.PayHelper;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftDataInitEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftSelectNotifyEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.main.events.GiftIconClickedEvent;
import com.yy.mobile.plugin.main.events.WeekGiftUpdateEvent;
import com.yy.mobile.plugin.main.events.GiftBagShowEvent;
import com.yy.mobile.plugin.main.events.QueryMoneyBalanceEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.chatemotion.uicore.BulletStateCore;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.gift.message.GiftChannelMessage2;
import com.yy.mobile.ui.gift.packages.PackageFragment;
import com.yy.mobile.ui.gift.widget.FastScrollViewPager;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.AdvancedRadioGroup;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.flower.FlowerInfo;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.ArGiftCore;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.SendGiftButtonClickEvent;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.bean.NobleTypeBean;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.parentsmode.ParentsModeCore;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.BalanceResult;
import com.garvato.core.PayConstants;
import com.garvato.core.ParentsModeTips;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfoCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftComponent extends Component implements IGiftComponentBehavior {

    public static final String TAG = "GiftComponent";
    public static final String FROM_RITCH_TOP = "from_ritch_top";
    /**
     * Static, so every instance shares it. initView and onJoinChannelSuccess overwrite its "key1"
     * entry with the current top channel id, and the recharge, amount and flower statistic reports
     * attach it. The reported id therefore follows the most recent write, not the instance that
     * does the reporting.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    /**
     * Per-user preference key. Once it is true, giftBagTabAnim no longer starts the rotating bag
     * icon for that user. The rotate animator's end listener writes it true, and playGiftBagAnim
     * sets it back to false before it restarts the animation on the other orientation's tab.
     */
    static final String TAB_BAG_ANIM_TIP = "tab_bag_anim_tip";

    /**
     * Passed as both arguments to setLastSendGiftType in initView, so the pager adapter starts
     * with no remembered last-sent gift.
     */
    private static final int DEFAULT_SELECTED_GIFT_ID = -1;
    /**
     * Preference keys written by doSendGift after each paid gift. LAST_AMOUNT_KEY is read back in
     * initView as the amount list's starting value, with 1 used when the key has never been
     * written.
     */
    private static final String LAST_SENT_GIFT_TYPE = "gift_last_sent_type";
    private static final String LAST_AMOUNT_KEY = "gift_last_amount";

    public static GiftComponent newInstance() {
        return new GiftComponent();
    }

    /**
     * Static, so it is shared across instances. showInputAmountDialog sets it true when it opens
     * the amount dialog in portrait. It goes back to false when a non-zero amount within the limit
     * is confirmed or when the dialog is cancelled.
     */
    public static boolean mInputGiftNum = false;

    /**
     * Gift type to preselect; 0 means none. selectFixedGift applies it and resets it to 0 right
     * after capturing it, and onDestroy also clears it.
     */
    private int webSelectGiftType = 0;
    protected GiftItemPagerAdapter mGiftItemPagerAdapter;

    protected RelativeLayout mRootView;
    protected ViewGroup mExtendLayout;
    protected View mTopLineView;
    protected View mGiftPageView;
    private LinearLayout mIndicatorLayout;
    private List<ImageView> mIndicatorViews = new ArrayList<>();

    protected FastScrollViewPager mGiftViewPager;
    /**
     * 下面的快捷控制面板
     */
    protected View mBottomView;
    /**
     * 全屏的送出面板
     */
    protected View mFullScreenSendView;

    /**
     * True in full-screen (landscape) mode. It decides which member of each duplicated pair is
     * shown or changed: tab group, balance text, recharge text, red dot and amount text. Only
     * setFullScreenMode changes it after construction.
     */
    protected boolean mIsFullScreen = false;
    private View mAmountView;
    private TextView mAmountButton;
    private ListView mAmountListView;
    private GiftAmountListAdapter mGiftAmountListAdapter;
    // ar 礼物
    private ListView mArAmountListView;

    //贵族礼物
    private ListView mNGiftAmountListView;

    protected TextView mFullScreenAmountTv;
    protected TextView mTvRechargeFull;

    private View mAmountButtonView;
    private View mLoadingView;
    /**
     * 动画是否已经执行完成
     */
    private boolean mIsAnimationEnd = true;
    private GiftCore mGiftCore;

    /**
     * 礼物来源与送出来源记录
     */
    private String mFrom;
    private String mSendFrom;

    /**
     * When true, checkTab checks the bag tab of the current layout instead of leaving the gift tab
     * selected.
     */
    private boolean mLoadBagFirst;

    private FlowerInfo flowerInfo;
    private FlowerCore flowerCore;

    private Animation slideInAnimation;

    private Animation slideOutAnimation;

    private int onBackPressedToken;

    protected GiftNobleNew giftNobleNew;

    private MultiFightPKGiftTopController mMultiFightPKGiftTopController;

    /**
     * One-shot flag read by hideGiftList. When the panel is hidden to show the amount dialog from
     * the bag tab, the flag keeps isTabGift false so the bag selection survives. hideGiftList
     * clears it every time it gets past its activity check.
     */
    private boolean keepGiftBagShowing = false;

    private PopupWindow mAmountListPopupView;

    // ar 礼物
    private PopupWindow mArAmountListPopupView;

    //贵族礼物
    private PopupWindow mNGiftAmountListPopupView;

    private ArGiftListAdapter mArGiftListAdapter;

    private NobleGiftListAdapter mNGiftListAdapter;


    /**
     * The AR gift type whose lock info the AR amount adapter currently shows. Lock-status and
     * upgrade events for any other type leave the adapter unchanged.
     */
    private int curArGiftType;


    /**
     * 背包中选中的礼物
     */
    protected GiftConfigItemBase mPackageSelectedGiftItem;

    /**
     * When true, onCreateAnimation returns null. Fragment transitions then run without the slide
     * animations, so their listeners never toggle mIsAnimationEnd and never trigger the data
     * reload.
     */
    private boolean isDisableAnim = false;

    private YYImageView mIvPacketRedDot;
    private YYImageView mIvPacketRedDotLand;

    /**
     * When set, selectFixedGift overrides webSelectGiftType with 1513 on every show. Nothing in
     * selectFixedGift clears it; only the setter does.
     */
    private boolean needShowTurntableBanner = false;



    /**
     * Returns the view's bounds in screen coordinates. It returns null for a null view or when
     * getLocationOnScreen throws NullPointerException. Example: a 120x40 view at screen (300, 900)
     * gives left 300, top 900, right 420 and bottom 940. The amount popups use the right edge and
     * the height of this rect when createPopupWindownPos gives no position.
     */
    protected static Rect locateView(View paramView) {
        int[] arrayOfInt = new int[2];
        if (paramView == null) {
            return null;
        }
        try {
            paramView.getLocationOnScreen(arrayOfInt);
        } catch (NullPointerException localNullPointerException) {
            return null;
        }
        Rect localRect = new Rect();
        localRect.left = arrayOfInt[0];
        localRect.top = arrayOfInt[1];
        localRect.right = (localRect.left + paramView.getWidth());
        localRect.bottom = (localRect.top + paramView.getHeight());
        return localRect;
    }

    /**
     * The value is only stored. initGiftData and updateFreeGiftItems pass it to
     * setFreePropsItemList, so a change takes effect on the next free-gift refresh.
     */
    public void setTrueLoveUserAutoFlower(boolean trueLoveUserAutoFlower) {
        isTrueLoveUserAutoFlower = trueLoveUserAutoFlower;
    }

    boolean isTrueLoveUserAutoFlower;

    /**
     * Only records the type. selectFixedGift applies it the next time the panel is shown or
     * initGiftData runs, then resets it to 0, so each call preselects once.
     */
    public void setSelectFixedGiftById(int giftId) {
        webSelectGiftType = giftId;

    }

    /**
     * Fetches the flower core and loads the slide animations here because onCreateView reads
     * flowerCore and onCreateAnimation returns these animations, and both run after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowerCore = CoreManager.getCore(FlowerCore.class);
        initAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Requests the balance on every resume so the bag tab's balance text is current when the user
     * comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        queryMoneyBalance();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Releases the shared UI controller and both tip controllers. It also removes any pending
     * showGiftListRunnable, so a reshow queued by dismissInputAmountDialog cannot fire after
     * destruction. webSelectGiftType is reset so a stale preselection is not applied later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GiftUIClientController.hasInstance()) {
            GiftUIClientController.getInstance().release();
        }
        if (mGiftBagTabTipController != null) {
            mGiftBagTabTipController.destroy();
        }
        if (mFirstSendGiftTipController != null) {
            mFirstSendGiftTipController.destroy();
        }
        if (getHandler() != null) {
            getHandler().removeCallbacks(showGiftListRunnable);
        }
        webSelectGiftType = 0;
        if (mMultiFightPKGiftTopController != null) {
            mMultiFightPKGiftTopController.onDestroy();
        }
    }

    /**
     * Removes the rotate animator's listeners before end(). Ending it here therefore neither
     * writes the TAB_BAG_ANIM_TIP preference nor touches the tab button drawable. The event binder
     * bound in onViewCreated is unbound here, so bus handlers stop before the views go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogLinkManager != null) {
            dialogLinkManager.dismissDialog();
        }
        if (giftNobleNew != null) {
            giftNobleNew.onDestroyView();
        }
        if (rotate != null) {
            rotate.removeAllListeners();
            rotate.end();
        }
        ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).setGiftComponentVisible(false);
        if (mGiftComponentSniperEventBinder != null) {
            mGiftComponentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Returns the same two Animation objects on every transition. Their listeners toggle
     * mIsAnimationEnd, which the send and amount clicks check, and the slide-in end may reload the
     * gift data.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (isDisableAnim) {
            return null;
        }
        if (enter) {
            return slideInAnimation;
        } else {
            return slideOutAnimation;
        }
    }

    public void setAnimDisable(boolean isDisableAnim) {
        this.isDisableAnim = isDisableAnim;
    }

    /**
     * Runs at the end of onHiddenChanged and only does work on the show path. Outside the
     * multi-live template it hides the PK top controller, restyles the divider and the top area,
     * and creates the noble header if it is missing.
     */
    protected void doOnHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (isMulitLiveTemplate()) {
                mTopLineView.setBackgroundResource(R.color.color_white);
                mStarTaskRoot.setVisibility(View.VISIBLE);
                mStarTaskRoot.setBackgroundResource(android.R.color.transparent);
                initMultiFightPKGiftTopControllerIfNotExits();
                updateMultPKController();
            } else {
                if (mMultiFightPKGiftTopController != null) {
                    mMultiFightPKGiftTopController.hide();
                }
                mTopLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_phone_number_hint));
                mStarTaskRoot.setBackgroundResource(android.R.color.white);
                initGiftNoble();
            }
        }
    }

    /**
     * Marks the component visible or invisible in GiftCoreService to match the fragment's hidden
     * state. On show it refreshes the balance, hides the balance text and bag tip when the gift
     * tab is active, posts GiftUIShowEvent, pauses danmu and applies any pending preselection. On
     * hide it posts GiftUIHideEvent, re-enables danmu and hides the first-send tip.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).setGiftComponentVisible(!hidden);

        if (!hidden) {
            queryMoneyBalance();
            if (isTabGift) {
                tvBalance.setVisibility(View.INVISIBLE);
                toggoleGfitBagTabTip(false);
            }

            // Treats two or fewer pager pages in the "entertainment" template as incomplete data
            // and asks the core for the gift config and package gifts again. The config events
            // that follow refill the pager through updateGiftItems.
            if (mGiftItemPagerAdapter != null && mGiftItemPagerAdapter.getCount() <= 2 && ChannelTemplateHelper.getTemplateId() != null && "entertainment".equals(ChannelTemplateHelper.getTemplateId())) {
                Logger.info(TAG, "initGiftData paidGiftItem is empty", new Object[0]);
                ((GiftCore) CoreManager.getCore(GiftCore.class)).queryGiftConfig();
                ((GiftCore) CoreManager.getCore(GiftCore.class)).queryPackageGifts();
            }

            EventCenter.getDefault().post(new GiftUIShowEvent());
            //通知弹幕暂停发弹幕
            PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(false));
            selectFixedGift();

        } else {
            EventCenter.getDefault().post(new GiftUIHideEvent());
            PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(true));
            if (mFirstSendGiftTipController != null) {
                mFirstSendGiftTipController.hide();
            }
        }
        doOnHiddenChanged(hidden);
    }


    /**
     * Recipient tokens changed, so the PK top controller is re-evaluated against the current
     * recipient uid.
     */
    @BusEvent(sync = true)
    public void onUpdateGiftReceiptTokenByUid(UpdateGiftReceiptTokenEvent event) {
        updateMultPKController();
    }

    /**
     * Shows the PK top controller with the recipient uid when getSendToUid is positive, and hides
     * it otherwise. It does nothing until the controller has been created. getSendToUid returns 0
     * in this class, so an override decides whether the controller ever shows.
     */
    protected void updateMultPKController() {
        if (mMultiFightPKGiftTopController != null) {
            if (getSendToUid() > 0) {
                mMultiFightPKGiftTopController.show();
                mMultiFightPKGiftTopController.setAnchorUid(getSendToUid());
            } else {
                mMultiFightPKGiftTopController.hide();
            }
        }
    }

    /**
     * Both start callbacks clear mIsAnimationEnd, but only the slide-in end sets it back to true.
     * Send and amount clicks are therefore ignored from the start of a slide-out until the next
     * slide-in finishes.
     */
    private void initAnimation() {
        //init slideInAnimation
        slideInAnimation =
                AnimationUtils.loadAnimation(getActivity(),
                                             R.anim.slide_in_from_bottom);
        // The slide-in runs for 150 ms, which is also how long send and amount clicks stay blocked
        // after the panel appears.
        slideInAnimation.setDuration(150);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At slide-in end, a pending update triggers a full initGiftData and clears the
                // flag. The flag is set at construction, by setFullScreenMode and by a successful
                // first-send free gift. Without a pending update, the pager only moves back to the
                // selected gift's page.
                if (mGiftItemPagerAdapter != null && update) {
                    initGiftData();
                    update = false;
                } else {
                    switchToSelectedItemPage(false);
                }

                mIsAnimationEnd = true;
            }
        });

        //init slideOutAnimation
        slideOutAnimation =
                AnimationUtils.loadAnimation(getActivity(),
                                             R.anim.slide_out_to_bottom);

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Created on first use and kept, so a later onViewCreated on the same instance reuses it.
     * onDestroyView unbinds it.
     */
    private EventBinder mGiftComponentSniperEventBinder;

    /**
     * Binds the bus handlers before super.onViewCreated, so they are live for the rest of setup.
     * It also announces the created root view and keeps danmu off from the start, because the
     * panel begins shown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mGiftComponentSniperEventBinder == null) {
            mGiftComponentSniperEventBinder = new GiftComponent$$EventBinder();
        }
        mGiftComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).setGiftComponentVisible(true);

        EventCenter.getDefault().post(new GiftUICreatedEvent(mRootView));
        // 通知弹幕最初是不能发的
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(false));
        checkTab();

        Logger.info(TAG, "webSelectGiftType = " + webSelectGiftType, new Object[0]);
    }

    /**
     * Checks the bag tab of the current layout when mLoadBagFirst is set. The null checks let
     * setLoadBagFirst call it before the views exist; in that case the call from onViewCreated
     * applies it later.
     */
    private void checkTab() {
        if (mLoadBagFirst) {
            if (mIsFullScreen && giftTabLayoutLand != null) {
                giftTabLayoutLand.check(R.id.tab_bag_land);
            } else {
                if (!mIsFullScreen && giftTabLayout != null) {
                    giftTabLayout.check(R.id.tab_bag);
                }
            }
        }
    }

    /**
     * 加载视图
     */
    protected void inflaterView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        // Protected so a subclass can swap the layout. The inflated root must be a RelativeLayout
        // that holds every id looked up in onCreateView, initView and initGiftTab.
        mRootView = (RelativeLayout) paramLayoutInflater.inflate(R.layout.gift_link_componet_layout, paramViewGroup, false);

    }

    /**
     * Order matters here: the root is inflated first, then mGiftCore and isLandScapeInit are set,
     * then initView builds the pager and controls. After that the star task area, the tabs and the
     * top area are set up, and the bag icon animation is queued 100 ms later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView(inflater, container);

        mExtendLayout = (ViewGroup) mRootView.findViewById(R.id.gift_extend_container);
        mGiftCore = CoreManager.getCore(GiftCore.class);

        // 0 and 6 are ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE. While isLandScapeInit is true, onOrientationChanged
        // does not hide the panel.
        int ori = getActivity().getRequestedOrientation();
        if (ori == 0 || ori == 6) {
            isLandScapeInit = true;
        }
        initView(mRootView);

        flowerInfo = flowerCore.getFlowerInfo();
        GiftUIClientController.getOrCreate(getActivity());

        mStarTaskRoot = (RelativeLayout) mRootView.findViewById(R.id.star_task);
        mTopLineView = mRootView.findViewById(R.id.gift_div_line);
        ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).initStarTaskView(mStarTaskRoot);

        initGiftTab();
        onInitTopView(mStarTaskRoot);
        // Delayed by 100 ms, and it picks the landscape or portrait bag tab from mIsFullScreen
        // when it runs. giftBagTabAnim then decides whether to animate at all.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsFullScreen) {
                    giftBagTabAnim(tabBagLand);
                } else {
                    giftBagTabAnim(tabBag);
                }
            }
        }, 100);

        return mRootView;
    }

    /**
     * Same styling split as doOnHiddenChanged, applied once at creation to the star task area
     * passed in.
     */
    protected void onInitTopView(ViewGroup top) {
        if (isMulitLiveTemplate()) {
            mTopLineView.setBackgroundResource(R.color.color_white);
            top.setVisibility(View.VISIBLE);
            top.setBackgroundResource(android.R.color.transparent);
            initMultiFightPKGiftTopControllerIfNotExits();
            updateMultPKController();
        } else {
            mTopLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_phone_number_hint));
            top.setBackgroundResource(android.R.color.white);
            initGiftNoble();
        }
    }

    /**
     * Creates, attaches and builds the PK top controller in the star task area only once; later
     * calls reuse it.
     */
    private void initMultiFightPKGiftTopControllerIfNotExits() {
        if (mMultiFightPKGiftTopController == null) {
            mMultiFightPKGiftTopController = new MultiFightPKGiftTopController();
            mMultiFightPKGiftTopController.attach(getActivity());
            mMultiFightPKGiftTopController.create(null, mStarTaskRoot);
        }
    }

    private boolean isMulitLiveTemplate() {
        return false;
    }

    /**
     * On kick-off it hides the bag tip if it is showing and then the whole panel.
     */
    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        event.getReason();
        event.getReasonText();
        if (mGiftBagTabTipController != null && !mGiftBagTabTipController.isHidden()) {
            mGiftBagTabTipController.hide();
        }
        hideGiftList();
    }


    GiftBagTabTipController mGiftBagTabTipController;
    FirstSendTipsController mFirstSendGiftTipController;

    /**
     * Shows or hides the bag tab tip only when a tip controller exists and the per-user
     * "tab_bag_tip" preference is still unset. Otherwise it does nothing.
     */
    protected void toggoleGfitBagTabTip(boolean toggole) {
        if (mGiftBagTabTipController != null && !PrefsManager.instance(LoginUtil.getUid()).getBoolean("tab_bag_tip", false)) {
            if (toggole) {
                mGiftBagTabTipController.show();
            } else {
                mGiftBagTabTipController.hide();
            }
        }
    }

    /**
     * Loaded on the first animation start and kept, so restarted animations reuse the same
     * RotateDrawable.
     */
    RotateDrawable rd;

    /**
     * Runs only for a logged-in user who has package gifts and has not yet had the animation
     * recorded. The animator goes from -100 to 100 with an accelerate-decelerate interpolator and
     * repeats Integer.MAX_VALUE times. In practice it loops until end() or cancel() is called.
     */
    protected void giftBagTabAnim(final RadioButton tabButton) {
        if (LoginUtil.isLogined() && mGiftCore.hasPackageGifts()) {
            final PrefsManager prefs = PrefsManager.instance(LoginUtil.getUid());
            boolean showed = prefs.getBoolean(TAB_BAG_ANIM_TIP, false);
            if (!showed) {

                rotate = ObjectAnimator.ofInt(-100, 100);
                rotate.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (rd == null) {
                            rd = (RotateDrawable) getResources().getDrawable(R.drawable.gift_bag_rotate);
                        }
                        tabButton.setCompoundDrawablesWithIntrinsicBounds(rd, null, null, null);
                    }

                    // End puts the static bag icon back and records the animation as seen.
                    // onGiftBagTabChanged ends it with rotate.end() when the bag tab is opened.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tabButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_bag_sel, 0, 0, 0);
                        prefs.putBoolean(TAB_BAG_ANIM_TIP, true);
                    }

                    // Cancel only puts the static icon back; recording is left to onAnimationEnd,
                    // which the animator calls after cancel.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        tabButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_bag_sel, 0, 0, 0);
                    }
                });
                rotate.setInterpolator(new AccelerateDecelerateInterpolator());
                rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (rd != null) {
                            // The drawable level is the animated value plus 500 times the
                            // interpolated fraction. Example: at fraction 0.5 the value is 0, so
                            // the level is 0 + 250 = 250. At the end of a cycle it is 100 + 500 =
                            // 600, and at the start -100.
                            int level = (int) animation.getAnimatedValue();
                            level = level + (int) (500f * animation.getAnimatedFraction());
                            rd.setLevel(level);
                            tabButton.invalidate();
                        }
                    }
                });
                rotate.setRepeatCount(Integer.MAX_VALUE);
                rotate.start();
            }
        }
    }

    /**
     * Animator.cancel() also calls onAnimationEnd, which writes the seen flag. Resetting the flag
     * to false right after lets giftBagTabAnim start a new animation on the new orientation's tab
     * button. If no animation is running, nothing happens.
     */
    private void playGiftBagAnim(boolean isLand) {
        if (rotate != null && rotate.isRunning()) {
            rotate.cancel();
            PrefsManager.instance(LoginUtil.getUid()).putBoolean(TAB_BAG_ANIM_TIP, false);
            if (isLand) {
                giftBagTabAnim(tabBagLand);
            } else {
                giftBagTabAnim(tabBag);
            }
        }
    }

    /**
     * Holds the most recently started animator. Each giftBagTabAnim start replaces it, and the old
     * animator keeps its own listeners.
     */
    ValueAnimator rotate;

    /**
     * Requests balances for codes 7 and 8 for the logged-in uid. The result arrives asynchronously
     * through the QueryMoneyBalanceEvent handler.
     */
    protected void queryMoneyBalance() {
        List<Integer> includes = new ArrayList<Integer>();
        includes.add(7);
        includes.add(8);
        ((IPayCore) CoreManager.getCore(IPayCore.class)).queryMoneyBalance(LoginUtil.getUid(), includes);
    }

    /**
     * True means the bag tab was chosen. The bag fragment is shown, the balance is refreshed,
     * paging is turned off, the amount state follows the bag selection, and the balance text
     * replaces the recharge text. False reverses this and takes the amount state from the pager
     * selection.
     */
    protected void onGiftBagTabChanged(boolean checked) {
        if (checked) {
            loadGiftBagTab();
            queryMoneyBalance();
            // Paging stays off while the bag tab is active and is turned back on when the gift tab
            // returns.
            mGiftViewPager.setPagingEnabled(false);
            setAmountButtonStatus(mPackageSelectedGiftItem);
            if (!mIsFullScreen) {
                mRechargeTv.setVisibility(View.INVISIBLE);
                tvBalance.setVisibility(View.VISIBLE);
                // Ending the rotate animator here fires its end listener, which records the bag
                // animation as seen for this user.
                if (rotate != null) {
                    rotate.end();
                }
            } else {
                mTvRechargeFull.setVisibility(View.GONE);
                tvBalanceLand.setVisibility(View.VISIBLE);
                if (rotate != null) {
                    rotate.end();
                }
            }
            // After the tip, it refreshes the package list from the core and clears the packet red
            // dot of the current orientation.
            toggoleGfitBagTabTip(true);
            ((GiftCore) CoreManager.getCore(GiftCore.class)).queryPackageGifts();
            hidePakcetRedDot();
        } else {
            toggoleGfitBagTabTip(false);
            hideGiftBagTab();
            mGiftViewPager.setPagingEnabled(true);
            setAmountButtonStatus(mGiftItemPagerAdapter.getSelectedItem());
            if (!mIsFullScreen) {
                mRechargeTv.setVisibility(View.VISIBLE);
                tvBalance.setVisibility(View.INVISIBLE);
            } else {
                mTvRechargeFull.setVisibility(View.VISIBLE);
                tvBalanceLand.setVisibility(View.INVISIBLE);
            }
        }

        // A non-positive uid means no login, so both balance texts are hidden whichever tab is
        // active.
        if (LoginUtil.getUid() <= 0) {
            tvBalance.setVisibility(View.INVISIBLE);
            tvBalanceLand.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the package fragment by its tag and creates it if missing. It reattaches a detached
     * fragment, puts an unadded one into giftBagLayout, or shows a hidden one. A fragment that is
     * already visible gets an empty transaction.
     */
    public void loadGiftBagTab() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("PackageFragment");
        FragmentTransaction trx = fm.beginTransaction();
        if (fragment == null) {
            fragment = new PackageFragment();
        }
        if (fragment.isDetached()) {
            trx.attach(fragment);
        } else if (!fragment.isAdded()) {
            trx.replace(giftBagLayout.getId(), fragment, "PackageFragment");
        } else if (fragment.isHidden()) {
            trx.show(fragment);
        }
        // commitAllowingStateLoss lets this run after the host has saved its state, where commit()
        // would throw.
        trx.commitAllowingStateLoss();
    }

    /**
     * Hides the package fragment if it exists; otherwise it commits an empty transaction.
     */
    public void hideGiftBagTab() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("PackageFragment");
        FragmentTransaction trx = fm.beginTransaction();
        if (fragment != null) {
            trx.hide(fragment);
        }
        trx.commitAllowingStateLoss();
    }

    /**
     * Both tab groups share one listener, which uses mIsFullScreen to decide which ids count. The
     * balance texts start empty until onQueryMoneyBalance fills them, and the gift tab starts
     * checked in the current layout.
     */
    protected void initGiftTab() {
        giftBagLayout = (ViewGroup) mRootView.findViewById(R.id.gift_bag_layout);
        giftTabLayout = (AdvancedRadioGroup) mRootView.findViewById(R.id.gift_tab_layout);
        giftTabLayoutLand = (AdvancedRadioGroup) mRootView.findViewById(R.id.gift_tab_layout_land);
        tabGift = (RadioButton) mRootView.findViewById(R.id.tab_gift);
        tabGiftLand = (RadioButton) mRootView.findViewById(R.id.tab_gift_land);
        tabBag = (RadioButton) mRootView.findViewById(R.id.tab_bag);
        tabBagLand = (RadioButton) mRootView.findViewById(R.id.tab_bag_land);
        giftTabLayout.setOnCheckedChangeListener(onCheckedChangeListener);
        giftTabLayoutLand.setOnCheckedChangeListener(onCheckedChangeListener);
        tvBalance = (TextView) mRootView.findViewById(R.id.tv_balance);
        tvBalanceLand = (TextView) mRootView.findViewById(R.id.tv_balance_land);
        tvBalance.setText("");
        tvBalanceLand.setText("");
        tvBalance.setOnClickListener(moneyBalanceClick);
        tvBalanceLand.setOnClickListener(moneyBalanceClick);
        if (!mIsFullScreen) {
            tabGift.setChecked(true);
            isTabGift = true;
        } else {
            tabGiftLand.setChecked(true);
            isTabGift = true;
        }
    }

    boolean isLandScapeInit;

    RelativeLayout mStarTaskRoot;
    ViewGroup giftBagLayout;
    AdvancedRadioGroup giftTabLayout;
    AdvancedRadioGroup giftTabLayoutLand;
    RadioButton tabGift;
    RadioButton tabGiftLand;
    RadioButton tabBag;
    RadioButton tabBagLand;
    boolean isTabGift;
    TextView tvBalance;
    TextView tvBalanceLand;

    /**
     * Ignores the click unless the balance view is visible. A logged-in user is sent to the web
     * page at PayConstants.RED_DIAMOND_URL; anyone else gets the login dialog.
     */
    protected View.OnClickListener moneyBalanceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (LoginUtil.isLogined()) {
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), PayConstants.RED_DIAMOND_URL, "我的红钻");
            } else {
                showLoginDialog("请先登录");
            }
        }
    };

    /**
     * Acts only on ids from the group of the current layout, so a check in the hidden group is
     * ignored. Choosing the bag tab also reports a statistic event.
     */
    AdvancedRadioGroup.OnCheckedChangeListener onCheckedChangeListener = new AdvancedRadioGroup.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(AdvancedRadioGroup group, int checkedId) {
            // Each branch sets isTabGift before onGiftBagTabChanged, because the amount state and
            // balance logic there read it.
            if (!mIsFullScreen) {
                if (checkedId == R.id.tab_gift) {
                    isTabGift = true;
                    onGiftBagTabChanged(false);
                } else if (checkedId == R.id.tab_bag) {
                    isTabGift = false;
                    onGiftBagTabChanged(true);
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0068");
                }
            } else {
                if (checkedId == R.id.tab_gift_land) {
                    isTabGift = true;
                    onGiftBagTabChanged(false);
                } else if (checkedId == R.id.tab_bag_land) {
                    isTabGift = false;
                    onGiftBagTabChanged(true);
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0068");
                }
            }
        }
    };


    protected TextView mRechargeTv;
    /**
     * Requires login. The recharge flow starts only when NavigationUtilApi is registered, but the
     * statistic event is reported either way.
     */
    protected View.OnClickListener mRechargeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isLogined()) {
                showLoginDialog("请先登录");
                return;
            }
            if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                PayHelper.getInstance().toRecharge(getContext());
            }

            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0029", HIIDO_CHANNEL_PROPERTY);
        }
    };

    /**
     * Kept in a field so onDestroy can remove it. dismissInputAmountDialog posts it 100 ms after
     * the input dialog closes to bring the panel back.
     */
    private Runnable showGiftListRunnable = new Runnable() {
        @Override
        public void run() {
            showGiftList(mIsFullScreen);
        }
    };
    /**
     * Caches the pager's layout params between setFullScreenMode calls.
     */
    private ViewGroup.LayoutParams mParams;
    /**
     * Starts true, so the first slide-in end runs initGiftData. It is also set by mode changes and
     * by a successful first-send free gift.
     */
    private boolean update = true;

    /**
     * 发送监听
     */
    protected View.OnClickListener mSendOnClickListener = new View.OnClickListener() {

        // Requires login. It clears the GiftCore send extra unless the template is "social",
        // reports the click and closes all three amount popups. It sends only when no slide
        // animation is running; otherwise the click does nothing beyond closing the popups.
        @Override
        public void onClick(View v) {
            Logger.info(TAG, "[mSendOnClickListener] mIsAnimationEnd=" + mIsAnimationEnd, new Object[0]);

            if (!isLogined()) {
                showLoginDialog("请先登录");
                return;
            }

            if (!"social".equals(ChannelTemplateHelper.getTemplateId())) {
                ((GiftCore) CoreManager.getCore(GiftCore.class)).setSendGiftExtra(null);
            }
            CoreManager.getCore(StatisticCore.class).reportEvent("10202", "0003");
            dismissPopupAmountList();
            dismissPopupArAmountList();
            dismissPopupNGAmountList();
            // The SendGiftButtonClickEvent goes out before sendGift, so listeners see every
            // accepted click, even one that sendGift later rejects.
            if (mIsAnimationEnd) {
                PluginBus.INSTANCE.get().post(new SendGiftButtonClickEvent());
                sendGift();
            }
        }

    };
    /**
     * Only reacts while the panel is visible and no slide animation runs. AR gifts and noble gifts
     * open their own amount popups. Flower, free and paid gifts first configure the shared amount
     * adapter, then open the regular popup, but only on the gift tab or when the bag holds gifts.
     */
    protected View.OnClickListener mAmountOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHidden() && mIsAnimationEnd) {
                GiftConfigItemBase configItemBase = getCurrentSelectedGiftItem();

                if (configItemBase != null && GiftConfigParser.getInstance().isArGift(configItemBase.type)) {
                    // Remembering the AR type here makes later lock-status and upgrade events for
                    // this gift update the popup's rows.
                    curArGiftType = configItemBase.type;
                    showPopupArAmountList(v);
                    return;
                } else if (configItemBase != null && GiftConfigParser.getInstance().isNobleGift(configItemBase.type)) {
                    showNobleGiftPopupAmountList(v);
                    return;
                } else if (configItemBase != null) {
                    if (configItemBase instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                        // The adapter is told which amounts apply: none for the flower gift, or
                        // limits from the free or paid item's number, grade, type and business. A
                        // prepaid free gift is passed as a separate flag.
                        mGiftAmountListAdapter.setCantSelectGiftAmount();
                    } else if (configItemBase instanceof GiftConfigParser.FreeGiftConfigItem) {
                        boolean isPrepaid = configItemBase instanceof GiftConfigParser.PrePaidGiftConfigItem;
                        GiftConfigParser.FreeGiftConfigItem giftConfigItemBase = (GiftConfigParser.FreeGiftConfigItem) configItemBase;
                        mGiftAmountListAdapter.setCurrentFreeGiftAmount(giftConfigItemBase.num, giftConfigItemBase.grade, giftConfigItemBase.type, giftConfigItemBase.business, isPrepaid);
                    } else if (configItemBase instanceof GiftConfigParser.PaidGiftConfigItem) {
                        GiftConfigParser.PaidGiftConfigItem paidGiftConfigItem = (GiftConfigParser.PaidGiftConfigItem) configItemBase;
                        mGiftAmountListAdapter.setCurrentPaidGiftAmount(paidGiftConfigItem.grade, paidGiftConfigItem.type, paidGiftConfigItem.isBig);
                    }

                    try {
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0028", HIIDO_CHANNEL_PROPERTY);
                        if (isTabGift || mGiftCore.hasPackageGifts()) {
                            showPopupAmountList(v);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }
        }

    };

    /**
     * Sets the channel statistic property, builds the pager, its adapter and page indicators, the
     * three amount adapters and both control panels. It shows the bag red dot for a logged-in
     * user. The adapter is given mIsFullScreen as it stands now; later mode changes go through
     * setFullScreenMode.
     */
    private void initView(View rootView) {
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        mGiftPageView = rootView.findViewById(R.id.rl_gift_list);
        mGiftViewPager = (FastScrollViewPager) rootView.findViewById(R.id.vp_gift_views);
        // Keeps up to five pages on each side of the current one, so flipping between pages does
        // not rebuild them.
        mGiftViewPager.setOffscreenPageLimit(5);
        mGiftItemPagerAdapter = new GiftItemPagerAdapter(getActivity(), mIsFullScreen, rootView);
        mGiftItemPagerAdapter.setHandler(getHandler());
        mGiftViewPager.setAdapter(mGiftItemPagerAdapter);
        // Redraws the indicators on each page change. This relies on mIsFullScreen-independent
        // mIndicatorViews holding one view per page, as built by updateIndicatorViews.
        mGiftViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mGiftItemPagerAdapter.onPageSelected(position);
                for (int i = 0; i < mIndicatorViews.size(); i++) {
                    if (i == position) {
                        mIndicatorViews.get(i).setImageResource(R.drawable.ic_gift_page_indicator_current);
                    } else {
                        mIndicatorViews.get(i).setImageResource(R.drawable.ic_gift_page_indicator);
                    }
                }
            }
        });
        mGiftItemPagerAdapter.setLastSendGiftType(DEFAULT_SELECTED_GIFT_ID, DEFAULT_SELECTED_GIFT_ID);
        // Called by the adapter on every gift selection. Noble gifts get a level check toast and
        // their amount reset to 1. On the gift tab the amount button follows the gift. The
        // selection is broadcast, and AR gifts start a lock-status query for the current top-mic
        // user.
        mGiftItemPagerAdapter.setOnGiftSelectListener(new GiftItemPagerAdapter.GiftSelectListener() {
            @Override
            public void onGiftSelect(GiftConfigItemBase giftItem) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug("wangwu", "onGiftSelected giftItem=" + giftItem, new Object[0]);
                }
                boolean isArGift = GiftConfigParser.getInstance().isArGift(giftItem.type);
                if (GiftConfigParser.getInstance().isNobleGift(giftItem.type)) {
                    // Result 2 shows the frozen-old-noble toast and 3 the level toast; 1 passes
                    // silently. Example: a valid identity with noble type 2 returns 1 and shows
                    // nothing.
                    int nobleLevel = isNobleLevelBelowHou();
                    if (nobleLevel == 2) {
                        toast(getString(R.string.frozen_oldnoble_shoud_charge));
                    } else if (nobleLevel == 3) {
                        toast(getString(R.string.gift_belongto_level_more_hou));
                    }
                    mNGiftListAdapter.setCurrentAmount(1);
                    updateAmountButton();
                }
                // On the bag tab the amount button follows mPackageSelectedGiftItem instead, so
                // pager selections must not change it.
                if (isTabGift) {
                    setAmountButtonStatus(giftItem);
                }
                onGiftSelectedNotify(giftItem);
                if (isArGift) {
                    long topMicUid = CoreManager.getChannelCore().getCurrentTopMicId();
                    if (mArGiftListAdapter != null) {
                        // Resets the AR adapter to lock level 1 with 0 sets until the lock-status
                        // reply arrives in onArGiftLockStatus.
                        mArGiftListAdapter.setArGiftInfo(giftItem.type, 1, 0);
                    }
                    curArGiftType = giftItem.type;
                    ((ArGiftCore) CoreManager.getCore(ArGiftCore.class)).queryArGiftLockStatus(topMicUid, giftItem.type);
                }
            }
        });
        // Hides the loading view once the adapter reports at least one page.
        mGiftItemPagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mGiftItemPagerAdapter.getCount() > 0) {
                    Logger.info(TAG, "lisi, data change, gift count > 0, hide loading.", new Object[0]);
                    hideLoadingView();
                }
            }
        });
        mLoadingView = rootView.findViewById(R.id.view_loading);
        mGiftAmountListAdapter = new GiftAmountListAdapter(getActivity());
        // Starts from the amount saved by the last paid send, or 1 if none was ever saved.
        mGiftAmountListAdapter.setCurrentAmount(PrefsManager.instance().getInt(LAST_AMOUNT_KEY, 1));
        mArGiftListAdapter = new ArGiftListAdapter(getActivity());
        mNGiftListAdapter = new NobleGiftListAdapter(getActivity());
        // A tap on the background area outside the panel closes it.
        rootView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGiftList();
            }
        });
        initBottomControlPanel(rootView);
        initFullScreenControlPanel(rootView);
        initGiftSelectPanel(rootView, true);
        updateAmountButton();
        mIvPacketRedDot = (YYImageView) mRootView.findViewById(R.id.iv_packet_red_dot);
        mIvPacketRedDotLand = (YYImageView) mRootView.findViewById(R.id.iv_packet_red_dot_land);
        // Shows the packet red dot at creation when the logged-in user's preference says there is
        // something new.
        if (LoginUtil.isLogined()) {
            onUserPacketPropChangeNotify(LoginUtil.getUid());
        }
    }

    protected void onGiftSelectedNotify(GiftConfigItemBase giftItem) {
        EventCenter.getDefault().post(new GiftSelectNotifyEvent(giftItem));
    }

    /**
     * Locks the amount button in both layouts when the item is the flower gift, is null, or when
     * the adapter says the free or paid item's amount is fixed. Otherwise it unlocks the button. A
     * last check locks it on the bag tab when the bag is empty, whatever the branches decided, and
     * then the button text is refreshed.
     */
    protected void setAmountButtonStatus(GiftConfigItemBase giftItem) {
        if (giftItem instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
            mGiftAmountListAdapter.setCantSelectGiftAmount();
            mAmountButtonView.setClickable(false);
            mAmountButton.setEnabled(false);
            mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
            mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
            mFullScreenAmountTv.setEnabled(false);
        } else if (giftItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            boolean isPrepaid = giftItem instanceof GiftConfigParser.PrePaidGiftConfigItem;
            GiftConfigParser.FreeGiftConfigItem freeGiftItem = (GiftConfigParser.FreeGiftConfigItem) giftItem;
            // A true result from setCurrentFreeGiftAmount means the adapter fixed the amount, so
            // the picker is locked; false leaves it open.
            if (mGiftAmountListAdapter.setCurrentFreeGiftAmount(freeGiftItem.num, freeGiftItem.grade, freeGiftItem.type, freeGiftItem.business, isPrepaid)) {
                mAmountButtonView.setClickable(false);
                mAmountButton.setEnabled(false);
                mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
                mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
                mFullScreenAmountTv.setEnabled(false);
            } else {
                mAmountButtonView.setClickable(true);
                mAmountButton.setEnabled(true);
                mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg);
                mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_normal);
                mFullScreenAmountTv.setEnabled(true);
            }
        } else if (giftItem instanceof GiftConfigParser.PaidGiftConfigItem) {
            GiftConfigParser.PaidGiftConfigItem paidGiftItem = (GiftConfigParser.PaidGiftConfigItem) giftItem;
            // Same rule for paid gifts: true from setCurrentPaidGiftAmount locks the picker.
            if (mGiftAmountListAdapter.setCurrentPaidGiftAmount(paidGiftItem.grade, paidGiftItem.type, paidGiftItem.isBig)) {
                mAmountButtonView.setClickable(false);
                mAmountButton.setEnabled(false);
                mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
                mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
                mFullScreenAmountTv.setEnabled(false);
            } else {
                mAmountButtonView.setClickable(true);
                mAmountButton.setEnabled(true);
                mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg);
                mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_normal);
                mFullScreenAmountTv.setEnabled(true);
            }
        } else if (giftItem == null) {
            mGiftAmountListAdapter.setCantSelectGiftAmount();
            mAmountButtonView.setClickable(false);
            mAmountButton.setEnabled(false);
            mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
            mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
            mFullScreenAmountTv.setEnabled(false);
        }
        // Checked after the type branches so an empty bag always ends with the picker locked on
        // the bag tab.
        if (!isTabGift && !mGiftCore.hasPackageGifts()) {
            mGiftAmountListAdapter.setCantSelectGiftAmount();
            mAmountButtonView.setClickable(false);
            mAmountButton.setEnabled(false);
            mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
            mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
            mFullScreenAmountTv.setEnabled(false);
        }
        // The button text is updated last so it shows whatever amount the adapter now holds.
        updateAmountButton();
    }

    /**
     * Wires the portrait controls: the amount area opens the amount popup, the send area sends,
     * and the recharge text opens recharge.
     */
    private void initBottomControlPanel(View rootView) {
        mBottomView = rootView.findViewById(R.id.rl_gift_control);
        mAmountView = rootView.findViewById(R.id.ll_amount);
        mAmountButton = (TextView) rootView.findViewById(R.id.btn_amount);
        mAmountButtonView = rootView.findViewById(R.id.fl_amount);
        mAmountButtonView.setOnClickListener(mAmountOnClickListener);
        rootView.findViewById(R.id.fl_send_gift).setOnClickListener(mSendOnClickListener);

        mRechargeTv = (TextView) rootView.findViewById(R.id.tv_recharge);
        mRechargeTv.setOnClickListener(mRechargeClick);
    }


    /**
     * Wires the full-screen controls. They share the portrait amount, send and recharge listeners,
     * so both layouts behave the same.
     */
    private void initFullScreenControlPanel(View rootView) {
        mFullScreenSendView = rootView.findViewById(R.id.ll_amount_send_layout_full_screen);
        mFullScreenAmountTv = (TextView) rootView.findViewById(R.id.tv_amount_full_screen);
        mFullScreenAmountTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three or more characters switch the amount text to size 10, shorter text uses
                // 13. Example: "1314" gets 10 and "99" gets 13.
                if (mFullScreenAmountTv.getText() != null) {
                    if (mFullScreenAmountTv.getText().length() >= 3) {
                        mFullScreenAmountTv.setTextSize(10);
                    } else {
                        mFullScreenAmountTv.setTextSize(13);
                    }
                }
            }
        });
        mTvRechargeFull = (TextView) rootView.findViewById(R.id.tv_recharge_full);
        mTvRechargeFull.setOnClickListener(mRechargeClick);
        rootView.findViewById(R.id.tv_send_gift_full_screen).setOnClickListener(mSendOnClickListener);
        rootView.findViewById(R.id.tv_amount_full_screen).setOnClickListener(mAmountOnClickListener);
    }

    /**
     * Builds the indicators for the current page count, then moves the pager to the selected
     * gift's page with smooth scrolling.
     */
    private void initGiftSelectPanel(View rootView, boolean isInit) {
        mIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_indicators);
        updateIndicatorViews();
        switchToSelectedItemPage(true);
    }


    /**
     * A bag selection updates the amount button only while the bag tab is active, but it is always
     * stored, so switching tabs later restores it.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPackageGiftSelect(GiftSelectedEvent event) {
        GiftConfigItemBase giftItem = event.giftItem;

        if (!isTabGift) {
            setAmountButtonStatus(giftItem);
        }
        mPackageSelectedGiftItem = giftItem;
    }

    /**
     * Updates the AR adapter only for the type currently tracked in curArGiftType. It also records
     * per anchor whether AR effects are allowed.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onArGiftLockStatus(ArGiftLockStatusEvent event) {

        int type = event.type;
        long anchorId = event.anchorId;
        int lockLevel = event.lockLevel;
        int levelGiftSetNum = event.levelGiftSetNum;
        Map<String, String> extend = event.extend;

        Logger.info(TAG, "onArGiftLockStatus type:" + type + ", anchorId:" + anchorId
                + ", lockLevel:" + lockLevel + ", levelGiftSetNum:" + levelGiftSetNum + ", extend:" + extend, new Object[0]);

        if (mArGiftListAdapter != null) {
            if (curArGiftType == type) {
                mArGiftListAdapter.setArGiftInfo(type, lockLevel, levelGiftSetNum);
            }
        }

        // An anchor counts as permitted only when the extend map holds "isAnchorPermitted" equal
        // to "true". A null or empty map, or any other value, records false, which sendGift then
        // uses to refuse AR gifts to that anchor.
        if (extend != null && extend.size() > 0) {
            if ("true".equals(extend.get("isAnchorPermitted"))) {
                anchorPermittedMap.put(anchorId, true);
            } else {
                anchorPermittedMap.put(anchorId, false);
            }
        } else {
            anchorPermittedMap.put(anchorId, false);
        }
    }

    /**
     * Sets the tracked AR type to the new level with zero sets. It appends a custom channel
     * message with the account name (empty if null) and the level, and shows a 3-second toast.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onArGiftUpgradeNotify(ArGiftUpgradeEvent event) {

        int level = event.level;
        int type = event.type;

        if (mArGiftListAdapter != null) {
            if (curArGiftType == type) {
                mArGiftListAdapter.setArGiftInfo(type, level, 0);
            }
        }

        ChannelMessage channelMessage = new GiftChannelMessage2();  //个人等级变化通知
        String name = LoginUtil.getAccountName();
        if (name == null) {
            name = "";
        }
        ((GiftChannelMessage2) channelMessage).text = String.format(
                getContext().getResources().getString(R.string.str_ar_gift_upgrade_revenue_text), name, level);

        channelMessage.channelMessageType = ChannelMessage.ChannelMsgType.CUSTOMS_MESSAGE_TYPE;
        CoreManager.getChannelCore().appendChannelMessage(channelMessage);

        toast(String.format(getString(R.string.str_ar_gift_upgrade_text), level), 3 * 1000);
    }

    /**
     * Shows the server's failure text for 2 seconds; an empty message shows nothing.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onArGiftFailNotify(ArGiftFailEvent event) {

        String msg = event.message;

        if (!StringUtils.isEmpty(msg)) {
            toast(msg, 2 * 1000);
        }
    }

    /**
     * Counts only sends made by the logged-in user; uid 0 is skipped. When the sent number equals
     * the amount linked to the gift's current lock level, the level's set count goes up by one.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onUpdateArGiftLockInfo(ArGiftLockInfoUpdateEvent event) {

        int type = event.type;
        int sendId = event.sendId;
        int num = event.num;

        long uid = LoginUtil.getUid();
        Logger.info(TAG, "onUpdateArGiftLockInfo type:" + type + ", sendId:" + sendId + ", userId:" + uid + ", num:" + num, new Object[0]);
        if (mArGiftListAdapter != null && sendId == uid && uid != 0) {
            ArGiftInfo info = mArGiftListAdapter.getArGiftInfo(type);
            if (info != null) {
                int mLevel = info.getLockLevel();
                // Example: lock level 2 maps to amount 10 and the event reports num 10, so a set
                // count of 3 becomes 4. With num 5 nothing changes.
                if (mArGiftListAdapter.getAmountFromLevel(mLevel) == num) {
                    mArGiftListAdapter.setArGiftInfo(type, mLevel, info.getLevelGiftSetNum() + 1);
                }
            }
        }
    }

    /**
     * Rebuilds the indicator row from scratch, one image per adapter page with 4 dp padding on
     * each side. Pages are skipped while the fragment has no context, which leaves fewer
     * indicators than pages.
     */
    public void updateIndicatorViews() {
        if (mGiftItemPagerAdapter == null) {
            return;
        }
        mIndicatorLayout.removeAllViews();
        mIndicatorViews.clear();
        final int padding = DensityUtil.dip2px(4, getActivity());
        for (int i = 0; i < mGiftItemPagerAdapter.getCount(); i++) {
            if (getContext() != null) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setPadding(padding, 0, padding, 0);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // The image for the pager's current page gets the current-page icon; all others
                // get the normal one.
                if (i == mGiftViewPager.getCurrentItem()) {
                    imageView.setImageResource(R.drawable.ic_gift_page_indicator_current);
                } else {
                    imageView.setImageResource(R.drawable.ic_gift_page_indicator);
                }
                mIndicatorViews.add(imageView);
                mIndicatorLayout.addView(imageView);
            }
        }
    }

    /**
     * Moves to the page holding the selected gift, or to page 0 when the adapter has none. It also
     * calls the adapter's onPageSelected directly and then hides the loading view if there is
     * data. The flag is passed as setCurrentItem's smooth-scroll argument.
     */
    public void switchToSelectedItemPage(boolean updateInd) {
        if (mGiftItemPagerAdapter == null) {
            return;
        }
        Integer presentPage = mGiftItemPagerAdapter.getSelectedItemPageIndex();
        if (presentPage != null) {
            mGiftViewPager.setCurrentItem(presentPage, updateInd);
            mGiftItemPagerAdapter.onPageSelected(presentPage);
        } else {
            mGiftViewPager.setCurrentItem(0, false);
            mGiftItemPagerAdapter.onPageSelected(0);
        }

        hideLoadingView();
    }

    /**
     * Forces all pages to rebuild, then selects the gift 100 ms later, after the rebuild has been
     * posted.
     */
    private void setLuckyStarGiftInfo() {
        mGiftItemPagerAdapter.forceUpdateAllPage();
        // Captured now because selectFixedGift resets webSelectGiftType to 0 straight after this
        // call returns, before the delayed runnable runs.
        final int selectedType = webSelectGiftType;
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGiftItemPagerAdapter.setSelectedGiftItemView(selectedType);
                switchToSelectedItemPage(false);
                if (mGiftAmountListAdapter != null) {
                    // Type 1513 starts at amount 66; any other preselected type starts at 1.
                    if (selectedType == 1513) {
                        mGiftAmountListAdapter.setCurrentAmount(66);
                    } else {
                        mGiftAmountListAdapter.setCurrentAmount(1);
                    }
                    updateAmountButton();
                }
            }
        }, 100);
    }

    /**
     * Runs when either a type is pending or the turntable flag is set. The flag replaces the
     * pending type with 1513. The pending type is cleared afterwards, so each request applies
     * once.
     */
    private void selectFixedGift() {
        Logger.info(TAG, "selectGiftByTurntable ======> webSelectGiftType = " + webSelectGiftType, new Object[0]);
        if (webSelectGiftType != 0 || needShowTurntableBanner) {
            if (needShowTurntableBanner) {
                webSelectGiftType = 1513;
            }
            setLuckyStarGiftInfo();
            webSelectGiftType = 0;
        }
    }


    /**
     * 更新送出数量按钮上的数字
     */
    private void updateAmountButton() {
        // Shows the amount from the adapter that matches the selected gift's kind. AR gifts use
        // the AR adapter, noble gifts use the noble adapter, and everything else uses the regular
        // adapter. Example: a noble gift with the noble adapter at 5 shows "5" in both layouts.
        if (mGiftItemPagerAdapter == null) {
            return;
        }
        int amount = mGiftAmountListAdapter.getCurrentAmount();
        GiftConfigItemBase configItemBase = getCurrentSelectedGiftItem();
        if (mArGiftListAdapter != null && configItemBase != null && GiftConfigParser.getInstance().isArGift(configItemBase.type)) {
            amount = mArGiftListAdapter.getCurrentAmount();
        }
        if (mNGiftListAdapter != null && configItemBase != null && GiftConfigParser.getInstance().isNobleGift(configItemBase.type)) {
            amount = mNGiftListAdapter.getCurrentAmount();
        }
        mAmountButton.setText(String.valueOf(amount));
        mFullScreenAmountTv.setText(String.valueOf(amount));
    }

    /**
     * 输入数量对话框等弹窗
     */
    DialogLinkManager dialogLinkManager;

    /**
     * Opens the numeric amount dialog with the current maximum in its hint. In portrait it hides
     * the panel while the dialog is up; on the bag tab it first sets keepGiftBagShowing so the tab
     * survives the hide.
     */
    private void showInputAmountDialog() {
        String hint = String.format("输入赠送数量，至多%d", getMaxAmount());
        if (dialogLinkManager == null) {
            dialogLinkManager = new DialogLinkManager(getActivity());
        }
        dialogLinkManager.showInputDialog(hint, true, true, 4, new DialogLinkManager.InputDialogListener() {

            // Rejects amounts above getMaxAmount with a toast. A non-empty, non-zero value within
            // the limit becomes the new amount. Empty input or 0 shows the empty-amount toast.
            // Example: with a maximum of 30, "45" is refused, "0" gets the empty toast and "12"
            // sets 12.
            @Override
            public boolean confirm(String input) {
                int maxAmount = getMaxAmount();
                if (!StringUtils.isEmpty(input)) {
                    long selectedAmount = Long.valueOf(input);
                    if (selectedAmount > maxAmount) {
                        Toast.makeText(getActivity(),
                                       String.format("一次至多送%d个礼物哦", maxAmount),
                                       0).show();
                        return true;
                    } else {
                        if (selectedAmount != 0) {
                            mInputGiftNum = false;
                            dismissInputAmountDialog();
                            updateSelectedGiftAmount(input);
                            return true;
                        }
                    }
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.empty_gift_amount_text), 0).show();
                return true;
            }


            // Cancelling also reshows the panel, because dismissInputAmountDialog posts
            // showGiftListRunnable.
            @Override
            public void cancel() {
                mInputGiftNum = false;
                dismissInputAmountDialog();
            }

            public void onExit() {
            }
        });

        if (!mIsFullScreen) {
            if (!isTabGift) {
                keepGiftBagShowing = true;
            }
            mInputGiftNum = true;
            hideGiftList();
        }
    }

    /**
     * Does nothing if the activity is no longer valid. Otherwise it hides the dialog and posts
     * showGiftListRunnable after 100 ms to bring the panel back.
     */
    private void dismissInputAmountDialog() {
        if (!checkActivityValid()) {
            return;
        }
        if (dialogLinkManager != null) {
            dialogLinkManager.hideInputDialog();
        }
        if (getHandler() != null) {
            getHandler().postDelayed(showGiftListRunnable, 100);
        }
    }

    /**
     * Opens the login dialog only when BaseFragmentApi is registered; otherwise nothing is shown.
     */
    protected void showLoginDialog(String errorMessage) {
        if (null != CoreApiManager.getInstance().getApi(BaseFragmentApi.class)) {
            ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(getActivity());
        }
    }

    /**
     * Stores the preference and applies it immediately if the tab views already exist.
     */
    public void setLoadBagFirst(boolean loadGiftBag) {
        mLoadBagFirst = loadGiftBag;
        checkTab();
    }

    /**
     * Null becomes an empty string. The value is copied into mSendFrom on each successful send
     * path.
     */
    public void setFrom(String from) {
        mFrom = from == null ? "" : from;
    }

    /**
     * Acts only on a real change. It records the mode and marks data for reload on the next
     * slide-in. If the views already exist, it also swaps the layout: grid height, amount
     * placement, indicator row, bottom panel, full-screen panel and landscape tab group.
     */
    public void setFullScreenMode(boolean isFullScreen) {
        if (mIsFullScreen != isFullScreen) {
            mIsFullScreen = isFullScreen;
            update = true;
            // Before onCreateView the adapter is null, so only the flags change; initView and
            // initGiftTab later read the new mode.
            if (mGiftItemPagerAdapter == null) {
                return;
            }
            mParams = mGiftViewPager.getLayoutParams();
            if (isFullScreen) {

                mParams.height = (int) getActivity().getResources().getDimension(R.dimen.gift_grid_item_height);
                ((RelativeLayout.LayoutParams) mAmountView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, 0);
                mIndicatorLayout.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
                mFullScreenSendView.setVisibility(View.VISIBLE);


                giftTabLayoutLand.setVisibility(View.VISIBLE);
                // Re-checks the tab matching isTabGift in the new layout's group. The shared
                // listener then runs onGiftBagTabChanged for that layout.
                if (isTabGift) {
                    tabGiftLand.setChecked(true);
                } else {
                    tabBagLand.setChecked(true);
                }

                ((RelativeLayout.LayoutParams) mGiftPageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                mParams.height = (int) getActivity().getResources().getDimension(R.dimen.gift_grid_height);
                ((RelativeLayout.LayoutParams) mAmountView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.fl_send_gift);
                mIndicatorLayout.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mFullScreenSendView.setVisibility(View.GONE);

                giftTabLayoutLand.setVisibility(View.GONE);


                if (isTabGift) {
                    tabGift.setChecked(true);
                } else {
                    tabBag.setChecked(true);
                }


                ((RelativeLayout.LayoutParams) mGiftPageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }

            // The cached params, with their new height, are set back so the pager relayouts.
            mGiftViewPager.setLayoutParams(mParams);
        }
    }

    /**
     * Hides the panel unless it started in landscape. It then repositions and flips the bag tip
     * after 500 ms, switches the layout, restarts a running bag animation on the new tab,
     * refreshes the red dot and hides the star task.
     */
    @Override
    public void onOrientationChanged(final boolean fullScreen) {
        super.onOrientationChanged(fullScreen);
        if (!isLandScapeInit) {
            hideGiftList();
            isLandScapeInit = false;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGiftBagTabTipController != null) {
                    if (!fullScreen) {
                        // In portrait the tip arrow points at the balance text's centre. Example:
                        // left 100 and right 300 put the arrow at 200.
                        mGiftBagTabTipController.setArrowCenterX((tvBalance.getLeft() + tvBalance.getRight()) / 2);
                    }
                    mGiftBagTabTipController.orientationChanged(fullScreen);
                }
            }
        }, 500);
        setFullScreenMode(fullScreen);

        // Runs after setFullScreenMode so the red dot refresh below already sees the new mode.
        playGiftBagAnim(fullScreen);
        if (LoginUtil.isLogined()) {
            onUserPacketPropChangeNotify(LoginUtil.getUid());
        }
        if (CoreManager.getCore(GiftCoreService.class).isStarTaskShowing()) {
            ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).hideStarTask();
        }

    }


    /**
     * The popup and its list are created once and reused. It is placed at createPopupWindownPos's
     * coordinates, or near the anchor's screen rect when none are given. A null rect aborts
     * without showing. While it is open, both amount buttons show their pressed background, which
     * the dismiss listener undoes.
     */
    private void showPopupAmountList(View v) {
        if (mAmountListPopupView == null) {
            mAmountListView = (ListView) getActivity().getLayoutInflater().inflate(R.layout.gift_link_amount_list, null);
            mAmountListView.setAdapter(mGiftAmountListAdapter);
            mAmountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissPopupAmountList();
                    // Row 0 is the custom-amount entry and opens the input dialog; the other rows
                    // map to fixed amounts through the adapter.
                    if (position == 0) {
                        showInputAmountDialog();
                        return;
                    }
                    Integer newAmount = mGiftAmountListAdapter.getAmount(position);
                    if (newAmount != null) {
                        mGiftAmountListAdapter.setCurrentAmount(newAmount);
                        updateAmountButton();
                    }
                }
            });

            mAmountListPopupView = new PopupWindow(getActivity());

            mAmountListPopupView.setContentView(mAmountListView);
            // A background drawable is set so setOutsideTouchable can close the popup on an
            // outside tap on platforms that need one for this.
            mAmountListPopupView.setBackgroundDrawable(new BitmapDrawable());
            mAmountListPopupView.setOutsideTouchable(true);
            mAmountListPopupView.setFocusable(true);
            mAmountListPopupView.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width));
            mAmountListPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mAmountListPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg);
                    mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_normal);
                }
            });
        }

        int[] screenLocationXY = createPopupWindownPos(v, mAmountListPopupView);
        if (screenLocationXY == null || screenLocationXY.length < 2) {
            Rect rect = locateView(v);
            Logger.info(TAG, "showPopupAmountList mAmountButton :" + rect, new Object[0]);
            if (rect == null) {
                return;
            }
            // calculate anchor view position
            int x = rect.right - mAmountListPopupView.getWidth() / 2;
            // Offsets are measured from the bottom-left because of the gravity. Example: anchor
            // right 500, popup width 200 and height 40 give x 400 and y 40; in full screen y
            // becomes 80.
            int y = (v.getHeight() + rect.height()) / 2;
            if (mIsFullScreen) {
                y = rect.height() * 2;
            }
            mAmountListPopupView.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, y);
        } else {
            mAmountListPopupView.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, screenLocationXY[0], screenLocationXY[1]);
        }

        mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
        mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
    }

    /**
     * Creates the noble amount popup once, then places it through setPopupAmountListPosition.
     * Every item click closes the popup.
     */
    public void showNobleGiftPopupAmountList(View v) {
        if (mNGiftAmountListPopupView == null) {
            mNGiftAmountListView = (ListView) getActivity().getLayoutInflater().inflate(R.layout.gift_link_amount_list, null);
            mNGiftAmountListView.setAdapter(mNGiftListAdapter);
            mNGiftAmountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 always opens the noble purchase page and reports a statistic for
                    // results 1 or 3. Other rows set the amount only for result 1; for any other
                    // result they open the purchase page, reporting a statistic only for 3.
                    if (position == 0) {
                        //跳转到购买贵族页面
                        //统计所有点击路径
                        if (isNobleLevelBelowHou() == 1) {
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0012");
                        } else if (isNobleLevelBelowHou() == 3) {
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0011");
                        }
                        String url = WebUrlConstants.NOBLE_BUY_URL;
                        StringBuffer urlBuffer = new StringBuffer();
                        urlBuffer.append(url);
                        if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                            ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), urlBuffer.toString());
                        }
                    } else {
                        if (isNobleLevelBelowHou() == 1) {
                            Integer newAmount = mNGiftListAdapter.getAmount(position);
                            if (newAmount != null) {
                                mNGiftListAdapter.setCurrentAmount(newAmount);
                                updateAmountButton();
                            }
                        } else {
                            //跳转到购买贵族页面
                            //统计所有点击路径
                            if (isNobleLevelBelowHou() == 3) {
                                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0011");
                            }
                            String url = WebUrlConstants.NOBLE_BUY_URL;
                            StringBuffer urlBuffer = new StringBuffer();
                            urlBuffer.append(url);
                            if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), urlBuffer.toString());
                            }
                        }
                    }


                    dismissPopupNGAmountList();
                }
            });

            mNGiftAmountListPopupView = new PopupWindow(getActivity());

            mNGiftAmountListPopupView.setContentView(mNGiftAmountListView);
            mNGiftAmountListPopupView.setBackgroundDrawable(new BitmapDrawable());
            mNGiftAmountListPopupView.setOutsideTouchable(true);
            mNGiftAmountListPopupView.setFocusable(true);
            mNGiftAmountListPopupView.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width));
            mNGiftAmountListPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mNGiftAmountListPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg);
                    mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_normal);
                }
            });
        }
        setPopupAmountListPosition(v);
    }

    /**
     * 贵族等级是否在侯以下
     * 三种返回（ 1贵族等级在侯以下  2置灰不可点击的老贵族  3代表贵族等级在侯以上）
     */
    public int isNobleLevelBelowHou() {
        NobleInfoBean mNobleDetailInfo = CoreManager.getCore(NobleCore.class).getNobleInfo();
        NobleTypeBean mNobleTypeInfo = CoreManager.getCore(NobleCore.class).getNobleTypeBean();
        // Returns 1 when the identity is valid and its noble type is 1 to 3. Otherwise an old
        // noble with status 1 returns 2. For a new noble, a detail or identity type of 1 to 3
        // returns 1. Everything else returns 3. Example: identity type 5 with no old-noble flag
        // gives 3.
        if (!EntIdentity.isInvalid() && EntIdentity.identityInfo != null && EntIdentity.identityInfo.nobleType < 4 && EntIdentity.identityInfo.nobleType > 0) {
            return 1;
        }
        if (mNobleTypeInfo != null && mNobleTypeInfo.isOldNoble == 1 && mNobleTypeInfo.oldNobleStatus == 1) {
            return 2;
        }
        if (CoreManager.getCore(NobleCore.class).isNewNoble()) {
            if (mNobleDetailInfo != null && mNobleDetailInfo.type > 0 && mNobleDetailInfo.type < 4) {
                return 1;
            }
            if (EntIdentity.identityInfo != null && EntIdentity.identityInfo.nobleType < 4 && EntIdentity.identityInfo.nobleType > 0) {
                return 1;
            }
            return 3;
        }
        return 3;
    }

    /**
     * Same placement rule as the regular popup, applied to the noble popup, with both amount
     * buttons switched to their pressed background.
     */
    public void setPopupAmountListPosition(View v) {
        int[] screenLocationXY = createPopupWindownPos(v, mNGiftAmountListPopupView);
        if (screenLocationXY == null || screenLocationXY.length < 2) {
            Rect rect = locateView(v);
            Logger.info(TAG, "showPopupAmountList mAmountButton :" + rect, new Object[0]);
            if (rect == null) {
                return;
            }
            // calculate anchor view position
            int x = rect.right - mNGiftAmountListPopupView.getWidth() / 2;
            int y = (v.getHeight() + rect.height()) / 2;
            if (mIsFullScreen) {
                y = rect.height() * 2;
            }
            mNGiftAmountListPopupView.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, y);
        } else {
            mNGiftAmountListPopupView.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, screenLocationXY[0], screenLocationXY[1]);
        }

        mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
        mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
    }

    /**
     * Does nothing when the popup was never created or is not showing.
     */
    private void dismissPopupAmountList() {
        if (mAmountListPopupView != null && mAmountListPopupView.isShowing()) {
            mAmountListPopupView.dismiss();
        }
    }

    private void dismissPopupArAmountList() {
        if (mArAmountListPopupView != null && mArAmountListPopupView.isShowing()) {
            mArAmountListPopupView.dismiss();
        }
    }

    private void dismissPopupNGAmountList() {
        if (mNGiftAmountListPopupView != null && mNGiftAmountListPopupView.isShowing()) {
            mNGiftAmountListPopupView.dismiss();
        }
    }

    /**
     * Opens the AR lock page with the tracked gift's lock level and set count as query parameters.
     * It uses level 1 and count 0 when the adapter has no info for that type.
     */
    private void toArGiftLockWeb() {

        int lockLevel = 1;
        int levelNum = 0;

        ArGiftInfo info;
        if (null != mArGiftListAdapter && null != (info = mArGiftListAdapter.getArGiftInfo(curArGiftType))) {
            lockLevel = info.getLockLevel();
            levelNum = info.getLevelGiftSetNum();
        }

        String url = "http://web.live.example/group_act/argift/mobile.html?lockLevel=" + lockLevel
                + "&curLevelGiftSetNum=" + levelNum;
        ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), url);
    }

    /**
     * Creates the AR amount popup once. Row clicks either open the lock page or set a new AR
     * amount.
     */
    private void showPopupArAmountList(View v) {
        if (mArAmountListPopupView == null) {
            mArAmountListView = (ListView) getActivity().getLayoutInflater().inflate(R.layout.gift_link_amount_list, null);
            mArAmountListView.setAdapter(mArGiftListAdapter);
            mArAmountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Row 0 and locked rows open the lock page and return before
                    // dismissPopupArAmountList, leaving the popup as it is.
                    if (position == 0 || mArGiftListAdapter.getLockState(position)) {
                        toArGiftLockWeb();
                        return;
                    }

                    int newAmount = mArGiftListAdapter.getAmount(position);
                    // An amount of 0 leaves the current amount unchanged; the popup is then
                    // closed.
                    if (newAmount != 0) {
                        mArGiftListAdapter.setCurrentAmount(newAmount);
                        if (mArGiftListAdapter == null) {
                            return;
                        }
                        int amount = mArGiftListAdapter.getCurrentAmount();
                        mAmountButton.setText(String.valueOf(amount));
                        mFullScreenAmountTv.setText(String.valueOf(amount));
                    }

                    dismissPopupArAmountList();
                }
            });

            mArAmountListPopupView = new PopupWindow(getActivity());

            mArAmountListPopupView.setContentView(mArAmountListView);
            mArAmountListPopupView.setBackgroundDrawable(new BitmapDrawable());
            mArAmountListPopupView.setOutsideTouchable(true);
            mArAmountListPopupView.setFocusable(true);
            mArAmountListPopupView.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width));
            mArAmountListPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mArAmountListPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg);
                    mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_normal);
                }
            });
        }

        // The anchor rect is checked before the position hook, so a null rect aborts here whatever
        // the hook would return.
        Rect rect = locateView(v);
        Logger.info(TAG, "showPopupAmountList mAmountButton :" + rect, new Object[0]);
        if (rect == null) {
            return;
        }

        int[] screenLocationXY = createPopupWindownPos(v, mArAmountListPopupView);
        if (screenLocationXY == null || screenLocationXY.length < 2) {
            // calculate anchor view position
            int x = rect.right - mArAmountListPopupView.getWidth() / 2;
            int y = (v.getHeight() + rect.height()) / 2;
            if (mIsFullScreen) {
                y = rect.height() * 2;
            }
            mArAmountListPopupView.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, y);
        } else {
            mAmountListPopupView.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, screenLocationXY[0], screenLocationXY[1]);
        }

        mAmountButton.setBackgroundResource(R.drawable.num_choose01_bg_pressed);
        mFullScreenAmountTv.setBackgroundResource(R.drawable.num_choose_bg_press);
    }

    /**
     * Returns null here, so every amount popup uses the fallback position computed from
     * locateView. Being protected, a subclass can supply its own {x, y} pair.
     */
    protected int[] createPopupWindownPos(View anchorView, PopupWindow popup) {
        return null;
    }


    /**
     * Returns 1314 before the adapters exist. Otherwise it starts from the amount at list row 1. A
     * free gift with num 10 or more caps it at num: always for a non-prepaid gift, and for a
     * prepaid gift only when row 1 is larger. Example: non-prepaid num 30 gives 30; prepaid num 30
     * gives 30 when row 1 is 99 and 20 when row 1 is 20.
     */
    private int getMaxAmount() {
        if (mGiftItemPagerAdapter == null || mGiftAmountListAdapter == null) {
            return 1314;
        }

        int selectedGiftMaxAmount = mGiftAmountListAdapter.getAmount(1);
        GiftConfigItemBase selectedItem = getCurrentSelectedGiftItem();
        if (selectedItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            if (((GiftConfigParser.FreeGiftConfigItem) selectedItem).num >= 10) {
                if (!(selectedItem instanceof GiftConfigParser.PrePaidGiftConfigItem) || selectedGiftMaxAmount > ((GiftConfigParser.FreeGiftConfigItem) selectedItem).num) {
                    selectedGiftMaxAmount = ((GiftConfigParser.FreeGiftConfigItem) selectedItem).num;
                }
            }
        }
        return selectedGiftMaxAmount;
    }

    /**
     * 根据输入数量更新送出数量
     */
    public void updateSelectedGiftAmount(String input) {
        // Sets the regular adapter's amount, closes the regular popup and refreshes the button
        // text.
        Integer newAmount = Integer.valueOf(input);
        if (newAmount != null) {
            mGiftAmountListAdapter.setCurrentAmount(newAmount);
            dismissPopupAmountList();
            updateAmountButton();
        }
    }

    /**
     * 获取当前选中的礼物
     */
    protected GiftConfigItemBase getCurrentSelectedGiftItem() {
        // On the gift tab the pager adapter's selection counts; on the bag tab the last bag
        // selection does, which may be null.
        if (isTabGift) {
            return mGiftItemPagerAdapter.getSelectedItem();
        } else {
            return mPackageSelectedGiftItem;
        }
    }

    /**
     * 送礼物函数
     */
    protected void sendGift() {
        // Checks run in order and each one returns early: network, someone on mic, a gift
        // selected, then gift-kind rules. The flower gift goes to sendFlower. Parents mode blocks
        // every other gift. AR and noble gifts use their own amounts.
        if (!checkNetToast()) {
            return;
        }

        if (!checkCurrentOnMicUser()) {
            return;
        }

        GiftConfigItemBase currentSelectedGiftItem = getCurrentSelectedGiftItem();
        if (currentSelectedGiftItem == null) {
            noticeToast("请选择您要赠送的礼物");
            return;
        }
        // The recipient is getSendToUid when positive, otherwise the first top-mic user (0 if the
        // list is empty).
        long sendToUid = getSendToUid();
        if (sendToUid <= 0) {
            sendToUid = getSendGiftTopMicId();
        }

        // In a game channel whose top channel is in the mode isOwMode checks for, the channel
        // owner replaces any recipient chosen above.
        if (CoreManager.getChannelCore().isGameChannel() &&
                ((BulletStateCore) CoreManager.getCore(BulletStateCore.class)).isOwMode(String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid))) {
            sendToUid = CoreManager.getChannelCore().getChannelOwnerUid();
        }

        // Fetched again from the same source as currentSelectedGiftItem, which is already known to
        // be non-null.
        GiftConfigItemBase configItemBase = getCurrentSelectedGiftItem();
        if (configItemBase != null) {
            if (configItemBase instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                sendFlower();
                return;
            }

            // With parents mode on, nothing is sent. The tip dialog is shown only if no dialog is
            // already showing, and the tip is marked as shown.
            if (((ParentsModeCore) CoreManager.getCore(ParentsModeCore.class)).isParentsModeOpen()) {
                if (dialogLinkManager == null) {
                    dialogLinkManager = new DialogLinkManager(getActivity());
                }

                if (!dialogLinkManager.isDialogShowing()) {
                    ((ParentsModeCore) CoreManager.getCore(ParentsModeCore.class)).markTipShown();
                    ParentsModeTips dialogInfo = new ParentsModeTips();
                    dialogLinkManager.showOkDialog(dialogInfo.getTitle(),
                                           dialogInfo.getMessage(),
                                           dialogInfo.getButtonText(), false, false, new DialogLinkManager.OkDialogListener() {
                                @Override
                                public void onOk() {
                                    dialogLinkManager.dismissDialog();
                                }
                            });
                }
                return;
            }
            if (GiftConfigParser.getInstance().isArGift(configItemBase.type)) {
                if (!isCanSendArGift()) {
                    return;
                }
                // A recorded false for this recipient refuses the send and refreshes the lock
                // status. A recipient with no record is allowed.
                if (anchorPermittedMap.get(sendToUid) != null && !anchorPermittedMap.get(sendToUid)) {
                    ((ArGiftCore) CoreManager.getCore(ArGiftCore.class)).queryArGiftLockStatus(sendToUid, configItemBase.type);
                    toast("当前主播设备或版本不支持播放特效，赠送失败");
                    return;
                }
                doSendGift(sendToUid, configItemBase, mArGiftListAdapter.getCurrentAmount());
                return;
            }
            // Only result 1 of isNobleLevelBelowHou may send noble gifts, using the noble
            // adapter's amount; others get the level toast.
            if (GiftConfigParser.getInstance().isNobleGift(configItemBase.type)) {
                if (isNobleLevelBelowHou() == 1) {
                    doSendGift(sendToUid, configItemBase, mNGiftListAdapter.getCurrentAmount());
                } else {
                    toast(getString(R.string.gift_belongto_level_more_hou));
                }
                return;
            }
            doSendGift(sendToUid, configItemBase, mGiftAmountListAdapter.getCurrentAmount());
        }
    }

    /**
     * Keyed by anchor uid and filled by onArGiftLockStatus. It is never cleared here, so a value
     * stays until a newer status replaces it.
     */
    Map<Long, Boolean> anchorPermittedMap = new HashMap<>();

    /**
     * 获取礼物接收人的主麦上用户Id
     */
    private long getSendGiftTopMicId() {
        // Returns the first top-mic uid, or 0 when the list is null or empty.
        List<Long> sids = CoreManager.getChannelCore().getTopMicList();
        if (sids == null || sids.size() <= 0) {
            return 0L;
        } else {
            return sids.get(0);
        }
    }

    /**
     * 获取礼物接收人的用户Id
     */
    protected long getSendToUid() {
        // Returns 0 here, so sendGift falls back to the top-mic user and the PK controller stays
        // hidden. Subclasses can override it to target a specific user.
        return 0L;
    }

    /**
     * Returns true here; an override can veto AR sends before the permission check.
     */
    protected boolean isCanSendArGift() {
        return true;
    }

    /**
     * 发送礼物
     */
    private void doSendGift(final long sendToUid, GiftConfigItemBase giftConfigItemBase, int comboCount) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "send gift, to: %d, name: %s, type: %d, amount: %d",
                    sendToUid, giftConfigItemBase.name, giftConfigItemBase.type, comboCount);
        }

        // Posts the combo event first, then sends through GiftCore. Paid gifts use the extend info
        // and record the last type and amount. Free gifts are refused with a toast while a
        // countdown applies. The panel closes only after a send request.
        GiftComboSendEvent comboSendEvent = buildGiftComboSendEvent(giftConfigItemBase, comboCount);
        PluginBus.INSTANCE.get().post(comboSendEvent);

        // Paid gifts with a non-empty extend map go through sendGift with extras; a null or empty
        // map uses sendPaidGift. The map is then stored on the core.
        if (giftConfigItemBase instanceof GiftConfigParser.PaidGiftConfigItem) {
            Map<String, String> srcExtendInfo = getExtendInfo();
            if (srcExtendInfo != null) {
                if (srcExtendInfo.size() > 0) {
                    mGiftCore.sendGift(giftConfigItemBase.type, sendToUid, comboCount, 1, srcExtendInfo);
                } else {
                    mGiftCore.sendPaidGift(giftConfigItemBase.type, sendToUid, comboCount, 1);
                }
                mGiftCore.setExtendInfo(srcExtendInfo);
            } else {
                mGiftCore.sendPaidGift(giftConfigItemBase.type, sendToUid, comboCount, 1);
                mGiftCore.setExtendInfo(null);
            }

            mSendFrom = mFrom;

            // 记录最后一次选择的礼物
            PrefsManager.instance().putInt(LAST_SENT_GIFT_TYPE, getCurrentSelectedGiftItem().type);
            // The saved amount is read from the regular adapter even when an AR or noble amount
            // was used for this send.
            PrefsManager.instance().putInt(LAST_AMOUNT_KEY, mGiftAmountListAdapter.getCurrentAmount());
        } else {
            // Any non-paid item is treated as a free gift. While the recorder's countdown is
            // positive and the item is not itself a countdown gift, a toast shows the remaining
            // seconds. Example: countdown 60, elapsed 25 and item offset 5 give 60 - (25 - 5) =
            // 40.
            int countDowns = mGiftCore.getGiftRecorder().getCountDownSeconds();
            if (countDowns > 0 && !((GiftConfigParser.FreeGiftConfigItem) giftConfigItemBase).isCountDown) {
                String tip = String.format(getString(R.string.free_gift_unvailable_tip), countDowns - (((GiftCore) CoreManager.getCore(GiftCore.class)).getGiftRecorder().getElapsedSeconds() - ((GiftConfigParser.FreeGiftConfigItem) giftConfigItemBase).countDown));
                noticeToast(tip);
                return;
            }
            Map<String, String> exInfo = getExtendInfo();
            if (exInfo != null && !exInfo.isEmpty()) {
                mGiftCore.setExtendInfo(exInfo);
            } else {
                mGiftCore.setExtendInfo(null);
            }
            // The extend map is stored only when it is non-empty; either way it is passed to
            // sendFreeGift.
            mGiftCore.sendFreeGift(giftConfigItemBase.type, sendToUid, comboCount, exInfo);
            mSendFrom = mFrom;
        }
        // The panel closes after any send request; the countdown refusal returns before this line.
        hideGiftList();
    }


    /**
     * 扩展参数信息记录。
     */
    protected Map<String, String> getExtendInfo() {
        // Builds a new map each call. Treasure-group keys are added when group data exists, and
        // the top channel id as "treasureGroupRoomId" whenever ChannelCore is available.
        // Subclasses may return null, which doSendGift handles.
        Map<String, String> extend = new HashMap<String, String>();
        if (TrueLoveDrawableFactory.getTreasureGroupData() != null) {
            extend.put("treasureFansLevelV2", TrueLoveDrawableFactory.getTreasureGroupData().v5fansLv);
            extend.put("treasureBgUrlV2PC", TrueLoveDrawableFactory.getTreasureGroupData().v5FansMURLP);
            extend.put("treasureBgUrlV2MO", TrueLoveDrawableFactory.getTreasureGroupData().v5FansMURLM);
            extend.put("treasureAnchorUidV2", String.valueOf(TrueLoveDrawableFactory.getTreasureGroupData().aid));
            extend.put("treasureGroupLevelV2", String.valueOf(TrueLoveDrawableFactory.getTreasureGroupData().v5duanweiLv));
            extend.put("treasureGroupOWNick", TrueLoveDrawableFactory.getTreasureGroupData().nick);

        }
        //真爱团的房间ID
        if (CoreManager.getCore(ChannelCore.class) != null) {
            extend.put("treasureGroupRoomId", String.valueOf(((ChannelCore) CoreManager.getCore(ChannelCore.class)).getCurrentChannelInfo().topSid));
        }
        return extend;
    }

    /**
     * 发送礼物结果回包
     */
    public void onSendFreeGiftResult(int resCode, String msg) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "lisi, onSendFreeGiftResult: " + resCode);
        }

        // Does nothing once the activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }

        if (resCode == GiftErrorCode.SUCCESS) {
            Logger.info(TAG, "lisi, send free gift successful", new Object[0]);
        } else {
            if (resCode != GiftErrorCode.SUCCESS) {
                // Any failure posts GiftIconClickedEvent before choosing a message.
                EventCenter.getDefault().post(new GiftIconClickedEvent());
                Logger.info(TAG, "onSendFreeGiftResult error " + msg, new Object[0]);

                // A non-blank server message wins over the code-specific texts below.
                if (!StringUtils.isBlank(msg)) {
                    noticeToast(msg);
                    return;
                }

                if (resCode == GiftErrorCode.SEND_TO_SELF) {
                    noticeToast("不能把礼物送给自己哦");
                    return;
                }

                if (resCode == GiftErrorCode.NOT_FIRST_MIC) {
                    noticeToast("你赠送的对象不在首麦");
                    return;
                }

                if (resCode == GiftErrorCode.ONLY_SIGNED_SINGER) {
                    noticeToast("对不起，月票只能送给签约歌手哦~选择其他礼物赠送吧！");
                    return;
                }
                if (resCode == GiftErrorCode.NEED_BIND_PHONE) {
                    noticeToast("抱歉，绑定密保手机后才能赠送月票哦");
                    return;
                }

                if (resCode == GiftErrorCode.TOO_MANY_TODAY) {
                    noticeToast("你今天送的太多了");
                    return;
                }

                if (resCode == GiftErrorCode.STAY_TIME_NOT_ENOUGH) {
                    noticeToast("该礼物需要在频道中停留够时间才能赠送");
                    return;
                }

                if (resCode == GiftErrorCode.VOTE_PAUSED) {
                    noticeToast("投票暂停中");
                    return;
                }

                if (resCode == GiftErrorCode.VOTE_ENDED) {
                    noticeToast("投票已经结束");
                    return;
                }

                if (resCode == GiftErrorCode.NOT_ENOUGH) {
                    noticeToast("礼物数量不足！");
                    return;
                }
                // Codes without their own text show the generic failure text with the code, for
                // example "赠送失败(42)".
                noticeToast(String.format("赠送失败(%d)", resCode));
            }
        }
    }


    /**
     * 初始化礼物配置数据
     */
    private void initGiftData() {
        Logger.info(TAG, "initGiftData", new Object[0]);
        // Forces a full adapter refresh. It loads the paid list for the channel kind, or queries
        // config and package gifts when that list is empty. It resets the free list to empty and
        // applies the current mode, then rebuilds the indicators, returns to the selected page,
        // applies any preselection and posts GiftDataInitEvent.
        if (mGiftItemPagerAdapter == null) {
            Logger.info(TAG, "giftItemPagerAdapter is null", new Object[0]);
            return;
        }
        mGiftItemPagerAdapter.setForceUpdate(true);
        List<GiftConfigParser.PaidGiftConfigItem> paidGiftItem = getPaidPropsList();
        if (!StringUtils.isEmpty(paidGiftItem)) {
            Logger.info(TAG, "initGiftData setPaidGiftItems", new Object[0]);
            mGiftItemPagerAdapter.setItemList(paidGiftItem);
        } else {
            Logger.info(TAG, "initGiftData paidGiftItem is empty", new Object[0]);
            ((GiftCore) CoreManager.getCore(GiftCore.class)).queryGiftConfig();
            ((GiftCore) CoreManager.getCore(GiftCore.class)).queryPackageGifts();
        }
        // The free list is always set to empty here; free items come in later through
        // onFreeGiftConfigUpdate.
        List<GiftConfigParser.FreeGiftConfigItem> freeGiftItem = new ArrayList<GiftConfigParser.FreeGiftConfigItem>();
        mGiftItemPagerAdapter.setFreePropsItemList(freeGiftItem, isTrueLoveUserAutoFlower);
        mGiftItemPagerAdapter.setFullScreenMode(mIsFullScreen);
        mGiftItemPagerAdapter.notifyDataSetChanged();
        updateIndicatorViews();

        // 恢复上次选中的礼物
        switchToSelectedItemPage(true);
        selectFixedGift();
        EventCenter.getDefault().post(new GiftDataInitEvent());
    }

    /**
     * 根据缓存中的礼物列表更新UI
     */
    public void updateGiftItems() {
        // Keeps the current items when the cached paid list is empty and only logs it.
        List<GiftConfigParser.PaidGiftConfigItem> paidGiftItem = getPaidPropsList();
        if (StringUtils.isEmpty(paidGiftItem)) {
            Logger.info(TAG, "lisi, updateGiftItems paidGiftItems is empty!", new Object[0]);
            return;
        }
        updateGiftItems(paidGiftItem);
    }

    /**
     * Game channels read the paid list under key "2" and all others under "1".
     */
    private List<GiftConfigParser.PaidGiftConfigItem> getPaidPropsList() {
        List<GiftConfigParser.PaidGiftConfigItem> paidGiftItem;
        if (CoreManager.getChannelCore().isGameChannel()) {
            paidGiftItem = GiftConfigParser.getInstance().getPaidGiftItems("2");
        } else {
            paidGiftItem = GiftConfigParser.getInstance().getPaidGiftItems("1");
        }
        return paidGiftItem;
    }

    /**
     * 更新礼物项目
     */
    private void updateGiftItems(List<GiftConfigParser.PaidGiftConfigItem> paidGiftItems) {
        Logger.info(TAG, "lisi, updateGiftItems: " + paidGiftItems.size(), new Object[0]);
        // Forces a refresh and drops stale page views before setting the new list, so old gifts
        // are not left on screen. It then rebuilds the indicators and returns to the selected
        // page.
        if (mGiftItemPagerAdapter == null) return;
        mGiftItemPagerAdapter.setForceUpdate(true);

        // 清除冗余的视图，不然旧的礼物就回滞留了
        mGiftItemPagerAdapter.removeNullViews();

        mGiftItemPagerAdapter.setItemList(paidGiftItems);

        mGiftItemPagerAdapter.notifyDataSetChanged();
        updateIndicatorViews();

        switchToSelectedItemPage(true);
    }

    /**
     * 强制更新一次免费礼物
     */
    public void updateFreeGiftItems() {
        // Passes an empty list, so the adapter's free items are cleared and a forced refresh
        // follows if there were any.
        updateFreeGiftItems(new ArrayList<GiftConfigParser.FreeGiftConfigItem>());
    }

    /**
     * 更新免费礼物
     */
    private void updateFreeGiftItems(List<GiftConfigParser.FreeGiftConfigItem> freeGiftItems) {
        Logger.info(TAG, "lisi, updateFreeGiftItems: %s" + freeGiftItems, new Object[0]);
        if (mGiftItemPagerAdapter == null) return;

        List<GiftConfigParser.FreeGiftConfigItem> oldItems = mGiftItemPagerAdapter.getFreeItemList();

        // A change in the number of free items forces a full page rebuild; same-size updates
        // refresh in place. Example: 3 old items and 0 new ones forces it.
        if (oldItems.size() != StringUtils.size(freeGiftItems)) {
            // 非正常数量，需要重新初始化礼物列表
            mGiftItemPagerAdapter.setForceUpdate(true);
        }

        // 清除冗余的视图，不然旧的礼物就回滞留了
        mGiftItemPagerAdapter.removeNullViews();

        mGiftItemPagerAdapter.setFreePropsItemList(freeGiftItems, isTrueLoveUserAutoFlower);

        mGiftItemPagerAdapter.notifyDataSetChanged();
        updateIndicatorViews();

        switchToSelectedItemPage(true);
    }

    /**
     * In a game channel whose top channel is in the mode isOwMode checks for, an owner uid is
     * required. Elsewhere a top-mic user is required. Failure shows a toast and returns false.
     */
    private boolean checkCurrentOnMicUser() {
        if (CoreManager.getChannelCore().isGameChannel() &&
                ((BulletStateCore) CoreManager.getCore(BulletStateCore.class)).isOwMode(String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid))) {
            if (CoreManager.getChannelCore().getChannelOwnerUid() == 0) {
                noticeToast("当前频道没有ow,请稍候再试");
                return false;
            }
        } else {
            long topMicUid = CoreManager.getChannelCore().getCurrentTopMicId();
            if (topMicUid == 0) {
                noticeToast("当前麦上无人,请稍候再试");
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the application context and shows nothing when the activity is no longer valid.
     */
    private void noticeToast(String msg) {
        if (checkActivityValid()) {
            Toast.makeText(getActivity().getApplicationContext(), msg, 0).show();
        }
    }

    /**
     * Hides the loading view only when it is visible and the adapter has at least one page.
     */
    private void hideLoadingView() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE &&
                mGiftItemPagerAdapter.getCount() > 0) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 收到礼物配置初始化数据
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGiftConfigGet(GiftConfigGetEvent event) {
        // Unlike most handlers here it is registered without sync, and it refreshes the paid gifts
        // from the cache.
        onGiftConfigGet();
    }


    /**
     * Public so callers outside the bus can trigger the same refresh.
     */
    public void onGiftConfigGet() {
        Logger.info(TAG, "lisi, onGiftConfigGet()", new Object[0]);
        updateGiftItems();
    }

    /**
     * 收到礼物配置更新事件
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGiftConfigUpdate(GiftConfigUpdateEvent event) {
        onGiftConfigUpdate();
    }

    /**
     * Config updates use the same paid-list refresh as the initial config.
     */
    public void onGiftConfigUpdate() {
        Logger.info(TAG, "lisi, onGiftConfigUpdate()", new Object[0]);
        // 礼物更新事件，需要在界面上更新显示的礼物
        updateGiftItems();
    }

    /**
     * 免费礼物配置更新事件
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onFreeGiftConfigUpdate(FreeGiftConfigUpdateEvent event) {
        // 免费礼物更新事件，需要在界面上更新显示的免费礼物
        updateFreeGiftItems(event.getItems());
    }

    /**
     * 送礼回包
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendFreeGiftWithError(SendFreeGiftErrorEvent event) {
        int resCode = event.resCode;
        int giftId = event.giftId;
        String msg = event.msg;

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "lisi, onSendFreeGift()", new Object[0]);
        }

        // A successful first-send free gift sets update, so the next slide-in runs initGiftData.
        // The result then goes to onSendFreeGiftResult for toasts.
        GiftConfigParser.FreeGiftConfigItem giftConfigItemBase = GiftConfigParser.getInstance().getFreeGiftItem(giftId);
        if (resCode == 0 && giftConfigItemBase != null &&
                giftConfigItemBase.business == GiftConfigParser.FreeGiftConfigItem.Business.first_send) {
            // 如果是首送则触发更新
            update = true;
        }
        onSendFreeGiftResult(resCode, msg);
    }

    /**
     * Replaces the stored flower info, refreshes the free items, and sets the flower item's owned
     * count when the pager exists.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGetFlowerInfo(FlowerInfoEvent event) {
        FlowerInfo flowerInfo = event.info;
        if (Logger.isDebugEnabled()) {
            Logger.debug("zhangsan", "onGetFlowerInfo: flowerInfo = " + this.flowerInfo);
        }
        this.flowerInfo = flowerInfo;
        updateFreeGiftItems();
        if (mGiftItemPagerAdapter != null) {
            mGiftItemPagerAdapter.updateFolwerFreePropsItemNum(flowerInfo.getFlowerOwnedNums());
        }
    }

    /**
     * Only result 0 updates the stored info and count. Re-running the selection listener then
     * refreshes the amount button for the new count.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onFlowerSendResult(FlowerSendResultEvent event) {
        int result = event.result;
        FlowerInfo flowerInfo = event.info;
        if (result == 0) {

            this.flowerInfo = flowerInfo;
            if (mGiftItemPagerAdapter != null) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug("zhangsan", "onFlowerSendResult: flowerInfo = " + this.flowerInfo);
                }
                mGiftItemPagerAdapter.updateFolwerFreePropsItemNum(flowerInfo.getFlowerOwnedNums());
                mGiftItemPagerAdapter.performOnGiftSelectListener();
            }
        }
    }

    /**
     * Codes 240007 and 240008 have their own texts; any other code is shown with its number.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onFlowerErrorResult(FlowerErrorResultEvent event) {
        int result = event.code;
        if (result == 240007) {
            Toast.makeText(getContext(), "频道禁止送花", 0).show();
        } else if (result == 240008) {
            Toast.makeText(getContext(), "送花对象不是首麦", 0).show();
        } else {
            String msg = "送花失败，错误码：" + result;
            Toast.makeText(getContext(), msg, 0).show();
        }
    }

    /**
     * Stores the info only when the pager exists. A hasIncreasedSecs of -1 skips the item update,
     * the same timeout marker that sendFlower handles.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onFlowerRemained(FlowerRemainedEvent event) {
        FlowerInfo info = event.info;
        int time = event.time;
        if (mGiftItemPagerAdapter != null) {
            this.flowerInfo = info;
            if (Logger.isDebugEnabled()) {
                Logger.debug("zhangsan", "onFlowerRemained: info = " + this.flowerInfo + " time = " + time);
            }
            if (flowerInfo.getHasIncreasedSecs() != -1) {
                mGiftItemPagerAdapter.updateFolwerFreePropsItemStatus(time, flowerInfo.getFlowerOwnedNums(), flowerInfo.getFlowerIncInterval(), flowerInfo.hasMaxOwnerNums());
                mGiftItemPagerAdapter.performOnGiftSelectListener();
            }
        }
    }

    /**
     * Fetches flower info from the core if none is stored yet and stops when there is still none.
     * With flowers owned and someone on mic it sends one flower to the top-mic user. With none
     * owned it either re-queries after a timeout or tells the user how long until the next flower.
     */
    private void sendFlower() {
        if (flowerInfo == null) {
            this.flowerInfo = flowerCore.getFlowerInfo();
            if (flowerInfo == null) {
                Logger.info(TAG, "sendFlower: flowerInfo is null");
                return;
            }
        }

        if (flowerInfo.getFlowerOwnedNums() > 0) {
            long topMicUid = CoreManager.getChannelCore().getCurrentTopMicId();
            Logger.info(TAG, "sendFlower: topMicUid = " + topMicUid);
            if (topMicUid > 0) {
                // Only in full screen is a local message built and added to the gift recorder,
                // using the current user's nickname and id (empty and -1 when unknown) and gift
                // type id -1000.
                if (mIsFullScreen) {


                    GiftChannelMessage channelMessage = new GiftChannelMessage(GiftChannelMessage.GiftType.FreeGift);

                    //屏幕上需要显示的内容
                    channelMessage.nickname =
                            ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).getCurrentUserInfo() == null ? "" : ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).getCurrentUserInfo().nickName;
                    channelMessage.uid =
                            ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).getCurrentUserInfo() == null ? -1 : ((UserInfoCore) CoreManager.getCore(UserInfoCore.class)).getCurrentUserInfo().userId;
                    channelMessage.text = channelMessage.nickname + "送 " + "{" + -1000 + "}" + " 1" + "朵";
                    channelMessage.sid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    channelMessage.giftTypeId = -1000;

                    int nobleLevel = 0;
                    int vulgarLevel = 0;
                    //如果是新贵族
                    if (CoreManager.getCore(NobleCore.class).isNewNoble()) {
                        NobleInfoBean info = CoreManager.getCore(NobleCore.class).getNobleInfo();
                        if (null != info) {
                            // A new noble type between 0 and the max type, exclusive, becomes
                            // nobleLevel. Any other type becomes type + level × 10000. Example:
                            // with a max of 7, type 7 and level 3 give vulgarLevel 30007.
                            if (info.type > 0 &&
                                    info.type < CoreManager.getCore(NobleCore.class).getMaxNobleType()) {
                                nobleLevel = info.type;
                            } else {
                                vulgarLevel = info.type + (info.level * 10000);
                            }
                        }
                    } else {
                        // For a valid old-style identity, an old noble level of 1 or 2 wins over
                        // an activity noble level of 1 or 2.
                        if (!EntIdentity.isInvalid()) {
                            if (EntIdentity.Identity.oldNobleLevel == 1 || EntIdentity.Identity.oldNobleLevel == 2) {
                                nobleLevel = EntIdentity.Identity.oldNobleLevel;
                            } else if (EntIdentity.Identity.actNobleLevel == 1 || EntIdentity.Identity.actNobleLevel == 2) {
                                nobleLevel = EntIdentity.Identity.actNobleLevel;
                            }
                        }
                    }
                    channelMessage.nobleLevel = nobleLevel;
                    channelMessage.vulgarLevel = vulgarLevel;
                    CoreManager.getCore(GiftCore.class).getGiftRecorder().addGiftMessage(channelMessage);
                }



                // The combo event carries a flower item built for this send, with the owned count
                // and the flower icon's resource id as its icon path.
                GiftConfigParser.FolwerFreeGiftConfigItem folwerFreeGiftConfigItem = new GiftConfigParser.FolwerFreeGiftConfigItem();
                folwerFreeGiftConfigItem.num = flowerInfo.getFlowerOwnedNums();
                folwerFreeGiftConfigItem.iconPath = String.valueOf(R.drawable.icon_hua);

                GiftComboSendEvent comboSendEvent = buildGiftComboSendEvent(folwerFreeGiftConfigItem, 1);

                PluginBus.INSTANCE.get().post(comboSendEvent);

                flowerCore.sendFlower(topMicUid, 1);
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                                                                             "51001",
                                                                             "0017", HIIDO_CHANNEL_PROPERTY);
            } else {
                Logger.info(TAG, "sendFlower: flowerInfo  topMicUid is 0");
                if (checkActivityValid()) {
                    Toast.makeText(getActivity(), "麦上无人", 0).show();
                }
            }
            // The panel closes whether or not someone was on mic, as long as flowers were owned.
            hideGiftList();
        } else {
            // A value of -1 is treated as a timed-out query, so info is requested again. Any other
            // value leads to the countdown toast built from getFlowerRemainedSecs.
            int remainTime = flowerInfo.getHasIncreasedSecs();
            if (remainTime == -1) {
                // 鲜花信息查询超时，重新查询并等待回包
                Logger.info(TAG, "sendFlower flower info query time out");
                flowerCore.queryFlowerInfo();
                if (checkActivityValid()) {
                    Toast.makeText(getActivity(), "等待服务器数据返回", 0).show();
                }
            } else {
                if (checkActivityValid()) {
                    Logger.info(TAG, "sendFlower 鲜花积累中，还有" + remainTime + "秒可获取一朵鲜花");
                    Toast.makeText(getContext(), String.format("鲜花积累中，还有%d秒可获取一朵鲜花", flowerInfo.getFlowerRemainedSecs()), 0).show();
                }
            }
        }
    }

    /**
     * Consumes the back press by hiding the panel while it is visible; otherwise it lets the host
     * handle it.
     */
    public boolean onBackPressed() {
        if (!isHidden()) {
            hideGiftList();
            return true;
        }
        return false;
    }

    /**
     * The mode argument is ignored; showing always goes through showSelf.
     */
    public void showGiftList(boolean isFullScreen) {

        showSelf();
    }

    /**
     * Does nothing once the activity is invalid. Otherwise it hides the panel and, unless
     * keepGiftBagShowing is set, goes back to the gift tab of the current layout. It clears the
     * flag and hides the shared controller's dialogs.
     */
    public void hideGiftList() {
        if (!checkActivityValid()) {
            return;
        }
        hideSelf();
        if (!keepGiftBagShowing) {
            if (mIsFullScreen) {
                tabGiftLand.setChecked(true);
            } else {
                tabGift.setChecked(true);
            }
            isTabGift = true;
        } else {
            isTabGift = false;
        }
        keepGiftBagShowing = false;
        GiftUIClientController.getOrCreate(getActivity()).hideDialogs();
    }

    /**
     * Switches to the bag tab of the current layout once the tab views exist; checking it runs
     * onGiftBagTabChanged through the tab listener.
     */
    @SuppressWarnings("unused")
    @BusEvent(sync = true)
    public void showGiftBag(GiftBagShowEvent event) {
        if (tabBagLand == null || tabBag == null) {
            return;
        }
        isTabGift = false;
        if (mIsFullScreen) {
            tabBagLand.setChecked(true);
        } else {
            tabBag.setChecked(true);
        }
    }

    /**
     * Passes the close state to the adapter and refreshes the paid gifts.
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onCloseStateChanged(CloseStateChangedEvent event){

        boolean close = event.close;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->onCloseStateChanged close=" + close);
        }

        if (mGiftItemPagerAdapter != null) {
            mGiftItemPagerAdapter.onCloseRedPacket(close);
            updateGiftItems();
        }
    }

    /**
     * Hides the panel when the event's uid is the current one. On the gift tab with a selection,
     * it re-queries AR lock status for the top-mic user. It resets the AR amount to 1, and both
     * amount texts show "1" whatever kind the selected gift is.
     */
    @SuppressWarnings("unused")
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {

        long LoginUid = event.getUid();
        if (LoginUid == LoginUtil.getUid()) {
            hideGiftList();
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onLoginSucceed status " + isTabGift);
        }
        GiftConfigItemBase configItemBase = getCurrentSelectedGiftItem();
        if (isTabGift && configItemBase != null) {
            ((ArGiftCore) CoreManager.getCore(ArGiftCore.class)).queryArGiftLockStatus(CoreManager.getChannelCore().getCurrentTopMicId(), configItemBase.type);

            // clear last selected
            if (mArGiftListAdapter != null) {
                mArGiftListAdapter.setCurrentAmount(1);
                mAmountButton.setText("1");
                mFullScreenAmountTv.setText("1");
            }
        }
    }

    /**
     * Rebuilds only the current page, and only when there are more than two pages.
     */
    @SuppressWarnings("unused")
    @BusEvent(sync = true)
    public void onUpdateWeekGift(WeekGiftUpdateEvent event) {
        if (mGiftViewPager != null && mGiftItemPagerAdapter != null && mGiftItemPagerAdapter.getCount() > 2) {
            mGiftItemPagerAdapter.forceUpdatePage(mGiftViewPager.getCurrentItem());
        }
    }


    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onUserPacketPropChangeNotify(UserPacketPropChangeEvent event) {
        onUserPacketPropChangeNotify(event.uid);
    }

    /**
     * Shows the dot for the current orientation and hides the other when the user's preference
     * flag is set. A false flag leaves both dots unchanged; hidePakcetRedDot clears them.
     */
    public void onUserPacketPropChangeNotify(long currentUid) {
        boolean isHotNotify = PrefsManager.instance(currentUid).getBoolean("USER_PACKET_RED_HOT_NOTIFY", false);
        if (isHotNotify) {
            if (mIsFullScreen) {
                mIvPacketRedDotLand.setVisibility(View.VISIBLE);
                mIvPacketRedDot.setVisibility(View.GONE);
                return;
            }
            mIvPacketRedDot.setVisibility(View.VISIBLE);
            mIvPacketRedDotLand.setVisibility(View.GONE);
        }
    }

    /**
     * Creates and sets up the noble header once; later calls reuse it.
     */
    protected void initGiftNoble() {
        if (giftNobleNew == null) {
            giftNobleNew = new GiftNobleNew();
            giftNobleNew.setup(mRootView, getHandler(), this);
        }
    }


    public void setNeedShowTurntableBanner(boolean needShowTurntableBanner) {
        this.needShowTurntableBanner = needShowTurntableBanner;
    }

    public boolean isNeedShowTurntableBanner() {
        return needShowTurntableBanner;
    }

    /**
     * Hides the visible dot of the current orientation and clears the flag, but only for a
     * logged-in user. A dot visible only in the other orientation is left alone.
     */
    private void hidePakcetRedDot() {
        if (LoginUtil.isLogined()) {
            if (mIsFullScreen && mIvPacketRedDotLand.getVisibility() == View.VISIBLE) {
                mIvPacketRedDotLand.setVisibility(View.GONE);
                PrefsManager.instance(LoginUtil.getUid()).putBoolean("USER_PACKET_RED_HOT_NOTIFY", false);
            } else if (!mIsFullScreen && mIvPacketRedDot.getVisibility() == View.VISIBLE) {
                mIvPacketRedDot.setVisibility(View.GONE);
                PrefsManager.instance(LoginUtil.getUid()).putBoolean("USER_PACKET_RED_HOT_NOTIFY", false);
            }
        }
    }

    /**
     * Protected factory for combo events; doSendGift and sendFlower both post what it returns, so
     * a subclass can add data.
     */
    protected GiftComboSendEvent buildGiftComboSendEvent(GiftConfigItemBase item, int count) {
        return new GiftComboSendEvent(item, count);
    }


    /**
     * Unpacks the bus event into the public overload.
     */
    @SuppressWarnings("unused")
    @BusEvent(sync = true)
    public void onQueryMoneyBalance(QueryMoneyBalanceEvent event) {
        int code = event.getCode();
        BalanceResult result = event.getBalanceResult();
        onQueryMoneyBalance(code, result);
    }

    /**
     * 查询金币回调
     */
    public void onQueryMoneyBalance(int code, BalanceResult result) {
        // Ignores non-zero codes and null results. Balance texts are visible only on the bag tab.
        // Any exception while formatting is logged and the texts stay as they were.
        if (code == 0 && result != null) {
            try {

                if (!isTabGift) {
                    tvBalance.setVisibility(View.VISIBLE);
                    tvBalanceLand.setVisibility(View.VISIBLE);
                } else {
                    tvBalance.setVisibility(View.INVISIBLE);
                    tvBalanceLand.setVisibility(View.INVISIBLE);
                }
                // Example: a balance of 23456 becomes 23456.0 and is formatted as "2.3万". The
                // landscape text always uses the gift_bag_balance string.
                float money = result.balance * 1.0f;
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, new StringBuilder().append("money balance=").append(money).toString());
                }
                String s = getMathValue(money);
                tvBalance.setText(getString(getPortraitBagBalanceId(), s));
                tvBalanceLand.setText(getString(R.string.gift_bag_balance, s));
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Protected so a subclass can use another portrait balance string; it must take one string
     * argument.
     */
    protected int getPortraitBagBalanceId() {
        return R.string.gift_bag_balance;
    }

    /**
     * Only strings with a dot after position 0 are trimmed: trailing zeros go first, then a
     * dangling dot. Example: "5.0" becomes "5." and then "5"; "12" is returned unchanged.
     */
    private String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Rounds down to one decimal place at each scale. Example: 12345678 gives 1.2 with "千万"; 23456
     * gives 2.3 with "万"; 50000 gives "5万"; 12.35 gives "12.3".
     */
    protected String getMathValue(float money) {
        if (money >= 10000000) {
            return subZeroAndDot(String.valueOf(Math.floor(money / 10000000 * 10) / 10)) + "千万";
        } else if (money >= 1000000) {
            // The 1000000 and 10000 branches compute the same thing. Example: 1500000 gives 150
            // with "万".
            return subZeroAndDot(String.valueOf(Math.floor(money / 10000 * 10) / 10)) + "万";
        } else if (money >= 10000) {
            return subZeroAndDot(String.valueOf(Math.floor(money / 10000 * 10) / 10)) + "万";
        } else {
            return subZeroAndDot(String.valueOf(Math.floor(money * 10) / 10));
        }
    }

    /**
     * Updates the shared statistic property's "key1" to the joined channel's top id, so later
     * reports carry the new channel.
     */
    @SuppressWarnings("unused")
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinChannelSuccessEvent) {
        ChannelInfo channelInfo = joinChannelSuccessEvent.getChannelInfo();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onJoinChannelSuccess],@@@@@@@@@@@");
        }
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }

}
