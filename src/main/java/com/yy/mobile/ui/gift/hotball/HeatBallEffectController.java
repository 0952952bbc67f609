/*
 * Plays a hot-air-balloon overlay inside a host ViewGroup when a lottery broadcast arrives, and
 * lets a logged-in user tap the balloon to grab a chest. The constructor adds a hidden full-screen
 * RelativeLayout to the group. onExecute passes the event item's data to handleLotteryInfo. For
 * gift IDs "401" or "5170", that method shows the layout, inflates the balloon view on first use
 * and, unless the module is skipped for the current template, calls showBall to start the
 * sender-text, tower, cloud and balloon animations. A tap calls TurntableCore.grabChest with the
 * stored IDs, and the resulting GrabChestEvent rewrites the tip text with the outcome. Events
 * arrive only after onEventBind, and unregister undoes the constructor's CoreManager registration.
 */
package com.yy.mobile.ui.gift.hotball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.Proxy.ModuleProxy;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.CoreManager;

import java.util.Map;
import com.yy.live.module.noble.NobleIcons;

/**
 * 热气球抢红钻的动画效果。
 */
public class HeatBallEffectController implements EventCompat {
    private static final String TAG = "HeatBallEffectController";

    private Context context;
    private RelativeLayout rootLayout;

    private ImageView towerImage;
    private ImageView leftCloud;
    private ImageView rightCloud;
    private TextView tipText;
    private RelativeLayout ballLayout;
    private LinearLayout sendInfoLayout;
    private LinearLayout textContainer;
    private ImageView nobleIcon;
    private TextView userNameText;

    /**
     * Natural size of ballLayout, measured in startBallAnimation and used to center the layout on
     * each animated point.
     */
    private int ballWidth;
    private int ballHeight;
    private View ballView;
    /**
     * Selects one of the two margin sets in updateMargins. It can be set before the balloon view
     * exists, and initView then applies it.
     */
    private boolean layoutShifted;
    /**
     * showBall saves treasureId and giftId so the click handler can send them to grabChest.
     */
    private String treasureId;
    private String giftId;
    private String noble;

    private EventBinder eventBinder;
    /**
     * The set currently driving the balloon. The hide callback compares against it to tell whether
     * a newer showBall has replaced it.
     */
    private AnimatorSet ballAnimatorSet;

    @Override
    public void onEventBind() {
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new HeatBallEffectController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public HeatBallEffectController(Context context, ViewGroup group) {
        // Paired with unregister, which removes this client again.
        CoreManager.addClient(this);
        this.context = context;
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Stays GONE until handleLotteryInfo sees a matching gift, so the overlay takes no space
        // before then.
        rootLayout.setVisibility(View.GONE);
        group.addView(rootLayout, layoutParams);
    }

    private void initView() {
        // Inflated without a parent and attached below with 300dp-high, bottom-aligned params.
        // updateMargins must run after the findViewById calls because it reads the layout params
        // of those child views.
        ballView = LayoutInflater.from(context).inflate(R.layout.heat_ball_layout, null);
        ballView.setOnClickListener(loginClickListener);
        sendInfoLayout = (LinearLayout) ballView.findViewById(R.id.ll_send_info);
        textContainer = (LinearLayout) ballView.findViewById(R.id.ll_ball_text_container);
        towerImage = (ImageView) ballView.findViewById(R.id.iv_tower);
        leftCloud = (ImageView) ballView.findViewById(R.id.iv_left_cloud);
        rightCloud = (ImageView) ballView.findViewById(R.id.iv_right_cloud);
        ballLayout = (RelativeLayout) ballView.findViewById(R.id.rl_ball);
        userNameText = (TextView) ballView.findViewById(R.id.ball_user_name);
        nobleIcon = (ImageView) ballView.findViewById(R.id.noble_icon);
        tipText = (TextView) ballView.findViewById(R.id.tv_tip);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(300, context));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        updateMargins();
        rootLayout.addView(ballView, layoutParams);
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A logged-in tap sends one grab request and then disables clicks, so one balloon
            // yields at most one request. showBall re-enables clicks for the next balloon.
            if (LoginUtil.isLogined()) {
                ((TurntableCore) CoreManager.getCore(TurntableCore.class)).grabChest(treasureId, giftId);
                ballView.setClickable(false);

            } else if (CoreApiManager.getInstance()!=null&&CoreApiManager.getInstance().getApi(BaseFragmentApi.class)!=null){
                (CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog((Activity)context);
            }
        }
    };

    private void showBall(String userName,String treasureId,String giftid, String noble) {
        // Returns if the view was never inflated; handleLotteryInfo inflates it before calling
        // here.
        if (ballView == null) {
            return;
        }
        this.treasureId=treasureId;
        this.giftId=giftid;
        this.noble=noble;
        userNameText.setText(userName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userNameText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        // The field is cleared before cancel, so a hide callback fired by the cancel sees a
        // mismatch and leaves rootLayout visible for the new balloon. The icon is reset so a
        // previous sender's noble icon does not carry over.
        if (ballAnimatorSet != null) {
            AnimatorSet previous = ballAnimatorSet;
            ballAnimatorSet = null;
            previous.cancel();
            nobleIcon.setVisibility(View.GONE);
        }
        // Alpha is reset because the hide animator leaves ballView at alpha 0 and INVISIBLE.
        ballView.setVisibility(View.VISIBLE);
        ballView.setAlpha(1);

        // The icon is shown only for a non-empty noble value whose lookup returns a positive
        // resource id; otherwise its visibility is left unchanged.
        if(this.noble!=null&&!"".equals(this.noble)) {
            /**直播间贵族信息*/
            if (NobleIcons.getNobleIcon25(Integer.valueOf(this.noble)) > 0) {
                nobleIcon.setImageResource(NobleIcons.getNobleIcon25(Integer.valueOf(this.noble)));
                nobleIcon.setVisibility(View.VISIBLE);
            }
        }
        // Restores the prompt that onQueryTurnTableGrabChest may have replaced for the previous
        // balloon.
        tipText.setText("×1，戳热气球抢红钻！");
        ballView.setClickable(true);
        startSendInfoAnimation();
        startTowerAnimation();
        startCloudAnimation();
        startBallAnimation();
    }

    private void startSendInfoAnimation() {
        // The sender info slides in from one own width to the left over 1000 ms and holds there
        // through fillAfter. Meanwhile a 100 ms scale between 0.98 and 1.0 repeats forever in
        // reverse around the center, giving a constant slight pulse. AnimationSet(false) lets each
        // child keep its own interpolator.
        Animation start = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        start.setDuration(1000);
        start.setFillAfter(true);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.98f, 1.0f, 0.98f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(100);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(start);
        animationSet.addAnimation(scaleAnimation);
        sendInfoLayout.startAnimation(animationSet);
    }

    private void startTowerAnimation() {
        // Fades the tower in over 4000 ms. This animator is not part of ballAnimatorSet, so a new
        // showBall starts another one without cancelling this one.
        ObjectAnimator start = ObjectAnimator.ofFloat(towerImage, "alpha", 0f, 1f);
        start.setDuration(4000);
        start.start();
    }

    private void startCloudAnimation() {
        // Only the left cloud is faded in, over 600 ms. Over 8000 ms the left cloud moves from
        // -132dp to -37dp and the right cloud from 264dp to 0, all three running in parallel. Only
        // the right cloud uses accelerate-decelerate.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(leftCloud, "alpha", 0f, 1f);
        alpha.setDuration(600);

        ObjectAnimator leftCloudAnimator = ObjectAnimator.ofFloat(leftCloud, "translationX",
                -DensityUtil.dip2px(132, context), -DensityUtil.dip2px(37, context));
        leftCloudAnimator.setDuration(8000);

        ObjectAnimator rightCloudAnimator = ObjectAnimator.ofFloat(rightCloud, "translationX",
                DensityUtil.dip2px(264, context), 0);
        rightCloudAnimator.setDuration(8000);
        rightCloudAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet cloudAnimatorSet = new AnimatorSet();
        cloudAnimatorSet.playTogether(alpha, leftCloudAnimator, rightCloudAnimator);
        cloudAnimatorSet.start();
    }

    private void startBallAnimation() {
        final AnimatorSet animatorSet = new AnimatorSet();

        // Over 2000 ms, this evaluator, built with the point (187dp, 230dp), produces the PointF
        // path from (70dp, 230dp) to (139dp, 96dp).
        Bezier2XEvaluator bezier2XEvaluator = new Bezier2XEvaluator(new PointF(DensityUtil.dip2px(187, context), DensityUtil.dip2px(230, context)));
        ValueAnimator ballValueAnimator = ValueAnimator.ofObject(bezier2XEvaluator,
                new PointF(DensityUtil.dip2px(70, context), DensityUtil.dip2px(230, context)),
                new PointF(DensityUtil.dip2px(139, context), DensityUtil.dip2px(96, context)));
        ballValueAnimator.setDuration(2000);

        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural size even
        // before it has been laid out.
        ballLayout.measure(0, 0);
        ballWidth = ballLayout.getMeasuredWidth();
        ballHeight = ballLayout.getMeasuredHeight();

        ballValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // Centers the layout on the point, using integer halves. For example, x 300px with
                // width 121px gives setX(240).
                ballLayout.setX(point.x - ballWidth / 2);
                ballLayout.setY(point.y - ballHeight / 2);
            }
        });

        ObjectAnimator ballScaleXAnimator = ObjectAnimator.ofFloat(ballLayout, "scaleX", 0.5f, 0.9f);
        ballScaleXAnimator.setDuration(1760);

        ObjectAnimator ballScaleYAnimator = ObjectAnimator.ofFloat(ballLayout, "scaleY", 0.5f, 0.9f);
        ballScaleYAnimator.setDuration(1760);

        ObjectAnimator ballRotateAnimator = ObjectAnimator.ofFloat(ballLayout, "rotation", 0f, 2f, 0f);
        ballRotateAnimator.setDuration(2000);

        ObjectAnimator ballShowAnimator = ObjectAnimator.ofFloat(ballLayout, "alpha", 0f, 1f);
        ballShowAnimator.setDuration(240);

        ObjectAnimator ballHideAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 1f, 0f);
        ballHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ballView.setVisibility(View.INVISIBLE);
                nobleIcon.setVisibility(View.GONE);
                // Only the latest set hides the root. If showBall has already installed a newer
                // set, the root stays visible for it.
                if (ballAnimatorSet == animatorSet) {
                    rootLayout.setVisibility(View.GONE);
                }

            }
        });
        ballHideAnimator.setDuration(1000);

        // Timeline: the path and the 240 ms fade-in start at 0. The scale from 0.5 to 0.9 runs
        // from 240 to 2000 ms. The small rock of 0 to 2 degrees and back runs from 2000 to 4000
        // ms. The hide waits for both the scale end and the 5000 ms delay, so it runs from 5000 to
        // 6000 ms.
        animatorSet.play(ballValueAnimator).with(ballShowAnimator);
        animatorSet.play(ballScaleXAnimator).with(ballScaleYAnimator).after(ballShowAnimator);
        animatorSet.play(ballRotateAnimator).after(ballScaleXAnimator);
        animatorSet.play(ballHideAnimator).after(ballScaleXAnimator).after(5000);

        // Preset to the starting scale so the balloon does not flash at full size before the scale
        // animators begin at 240 ms.
        ballLayout.setScaleX(0.5f);
        ballLayout.setScaleY(0.5f);
        // Stored before start so the hide callback of this set can match itself.
        ballAnimatorSet = animatorSet;
        animatorSet.start();
    }

    @BusEvent(sync = true)
    public void onQueryTurnTableGrabChest(GrabChestEvent event) {
        final long result = event.getResult();
        final Map<String, String> extendInfos = event.getExtendInfo();
        event.getErrCode();

        // Results that arrive before the balloon view exists are ignored.
        if (ballView == null) {
            return;
        }

        if (Logger.isDebugEnabled()){
            Logger.debug(TAG, "------[onQueryTurnTableGrabChest]," +
                    "result==" +
                    result +
                    ",redDiamond==" +
                    extendInfos.get("RED_DIAMOND"), new Object[0]);
        }

        // On success the amount is colored and bolded. For example, num "25" gives "×1，您抢得25活动红钻";
        // the prefix takes indices 0 to 5, so both spans cover 6 to 8, which is exactly "25".
        if (result == 0){
            String num = extendInfos.get("RED_DIAMOND");
            SpannableString spanString = new SpannableString("×1，您抢得"+num+"活动红钻");
            int endIndex = 6 + num.length();
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.hot_ball_user_name));
            spanString.setSpan(span, 6, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(styleSpan, 6, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spanString);
        } else {
            // On any nonzero result, both spans cover indices 4 to 8, the last four characters of
            // this eight-character string.
            SpannableString spanString = new SpannableString("×1，您下手慢了");
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.hot_ball_fail_info));
            spanString.setSpan(span, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(styleSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spanString);
        }

    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onExecute(LotteryPluginEvent event) {
        UserInterfaceItem uif = event.item;
        // Events without an item are ignored.
        if(null != uif){
            dispatchInfo(uif.data);
        }

    }

    public void dispatchInfo(Object data){
        handleLotteryInfo(data);
    }

    protected void handleLotteryInfo(Object data) {
        // Only TurnTableLottoryInfo payloads are handled; any other data is dropped silently.
        if (data != null && data instanceof TurnTableLottoryInfo) {
            TurnTableLottoryInfo info = (TurnTableLottoryInfo) data;
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "----- run hot ball info= " + info, new Object[0]);
            }
            if (info.giftId.equals("401") || info.giftId.equals("5170")) {
                // The root becomes visible before the skip check, so it is shown even when the
                // module is skipped and no balloon plays.
                rootLayout.setVisibility(View.VISIBLE);
                if (ballView == null) {
                    initView();
                }
                boolean isSkipModule = ModuleProxy.getInstance().isSkipModule(ChannelTemplateHelper.getTemplateId(), "HotBallDiamondBroadCastModule");
                if (isSkipModule) {
                    Logger.info(TAG, "isSkipModule is true", new Object[0]);
                }
                if (!isSkipModule) {
                    showBall(info.fromName,info.treasureId,info.giftId,info.noble);
                }
            }
        }
    }

    /**
     * The casts assume tower and textContainer sit in a RelativeLayout and sendInfoLayout sits in
     * a LinearLayout. When shifted, the tower drops 10dp, the send info rises to 38dp and the text
     * container moves 143.04dp right. Otherwise the values are 0, 48dp and 0.
     */
    private void updateMargins() {
        RelativeLayout.LayoutParams towerParams = (RelativeLayout.LayoutParams) towerImage.getLayoutParams();
        LinearLayout.LayoutParams sendInfoParams = (LinearLayout.LayoutParams) sendInfoLayout.getLayoutParams();
        RelativeLayout.LayoutParams textContainerParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        if (layoutShifted) {
            towerParams.bottomMargin = -DensityUtil.dip2px(10, context);
            sendInfoParams.bottomMargin = DensityUtil.dip2px(38, context);
            textContainerParams.leftMargin = DensityUtil.dip2px(143.04f, context);
        } else {
            towerParams.bottomMargin = 0;
            sendInfoParams.bottomMargin = DensityUtil.dip2px(48, context);
            textContainerParams.leftMargin = 0;
        }
    }

    /**
     * Applies the new margins at once if the view exists; otherwise initView applies them later.
     */
    public void setLayoutShifted(boolean layoutShifted) {
        this.layoutShifted = layoutShifted;
        if (ballView != null) {
            updateMargins();
        }
    }

    /**
     * Stores the flag only. Existing margins change at the next initView or setLayoutShifted call.
     */
    public void setLayoutShiftedFlag(boolean shifted) {
        layoutShifted = shifted;
    }

    /**
     * Removes only the CoreManager registration; bus subscriptions are released through
     * onEventUnBind.
     */
    public void unregister() {
        CoreManager.removeClient(this);
    }


}
