/*
 * Shows a vote panel over the live room when vote-info events arrive from the union-live plugin
 * bus, and hides the gift icon while a panel is up. updateVoteInfo feeds handleVoteInfo, which
 * lazily builds a full-screen click layer plus one normal and one VS panel inside the overlay that
 * initViews adds. It then shows the panel matching the vote type, unless the user already
 * dismissed one. While a vote runs, basic functions are switched off and a reset listener is
 * registered; an ended vote removes the listener and switches them back on. Gift-icon state is
 * shared with GiftCoreService through updateGiftPanel and onGiftIconChangeNotify, which only
 * restore an icon this module hid.
 */
package com.yy.live.module.vote;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.VoteInfoEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.module.vote.core.Vote;
import com.yy.live.module.vote.core.VoteActionService;
import com.yy.live.module.vote.ui.VoteBaseView;
import com.yy.live.module.vote.ui.VoteSwitchListener;
import com.yy.live.module.vote.ui.VoteVSView;
import com.yy.live.module.vote.ui.VoteView;
import com.yy.live.publicapi.LivePublicApiTag;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftIconChangeEvent;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.plugin.main.events.GiftIconVisibilityEvent;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

public class VoteModule extends ELBasicModule implements EventCompat, LivePublicApiTag {
    private static final String TAG5 = "VoteModule";
    /**
     * Full-size layer added to the overlay before the panels, so the panels draw above it; while
     * clickable, a tap on it hides the visible panel.
     */
    private LinearLayout clickLayout = null;
    private VoteVSView voteVSView;
    private VoteView voteView;
    //横屏状态
    public static boolean isLandscape = false;
    private ViewGroup overlayLayout;// 投票视图的父容器
    /**
     * Filled once in initViews; its density converts the dp sizes used in the panel layout params
     * into pixels.
     */
    private DisplayMetrics displayMetrics;
    private Display display;
    ViewGroup container;
    /**
     * Non-null exactly while this module has basic functions switched off for a running vote; the
     * ended branch and onDispose use it as the marker for undoing that.
     */
    IBasicFunctionCore.BasicFunctionListener basicFunctionListener;
    private PopupWindow popupWindow;

    /**
     * Set when this module hides the gift icon; restoring requires it, so an icon hidden by other
     * code is left alone.
     */
    private boolean giftPanelHidden = false;



    @Override
    public void init(ELModuleContext elModuleContext, String s) {
        super.init(elModuleContext, s);
        initViews();
        CoreManager.getCore(VoteActionService.class).init();
    }

    private void initViews() {
        display = activity.getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Clears the static dismissed flag, so a newly created module shows the next running vote
        // even if an earlier one was tapped away.
        if (VoteBaseView.isFirstHide ) {
            VoteBaseView.isFirstHide = false;
        }
        // The overlay fills container 0, so panels aligned to its bottom sit at the bottom of that
        // container.
        container = context.getContainer(0);
        overlayLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(overlayLayout, rlp1);
    }

    @BusEvent(busType = 1,busName = "plugin_pluginunionlive")
    public void updateVoteInfo(VoteInfoEvent voteInfoEvent) {
        final Vote.VoteInfo vif = voteInfoEvent.getVoteInfo();
        handleVoteInfo(vif);
    }

    /**
     * Does the work for updateVoteInfo. Each guard below silently drops the update, leaving the
     * panels, gift icon and basic functions as they were.
     */
    public void handleVoteInfo(final Vote.VoteInfo vif) {
        if (!LoginUtil.isLogined()) {
            //未登录用户不让显示投票界面
            return;
        }
        if (vif == null) {
            return;
        }
        // 只处理普通投票(0)和 VS 投票(1)
        if (vif.mVoteType != 0 && vif.mVoteType != 1) {
            return;
        }
        Logger.info(TAG5, "hsj vif.first_broadcast=" + vif.mFirstBroadcast + ",isLandscapeState=" + isLandscape, new Object[0]);
        // overlayLayout is only set in initViews, so updates arriving before init are dropped
        // here.
        if (overlayLayout == null) {
            return;
        }
        // The click layer and both panels are built once, on the first update that passes the
        // guards, and reused afterwards.
        if (clickLayout == null) {
            clickLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams clickLayoutLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            overlayLayout.addView(clickLayout, clickLayoutLayoutParams);
        }
        if (voteView == null) {
            voteView = new VoteView(activity);
            voteView.init(activity);
            voteView.setClickInterfaceListener(new VoteSwitchListener() {
                @Override
                public void onVoteSwitched() {
                    //切换票屏
                    onVoteDismissed();
                }
            });
            View view = voteView.getView();
            if (view != null) {
                RelativeLayout.LayoutParams rlp2 = null;
                // Size follows the orientation at creation time; onOrientationChanged swaps the
                // params later. At density 2.0, landscape gives 800 x 520 px and portrait gives
                // full width by 440 px. The int cast truncates, so density 2.75 gives 605 px in
                // portrait.
                if (isLandscape) {
                    rlp2 = new RelativeLayout.LayoutParams(
                            (int) (400 * displayMetrics.density), (int) (260 * displayMetrics.density));
                } else {
                    rlp2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * displayMetrics.density));
                }
                rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                overlayLayout.addView(view, rlp2);
            }
            // Starts hidden; only the running-vote branch below makes a panel visible.
            voteView.setVisibility(View.GONE);
        }

        // Built the same way as voteView, with its own layout params object.
        if (voteVSView == null) {
            voteVSView = new VoteVSView(activity);
            voteVSView.init(activity);
            voteVSView.setClickInterfaceListener(new VoteSwitchListener() {
                @Override
                public void onVoteSwitched() {
                    //切换票屏
                    onVoteDismissed();
                }
            });
            View view = voteVSView.getView();
            if (view != null) {
                RelativeLayout.LayoutParams rlp2 = null;
                if (isLandscape) {
                    rlp2 = new RelativeLayout.LayoutParams(
                            (int) (400 * displayMetrics.density), (int) (260 * displayMetrics.density));
                } else {
                    rlp2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * displayMetrics.density));
                }
                rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                overlayLayout.addView(view, rlp2);
            }
            voteVSView.setVisibility(View.GONE);
        }

        // Any status other than 1 counts as a running vote; status 1 takes the else branch.
        if (vif.status != 1) {
            if (vif.mVoteType == 0) {
                // Once the user taps a panel away, isFirstHide stays true. Later updates for the
                // running vote then neither reshow nor refresh the panel until the reset listener
                // or initViews clears the flag.
                if (!VoteBaseView.isFirstHide) {
                    // Hides the gift icon (portrait only) and arms the click layer, so the next
                    // outside tap dismisses the panel.
                    updateGiftPanel(false);
                    clickLayout.setClickable(true);
                    // A fresh listener replaces the previous one on each update, so the layer
                    // always acts on the panel type of the latest vote.
                    clickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (voteView == null) {
                                return;
                            }
                            // A tap outside a visible panel hides it, restores the gift icon and
                            // marks the vote dismissed.
                            if (voteView.getVisibility() == View.VISIBLE) {
                                voteView.setVisibility(View.GONE);
                                updateGiftPanel(true);
                                VoteBaseView.isFirstHide = true;
                                clickLayout.setClickable(false);
                            }
                        }
                    });
                    // Made visible before setData and updateVoteInfo feed it the new vote.
                    voteView.setVisibility(View.VISIBLE);
                    //开始投票
                    voteView.setData(vif);
                    voteView.updateVoteInfo(vif);
                }
            } else if (vif.mVoteType == 1) {
                // Same flow as the normal vote, acting on voteVSView.
                if (!VoteBaseView.isFirstHide) {
                    updateGiftPanel(false);
                    clickLayout.setClickable(true);
                    clickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (voteVSView == null) {
                                return;
                            }
                            if (voteVSView.getVisibility() == View.VISIBLE) {
                                voteVSView.setVisibility(View.GONE);
                                updateGiftPanel(true);
                                VoteBaseView.isFirstHide = true;
                                clickLayout.setClickable(false);
                            }
                        }
                    });
                    voteVSView.setVisibility(View.VISIBLE);
                    //开始投票
                    voteVSView.setData(vif);
                    voteVSView.updateVoteInfo(vif);
                }
            }

            // The null check makes disabling and registering happen once per running vote, however
            // many updates arrive. onReset clears the dismissed flag, so a later update shows the
            // panel again.
            if (basicFunctionListener == null) {
                basicFunctionListener = new IBasicFunctionCore.BasicFunctionListener() {
                    @Override
                    public void onReset() {
                        if (VoteBaseView.isFirstHide) {
                            VoteBaseView.isFirstHide = false;
                        }
                    }
                };
                ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setFunctionEnabled(false);
                ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).addBasicFunctionListener(basicFunctionListener);
            }

        } else {
            //投票结束
            if (basicFunctionListener != null) {
                // The listener is removed here; basic functions are re-enabled on every
                // ended-vote update.
                ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).removeBasicFunctionListener(basicFunctionListener);
                basicFunctionListener = null;
            }
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setFunctionEnabled(true);

        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("hsj", "votemodule isLandscape =" + isLandscape, new Object[0]);
        }
        // Set before relayout, so panels built later pick the same size and the gift-icon methods
        // stop acting while in landscape.
        VoteModule.isLandscape = isLandscape;
        if (isLandscape) {
            setLandscapeLayout();
        } else {
            //竖屏恢复
            setPortraitLayout();
        }
    }

    /**
     * Replaces the params of whichever panels already have a view with full width by 220 dp at the
     * bottom; panels not yet built get their size in handleVoteInfo.
     */
    private void setPortraitLayout() {
        if (voteView != null && voteView.getView() != null) {
            RelativeLayout.LayoutParams rlp2 = null;
            rlp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) (220 * displayMetrics.density));
            rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            voteView.getView().setLayoutParams(rlp2);
        }

        if (voteVSView != null && voteVSView.getView() != null) {
            RelativeLayout.LayoutParams rlp2 = null;
            rlp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) (220 * displayMetrics.density));
            rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            voteVSView.getView().setLayoutParams(rlp2);
        }
    }

    /**
     * Like setPortraitLayout but with a fixed 400 x 260 dp box centred at the bottom, for example
     * 600 x 390 px at density 1.5.
     */
    private void setLandscapeLayout() {
        if (voteView != null && voteView.getView() != null) {
            RelativeLayout.LayoutParams rlp2 = null;
            rlp2 = new RelativeLayout.LayoutParams(
                    (int) (400 * displayMetrics.density), (int) (260 * displayMetrics.density));
            rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            voteView.getView().setLayoutParams(rlp2);
        }

        if (voteVSView != null && voteVSView.getView() != null) {
            RelativeLayout.LayoutParams rlp2 = null;
            rlp2 = new RelativeLayout.LayoutParams(
                    (int) (400 * displayMetrics.density), (int) (260 * displayMetrics.density));
            rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            voteVSView.getView().setLayoutParams(rlp2);
        }
    }

    /**
     * 当前模块会被卸载
     */
    @Override
    public void onDispose() {
        super.onDispose();
        // A vote still running gives back the basic functions and the gift icon it took.
        if (basicFunctionListener != null) {
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).removeBasicFunctionListener(basicFunctionListener);
            basicFunctionListener = null;
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setFunctionEnabled(true);
        }
        // Gives the icon back only if this module hid it and the current orientation is portrait.
        updateGiftPanel(true);
        // deInit is called on each panel that was built; a panel never built is skipped.
        if (voteView != null) {
            voteView.deInit();
        }
        if (voteVSView != null) {
            voteVSView.deInit();
        }
        if (clickLayout != null) {
            overlayLayout.removeView(clickLayout);
        }
    }

    /**
     * Called from both panels' switch listeners. It disarms the click layer and restores the gift
     * icon, but leaves isFirstHide unchanged, so the next running-vote update shows a panel again.
     */
    public void onVoteDismissed() {
        //投票区域消失
        if (clickLayout != null) {
            clickLayout.setClickable(false);
        }
        updateGiftPanel(true);
    }

    /**
     * Hiding first checks that the icon is shown, so giftPanelHidden is set only when this call
     * really hid it. Showing needs both that the icon is hidden and that this module hid it.
     * Example: if the icon is hidden elsewhere when a vote starts, nothing changes and
     * giftPanelHidden stays false, so ending the vote does not show the icon.
     */
    private void updateGiftPanel(boolean isShow) {
        if (isLandscape) {//横屏不控制竖屏的赠礼面板
            return;
        }

        if (!isShow) {
            if (((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).isGiftIconShown()) {
                giftPanelHidden = true;
                ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).hideGiftIcon();
                EventCenter.getDefault().post(new GiftIconVisibilityEvent(false));//隐藏下面按钮
            }
        } else {
            if (!((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).isGiftIconShown() && giftPanelHidden) {
                giftPanelHidden = false;
                ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).showGiftIcon();
                EventCenter.getDefault().post(new GiftIconVisibilityEvent(true));//显示底部的按钮
            }
        }
    }

    @BusEvent
    public void onGiftIconChangeNotify(GiftIconChangeEvent giftIconChangeNotify) {
        if (isLandscape) {
            return;
        }
        if ((voteView != null && voteView.getVisibility() == View.VISIBLE) || (voteVSView != null && voteVSView.getVisibility() == View.VISIBLE)) {
            giftPanelHidden = true;
            ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).hideGiftIcon();
            EventCenter.getDefault().post(new GiftIconVisibilityEvent(false));//隐藏下面按钮
        }else{
            if (!((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).isGiftIconShown() && giftPanelHidden) {
                giftPanelHidden = false;
                ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).showGiftIcon();
                EventCenter.getDefault().post(new GiftIconVisibilityEvent(true));//显示底部的按钮
            }
        }
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused; a second bindEvent without an unbind in between
        // does nothing, so events are not subscribed twice.
        if (eventBinder == null) {
            eventBinder = new VoteModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }


}
