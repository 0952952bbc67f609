/*
 * Shows the turntable panel as a popup dialog with a tab bar, a two-page pager (turntable and
 * winner fragments), a horizontal props bar and a ticket counter. popuComponent launches it with a
 * file path in its arguments. onCreateView inflates the layout hidden and schedules lazyLoad 500
 * ms later on a main-looper handler; lazyLoad builds the pager, props bar and listeners, queries
 * props and then reveals the view. Bus handlers bound in onEventBind switch pages, update prop and
 * ticket counts, or dismiss the popup. Prop and ticket counts live in the shared
 * TurnTableConfig.winnerSvgaFile, which this class both reads and writes.
 */
package com.yy.mobile.ui.turntable.v2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveTurnTableEvent;
import com.yy.mobile.plugin.main.events.QueryPropsListEvent;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.turntable.TurnTableAttachedActivity;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.guide.TurnTableGuideDialogFragment;
import com.yy.mobile.ui.turntable.guide.TurnTableGuideUtil;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.v2.dialog.TurntablePropsDetailDialog;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.ui.turntable.v2.event.BigWinnerSuccessEventArgs;
import com.yy.mobile.ui.turntable.v2.event.TurnTableTabChangedEventArgs;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.ControlTouchViewPager;
import com.yy.mobile.ui.widget.horizontallist.AdapterView;
import com.yy.mobile.ui.widget.horizontallist.HListView;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.CoreManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TurnTableComponentV2 extends BasePopupComponent {
    public static final String TAG = "TurnTableComponentV2";

    public static final String FilePathKey = "filePath";

    private DialogLinkManager mDialogLinkManager;

    private View rootView;

    private View bottomContainer;
    
    private RadioGroup typeSelectTab;       // Tab栏

    private LinearLayout propsContainer;             // 道具滚动栏容器

    private ControlTouchViewPager centerContainer;       // 转盘、快乐数据界面容器

    private PropsAdapter mPropsAdapter;         // 道具滚动栏adapter
    
    private HListView mPropsListView;       // 道具滚动栏

    /**
     * True until the first props response carrying item data is applied; while it is true, count
     * changes do not mark gifts for animation, so opening the panel does not animate every prop.
     */
    private boolean isFirstData = true;

    /**
     * Static, so all instances share it: set in onViewCreated and cleared in onDismiss.
     */
    public static boolean isShown = false;

    private RadioButton happyPannel;
    
    private RadioButton winerPannel;

    /**
     * Index of the pager page now shown, TURNTABLE_TYPE or WINNER_TYPE; it is compared before each
     * setCurrentItem so that a tab or event naming the current page does not reset the pager.
     */
    private int currentPannelType = 0;

    public static final int TURNTABLE_TYPE = 0;

    public static final int WINNER_TYPE = 1;

    /**
     * Set in onViewCreated and cleared by the first query-sourced ticket count in
     * setLotteryNumber, so only that first result can open the guide page.
     */
    private boolean isInit = false;
    /**
     * lazyLoad fills this with exactly two pages: the turntable at index 0 and the winner at index
     * 1, matching TURNTABLE_TYPE and WINNER_TYPE.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private TurnTablePagerAdapter mAdpater;
    public String filePath;

    // 尺寸相关的常量
    private final int propsMargin = DensityUtil.dip2px(12, AppConfig.getInstance().getAppContext());

    /**
     * Public and static, computed once at class load from the app context: 375 dp in pixels, used
     * as the dialog width in landscape.
     */
    public static final int landscapeWidth = DensityUtil.dip2px(375, AppConfig.getInstance().getAppContext());

    /**
     * 456 dp in pixels, used as the dialog height in portrait; on a density-3 screen this is 1368
     * px.
     */
    private final int portaintHeight = DensityUtil.dip2px(456, AppConfig.getInstance().getAppContext());

    /**
     * Runs lazyLoad on the main thread; onDestroy clears its queue.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * The last props detail dialog opened from the props bar, kept so that onKickOff can dismiss
     * it.
     */
    TurntablePropsDetailDialog turntablePropsDetailDialog;

    /**
     * Passes filePath through the fragment arguments under FilePathKey; initView reads it back and
     * lazyLoad hands it to both pages.
     */
    public static void popuComponent(final FragmentActivity context,String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString(FilePathKey, filePath);
        FragmentLauncher.showPopupComponent(context, context.getSupportFragmentManager(), bundle, TurnTableComponentV2.class, "turntablecomponentV2");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShown = false;
        // Cancels any pending matching before the host activity may be finished below.
        cancleBigWinnerGame();
        // 宿主为 TurnTableAttachedActivity 时一并关闭
        if(getActivity() instanceof TurnTableAttachedActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isShown = true;
        isInit = true;
    }

    /**
     * Cancels matching only when the provider reports game status 1, the user is logged in and the
     * channel state is In_Channel; the Boolean result is reposted as BigWinnerSuccessEventArgs and
     * errors are logged through RxErrorHandler.
     */
    private void cancleBigWinnerGame() {
        if (CoreManager.getCore(BigWinnerDataProvider.class).getGameStatus() == 1
                && LoginUtil.isLogined() && CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            ((BigWinnerDataProvider) CoreManager.getCore(BigWinnerDataProvider.class)).cancelGameMatching()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            EventCenter.getDefault().post(new BigWinnerSuccessEventArgs(b));
                        }
                    }, RxErrorHandler.errorConsumer(TAG, "cancelGameMatching error"));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.left_bottom_popup_scale_menu_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // In landscape the dialog is pinned bottom-right, landscapeWidth wide and full height; in
        // portrait it spans the full width at the bottom, portaintHeight tall.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            dialog.getWindow().setLayout(landscapeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, portaintHeight);
        }
        // Removes the dim so that the content behind the popup stays fully visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here in onCreate, before onCreateDialog builds the dialog, for the
        // style to apply; the DialogLinkManager created next is dismissed in onDestroy.
        setStyle(0, 16973834);
        mDialogLinkManager = new DialogLinkManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If inflation or initView throws, the exception is only logged and the method returns
            // whatever rootView holds.
            rootView = inflater.inflate(R.layout.turntable_fragment_v2, container);
            initView(rootView);
            // Hidden until lazyLoad has built the pager and props bar.
            rootView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Logger.info(TAG, "Load TurntableComponent layout is failure!", new Object[0]);
        }
        return rootView;
    }

    private void initView(final View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to an empty string when the key is absent; with no arguments at all,
            // filePath stays null.
            filePath = arguments.getString(FilePathKey, "");
            Logger.info(TAG, "filePath = " + filePath);
        }
        typeSelectTab = (RadioGroup) view.findViewById(R.id.type_select_tab);

        happyPannel = (RadioButton) view.findViewById(R.id.happy_turntable);
        winerPannel = (RadioButton) view.findViewById(R.id.winer_turntable);
        bottomContainer = view.findViewById(R.id.bottom_container);

        centerContainer = (ControlTouchViewPager) view.findViewById(R.id.center_container);
        lotteryNumber = (YYTextView) view.findViewById(R.id.turntable_lottery_number);
        propsContainer = (LinearLayout) view.findViewById(R.id.props_container);
        // 延时加载
        safeDispatchHandler.postDelayed(lazyLoad, 500);
        
    }

    /**
     * Builds the horizontal props bar in code, adds it centered to propsContainer and fills it
     * from the shared gift list; it must run before initListener, which attaches the item click
     * listener to mPropsListView.
     */
    private void createPropsList() {
        // 创建滚动道具栏
        mPropsAdapter = new PropsAdapter(mContext);
        mPropsListView = new HListView(mContext);
        mPropsListView.setDividerWidth(propsMargin);
        mPropsListView.setStackFromRight(false);
        mPropsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPropsListView.setSelector(R.color.transparent);
        mPropsListView.setAdapter(mPropsAdapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        propsContainer.addView(mPropsListView, lp);
        mPropsAdapter.setData(TurnTableConfig.winnerSvgaFile.gifts);
    }

    private void initListener() {
        if (bottomContainer == null || centerContainer == null
                || (typeSelectTab == null && mPropsListView == null)) {
            return;
        }
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Taps on the bottom area, tab changes and prop clicks all post
                // TurnTableCommonEvent type 1, which this component's own handler takes no action
                // on.
                EventCenter.getDefault().post(new TurnTableCommonEvent(1, true));
            }
        });

        centerContainer.setCanScroll(false);

        centerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio tabs in step with the pager: page 0 checks the happy tab and
                // page 1 checks the winner tab.
                if (position == 0) {
                    happyPannel.setChecked(true);
                } else if (position == 1) {
                    winerPannel.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        typeSelectTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to a page and moves the pager only when that page
                // differs from currentPannelType; the common event is posted on every change.
                if (group.getCheckedRadioButtonId() == happyPannel.getId()) {
                    if (currentPannelType != TURNTABLE_TYPE) {
                        currentPannelType = TURNTABLE_TYPE;
                        centerContainer.setCurrentItem(TURNTABLE_TYPE);
                    }
                } else if (group.getCheckedRadioButtonId() == winerPannel.getId()) {
                    if (currentPannelType != WINNER_TYPE) {
                        currentPannelType = WINNER_TYPE;
                        centerContainer.setCurrentItem(WINNER_TYPE);
                    }
                } 
                EventCenter.getDefault().post(
                        new TurnTableCommonEvent(1, true));
            }
        });
        mPropsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TurnTableEntryInfo.GiftCfg giftCfg = mPropsAdapter.getItem(position);
                turntablePropsDetailDialog = TurntablePropsDetailDialog.newInstance();
                // The static flag on TurntablePropsDetailDialog stops a second detail dialog from
                // opening while one is shown; a fresh instance is still created and stored on each
                // click.
                if (!TurntablePropsDetailDialog.TurntablePropsDetailDialogUIShow) {
                    TurntablePropsDetailDialog.TurntablePropsDetailDialogUIShow = true;
                    turntablePropsDetailDialog.updateView(giftCfg);
                    turntablePropsDetailDialog.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "TurntablePropsDetailDialog");
                }
                EventCenter.getDefault().post(new TurnTableCommonEvent(1, true));
            }
        });
    }

    @Override
    public void onDestroy() {
        mDialogLinkManager.dismissDialog();
        // Dropping pending callbacks keeps a lazyLoad that is still queued from touching the views
        // of a destroyed component.
        safeDispatchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private YYTextView lotteryNumber;

    /**
     * Shows count in the ticket label and, for a count of 0, may open the guide page. isFromC is
     * true only for counts from the props query, and such a call also clears isInit, so only the
     * first queried result after onViewCreated can open the guide.
     */
    private void setLotteryNumber(int count, boolean isFromC) {
        if (lotteryNumber != null) {
            lotteryNumber.setText(String.format("%d", count));
        }
        // 从返回的数据里面拿到0时才弹出玩法web页
        if (count == 0) {
            // Every condition must hold: the user is logged in, the value came from the query,
            // TurnTableGuideUtil allows it for this uid, the screen is in portrait, and this is
            // the first queried result since onViewCreated.
            if (LoginUtil.isLogined() && isFromC && TurnTableGuideUtil.shouldShowPlayWebView(LoginUtil.getUid())
                    && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && isInit) {
                TurnTableGuideDialogFragment.popTurnTableGuideDialogFragment(getActivity(), "https://web.turntable.example/big_wheel/popup.html?type=2");
            }
        }
        if (isFromC) {
            isInit = false;
        }
    }

    private void queryTools() {
        // Skips the query when no TurntableCore is registered; the result comes back as a
        // QueryPropsListEvent to onQueryTurnTablePropsList.
        if (CoreManager.getCore(TurntableCore.class) != null) {
            CoreManager.getCore(TurntableCore.class).queryToolsInfo();
        }
    }

    @BusEvent
    public void onTurnTableCommonEventReceiver(TurnTableCommonEvent event) {
        if (event == null) {
            return;
        }
        // Type 0 carries a Boolean that shows or hides bottomContainer, and type 2 re-queries the
        // props; every other type, including 1, is ignored here.
        if (event.getType() == 0) {
            if (event.getObject() != null && event.getObject() instanceof Boolean) {
                if (bottomContainer != null) {
                    boolean isShow = (boolean) event.getObject();
                    if (isShow) {
                        bottomContainer.setVisibility(View.VISIBLE);
                    } else {
                        bottomContainer.setVisibility(View.GONE);
                    }
                }
            }
        } else if (event.getType() == 2) {
            queryTools();
        }
    }
    
    @BusEvent
    public void onTurnTableTabChanged(TurnTableTabChangedEventArgs tabChangedEvent) {
        Logger.info(TAG, "onTurnTableTabChanged :" + tabChangedEvent);
        // Moves the pager only when the requested tab differs from the current one; the page
        // listener then checks the matching radio button.
        if (currentPannelType != tabChangedEvent.getTab()) {
            currentPannelType = tabChangedEvent.getTab();
            centerContainer.setCurrentItem(tabChangedEvent.getTab());
        }
    }
    
    @BusEvent
    public void onQueryTurnTablePropsList(QueryPropsListEvent event) {
        // Any non-zero result discards the event without touching the prop or ticket counts.
        int error = (int) event.getResult();
        /*
         * item_info_v1=1001=10,1001=10,1003=10
         * coupon_qty 是该用户的可用券数
         */
        Map<String, String> itemInfos = event.getItemInfo();
        event.getExtendInfo();

        if (error != 0) {
            return;
        }

        // Example: with gift 1001 at 10 and gift 1003 at 4, the string "1001=10,1003=5" sets 1003
        // to 5 and, once past the first data, flags only 1003 to animate. An id repeated in the
        // string keeps its last count, and ids with no matching gift are ignored.
        if (itemInfos != null) {
            String turntableItemsInfo = itemInfos.get("item_info_v1");
            if (!StringUtils.isEmpty(turntableItemsInfo)) {
                // 1001=10,1001=10,1003=10
                String[] items = turntableItemsInfo.split(",");
                // 每次拿到新数据都先重置每个item的 playAnim
                for (int i = 0; i < TurnTableConfig.winnerSvgaFile.gifts.size(); i++) {
                    TurnTableConfig.winnerSvgaFile.gifts.get(i).playAnim = false;
                }
                for (int i = 0 ; i < items.length ; i++) {
                    // 1001=10
                    String[] item = items[i].split("=");
                    // 道具id
                    int itemId = StringUtils.safeParseInt(item[0]);
                    // 自己道具数量
                    int item_num = StringUtils.safeParseInt(item[1]);
                    for (int j = 0; j < TurnTableConfig.winnerSvgaFile.gifts.size(); j++) {
                        if (TurnTableConfig.winnerSvgaFile.gifts.get(j).id == itemId) {
                            if(TurnTableConfig.winnerSvgaFile.gifts.get(j).num != item_num) {
                                // Skipped for the first response, which only seeds the counts.
                                if(!isFirstData) {
                                    // 道具变化的这一条才播放动画
                                    TurnTableConfig.winnerSvgaFile.gifts.get(j).playAnim = true;
                                }
                            }
                            TurnTableConfig.winnerSvgaFile.gifts.get(j).num = item_num;
                            
                        }
                    }
                }
                // Null until lazyLoad has created the props bar; the counts are still stored in
                // the shared config, so createPropsList picks them up later.
                if (mPropsAdapter != null) {
                    mPropsAdapter.setData(TurnTableConfig.winnerSvgaFile.gifts);
                }
                isFirstData = false;
            }
            // 券的数量
            String couponQty = itemInfos.get("coupon_qty");
            // The ticket count is updated whenever itemInfos is present, even when item_info_v1 is
            // empty, and it is passed on as a query result with isFromC true.
            TurnTableConfig.winnerSvgaFile.coupon_qty = StringUtils.safeParseInt(couponQty);
            setLotteryNumber(TurnTableConfig.winnerSvgaFile.coupon_qty, true);
        }
    }
    /**
     * Dismisses with state loss allowed, so the popup can close even after the host activity has
     * saved its state.
     */
    @BusEvent(sync = true)
    public void onLeaveTurnTable(LeaveTurnTableEvent event) {
        if(checkActivityValid()) {
            dismissAllowingStateLoss();
        }
    }
    
    @BusEvent
    public void onKickOff(KickOffEvent event) {
        if(checkActivityValid()) {
            dismissAllowingStateLoss();
            // Also closes the props detail dialog if its static flag says one is shown.
            if(turntablePropsDetailDialog != null && TurntablePropsDetailDialog.TurntablePropsDetailDialogUIShow) {
                turntablePropsDetailDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Order matters: the pager adapter needs both fragments, initListener needs the props bar from
     * createPropsList, and the view is revealed last. The initial ticket count comes from the
     * shared config with isFromC false, so it can neither open the guide nor clear isInit.
     */
    private Runnable lazyLoad = new Runnable() {
        @Override
        public void run() {
            fragments.add(TurnTableFragment.newInstance(filePath));
            fragments.add(WinnerFragment.newInstance(filePath));
            mAdpater = new TurnTablePagerAdapter(getChildFragmentManager(), fragments);
            centerContainer.setAdapter(mAdpater);
            centerContainer.setCurrentItem(0);
            // set initial data
            setLotteryNumber(TurnTableConfig.winnerSvgaFile.coupon_qty, false);
            // create props bar
            createPropsList();
            // set listener
            initListener();
            // query props info
            queryTools();
            rootView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Refreshes the label from the shared ticket count without counting as a query result.
     */
    @BusEvent
    public void onUpdateLottery(UpdateLotteryEvent event) {
        if(!checkActivityValid()) {
            return;
        }
        if (TurnTableConfig.winnerSvgaFile != null) {
            setLotteryNumber(TurnTableConfig.winnerSvgaFile.coupon_qty, false);
        }
    }
    private EventBinder mTurnTableComponentV2SniperEventBinder;
    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and then reused; its bindEvent ignores repeat calls while it
        // is bound.
        if(mTurnTableComponentV2SniperEventBinder==null) {
            mTurnTableComponentV2SniperEventBinder=new TurnTableComponentV2$$EventBinder();
        }
        mTurnTableComponentV2SniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if(mTurnTableComponentV2SniperEventBinder!=null) {
            // Null only if onEventBind never ran.
            mTurnTableComponentV2SniperEventBinder.unBindEvent();
        }
    }
}
