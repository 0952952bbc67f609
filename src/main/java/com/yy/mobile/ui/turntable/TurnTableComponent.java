/*
 * Shows a bottom-anchored popup that holds two swipeable turntable pages in a ViewFlipper and
 * routes bus events to them. popuComponent packs a file path, a source page and a start page into
 * the fragment arguments. initView reads them back, builds the shared TurnTableCommonUi and a
 * TurnTableCommon adapter that forwards page callbacks to it, and then initFlipper adds the
 * lottery page at index 0 and the other turntable page at index 1. flipperIndex records the
 * visible page and changes only together with showNext or showPrevious, so pages.get(flipperIndex)
 * stays the page on screen. Bus handlers choose a page by costType 20 or 10, fall back to the
 * visible page, and read or write the static TurnTableConfig.winnerSvgaFile.
 */
package com.yy.mobile.ui.turntable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.duowan.mobile.entlive.events.LotteryEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.FastTimesEvent;
import com.yy.mobile.plugin.main.events.JsCallCloseWebEvent;
import com.yy.mobile.plugin.main.events.LeaveTurnTableEvent;
import com.yy.mobile.plugin.main.events.QueryPropsListEvent;
import com.yy.mobile.plugin.main.events.WinBroadcastEvent;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.RedDiamondAmountEvent;
import com.yy.mobile.plugin.main.events.ShortCutPayEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives bus events only between onEventBind and onEventUnBind, when the binder below attaches
 * and detaches its handlers.
 */
public class TurnTableComponent extends BasePopupComponent implements EventCompat {

    /**
     * Values for fromPage; initView falls back to FROM_LIVING_PAGE when the arguments lack the
     * key.
     */
    public static final int FROM_LIVING_PAGE = 0;
    public static final int FROM_TURNTABLE_PAGE = 1;

    private GestureDetector detector;
    /**
     * A fling switches pages only if it travels more than 120 pixels horizontally and its
     * horizontal speed exceeds 200 pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Index in pages of the page on screen: 0 is the lottery view and 1 is the turntable view.
     */
    private int flipperIndex = 0;
    /**
     * Built lazily on the first page switch in each direction and reused after that.
     */
    private TranslateAnimation leftInAnim, leftOutAnim, rightInAnim, rightOutAnim;

    private View toolLayout, leftArrow, rightArrow;
    public String filePath;
    public int fromPage;
    public int pageIndex;
    private ViewFlipper flipper;
    /**
     * Added in the same order as the flipper's children, so an index means the same page in both.
     */
    private ArrayList<IFillterPage> pages = new ArrayList();

    private TurnTableCommon turnTableCommon;
    private TurnTableCommonUi commonUi;

    private TurntableView turntableView;
    private TurntableLotteryView turntableLotteryView;
    private TurntableCore turntableCore;
    private DialogLinkManager dialogLinkManager;

    /**
     * The bundle keys must match the ones initView reads; the popup is registered under the tag
     * "turntablecomponent".
     */
    public static void popuComponent(FragmentActivity context, String filePath, int fromPage, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putInt("fromPage", fromPage);
        bundle.putInt("pageIndex", pageIndex);
        FragmentLauncher.showPopupComponent(context, context.getSupportFragmentManager(), bundle, TurnTableComponent.class, "turntablecomponent");
    }

    @Override
    protected Handler getHandler() {
        return super.getHandler();
    }

    /**
     * Public wrapper, so the TurnTableCommon adapter built in initView can report to the pages
     * whether the host activity is still usable.
     */
    public boolean checkActivityEnable() {
        return checkActivityValid();
    }

    /**
     * If the popup is hosted by a TurnTableAttachedActivity, closing the popup also finishes that
     * activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof TurnTableAttachedActivity) {
            getActivity().finish();
        }
    }

    /**
     * In landscape the window fills the screen; in portrait it spans the full width and is 360 dp
     * tall, pinned to the bottom. Clearing the dim flag leaves the content behind visible.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.left_bottom_popup_scale_menu_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(360.0F, getActivity()));
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the framework calls onCreateDialog.
        setStyle(STYLE_NORMAL, 16973834);
        // Created here because onDestroy releases it without a null check.
        dialogLinkManager = new DialogLinkManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.turntable_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Only turntableView is told about the new orientation; the lottery view is not.
     */
    @Override
    public void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
        if (turntableView != null) {
            turntableView.onOrientationChanged(landscape);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the shared UI and the dialogs, destroys both pages, and nulls them so later
        // bus events skip them. It dismisses the popup only while the activity is still valid.
        if (commonUi != null) {
            commonUi.onDestroy();
        }
        dialogLinkManager.release();
        if (turntableView != null) {
            turntableView.onDestroy();
            turntableView = null;
        }
        if (turntableLotteryView != null) {
            turntableLotteryView.onDestroy();
            turntableLotteryView = null;
        }
        if (checkActivityValid()) {
            dismissAllowingStateLoss();
        }

        super.onDestroy();
    }

    private void initView(View view) {
        // Without arguments, fromPage and pageIndex stay 0 and filePath stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filePath = bundle.getString("filePath", "");
            fromPage = bundle.getInt("fromPage", FROM_LIVING_PAGE);
            pageIndex = bundle.getInt("pageIndex", 0);
        }
        toolLayout = view.findViewById(R.id.turntable_tool_layout);
        // The shared UI must exist before the adapter and pages are built, because every adapter
        // call forwards to it.
        commonUi = new TurnTableCommonUi();
        commonUi.init(this, (ViewGroup) view, clickListener);
        leftArrow = view.findViewById(R.id.left_arrow);
        rightArrow = view.findViewById(R.id.right_arrow);
        leftArrow.setOnClickListener(arrowClickListener);
        rightArrow.setOnClickListener(arrowClickListener);
        flipper = view.findViewById(R.id.turntable_flipper);
        // A single tap clears tips through the shared click handler. A horizontal fling moves
        // between the two pages.
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (null != clickListener) {
                    clickListener.onClick(null);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    // Swipes are swallowed while either wheel is turning, or when either config
                    // list is empty, because only one page is usable then.
                    if (null != turntableView && turntableView.getIsTurning() ||
                            null != turntableLotteryView && turntableLotteryView.getIsTurning() ||
                            TurnTableConfig.winnerSvgaFile.pageCfgs.isEmpty() || TurnTableConfig.winnerSvgaFile.lotteryCfgs.isEmpty()) {
                        return true;
                    }

                    // A right-to-left drag shows the next page. For example, a drag from x 400 to
                    // x 250 is 150 pixels, which exceeds 120, and at 300 px/s it moves to index 1.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        showNextPage();
                        return true;
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        showPrePage();
                        return true;
                    }
                } catch (Exception e) {
                    Logger.error("TurnTableComponent", "onFling error", new Object[0]);
                }
                return false;
            }


        });

        // Each touch goes first to the tool layout, so its controls still react over the flipper,
        // and then to the gesture detector. Returning true keeps the gesture stream coming so
        // flings can be recognised.
        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != toolLayout) {
                    toolLayout.dispatchTouchEvent(event);
                }

                detector.onTouchEvent(event);
                return true;
            }
        });

        // The pages talk only to this adapter. Each UI call is forwarded to commonUi when it
        // exists, and checkActivityEnable is answered by the fragment.
        turnTableCommon = new TurnTableCommon() {
            @Override
            public void showMessage(String msg) {
                if (null != commonUi) {
                    commonUi.showMessage(msg);
                }
            }

            @Override
            public void setBusy(boolean busy) {
                if (null != commonUi) {
                    commonUi.setBusy(busy);
                }
            }

            @Override
            public void setCouponQty(int couponQty) {
                if (null != commonUi) {
                    commonUi.setCouponQty(couponQty);
                }
            }

            @Override
            public void showToast(String text) {
                if (null != commonUi) {
                    commonUi.showToast(text);
                }
            }

            @Override
            public void hideLoading() {
                if (null != commonUi) {
                    commonUi.hideLoading();
                }
            }

            @Override
            public void hideTips() {
                if (null != commonUi) {
                    commonUi.hideTips();
                }
            }

            @Override
            public void showResult(int costType) {
                if (null != commonUi) {
                    commonUi.showResult(costType);
                }
            }

            @Override
            public void showPageConfigs(int pageCfgCnt, int couponToUse, ArrayList<TurnTableEntryInfo.PageCfg> pageCfgs) {
                if (null != commonUi) {
                    commonUi.showPageConfigs(pageCfgCnt, couponToUse, pageCfgs);
                }
            }

            @Override
            public void setCountdown(long countdownSecond) {
                if (null != commonUi) {
                    commonUi.setCountdown(countdownSecond);
                }
            }

            @Override
            public void updateCoupon(int couponQty) {
                if (null != commonUi) {
                    commonUi.updateCoupon(couponQty);
                }
            }

            @Override
            public boolean checkActivityEnable() {
                return TurnTableComponent.this.checkActivityEnable();
            }
        };

        // Runs last because the pages need the adapter, the click handler and both arrows set up
        // above.
        initFlipper();
    }


    private void initFlipper() {
        // Both pages get the shared click handler, so taps inside them also clear tips.
        turntableView = new TurntableView(getActivity());
        turntableView.setClickCallback(clickListener);
        turntableView.initView();
        turntableView.setTurnTableCommon(turnTableCommon);

        turntableLotteryView = new TurntableLotteryView(getActivity());
        turntableLotteryView.setClickCallback(clickListener);
        int page = 0;
        // The lottery page starts at inner page 2 when the shared config holds at least 10
        // coupons, otherwise at 0. For example, 12 coupons give 2 and 9 give 0.
        if (TurnTableConfig.winnerSvgaFile != null && TurnTableConfig.winnerSvgaFile.coupon_qty >= 10) {
            page = 2;
        }
        turntableLotteryView.initView(page);
        turntableLotteryView.setTurnTableCommon(turnTableCommon);


        pages.add(turntableLotteryView);
        pages.add(turntableView);
        flipper.addView(turntableLotteryView);
        flipper.addView(turntableView);
        turntableCore = CoreManager.getCore(TurntableCore.class);
        // With no turntable page config, only the lottery page at index 0 is selected, both arrows
        // are disabled and the flipper stays put.
        if (TurnTableConfig.winnerSvgaFile != null && StringUtils.isEmpty(TurnTableConfig.winnerSvgaFile.pageCfgs)) {
            pages.get(0).onSelected(0, true);

            leftArrow.setEnabled(false);
            rightArrow.setEnabled(false);
            return;
        }
        // With no lottery config, the flipper jumps straight to index 1. No animations are set
        // yet, so the switch is not animated, and both arrows are locked.
        if (TurnTableConfig.winnerSvgaFile != null && StringUtils.isEmpty(TurnTableConfig.winnerSvgaFile.lotteryCfgs)) {
            flipperIndex++;
            pages.get(1).onSelected(1, true);
            flipper.showNext();

            rightArrow.setEnabled(false);
            leftArrow.setEnabled(false);
            return;
        }

        // pageIndex 1 opens the lottery page at index 0, and pageIndex 0 opens the turntable view
        // at index 1. Any other value selects no page and leaves both arrows enabled.
        if (pageIndex == 1) {
            pages.get(0).onSelected(0, true);
            leftArrow.setEnabled(false);
        } else if (pageIndex == 0) {
            flipperIndex++;
            pages.get(1).onSelected(1, true);
            rightArrow.setEnabled(false);
            flipper.showNext();
        }
    }


    /**
     * Shared tap handler: hides the prize tips on both pages and the common tips, provided the
     * activity is still valid.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!checkActivityValid()) {
                return;
            }
            if (null != turntableView) {
                turntableView.hidePrizePanelTips();
            }
            if (null != turntableLotteryView) {
                turntableLotteryView.hidePrizePanelTips();
            }
            if (null != commonUi) {
                commonUi.hideTips();
            }
        }
    };

    /**
     * Routes the two arrow buttons to the matching page switch.
     */
    private View.OnClickListener arrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == leftArrow) {
                showPrePage();
            } else if (v == rightArrow) {
                showNextPage();
            }
        }
    };

    /**
     * Moves only from index 0 to index 1. For example, with flipperIndex 0 and two pages, 1 < 2
     * passes the guard and the index becomes 1.
     */
    private void showNextPage() {
        if (!checkActivityValid()) {
            return;
        }
        if (flipper == null || flipperIndex + 1 >= pages.size()) {
            return;
        }
        // The current page slides out to the left while the next one slides in from the right,
        // each over 500 ms.
        if (flipperIndex <= 0) {
            if (leftOutAnim == null) {
                leftOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                leftOutAnim.setDuration(500);
            }
            if (rightInAnim == null) {
                rightInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                rightInAnim.setDuration(500);
            }
            flipperIndex++;
            flipper.setInAnimation(rightInAnim);
            flipper.setOutAnimation(leftOutAnim);
            flipper.showNext();
            // The page now shown is told its index once the flipper has switched.
            pages.get(flipperIndex).onSelected(flipperIndex, true);
        }

        // On the last page, the left arrow is enabled and the right arrow disabled.
        if (flipperIndex == 1) {
            leftArrow.setEnabled(true);
            rightArrow.setEnabled(false);
        }
    }

    /**
     * Moves only from index 1 back to index 0. The flipperIndex > 0 test is what stops it at the
     * first page.
     */
    private void showPrePage() {
        if (!checkActivityValid()) {
            return;
        }
        if (flipper == null || flipperIndex - 1 >= pages.size()) {
            return;
        }
        // Mirrors showNextPage: the current page slides out to the right while the previous one
        // slides in from the left, over 500 ms.
        if (flipperIndex > 0) {
            if (rightOutAnim == null) {
                rightOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                rightOutAnim.setDuration(500);
            }
            if (leftInAnim == null) {
                leftInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                leftInAnim.setDuration(500);
            }
            flipperIndex--;
            flipper.setInAnimation(leftInAnim);
            flipper.setOutAnimation(rightOutAnim);
            flipper.showPrevious();
            pages.get(flipperIndex).onSelected(flipperIndex, true);
        }

        // Back on the first page, the left arrow is disabled and the right arrow enabled.
        if (flipperIndex == 0) {
            leftArrow.setEnabled(false);
            rightArrow.setEnabled(true);
        }
    }

    @BusEvent
    public void onQueryTurnTablePropsList(QueryPropsListEvent event) {
        onQueryTurnTablePropsList(event.getUid(), event.getPropsMap(), event.getPropsList());
    }

    /**
     * Only property lists for uid 0 reach the shared UI; all others are dropped.
     */
    public void onQueryTurnTablePropsList(long uid, Map<String, String> propsMap, List<Map<String, String>> propsList) {
        if (uid != 0) {
            return;
        }
        if (null != commonUi) {
            commonUi.updateQueryProps(uid, propsMap, propsList);
        }
    }

    @BusEvent(sync = true)
    public void onFastTimes(FastTimesEvent ev) {
        onFastTimes(ev.getResult(), ev.getFastTimes(), ev.getMoneyNum(), ev.getCostType());
    }

    /**
     * Result 0 means success. The core refreshes its entry info, and for costType 20 the fast-draw
     * count and money amount are stored in the shared config.
     */
    public void onFastTimes(int result, int fast_times, int money_num, int costType) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("kwt", "Turntable fast_times=" + fast_times
                    + ", money_num=" + money_num
                    + ", costType=" + costType
                    + ", resutl=" + result, new Object[0]);
        }
        if (result == 0) {
            if (null != turntableCore) {
                turntableCore.refreshEntryInfo();
            }
            if (20 == costType) {
                TurnTableConfig.winnerSvgaFile.fast_times = fast_times;
                TurnTableConfig.winnerSvgaFile.money_num = money_num;
            }
        } else {
            // On failure a toast is shown and the result goes to the page matching costType. It is
            // then also passed to whichever page is visible.
            if (null != commonUi) {
                commonUi.showToast("抽奖失败，再试试吧！");
            }
            if (20 == costType && null != turntableView) {
                turntableView.onFastTimes(result, fast_times, money_num, costType);
            } else if (10 == costType && null != turntableLotteryView) {
                turntableLotteryView.onFastTimes(result, fast_times, money_num, costType);
            }

            // Keeps pages.get from throwing if the index is past the list.
            if (flipperIndex >= pages.size()) {
                return;
            }

            IFillterPage filterPage = pages.get(flipperIndex);
            if (filterPage instanceof TurntableView && null != turntableView) {
                turntableView.onFastTimes(result, fast_times, money_num, costType);
            } else if (filterPage instanceof TurntableLotteryView && null != turntableLotteryView) {
                turntableLotteryView.onFastTimes(result, fast_times, money_num, costType);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onLottery(LotteryEvent event) {
        onLottery(event.lotteryResult);
    }

    /**
     * A null result is ignored. Otherwise costType 20 goes to turntableView, 10 goes to the
     * lottery view, and any other type goes to the visible page. The shared UI then shows the
     * result whatever the outcome.
     */
    public void onLottery(TurnTableLotteryResult lotteryResult) {
        if (lotteryResult == null) {
            return;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug("kwt", "Turntable lotteryResult=" + lotteryResult.toString(), new Object[0]);
        }

        if (lotteryResult.costType == 20 && null != turntableView) {
            turntableView.onLottery(lotteryResult);
        } else if (lotteryResult.costType == 10 && null != turntableLotteryView) {
            turntableLotteryView.onLottery(lotteryResult);
        } else if (flipperIndex < pages.size()) {
            IFillterPage filterPage = pages.get(flipperIndex);
            if (filterPage instanceof TurntableView && null != turntableView) {
                turntableView.onLottery(lotteryResult);
            } else if (filterPage instanceof TurntableLotteryView && null != turntableLotteryView) {
                turntableLotteryView.onLottery(lotteryResult);
            }
        }

        if (null != commonUi) {
            commonUi.showLotteryResult(lotteryResult);
        }

        // Result 0 needs no further message.
        if (lotteryResult.result == 0) {
            return;
        }
        // Result 2 opens a confirm dialog whose confirm button starts the diamond exchange in the
        // shared UI.
        if (lotteryResult.result == 2) {
            dialogLinkManager.showDialog(new ConfirmDialogParams("您的红钻不足，请先兑换", "兑换", "取消", true, true, new DialogLinkCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    if (null != commonUi) {
                        commonUi.exchangeDiamond();
                    }
                }
            }));
            return;
        } else if (lotteryResult.result == 12) {
            dialogLinkManager.showOkDialog("对不起\n您的抽奖券不足！", "确定", true, true, null);
            return;
        }

        // Codes 1, 3 and 4 share one message, and 5 to 8 each have their own. Any other code, for
        // example 9 or a negative value, gets the default message.
        Toast toast = null;
        switch (lotteryResult.result) {
            case 1:
            case 3:
            case 4:
                toast = Toast.makeText(getContext(), "抽奖失败!换个姿势，再来一次~~", 0);
                break;
            case 2:
                toast = Toast.makeText(getContext(), "您的红钻券不足，请先兑换！", 0);
                break;
            case 8:
                toast = Toast.makeText(getContext(), "麦序错误", 0);
                break;
            case 6:
                toast = Toast.makeText(getContext(), "转盘服务暂时关闭咯，先到别处玩一玩吧~", 0);
                break;
            case 7:
                toast = Toast.makeText(getContext(), "网络好像有点问题，请稍后再试试吧~", 0);
                break;
            case 5:
                toast = Toast.makeText(getContext(), "数据库错误", 0);
                break;
            default:
                toast = Toast.makeText(getContext(), "服务器请求超时", 0);
                break;
        }
        toast.show();
    }


    @BusEvent
    public void onQueryRedDiamondAmount(RedDiamondAmountEvent event) {
        onQueryRedDiamondAmount(event.getIsRedDiamond(), event.getAmount());
    }

    /**
     * Passes the currency kind and amount to the shared UI while the activity is valid.
     */
    public void onQueryRedDiamondAmount(boolean isRedDiamond, long amount) {
        if (!checkActivityValid()) {
            return;
        }
        if (null != commonUi) {
            commonUi.updateRedDiamond(isRedDiamond, amount);
        }
    }

    @BusEvent
    public void onJsCallCloseWeb(JsCallCloseWebEvent event) {
        onJsCallCloseWeb();
    }

    /**
     * Asks the shared UI to close its web content while the activity is valid.
     */
    public void onJsCallCloseWeb() {
        if (!checkActivityValid()) {
            return;
        }
        if (null != commonUi) {
            commonUi.closeWeb();
        }
    }

    /**
     * Acts only while turntableView still exists: it destroys that view, nulls it and dismisses
     * the popup. A repeated event therefore does nothing.
     */
    @BusEvent(sync = true)
    public void onLeaveTurnTable(LeaveTurnTableEvent event) {
        if (turntableView != null) {
            turntableView.onDestroy();
            turntableView = null;
            if (checkActivityValid()) {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Re-reads the coupon count from the shared config after an update. Nothing happens if the
     * config or the shared UI is missing.
     */
    @BusEvent
    public void onUpdateLottery(UpdateLotteryEvent ev) {
        if (!checkActivityValid()) {
            return;
        }

        if (null == commonUi || null == TurnTableConfig.winnerSvgaFile) {
            return;
        }

        commonUi.setCouponQty(TurnTableConfig.winnerSvgaFile.coupon_qty);
    }

    /**
     * Handled like leaving the turntable: the turntable view is destroyed and the popup dismissed,
     * once only.
     */
    @BusEvent
    public void onKickOff(KickOffEvent event) {
        event.getReason();
        event.getReasonText();

        if (turntableView != null) {
            turntableView.onDestroy();
            turntableView = null;
            if (checkActivityValid()) {
                dismissAllowingStateLoss();
            }
        }
    }

    @BusEvent(sync = true)
    public void onQueryTurnTableWinBroadcast(WinBroadcastEvent event) {
        onQueryTurnTableWinBroadcast(event.getWinnerUid(), event.getWinnerInfo(), event.getWinnerList());
    }

    /**
     * Passes winner details to the shared UI while the activity is valid.
     */
    public void onQueryTurnTableWinBroadcast(long winnerUid, Map<String, String> winnerInfo, List<Map<String, String>> winnerList) {
        if (!checkActivityValid()) {
            return;
        }
        if (null != commonUi) {
            commonUi.showWinBroadcast(winnerUid, winnerInfo, winnerList);
        }
    }

    @BusEvent
    public void onConnectivityChange(ConnectivityChangeEvent event) {
        onConnectivityChange(event.getPreviousState(), event.getCurrentState());
    }

    /**
     * Only turntableView receives connectivity changes; the lottery view does not.
     */
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        if (!checkActivityValid()) {
            return;
        }

        if (turntableView != null) {
            turntableView.onConnectivityChange(oldState, newState);
        }
    }

    @BusEvent(sync = true)
    public void refreshWebByShortCutPay(ShortCutPayEvent event) {
        refreshWebByShortCutPay();
    }

    /**
     * Reloads the shared UI's web content while the activity is valid.
     */
    public void refreshWebByShortCutPay() {
        if (!checkActivityValid()) {
            return;
        }
        if (null != commonUi) {
            commonUi.refreshWeb();
        }
    }

    /**
     * Created on the first bind and reused for later bind and unbind cycles.
     */
    private EventBinder mTurnTableComponentSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mTurnTableComponentSniperEventBinder == null) {
            mTurnTableComponentSniperEventBinder = new TurnTableComponent$$EventBinder();
        }
        mTurnTableComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mTurnTableComponentSniperEventBinder != null) {
            mTurnTableComponentSniperEventBinder.unBindEvent();
        }
    }
}
