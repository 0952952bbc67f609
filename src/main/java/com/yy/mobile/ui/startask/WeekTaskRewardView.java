/*
 * Shows reward prompts over a live-room layout: a popup RewardTipsView for the new-device reward
 * and, for the weekly reward, a small icon plus a click-effect ring added to the root layout and
 * played as a timed AnimatorSet. attachToTemplate must run first, since it stores the activity and
 * root layout that every show method checks and builds on. After onEventBind, bus events drive the
 * rest: chat-input changes defer or cancel the weekly prompt, revenue-module hiding and
 * orientation changes dismiss the prompts, and subscribe and follow results clear the in-progress
 * flags. onTemplateDestroy resets the static flags and releases the popup and the animator
 * listeners.
 */
package com.yy.mobile.ui.startask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.FollowResultEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RevenueModuleEvent;
import com.yy.mobile.plugin.main.events.RewardTipsDismissEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

public class WeekTaskRewardView implements EventCompat {
    private static final String TAG = "WeekTaskRewardView";
    private EventBinder eventBinder;
    
    /**
     * Static, so shared by every instance; onTemplateDestroy resets both to false.
     */
    public static boolean sRewardActive = false;
    public static boolean sRewardReset = false;
    
    /**
     * This class only clears these flags, in onSubscribeResult and onFollowResult, and only while
     * the activity is alive.
     */
    public boolean isSubscribing = false;
    public boolean isFollowing = false;
    
    /**
     * Pixel sizes are static caches: computed with dip2px on first use (18 dp and 80 dp) and
     * reused by every later instance.
     */
    private static int tipsIconSize;
    private static int effectIconSize;
    private ImageView tipsIcon;
    private ImageView effectIcon;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator effectScaleAnimator;
    private RewardTipsView rewardTips;
    /**
     * True when showWeekRewardTips was called while the chat input was open; onChatInputSwitch
     * replays the prompt when the input closes.
     */
    private boolean rewardTipsPending;
    private RelativeLayout guideLayout;
    private TextView guideText;
    private ImageView guideEffectIcon;
    private boolean guideShown;
    
    private AnimatorSet tipsAnimatorSet;
    
    public boolean isTipsPending = false;
    private FragmentActivity activity;
    private RelativeLayout rootLayout;
    private boolean isChatInputVisible;
    public boolean isGiftPanelShown = false;
    private ImageView giftPanelGuideIcon;
    private boolean hasGiftPanelGuide;
    /**
     * Static pixel anchors for the weekly icons, all set to 26 dp the first time a prompt is shown
     * in that orientation; zero means not yet computed.
     */
    private static int portraitLeftMargin;
    private static int portraitBottomMargin;
    private static int landscapeLeftMargin;
    private static int landscapeBottomMargin;
    public boolean isRewardVisible = false;
    private boolean isLandscape;

    /**
     * Runs when the popup tips end; posts RewardTipsDismissEvent only if the activity is still
     * alive.
     */
    private RewardTipsView.EndListener rewardTipsCallback = new RewardTipsView.EndListener() {
        @Override
        public void onEnd() {
            if(!isActivityAlive()) {
                return;
            }
            EventCenter.getDefault().post((Object)(new RewardTipsDismissEvent()));
        }
    };

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so repeated bind calls hit its compareAndSet
        // guard instead of subscribing again.
        if(eventBinder == null) {
            this.eventBinder = new WeekTaskRewardView$$EventBinder();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if(this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }

    public void attachToTemplate(Component component, RelativeLayout rootLayout) {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "onEntertaimentTemplateInit", new Object[0]);
        }

        // Registers with CoreManager; onTemplateDestroy removes the client, so the two calls pair
        // up.
        CoreManager.addClient(this);
        this.activity = component.getActivity();
        this.rootLayout = rootLayout;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; onOrientationChanged keeps the
        // flag current afterwards.
        this.isLandscape = this.activity.getResources().getConfiguration().orientation == 2;

        // activity and rootLayout must be stored first, since the popup is built from them; init
        // then runs on the freshly created popup.
        this.initNewRewardTips();
        this.rewardTips.init();
    }

    public void onOrientationChanged(boolean isLandscape) {
        // The flag is updated before hiding so the next show lays out for the new orientation;
        // prompts already on screen are dismissed because their positions were computed for the
        // old one.
        this.isLandscape = isLandscape;
        if(this.isActivityAlive()) {
            this.hideRewardTips();
        }
    }

    public void onTemplateDestroy() {
        CoreManager.removeClient(this);
        sRewardActive = false;
        sRewardReset = false;
        this.cleanupAnimations();
    }

    public void onMoreButtonClicked() {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "clickMoreButtonPlayAnimation", new Object[0]);
        }

        if(!this.isActivityAlive() || this.rootLayout == null) {
            return;
        }

        // Dismisses the popup and, separately, stops a running weekly animation, reporting a
        // distinct statistic for each; this path posts no RewardTipsDismissEvent.
        if(this.rewardTips != null && this.rewardTips.isShowing()) {
            this.rewardTips.dismiss();
            ((StatisticCore)CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51028", "0003");
        }

        if(this.tipsAnimatorSet != null && this.tipsAnimatorSet.isRunning()) {
            // Cancelling leaves the animated alpha and scale where they stopped, so both icons are
            // hidden explicitly.
            this.tipsAnimatorSet.cancel();
            if(this.tipsIcon != null) {
                this.tipsIcon.setVisibility(4);
            }

            if(this.effectIcon != null) {
                this.effectIcon.setVisibility(4);
            }
            ((StatisticCore)CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51028", "0004");
        }
    }

    public void showWeekRewardTips() {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "showWeekRewardTips", new Object[0]);
        }

        if(!this.isActivityAlive() || this.rootLayout == null) {
            return;
        }

        // While the chat input is open the prompt is deferred rather than dropped;
        // onChatInputSwitch shows it when the input closes.
        if(this.isChatInputVisible) {
            this.rewardTipsPending = true;
            return;
        }

        // The weekly animation is skipped while the popup tips are on screen, so the two prompts
        // do not overlap.
        if(this.rewardTips != null && this.rewardTips.isShowing()) {
            return;
        }

        // Creates and attaches the two icons only on the first call; later calls reuse them.
        this.initWeekRewardTips();
        this.effectIcon.setVisibility(View.VISIBLE);
        this.tipsIcon.setVisibility(View.VISIBLE);

        if(this.isLandscape) {
            if(landscapeLeftMargin == 0 || landscapeBottomMargin == 0) {
                landscapeBottomMargin = landscapeLeftMargin = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), (float)26);
            }
        } else if(portraitLeftMargin == 0 || portraitBottomMargin == 0) {
            portraitBottomMargin = portraitLeftMargin = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), (float) 26);
        }

        // Rule 12 with -1 is ALIGN_PARENT_BOTTOM set to true; subtracting half the icon size
        // centres each icon on the 26 dp anchor. Example: if dip2px gives 52 px for 26 dp, 36 px
        // for the 18 dp icon and 160 px for the 80 dp ring, the icon gets margins of 52 - 18 = 34
        // px and the ring 52 - 80 = -28 px, so both are centred at 52 px.
        if(this.tipsIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tipsIcon.getLayoutParams();
            layoutParams.addRule(12, -1);
            if(isLandscape) {
                layoutParams.bottomMargin = landscapeBottomMargin - tipsIconSize / 2;
                layoutParams.leftMargin = landscapeLeftMargin - tipsIconSize / 2;
            } else {
                layoutParams.bottomMargin = portraitBottomMargin - tipsIconSize / 2;
                layoutParams.leftMargin = portraitLeftMargin - tipsIconSize / 2;
            }
            this.tipsIcon.requestLayout();
        }

        if(this.effectIcon.getLayoutParams()  instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.effectIcon.getLayoutParams();
            layoutParams.addRule(12, -1);
            if(isLandscape) {
                layoutParams.bottomMargin = landscapeBottomMargin - effectIconSize / 2;
                layoutParams.leftMargin = landscapeLeftMargin - effectIconSize / 2;
            } else {
                layoutParams.bottomMargin = portraitBottomMargin - effectIconSize / 2;
                layoutParams.leftMargin = portraitLeftMargin - effectIconSize / 2;
            }
            this.effectIcon.requestLayout();
        }

        // No duration is set on showAnimator or on the set, so the fade-in uses the ObjectAnimator
        // default of 300 ms.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this.tipsIcon, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(this.tipsIcon, "scaleX", new float[]{1.0F, 2.5F});
        scaleXUp.setDuration(200L);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(this.tipsIcon, "scaleY", new float[]{1.0F, 2.5F});
        scaleYUp.setDuration(200L);
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(this.tipsIcon, "scaleX", new float[]{2.5F, 1.0F});
        scaleXDown.setDuration(200L);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(this.tipsIcon, "scaleY", new float[]{2.5F, 1.0F});
        scaleYDown.setDuration(200L);
        // The icon drifts up and right by three quarters of its size; with tipsIconSize 36 the
        // target is (27, -27).
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(this.tipsIcon, "translationX", new float[]{0.0F, (float)(tipsIconSize * 3 / 4)});
        translateXAnimator.setDuration(200L);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(this.tipsIcon, "translationY", new float[]{0.0F, (float)(-tipsIconSize * 3 / 4)});
        translateYAnimator.setDuration(200L);
        ObjectAnimator effectScaleXAnimator = ObjectAnimator.ofFloat(this.effectIcon, "scaleX", new float[]{0.2F, 1.1F});
        effectScaleXAnimator.setDuration(700L);
        // Only the Y scaler is kept in a field; its end listener hides the ring at 700 ms, and
        // cleanupAnimations removes that listener.
        this.effectScaleAnimator = ObjectAnimator.ofFloat(this.effectIcon, "scaleY", new float[]{0.2F, 1.1F});
        this.effectScaleAnimator.setDuration(700L);
        this.effectScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(isActivityAlive() && null != WeekTaskRewardView.this.effectIcon) {
                    WeekTaskRewardView.this.effectIcon.setVisibility(4);
                }
            }
        });
        // The fade-out's end hides both icons and announces the dismissal; this is how an
        // uncancelled sequence finishes.
        this.fadeOutAnimator = ObjectAnimator.ofFloat(this.tipsIcon, "alpha", new float[]{1.0F, 0.0F});
        this.fadeOutAnimator.setDuration(600L);
        this.fadeOutAnimator.setStartDelay(100L);
        this.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(isActivityAlive() && null != WeekTaskRewardView.this.tipsIcon && null != WeekTaskRewardView.this.effectIcon) {
                    WeekTaskRewardView.this.tipsIcon.setVisibility(View.INVISIBLE);
                    WeekTaskRewardView.this.effectIcon.setVisibility(View.INVISIBLE);
                    EventCenter.getDefault().post((Object)(new RewardTipsDismissEvent()));
                }
            }
        });
        this.tipsAnimatorSet = new AnimatorSet();
        // Timeline: at 0 ms the icon fades in and scales to 2.5x over 200 ms while the ring grows
        // for 700 ms; at 200 ms, after scaleXUp ends and a 200 ms delay, the icon shrinks back
        // while moving; the fade-out waits for both the translation end at 400 ms and a 5000 ms
        // delay, then its own 100 ms start delay, so it runs from 5100 to 5700 ms.
        this.tipsAnimatorSet.play(showAnimator).with(effectScaleXAnimator).with(effectScaleAnimator).with(scaleYUp).with(scaleXUp);
        this.tipsAnimatorSet.play(scaleXDown).with(scaleYDown).with(translateXAnimator).with(translateYAnimator).after(scaleXUp).after(200L);
        this.tipsAnimatorSet.play(this.fadeOutAnimator).after(translateYAnimator).after(5000L);
        this.tipsAnimatorSet.start();
    }

    public void showNewDevicesGuide(int count) {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "showNewDevicesGuid  count: " + count, new Object[0]);
        }

        if(!this.isActivityAlive() || this.rootLayout == null) {
            return;
        }

        // Reuses or builds the popup, positions it for the current orientation, then formats count
        // into the first of the three text segments.
        this.initNewRewardTips();
        this.showRewardTipsAt();
        this.rewardTips.setText(String.format("你有%d碎钻奖励，", new Object[]{Integer.valueOf(count)}), "快来领取吧！", "去领奖");
    }

    public boolean isRewardTipsShowing() {
        // False when the popup has never been built.
        return this.rewardTips == null?false:this.rewardTips.isShowing();
    }

    @BusEvent(sync = true)
    public void onGiftUIShow(GiftUIShowEvent event) {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "onGiftUIShow", new Object[0]);
        }

        if(!this.isActivityAlive()) {
            return;
        }
        // Both this and onGiftUICreated reset isGiftPanelShown to false; neither handler sets it
        // true.
        this.isGiftPanelShown = false;
    }

    @BusEvent(sync = true)
    public void onGiftUICreated(GiftUICreatedEvent event) {
        // markCreated runs before the alive check, so the event is marked even when this view's
        // activity is gone.
        event.markCreated();
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "onGiftUICreated", new Object[0]);
        }

        if(!this.isActivityAlive()) {
            return;
        }
        this.isGiftPanelShown = false;
    }

    @BusEvent(sync = true)
    public void onGiftUIHide(GiftUIHideEvent event) {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "onGiftUIHide", new Object[0]);
        }

        if(!this.isActivityAlive()) {
            return;
        }

        // The guide is removed only when one is recorded as present.
        if(this.hasGiftPanelGuide) {
            this.removeGiftPanelGuide();
        }
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        boolean isVisible = event.isInputShown();
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "onChatInputSwitch", new Object[0]);
        }

        if(!this.isActivityAlive()) {
            return;
        }
        // Opening the input discards isTipsPending and stops a running weekly animation, hiding
        // its icons and posting the dismissal here.
        if (isVisible) {
            this.isTipsPending = false;
            if (this.tipsAnimatorSet != null && this.tipsAnimatorSet.isRunning()) {
                this.tipsAnimatorSet.cancel();
                if (this.tipsIcon != null) {
                    this.tipsIcon.setVisibility(View.INVISIBLE);
                }

                if (this.effectIcon != null) {
                    this.effectIcon.setVisibility(View.INVISIBLE);
                }
                EventCenter.getDefault().post((Object)(new RewardTipsDismissEvent()));
            }
        }

        // The flag is updated before the replay so showWeekRewardTips passes its chat-input check
        // instead of deferring again; the pending flag is cleared afterwards either way.
        this.isChatInputVisible = isVisible;
        if(!isVisible) {
            if(this.rewardTipsPending) {
                this.showWeekRewardTips();
            }

            this.rewardTipsPending = false;
        }

    }

    @BusEvent(sync = true)
    public void onSubscribeResult(SubscribeResultEvent event) {
        // The event's own methods run even when the activity is gone; only the flag reset depends
        // on it.
        event.checkResult();
        event.notifyUser();
        event.finish();
        if(this.isActivityAlive()) {
            this.isSubscribing = false;
        }

    }

    /**
     * Delivered from the plugin_pluginunionlive bus, matching the plugin subscription made in the
     * binder.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onFollowResult(FollowResultEvent event) {
        if(this.isActivityAlive()) {
            this.isFollowing = false;
        }

    }

    private void initNewRewardTips() {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "initNewRewardTips", new Object[0]);
        }

        if(this.rewardTips == null) {
            // Built once per instance. Tapping the reward button opens the slide menu for a
            // logged-in user, otherwise shows a login dialog when the fragment API is available.
            this.rewardTips = new RewardTipsView(this.activity, this.rootLayout, true, new RewardTipsView.RewardTipsListener() {
                @Override
                public void onGoReward() {
                    if (LoginUtil.isLogined()) {
                        CoreManager.getCore(IBasicFunctionCore.class).openSlideMenu();
                    } else {
                        if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                            ((BaseFragmentApi)CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(WeekTaskRewardView.this.activity);
                        }
                    }
                }
            });
        }

    }

    private void initWeekRewardTips() {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "initWeekRewardTips", new Object[0]);
        }

        // Each icon is created, sized and added only once per instance; the cached pixel sizes are
        // filled only while still zero.
        if(this.tipsIcon == null) {
            this.tipsIcon = new ImageView(this.activity);
            this.tipsIcon.setImageResource(R.drawable.task_qiangtips_icon_s);
            if(tipsIconSize == 0) {
                tipsIconSize = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 18.0F);
            }

            // With the gift panel present the icon is inserted at the panel's index, so it draws
            // beneath the panel; the ring, inserted later at the panel's new index, lands between
            // the icon and the panel and draws above the icon.
            if(null != this.rootLayout.findViewById(R.id.trl_gift_panel)) {
                this.rootLayout.addView(this.tipsIcon, this.rootLayout.indexOfChild(this.rootLayout.findViewById(R.id.trl_gift_panel)), new RelativeLayout.LayoutParams(tipsIconSize, tipsIconSize));
            } else {
                this.rootLayout.addView(this.tipsIcon, new RelativeLayout.LayoutParams(tipsIconSize, tipsIconSize));
            }

        }

        if(this.effectIcon == null) {
            this.effectIcon = new ImageView(this.activity);
            this.effectIcon.setImageResource(R.drawable.task_effect_click);
            if(effectIconSize == 0) {
                effectIconSize = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 80.0F);
            }

            if(null != this.rootLayout.findViewById(R.id.trl_gift_panel)) {
                this.rootLayout.addView(this.effectIcon, this.rootLayout.indexOfChild(this.rootLayout.findViewById(R.id.trl_gift_panel)), new RelativeLayout.LayoutParams(effectIconSize, effectIconSize));
            } else {
                this.rootLayout.addView(this.effectIcon, new RelativeLayout.LayoutParams(effectIconSize, effectIconSize));
            }

        }
    }

    private void initGuidView() {
        if(Logger.isDebugEnabled()) {
            Logger.info("WeekTaskRewardView", "initGuidView", new Object[0]);
        }

        // The whole guide is rebuilt if any of its three parts is missing, adding new views to
        // rootLayout each time.
        if(this.guideLayout == null || this.guideText == null || this.guideEffectIcon == null) {
            this.guideLayout = new RelativeLayout(this.activity);
            int horizontalPadding = DensityUtil.dip2px(this.activity, 10.0F);
            // Padding is 20 dp on each side; the text's left margin of 45 dp + 10 dp clears the 45
            // dp icon, and rule 15 with -1 centres both vertically.
            this.guideLayout.setPadding(horizontalPadding * 2, 0, horizontalPadding * 2, 0);
            this.guideLayout.setBackgroundResource(R.drawable.task_effect_bg);
            ImageView tipsIcon = new ImageView(this.activity);
            tipsIcon.setImageResource(R.drawable.task_qiangtips_icon_l);
            RelativeLayout.LayoutParams tipsIconParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.activity, 45.0F), DensityUtil.dip2px(this.activity, 45.0F));
            tipsIconParams.addRule(15, -1);
            this.guideLayout.addView(tipsIcon, tipsIconParams);
            this.guideText = new TextView(this.activity);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(-2, -2);
            textViewParams.addRule(15, -1);
            textViewParams.leftMargin = DensityUtil.dip2px(this.activity, 45.0F) + horizontalPadding;
            textViewParams.rightMargin = horizontalPadding * 2;
            this.guideLayout.addView(this.guideText, textViewParams);
            this.guideEffectIcon = new ImageView(this.activity);
            this.guideEffectIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.guideEffectIcon.setImageResource(R.drawable.task_effect_click);
            if(effectIconSize == 0) {
                effectIconSize = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 80.0F);
            }

            this.rootLayout.addView(this.guideLayout, new RelativeLayout.LayoutParams(-2, -2));
            this.rootLayout.addView(this.guideEffectIcon, effectIconSize, effectIconSize);
        }
    }

    private void removeGiftPanelGuide() {
        if(this.isActivityAlive() && this.rootLayout != null) {
            // Removal needs the gift panel to be a RelativeLayout; otherwise hasGiftPanelGuide
            // stays true and the guide icon stays attached.
            if(!(this.rootLayout.findViewById(R.id.trl_gift_panel) instanceof RelativeLayout)) {
                return;
            }

            this.hasGiftPanelGuide = false;
            ((RelativeLayout)this.rootLayout.findViewById(R.id.trl_gift_panel)).removeView(this.giftPanelGuideIcon);
            this.giftPanelGuideIcon = null;
        }
    }

    private void showRewardTipsAt() {
        if(this.isLandscape) {
            // Landscape adds a 5 dp base to both offsets. Example: if dip2px gives 10 px for 5 dp,
            // 86 px for 43 dp and 32 px for 16 dp, landscape yOffset is 10 + 86 * 3 / 2 = 139 and
            // xOffset 42; portrait gives 129 and 32. xOffset is passed negated.
            int baseOffset = DensityUtil.dip2px(5.0F, AppConfig.getInstance().getAppContext());
            int yOffset = baseOffset + DensityUtil.dip2px(43.0F, AppConfig.getInstance().getAppContext()) * 3 / 2;
            int xOffset = baseOffset + DensityUtil.dip2px(16.0F, AppConfig.getInstance().getAppContext());
            this.rewardTips.showAt(0, 190, -xOffset, yOffset, -21, 125, this.rewardTipsCallback);
        } else {
            int yOffset = DensityUtil.dip2px(43.0F, AppConfig.getInstance().getAppContext()) * 3 / 2;
            int xOffset = DensityUtil.dip2px(16.0F, AppConfig.getInstance().getAppContext());
            this.rewardTips.showAt(0, 46, -xOffset, yOffset, -21, -15, this.rewardTipsCallback);
        }

    }

    private void hideRewardTips() {
        // Three independent steps: dismiss the popup, stop the weekly animation, remove the
        // gift-panel guide; the first two each post RewardTipsDismissEvent when they act, so one
        // call can post twice.
        if(this.rewardTips != null && this.rewardTips.isShowing()) {
            this.rewardTips.dismiss();
            EventCenter.getDefault().post((Object)(new RewardTipsDismissEvent()));
        }

        if(this.tipsAnimatorSet != null && this.tipsAnimatorSet.isRunning()) {
            this.tipsAnimatorSet.cancel();
            if(this.tipsIcon != null) {
                this.tipsIcon.setVisibility(View.INVISIBLE);
            }

            if(this.effectIcon != null) {
                this.effectIcon.setVisibility(View.INVISIBLE);
            }
            EventCenter.getDefault().post((Object)(new RewardTipsDismissEvent()));
        }

        if(this.hasGiftPanelGuide) {
            this.removeGiftPanelGuide();
        }

    }

    private void cleanupAnimations() {
        // release is called before the showing check; the popup is then dismissed only if it still
        // reports showing.
        if(this.rewardTips != null) {
            this.rewardTips.release();
            if(this.rewardTips.isShowing()) {
                this.rewardTips.dismiss();
            }
        }

        if(this.hasGiftPanelGuide) {
            this.removeGiftPanelGuide();
        }

        if(this.tipsAnimatorSet != null) {
            if(this.tipsAnimatorSet.isRunning()) {
                this.tipsAnimatorSet.cancel();
            }

            // Listeners are removed so no late end callback hides views or posts
            // RewardTipsDismissEvent after destruction; the two animators' listeners are cleared
            // only when the set exists, and showWeekRewardTips builds all three together.
            this.tipsAnimatorSet.removeAllListeners();

            if(this.fadeOutAnimator != null) {
                this.fadeOutAnimator.removeAllListeners();
            }

            if(this.effectScaleAnimator != null) {
                this.effectScaleAnimator.removeAllListeners();
            }
        }
    }

    protected boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        return this.activity != null && !this.activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !this.activity.isDestroyed());
    }

    @BusEvent(sync = true)
    public void onShowRevenueModule(RevenueModuleEvent event) {
        // Hides every prompt when the revenue module reports it is not showing; a showing module
        // leaves them in place.
        if(!event.isShowing()) {
            this.hideRewardTips();
        }

    }
}
