/*
 * Drives three views inside one RelativeLayout that a host adds to its layout through
 * getContainer: a right-aligned badge, an expandable detail panel and a sliding banner. The host
 * must supply layout params with setContainerParams and setDetailParams before the first
 * updateData. That first updateData builds the badge and panel once, and later calls only rebind
 * data; showBroadcast expects the badge to exist already. Tapping the badge opens or closes the
 * panel through a chain of width, arrow-rotation and height animators, guarded by the animating
 * and expanded flags, with a 5-second auto-collapse. A banner run slides in, bounces, sweeps a
 * flash three times, shrinks to the badge's width and then reports back through
 * BroadcastHideListener.
 */
package com.yy.mobile.ui.comfessionwall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.MessageDialog;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.comfessionwall.ConfessionWallBean;
import com.garvato.core.live.LiveCore.JoinChannelIntent;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.statistic.StatisticCore;

/**
 * Receives click callbacks from both the banner and the detail panel, which register this instance
 * as their listener in showBroadcast and buildView.
 */
public class ConfessionWallViewManager
        implements ConfessionWallBroadcastView.ClickListener, ConfessionWallDetailView.DetailClickListener {
    private static final String TAG = "ConfessionWallViewManager";

    /**
     * Page that onHelpClick opens in a script-enabled web view.
     */
    private static final String EXPRESSING_WALL_URL = "https://wall.example/expressingwall/index.html";

    /**
     * Pixel size for 22dp, computed once at class load with the application context.
     */
    public static final int ICON_SIZE_PX = DensityUtil.dip2px(22f, AppConfig.getInstance().getAppContext());

    /**
     * Base badge width that animateWidth scales: factor 1.3 gives 80 × 1.3 = 104dp, which matches
     * expandedWidth up to pixel rounding.
     */
    private final int collapsedWidth = DensityUtil.dip2px(80f, AppConfig.getInstance().getAppContext());

    /**
     * Data behind the badge, panel, banner and dialog. updateData and showBroadcast replace it,
     * and it is read again when the switch dialog's confirm button is pressed.
     */
    private ConfessionWallBean wallBean;

    /**
     * True while an open or close animation chain runs; the badge click handler ignores taps
     * meanwhile, so expand and collapse cannot interleave.
     */
    boolean animating = false;

    private ViewGroup container;
    private Context context;
    /**
     * The badge itself, created lazily by buildView; its view id is the anchor for the collision
     * image's LEFT_OF rule.
     */
    private RelativeLayout broadcastContainer;
    private ConfessionWallItemView itemView;
    private RecycleImageView lightImage;
    private RecycleImageView collisionImage;
    private TextView countdownText;
    private RecycleImageView secondLineImage;
    private RecycleImageView firstLineImage;
    private RecycleImageView downArrowImage;
    private ImageView flashImage;
    /**
     * Supplied by the host. buildView and animateWidth write its width, animateBroadcastIn reads
     * it as the badge's slide distance, and showBroadcast passes its topMargin to the banner.
     */
    private RelativeLayout.LayoutParams containerParams;
    /**
     * Supplied by the host for the detail panel; updateDetailHeight sets its height on every
     * rebind.
     */
    private RelativeLayout.LayoutParams detailParams;
    private RelativeLayout.LayoutParams itemParams;
    private RelativeLayout.LayoutParams lightParams;
    private RelativeLayout.LayoutParams downArrowParams;
    private ChannelCore channelCore;

    /**
     * Each field holds only the most recently started animator of its kind, and that is the one
     * destroy and cancelAnimators stop.
     */
    private ValueAnimator widthAnimator;
    private ValueAnimator heightAnimator;
    private ObjectAnimator rotateAnimator;
    private AnimatorSet moveToRightSet;
    private AnimatorSet fadeSet;
    private ValueAnimator moveAnimator;
    private AnimatorSet flashSet;

    ConfessionWallDetailView detailView;
    /**
     * Becomes true only when the panel's open animation ends and false when its close animation
     * ends; it decides whether a badge tap opens or closes.
     */
    boolean expanded = false;

    @Override
    public void onGotoClick(View view) {
        StatisticCore statisticCore = (StatisticCore) CoreManager.getCore(StatisticCore.class);
        statisticCore.reportEvent(LoginUtil.getUid(), "51010", "0036");
        showSwitchChannelDialog();
    }

    /**
     * Does nothing without data or when both channel ids are 0. If the current channel already
     * matches (see isCurrentChannel), a message dialog says so; otherwise a confirm dialog offers
     * the switch.
     */
    private void showSwitchChannelDialog() {
        if (wallBean == null) {
            return;
        }
        if (wallBean.mTopCid == 0 && wallBean.mSubCid == 0) {
            return;
        }
        DialogLinkManager mDialogManager = new DialogLinkManager(context);
        if (isCurrentChannel(wallBean.mTopCid, wallBean.mSubCid)) {
            mDialogManager.showDialog(new MessageDialog("您已在当前直播间", true, true, null));
            return;
        }
        mDialogManager.showDialog(new ConfirmDialogParams("是否切换频道？", "确定", "取消", true, true, new
                DialogLinkCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Reads wallBean when the user confirms, so if updateData replaced the
                        // bean while the dialog was open, the newer channel is joined.
                        joinChannel(wallBean.mTopCid, wallBean.mSubCid);
                    }
                }));
    }

    @Override
    public void onHelpClick(View view) {
        // The context is cast to Activity, so this needs the manager to have been built with an
        // Activity.
        if (context != null) {
            ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                    .toJSSupportedWebView((Activity) context, EXPRESSING_WALL_URL);
        }
    }

    @Override
    public void onItemClick(View view) {
        showSwitchChannelDialog();
    }

    /**
     * For example, topSid 100 and subSid 200 with the config flag at its default of false joins
     * channel 100 with sub id 0.
     */
    private void joinChannel(long topSid, long subSid) {
        if (context != null) {
            // the sub channel is only passed on when the plugin config allows it
            JoinChannelIntent.builder(
                    topSid,
                    ((Boolean) CoreManager.getCore(PluginConfigCore.class).getProperty(PluginPropertyKey
                            .ComboAllChannelNotifyToSubSid.getKey(), false)) ? subSid : 0)
                    .build().joinChannel(context);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the manager. It only carries hideRunnable,
     * so removeCallbacksAndMessages(null) cancels a pending auto-collapse.
     */
    private Handler handler = new SafeDispatchHandler(Looper.myLooper());
    private static final long AUTO_HIDE_DELAY_MS = 5_000L;
    /**
     * Fires AUTO_HIDE_DELAY_MS after a tap opens the panel, unless a second tap or destroy clears
     * it first.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            collapse();
        }
    };

    /**
     * Shrinks the panel height from full to 0 while turning the arrow back from 180 to 0 degrees.
     * When done, it hides the panel and clears both flags, and if no countdown is showing it
     * narrows the badge from 1.3 to 1.0 of collapsedWidth. With no panel built, nothing happens.
     */
    private void collapse() {
        if (detailView != null) {
            animateDetailHeight(1f, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    animateRotation(180, 0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    detailView.setVisibility(View.GONE);
                    expanded = false;
                    animating = false;
                    if (isCountdownHidden()) {
                        animateWidth(1.3f, 1.0f, null);
                    }
                }
            });
        }
    }

    /**
     * With the countdown hidden, the badge sits at collapsed width, so it widens first for 100ms
     * and the panel opens only when that ends. With a countdown visible, the badge is already at
     * expandedWidth, so the arrow and panel animate at once.
     */
    private void expand() {
        if (isCountdownHidden()) {
            animateWidth(1.0f, 1.3f, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    animateRotation(0, 180);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    expandDetail();
                }
            });
        } else {
            animateRotation(0, 180);
            expandDetail();
        }
    }

    /**
     * Records the badge's X at the start of each banner run.
     */
    private float savedX = 0;

    /**
     * While true, show() leaves a hidden container hidden; hide() does not look at it.
     */
    private boolean suppressed = false;

    private final int containerHeight = DensityUtil.dip2px(200f, AppConfig.getInstance().getAppContext());
    private final int rightMarginPx = DensityUtil.dip2px(10f, AppConfig.getInstance().getAppContext());
    private final int expandedWidth = DensityUtil.dip2px(104f, AppConfig.getInstance().getAppContext());
    private final int lineWidthPx = DensityUtil.dip2px(20f, AppConfig.getInstance().getAppContext());

    /**
     * The container spans the parent's width and is 200dp tall; the badge and panel are added
     * later by buildView.
     */
    public ConfessionWallViewManager(Context context) {
        this.context = context;
        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, containerHeight);
        container.setLayoutParams(cParams);
        channelCore = CoreManager.getChannelCore();
    }

    /**
     * A null bean is ignored, and so is any call made while the updating flag is set. If the panel
     * is open, refreshContent resizes and rebinds it for the new data.
     */
    public void updateData(ConfessionWallBean bean) {
        if (bean == null) {
            return;
        }
        if (updating) {
            return;
        }
        wallBean = bean;
        buildView();
        if (expanded) {
            refreshContent();
        }
    }

    public void updateCountdown(int leftSec, int countdownType) {
        // Only countdownType 1 is handled. The banner gets the remaining seconds while it is
        // visible.
        if (countdownType == 1) {
            if (broadcastView != null && broadcastView.getVisibility() == View.VISIBLE) {
                broadcastView.setCountDownTime(leftSec);
            }
            if (countdownText != null) {
                // For example, leftSec 12 shows "12s". leftSec 0 hides the text and, if the panel
                // is closed, narrows the badge from 104dp to 80dp. With the panel open, the badge
                // stays wide until collapse, which then narrows it because isCountdownHidden is
                // true.
                if (leftSec == 0) {
                    countdownText.setVisibility(View.GONE);
                    if (!expanded) {
                        animateWidth(1.3f, 1.0f, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                animating = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animating = false;
                            }
                        });
                    }
                } else {
                    countdownText.setText(leftSec + "s");
                }
            }
        }
    }

    /**
     * Set at the start of buildView and cleared at its end; updateData drops calls while it is
     * set.
     */
    private boolean updating = false;

    /**
     * Child views are created only on the first call; later calls just rebind the width,
     * background, avatars, countdown, lines and light. Both host layout params must already be
     * set, since they are used directly.
     */
    private void buildView() {
        updating = true;
        if (container == null || wallBean == null) {
            return;
        }
        // The panel is added hidden; expandDetail makes it visible at the start of its open
        // animation.
        if (detailView == null) {
            detailView = new ConfessionWallDetailView(context);
            container.addView(detailView, detailParams);
            detailView.setVisibility(View.GONE);
        }
        WallDetailBean detail = buildDetailBean(wallBean);

        // Sizes and types the panel from the channel match before the data is bound.
        updateDetailHeight(detail.isCurrentInChannel);

        detailView.setListener(this);
        detailView.setData(detail);

        // Children are added in order and later ones draw on top, so the light image added last
        // overlays the rest.
        if (broadcastContainer == null) {
            broadcastContainer = new RelativeLayout(context);
            broadcastContainer.setId(R.id.comfeesionwall_broadcast_container);
            broadcastContainer.setLayoutParams(containerParams);

            itemView = new ConfessionWallItemView(context);
            itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemParams.leftMargin = DensityUtil.dip2px(2f, AppConfig.getInstance().getAppContext());
            broadcastContainer.addView(itemView, itemParams);

            // Countdown label is 31dp wide and sits 15dp from the right edge, in white bold 9sp
            // text.
            countdownText = new TextView(context);
            RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(31f, AppConfig.getInstance().getAppContext()), RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParam.addRule(RelativeLayout.CENTER_VERTICAL);
            textParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textParam.rightMargin = DensityUtil.dip2px(15f, AppConfig.getInstance().getAppContext());
            countdownText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            countdownText.setLayoutParams(textParam);
            countdownText.setTextColor(0xffffffff);
            countdownText.setTypeface(Typeface.DEFAULT_BOLD);
            countdownText.setTextSize(9f);
            broadcastContainer.addView(countdownText);

            // Arrow sits 7dp from the right edge; animateRotation turns it to 180 degrees when the
            // panel opens and back to 0 when it closes.
            downArrowImage = new RecycleImageView(context);
            downArrowParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            downArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            downArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            downArrowParams.rightMargin = DensityUtil.dip2px(7f, AppConfig.getInstance().getAppContext());
            downArrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .icon_liveroom_confession_down));
            broadcastContainer.addView(downArrowImage, downArrowParams);

            // Two 20dp-wide line images, one at the top 17dp from the right and one at the bottom
            // 40dp from the right; only style 3 shows them.
            firstLineImage = new RecycleImageView(context);
            firstLineImage.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .icon_liveroom_confession_line));
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineParams.width = lineWidthPx;
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lineParams.rightMargin = DensityUtil.dip2px(17f, AppConfig.getInstance().getAppContext());
            broadcastContainer.addView(firstLineImage, lineParams);

            secondLineImage = new RecycleImageView(context);
            secondLineImage.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .icon_liveroom_confession_line));
            RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineParams2.width = lineWidthPx;
            lineParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineParams2.rightMargin = DensityUtil.dip2px(40f, AppConfig.getInstance().getAppContext());
            broadcastContainer.addView(secondLineImage, lineParams2);

            // Light image sits 10dp from the right edge; updateLightVisibility hides it for style
            // 1.
            lightImage = new RecycleImageView(context);
            lightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lightParams.rightMargin = rightMarginPx;
            lightImage.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .bg_liveroom_confession_light));
            broadcastContainer.addView(lightImage, lightParams);

            broadcastContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (animating) {
                        return;
                    }

                    if (Logger.isDebugEnabled()) {
                        Logger.info(TAG, "confessionInfoContainer is click!", new Object[0]);
                    }

                    // When opening, any pending auto-collapse is replaced by a fresh 5-second one.
                    // When closing, the pending one is removed, so it cannot run against an
                    // already closed panel.
                    if (!expanded) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS);
                        ConfessionWallViewManager.this.expand();
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        collapse();
                    }
                }
            });
            container.addView(broadcastContainer);
        }
        // The badge stays narrow only when there is no countdown and the panel is closed. For
        // example, mLeftSec 30 gives 104dp to fit the countdown label, and mLeftSec 0 with the
        // panel open also keeps 104dp.
        if (wallBean.mLeftSec <= 0 && !expanded) {
            containerParams.width = collapsedWidth;
        } else {
            containerParams.width = expandedWidth;
        }
        // The background resource is chosen by mStyle, so a style change also repaints the badge.
        int levelBgRes = ConfessionWallResources.getLevelBackground(wallBean.mStyle);
        broadcastContainer.setBackgroundDrawable(context.getResources().getDrawable(levelBgRes));
        itemView.init(wallBean.mFromUrl, wallBean.mToUrl, wallBean.mStyle);
        if (wallBean.mLeftSec <= 0) {
            countdownText.setVisibility(View.GONE);
        } else {
            countdownText.setText(wallBean.mLeftSec + "s");
            countdownText.setVisibility(View.VISIBLE);
        }

        // Relies on the line and light images created above, so this must follow the first-build
        // block.
        updateLineVisibility(wallBean.mStyle);
        updateLightVisibility(wallBean.mStyle);

        updating = false;
    }

    /**
     * Picks the panel's height and layout type by whether the bean's top channel equals the
     * current top sid. Within each type, the panel is 20dp shorter when isCurrentInChannel is true
     * (top matches and sub matches or is 0). For example, a matching top but a different sub gives
     * the full InAnchorChannelViewHeight.
     */
    private void updateDetailHeight(boolean isCurrentInchannel) {
        if (wallBean.mTopCid == channelCore.getCurrentTopSid()) {
            if (isCurrentInchannel) {
                detailParams.height = ConfessionWallDetailView.InAnchorChannelViewHeight - (int)
                        DensityUtil.dip2px(20, AppConfig.getInstance().getAppContext());
            } else {
                detailParams.height = ConfessionWallDetailView.InAnchorChannelViewHeight;
            }
            detailView.init(
                    ConfessionWallDetailView.ViewType.InAnchorChannel,
                    isCurrentInchannel);
        } else {
            if (isCurrentInchannel) {
                detailParams.height = ConfessionWallDetailView.OutAnchorChannelViewHeight - (int)
                        DensityUtil.dip2px(20, AppConfig.getInstance().getAppContext());
            } else {
                detailParams.height = ConfessionWallDetailView.OutAnchorChannelViewHeight;
            }
            detailView.init(
                    ConfessionWallDetailView.ViewType.OutAnchorChannel,
                    isCurrentInchannel);
        }
    }


    /**
     * Created by the first showBroadcast and reused by later calls.
     */
    private ConfessionWallBroadcastView broadcastView;
    /**
     * Replaced on each showBroadcast and called once slideOutBroadcast has finished and positions
     * are reset.
     */
    private BroadcastHideListener hideListener;

    /**
     * On the first call, the banner is added and the run waits for the first layout pass, so
     * container.getWidth() is measured before the slide target is computed. The layout listener
     * removes itself so it fires once. Later calls reuse the banner and animate immediately.
     */
    public void showBroadcast(ConfessionWallBean bean, BroadcastHideListener listener) {
        wallBean = bean;
        hideListener = listener;

        WallDetailBean detail = buildDetailBean(bean);

        if (broadcastView == null) {
            broadcastView = new ConfessionWallBroadcastView(context, containerParams.topMargin);
            broadcastView.setListener(this);
            broadcastView.setData(detail);

            container.addView(broadcastView);
            broadcastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    broadcastView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    animateBroadcastIn();
                }
            });
        } else {
            broadcastView.setVisibility(View.VISIBLE);
            broadcastView.setData(detail);
            animateBroadcastIn();
        }
    }

    /**
     * Runs two tracks at once: the banner slides in, bounces and then flashes, while the badge
     * slides right and fades, after which its content is refreshed and it widens. A collision
     * frame animation plays in between.
     */
    private void animateBroadcastIn() {
        // Stripping listeners before end() keeps the previous run's end callback from starting a
        // second flash.
        if (moveToRightSet != null) {
            moveToRightSet.removeAllListeners();
            moveToRightSet.end();
        }
        moveToRightSet = new AnimatorSet();
        ObjectAnimator moveToRight;
        // Target X puts the banner's right edge 10dp from the container's edge. For example, a
        // 1080px container, a 600px banner and density 3 give 1080 − 600 − 30 = 450, with a 45px
        // bounce to 405 and back.
        float x = container.getWidth() - ConfessionWallBroadcastView.BroadCastViewWidth - DensityUtil.dip2px
                (context, 10);
        moveToRight = ObjectAnimator.ofFloat(broadcastView, "translationX", 0f, x);
        moveToRight.setDuration(300);
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(broadcastView, "translationX", x, x - DensityUtil.dip2px
                (context, 15));
        moveLeft.setDuration(200);
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(broadcastView, "translationX", x - DensityUtil.dip2px(context,
                15), x);
        moveRight.setDuration(200);
        // Sequence: 300ms slide, 200ms left, 200ms back, so the flash starts after about 700ms.
        moveToRightSet.play(moveToRight);
        moveToRightSet.play(moveLeft).after(moveToRight);
        moveToRightSet.play(moveRight).after(moveLeft);
        moveToRightSet.removeAllListeners();
        moveToRightSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.info(TAG, "animatorMoveToRightSet -- onAnimationEnd", new Object[0]);
                playFlashAnimator();
            }
        });
        moveToRightSet.start();

        // Created once and placed left of the badge, centered on it vertically. For example, a
        // badge spanning 100 to 160px at density 2 gives 130 − 70 = 60px, since 35dp is half of
        // the 70dp image.
        if (collisionImage == null) {
            collisionImage = new RecycleImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px
                    (context, 70), DensityUtil.dip2px(context, 70));
            layoutParams.topMargin = (broadcastContainer.getTop() + broadcastContainer.getBottom()) / 2 - DensityUtil
                    .dip2px(context, 35);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.comfeesionwall_broadcast_container);
            collisionImage.setVisibility(View.GONE);
            container.addView(collisionImage, layoutParams);
        }
        // At 100ms the background is cleared and reloaded before start() so each run plays the
        // frame animation again; the second runnable hides it at 500ms.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                collisionImage.setVisibility(View.VISIBLE);
                collisionImage.setBackgroundDrawable(null);
                collisionImage.setBackgroundResource(R.drawable.confession_collision_animation);
                AnimationDrawable collisionAnim = (AnimationDrawable) collisionImage.getBackground();
                collisionAnim.start();
            }
        }, 100);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (collisionImage != null) {
                    collisionImage.setVisibility(View.GONE);
                }
            }
        }, 500);
        savedX = broadcastContainer.getX();

        // After a 100ms delay, the badge moves right by its current width over 400ms while alpha
        // goes from 1 to 0 over the default 300ms. It stays moved and transparent until
        // resetContainerPosition runs at the end of the banner's slide-out.
        if (fadeSet != null) {
            fadeSet.removeAllListeners();
            fadeSet.end();
        }
        fadeSet = new AnimatorSet();
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(broadcastContainer, "alpha", 1f, 0f);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(broadcastContainer, "translationX", 0f, containerParams
                .width);
        moveAnim.setDuration(400);
        fadeSet.setStartDelay(100);
        fadeSet.play(moveAnim).with(fadeAnim);
        fadeSet.removeAllListeners();
        fadeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshContent();
                if (broadcastContainer != null) {
                    animateWidth(1f, 1.3f, null);
                }
            }
        });
        fadeSet.start();
    }

    /**
     * Does nothing without a banner. The flash image is created once inside the banner at 24×19dp,
     * with a drawable chosen by style or a default when there is no bean. Three sweeps from the
     * banner's right edge to its left, each fading out, run one after another; after the third,
     * the flash is hidden and the banner slides out.
     */
    private void playFlashAnimator() {
        if (broadcastView != null) {
            if (flashImage == null) {
                flashImage = new ImageView(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) DensityUtil.dip2px
                        (24.0f, AppConfig.getInstance().getAppContext()), DensityUtil.dip2px(19.0f, AppConfig.getInstance().getAppContext()));
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                flashImage.setLayoutParams(layoutParams);
                flashImage.setId(R.id.comfeesionwall_broadcast_flashview);
                broadcastView.addView(flashImage);
            }
            if (flashImage != null) {
                flashImage.setVisibility(View.VISIBLE);
                if (wallBean != null) {
                    flashImage.setBackgroundResource(ConfessionWallResources.getFlashDrawable(wallBean.mStyle));
                } else {
                    flashImage.setBackgroundResource(R.drawable.confession_flash_1);
                }
            }

            if (flashSet != null) {
                flashSet.removeAllListeners();
                flashSet.end();
            }

            flashSet = new AnimatorSet();
            ObjectAnimator flashAnimator1 = createMoveAnimator(flashImage, 0);
            ObjectAnimator flashAnimator2 = createMoveAnimator(flashImage, 500);
            ObjectAnimator flashAnimator3 = createMoveAnimator(flashImage, 800);

            Logger.info(TAG, "playFlashAnimator -- addListener", new Object[0]);
            flashAnimator3.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.info(TAG, "playFlashAnimator -- onAnimationEnd", new Object[0]);
                    if (flashImage != null) {
                        flashImage.setVisibility(View.INVISIBLE);
                    }

                    slideOutBroadcast();
                }
            });

            flashSet.play(flashAnimator1)
                    .with(createFadeAnimator(flashImage, 0));

            flashSet.play(flashAnimator2)
                    .with(createFadeAnimator(flashImage, 500))
                    .after(flashAnimator1);

            flashSet.play(flashAnimator3)
                    .with(createFadeAnimator(flashImage, 800))
                    .after(flashAnimator2);
            flashSet.start();
        }
    }

    /**
     * Moves the target over 800ms from translationX equal to the banner width down to 0, after the
     * given start delay.
     */
    private ObjectAnimator createMoveAnimator(View target, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX",
                ConfessionWallBroadcastView.BroadCastViewWidth, 0f);
        animator.setDuration(800);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Uses the same 800ms and delay as createMoveAnimator, so each fade finishes together with its
     * sweep.
     */
    private ObjectAnimator createFadeAnimator(View target, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        animator.setDuration(800);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Shrinks the banner's width and shifts its X by the same amount, so its right edge stays put.
     * For example, a 600px banner and a 312px expandedWidth step value from 0 to 288, ending at
     * width 312 at startX + 288, the badge's wide size. moveAnimator is created once, so its range
     * is fixed at the first call, while its listeners are replaced each time.
     */
    private void slideOutBroadcast() {
        final int totalWidth = ConfessionWallBroadcastView.BroadCastViewWidth;
        final int startX = (int) broadcastView.getX();
        if (moveAnimator == null) {
            moveAnimator = ValueAnimator.ofInt(0, totalWidth - expandedWidth);
        }
        moveAnimator.setDuration(300);
        moveAnimator.removeAllUpdateListeners();
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (broadcastView != null) {
                    int value = (Integer) animation.getAnimatedValue();
                    broadcastView.getLayoutParams().width = totalWidth - value;
                    broadcastView.setX(startX + value);
                    broadcastView.requestLayout();
                }
            }
        });
        moveAnimator.removeAllListeners();
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (broadcastView != null) {
                    broadcastView.setVisibility(View.INVISIBLE);
                }
                // Hides the banner, puts the badge back at the right edge at full alpha, restores
                // the banner for the next slide-in from 0, and only then notifies the host.
                resetContainerPosition();
                resetBroadcastPosition();

                if (hideListener != null) {
                    hideListener.onBroadcastHidden();
                }
            }
        });
        moveAnimator.start();
    }

    /**
     * Lets the owner learn when a banner run is fully over and the badge is back in place.
     */
    interface BroadcastHideListener {
        void onBroadcastHidden();
    }

    /**
     * Restores the banner's start X of 0 and its full width so the next animateBroadcastIn slides
     * from the left again.
     */
    public void resetBroadcastPosition() {
        if (broadcastView != null) {
            broadcastView.setX(0);
            broadcastView.getLayoutParams().width = ConfessionWallBroadcastView.BroadCastViewWidth;
        }
    }

    /**
     * Right-aligns the badge 10dp from the container edge using measured widths, and resets alpha,
     * undoing the slide and fade from fadeSet.
     */
    public void resetContainerPosition() {
        if (broadcastContainer != null) {
            broadcastContainer.setX(container.getMeasuredWidth() - broadcastContainer.getWidth() - (int) DensityUtil
                    .dip2px
                            (10.0f, AppConfig.getInstance().getAppContext()));
            broadcastContainer.setAlpha(1);
        }
    }

    /**
     * A missing countdown label counts as hidden; callers use this to mean the badge is at, or
     * should return to, collapsed width.
     */
    final boolean isCountdownHidden() {
        return countdownText == null || countdownText.getVisibility() == View.GONE;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainerParams(RelativeLayout.LayoutParams containerParams) {
        this.containerParams = containerParams;
    }

    public void setDetailParams(RelativeLayout.LayoutParams detailParams) {
        this.detailParams = detailParams;
    }

    /**
     * Only style 3 shows both lines. INVISIBLE keeps their layout space. The images exist only
     * after buildView.
     */
    public void updateLineVisibility(int style) {
        if (style == 3) {
            secondLineImage.setVisibility(View.VISIBLE);
            firstLineImage.setVisibility(View.VISIBLE);
        } else {
            secondLineImage.setVisibility(View.INVISIBLE);
            firstLineImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Style 1 hides the light image; every other style shows it.
     */
    public void updateLightVisibility(int style) {
        if (style == 1) {
            lightImage.setVisibility(View.INVISIBLE);
        } else {
            lightImage.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * True once buildView has created the badge.
     */
    public boolean hasContainer() {
        return broadcastContainer != null;
    }

    /**
     * Width, height and rotation animators are ended after their listeners are stripped, so end
     * callbacks that hide the panel, flip flags or resize the badge do not run. cancelAnimators
     * then stops the remaining animators and sets.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);

        if (widthAnimator != null) {
            widthAnimator.removeAllListeners();
            widthAnimator.removeAllUpdateListeners();
            widthAnimator.end();
        }
        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.end();
        }
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.end();
        }
        if (broadcastView != null) {
            broadcastView.onDisponse();
        }
        cancelAnimators();
    }

    /**
     * Each frame sets the badge width to collapsedWidth × value over 100ms; for example, 160px at
     * density 2 times 1.3 gives 208px. A previous width animation is not stopped, and the field
     * only keeps the new one. The listener is optional.
     */
    final void animateWidth(float from, float to, Animator.AnimatorListener listener) {
        widthAnimator = ValueAnimator.ofFloat(from, to);
        widthAnimator.removeAllUpdateListeners();
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                containerParams.width = (int) (collapsedWidth * value);
                broadcastContainer.setLayoutParams(containerParams);
            }
        });
        if (listener != null) {
            widthAnimator.addListener(listener);
        }
        widthAnimator.setDuration(100);
        widthAnimator.start();
    }

    /**
     * The panel becomes visible when the height animation starts; animating is cleared and
     * expanded is set only when it ends.
     */
    private void expandDetail() {
        if (detailView != null) {
            animateDetailHeight(0f, 1f, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    detailView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    expanded = true;
                }
            });
        }
    }

    /**
     * A running height animation is ended without its listeners, so, for instance, a collapse's
     * end step (panel GONE, expanded false) cannot fire after an expand has begun. Each frame sets
     * the height to getViewHeight() × value, e.g. 300px × 0.5 = 150px. The listener is added
     * without a null check; both callers pass one.
     */
    private void animateDetailHeight(float from, float to, Animator.AnimatorListener listener) {
        if (heightAnimator != null && (heightAnimator.isRunning() || heightAnimator.isStarted())) {
            heightAnimator.removeAllListeners();
            heightAnimator.end();
        }

        heightAnimator = ValueAnimator.ofFloat(from, to);
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailView.getLayoutParams();
                params.height = (int) (detailView.getViewHeight() * value);
                detailView.setLayoutParams(params);
            }
        });
        heightAnimator.removeAllListeners();
        heightAnimator.addListener(listener);
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }

    /**
     * No-op until buildView has created the arrow. A running rotation is ended first, then the new
     * one runs for 100ms.
     */
    final void animateRotation(int from, int to) {
        if (downArrowImage == null) {
            return;
        }
        if (rotateAnimator != null && (rotateAnimator.isRunning() || rotateAnimator.isStarted())) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.end();
        }
        rotateAnimator = ObjectAnimator.ofFloat(downArrowImage, "rotation", from, to);
        rotateAnimator.setDuration(100);
        rotateAnimator.start();
    }

    /**
     * Needs wallBean to be non-null. Rebinds the panel with a fresh height and the badge's
     * background, avatars, countdown, light and lines; the countdown text is set even when it is
     * hidden.
     */
    private void refreshContent() {
        if (detailView != null) {
            WallDetailBean detail = buildDetailBean(wallBean);
            updateDetailHeight(detail.isCurrentInChannel);
            detailView.setData(detail);
        }

        if (broadcastContainer != null) {
            int levelBgRes = ConfessionWallResources.getLevelBackground(wallBean.mStyle);
            broadcastContainer.setBackgroundDrawable(context.getResources().getDrawable(levelBgRes));
            itemView.update(wallBean.mFromUrl, wallBean.mToUrl, wallBean.mStyle);
            if (wallBean.mLeftSec <= 0) {
                countdownText.setVisibility(View.GONE);
            } else {
                countdownText.setVisibility(View.VISIBLE);
            }
            countdownText.setText(wallBean.mLeftSec + "s");
            updateLightVisibility(wallBean.mStyle);
            updateLineVisibility(wallBean.mStyle);
        }
    }

    /**
     * Returns null for a null bean. For example, mGiftNum 10 and mGroupNum 3 give giftInfo "10x3".
     */
    private WallDetailBean buildDetailBean(ConfessionWallBean bean) {
        if (bean == null) {
            return null;
        }
        WallDetailBean detail = new WallDetailBean();
        detail.type = bean.mStyle;
        detail.time = bean.mLeftSec;
        detail.userNick = bean.mFromName;
        detail.anchorNick = bean.mToName;
        detail.giftId = bean.mGiftId;
        detail.isCurrentInChannel = isCurrentChannel(bean.mTopCid, bean.mSubCid);
        detail.giftInfo = bean.mGiftNum + "x" + bean.mGroupNum;
        return detail;
    }

    /**
     * Returns false when there is no current channel info. For example, with current channel
     * 100/200: ids 100/0 match, 100/200 match, 100/300 do not, and 101/0 do not.
     */
    private boolean isCurrentChannel(long topSid, long subSid) {
        ChannelInfo currentChannel = CoreManager.getChannelCore().getCurrentChannelInfo();
        if (currentChannel == null) {
            return false;
        }

        boolean topSidMatch = (topSid == currentChannel.topSid);

        // a sub channel id of 0 matches any sub channel
        boolean subSidMatch;
        if (subSid > 0) {
            subSidMatch = (subSid == currentChannel.subSid);
        } else {
            subSidMatch = true;
        }

        return topSidMatch && subSidMatch;
    }


    /**
     * Clears animating so the badge accepts taps again. Listeners are removed before each cancel,
     * so follow-on steps such as the flash, slide-out or content refresh never start.
     */
    public void cancelAnimators() {
        this.animating = false;
        cancelAnimator(widthAnimator);
        cancelAnimator(rotateAnimator);
        cancelAnimator(heightAnimator);
        cancelAnimator(moveAnimator);
        cancelSet(moveToRightSet);
        cancelSet(fadeSet);
        cancelSet(flashSet);
    }

    /**
     * Removing listeners first matters because cancel() also reports an end to listeners.
     */
    private void cancelSet(AnimatorSet animSet) {
        if (animSet != null) {
            animSet.removeAllListeners();
            animSet.cancel();
        }
    }

    /**
     * Update listeners go too, so a cancelled animator makes no further width, height or position
     * changes.
     */
    private void cancelAnimator(ValueAnimator valAnim) {
        if (valAnim != null) {
            valAnim.removeAllUpdateListeners();
            valAnim.removeAllListeners();
            valAnim.cancel();
        }
    }

    /**
     * Hides the whole container, including the badge, panel and banner.
     */
    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only from GONE, so an INVISIBLE container stays as it is; suppressed blocks reshowing.
     */
    public void show() {
        if (container != null && container.getVisibility() == View.GONE && !suppressed) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Changes only the flag; the panel's visibility and the badge width are left as they are.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
