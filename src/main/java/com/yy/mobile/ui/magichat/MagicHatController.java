/*
 * Shows a magic hat overlay for gift "402" lottery items and lets the user tap it to grab the
 * chest. A LotteryPluginEvent reaches onExecute, then dispatchInfo and handleInfo, which filter
 * the data, inflate the view on first use through initView and hand off to bindInfo. bindInfo
 * stores the item's ids and starts the animations, and the hide sequence sets the overlay GONE
 * when it ends. A tap sends the stored ids to TurntableCore.grabChest, and the GrabChestEvent
 * reply is shown by onQueryTurnTableGrabChest using the same stored fields. onEventBind must run
 * before any of these events arrive.
 */
package com.yy.mobile.ui.magichat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

import java.util.Map;
import com.yy.live.module.noble.NobleIcons;

/**
 * 魔术帽管理类
 */
public class MagicHatController implements EventCompat {

    private static final String TAG = "MagicHatController";

    /**
     * Used to inflate the layout and look up colors, and cast to Activity for the login dialog, so
     * it must be an Activity whenever a logged-out user can tap.
     */
    private Context context;
    /**
     * Full-size overlay that the constructor adds to the host view, hidden (GONE) until a hat is
     * shown and hidden again when the hide animation ends.
     */
    private RelativeLayout magicContainer;
    /**
     * Stays null until the first gift-402 item; handleInfo and onQueryTurnTableGrabChest both
     * treat null as nothing shown yet.
     */
    private View magicHatView;
    private RelativeLayout magicRoot;
    private ImageView magicianImage;
    private ImageView rotatingLightImage;
    private ImageView magicHatImage;
    private TextView tipText;

    private RecycleImageView giftImage;
    private LinearLayout sendInfoLayout;
    private TextView userNameText;

    /**
     * Copied from the most recently bound item: the click listener sends treasureId and giftId to
     * grabChest, and the result text uses numPerCombo and comboCnt, so a newer item overwrites
     * what an earlier hat's tap and result will use.
     */
    private String treasureId;
    private String giftId;
    private String comboCnt;
    private String numPerCombo;

    /**
     * Noble level as a decimal string; nobleIcon is shown only when it maps to a positive icon
     * resource id.
     */
    private String noble;
    private ImageView nobleIcon;

    /**
     * Registers with CoreManager and adds the hidden overlay to mContain; releaseBus undoes the
     * registration, while event binding is done separately in onEventBind.
     */
    public MagicHatController(Context context, ViewGroup mContain) {
        CoreManager.addClient(this);
        this.context = context;
        magicContainer = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        magicContainer.setVisibility(View.GONE);
        mContain.addView(magicContainer, params);
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused; its own flag keeps a repeated bind from
        // subscribing twice.
        if (eventBinder == null) eventBinder = new MagicHatController$$EventBinder();
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) eventBinder.unBindEvent();
    }

    /**
     * Inflates the layout once, caches the child views and pins the view to the bottom of the
     * overlay; only handleInfo calls it, and only when magicHatView is null.
     */
    private void initView() {
        magicHatView = LayoutInflater.from(context).inflate(R.layout.magic_hat_layout, null);
        magicRoot = magicHatView.findViewById(R.id.rl_magic);
        magicianImage = magicHatView.findViewById(R.id.iv_magician);
        rotatingLightImage = magicHatView.findViewById(R.id.iv_rotatinglight);
        magicHatImage = magicHatView.findViewById(R.id.iv_magichat);
        tipText = magicHatView.findViewById(R.id.tv_tip);
        sendInfoLayout = magicHatView.findViewById(R.id.ll_send_info);
        userNameText = magicHatView.findViewById(R.id.magic_user_name);
        nobleIcon = magicHatView.findViewById(R.id.noble_icon);
        giftImage = magicHatView.findViewById(R.id.iv_gift);
        // The listener is set here; bindInfo makes the view clickable for each hat shown.
        magicHatView.setOnClickListener(clickListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        magicContainer.setVisibility(View.VISIBLE);
        magicContainer.addView(magicHatView, params);
    }

    /**
     * Entry point for items from the plugin bus's interface queue; an event whose item is null is
     * ignored.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onExecute(LotteryPluginEvent mEvent) {
        UserInterfaceItem mItme = mEvent.item;
        if (mItme != null) dispatchInfo(mItme.data);
    }

    /**
     * 界面队列转发的信息
     */
    public void dispatchInfo(Object data) {
        handleInfo(data);
    }

    /**
     * giftId must be non-null here because equals is called on it; data of any other type is
     * ignored.
     */
    protected void handleInfo(Object data) {
        if (data == null || !(data instanceof TurnTableLottoryInfo)) return;
        TurnTableLottoryInfo info = (TurnTableLottoryInfo) data;
        if (Logger.isDebugEnabled())
            Logger.debug(TAG, "----- run magic hat info= " + info, new Object[0]);
        // Only gift 402 drives the magic hat, so any other gift returns before the overlay is made
        // visible.
        if (!info.giftId.equals("402")) return;
        magicContainer.setVisibility(View.VISIBLE);
        if (magicHatView == null) {
            initView();
        }
        bindInfo(info);
    }

    /**
     * 抢宝箱结果回调
     */
    @BusEvent(sync = true)
    public void onQueryTurnTableGrabChest(GrabChestEvent event) {
        // A result of 0 means the grab succeeded; any other value shows the too-slow text.
        long result = event.getResult();
        Map<String, String> info = event.getExtendInfo();
        event.getExtendInfo();

        // Results that arrive before any hat view exists are ignored.
        if (magicHatView == null) return;

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "------[onQueryTurnTableGrabChest],result==" + result
                            + ",redDiamond==" + info.get("RED_DIAMOND")
                    , new Object[0]);
        }

        if (result == 0) {
            if (LoginUtil.isLogined()) {
                CoreManager.getCore(GiftCore.class).queryBalance();
            }
            // RED_DIAMOND must be present, since its length sets where the highlight ends.
            String redDiamond = info.get("RED_DIAMOND");
            SpannableString ss = new SpannableString(numPerCombo + "x" + comboCnt + "组，您抢得" + redDiamond + "魔术帽");
            // With numPerCombo "10", comboCnt "3" and RED_DIAMOND "50", the prefix "10x3组，您抢得" has
            // 9 characters, so the bold colored span covers indices 9 to 11, which is the "50".
            int start = (numPerCombo + "x" + comboCnt + "组，您抢得").length();
            int end = start + redDiamond.length();
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.hot_ball_user_name));
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan b = new StyleSpan(Typeface.BOLD);
            ss.setSpan(b, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(ss);
            playScaleAnimation();
        } else {
            SpannableString ss = new SpannableString(numPerCombo + "x" + comboCnt + "组，您下手慢了");
            int start = (numPerCombo + "x" + comboCnt + "组，您").length();
            // The span covers the four characters 下手慢了; with the prefix "10x3组，您" of length 7 it
            // runs from 7 to 11.
            int end = start + 4;
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.hot_ball_fail_info));
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan b = new StyleSpan(Typeface.BOLD);
            ss.setSpan(b, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(ss);
            playScaleAnimation();
        }
    }

    /**
     * Stores the item's ids for the tap and result handlers, fills the views, then starts all
     * three animations at the same time.
     */
    private void bindInfo(final TurnTableLottoryInfo info) {
        if (magicHatView == null) return;

        treasureId = info.treasureId;
        giftId = info.giftId;
        comboCnt = info.comboCnt;
        numPerCombo = info.numPerCombo;
        noble = info.noble;
        magicHatView.setVisibility(View.VISIBLE);
        // Resets state left by the last run: the hide animation faded alpha to 0 and made the view
        // invisible, and the last tap turned clicking off.
        magicHatView.setClickable(true);
        magicHatView.setAlpha(1.0f);
        // When noble is non-empty it must be a decimal integer for Integer.valueOf; otherwise the
        // icon stays GONE, because the hide animation resets it after every show.
        if (!(noble == null || "".equals(noble) || NobleIcons.getNobleIcon25(Integer.valueOf(noble)) <= 0)) {
            nobleIcon.setImageResource(NobleIcons.getNobleIcon25(Integer.valueOf(noble)));
            nobleIcon.setVisibility(View.VISIBLE);
        }
        // giftId is parsed to the int key used to look up the gift icon URL.
        String url = GiftConfigParser.getInstance().getGiftIconUrl(StringUtils.safeParseInt(giftId));
        ImageLoader.loadImage(giftImage, url);
        userNameText.setText(info.fromName);
        // setTextDirection exists only from API 17; forcing left-to-right keeps right-to-left
        // characters from reordering the sender's name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userNameText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        tipText.setText(numPerCombo + "x" + comboCnt + "组");

        // All three start together; only playHideAnimation's timing decides when the overlay goes
        // away.
        playSlideInAnimation();
        playAlphaAnimation();
        playHideAnimation();
    }

    /**
     * A logged-in tap disables clicking until the next bindInfo and asks TurntableCore to grab the
     * chest, with the reply arriving in onQueryTurnTableGrabChest. A logged-out tap opens the
     * login dialog if the API is available.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LoginUtil.isLogined()) {
                magicHatView.setClickable(false);
                CoreManager.getCore(TurntableCore.class).grabChest(treasureId, giftId);
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog((Activity) context);
                }
            }
        }
    };

    private void playSlideInAnimation() {
        // Slides sendInfoLayout in from one of its own widths to the left over 1000 ms, and
        // fill-after keeps it at its final place.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(1000);
        animation.setFillAfter(true);
        sendInfoLayout.startAnimation(animation);
    }

    private void playScaleAnimation() {
        // Scales from 98% to 100% around the center for 100 ms per pass; ten reversing repeats
        // make 11 passes, about 1100 ms in all.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.98f, 1.0f, 0.98f, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(10);
        scaleAnimation.setDuration(100);
        sendInfoLayout.startAnimation(scaleAnimation);
    }

    private void playAlphaAnimation() {
        // One animation instance is shared by both images, so they fade in together over 240 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(240);
        alphaAnimation.setFillAfter(true);
        magicianImage.startAnimation(alphaAnimation);
        magicHatImage.startAnimation(alphaAnimation);
    }

    /**
     * Runs in sequence: the light fades in for 240 ms, rotates 900 degrees (two and a half turns)
     * over 7520 ms, and then the whole view fades out in 240 ms, about 8000 ms in total.
     */
    private void playHideAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(rotatingLightImage, "alpha", 0.0f, 1.0f).setDuration(240);
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(rotatingLightImage, "rotation", 0.0F, 900.0f).setDuration(7520);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(magicHatView, "alpha", 1.0f, 0.0f);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                magicHatView.setVisibility(View.INVISIBLE);
                nobleIcon.setVisibility(View.GONE);
                magicContainer.setVisibility(View.GONE);
            }
        });
        alpha.setDuration(240);
        animatorSet.play(alphaAnimation);
        animatorSet.play(rotateAnimation).after(alphaAnimation);
        animatorSet.play(alpha).after(rotateAnimation);
        animatorSet.start();
    }

    public void onVisibilityChanged(boolean isVisibile) {

    }

    /**
     * Undoes the constructor's CoreManager registration; the bus subscriptions are released
     * separately by onEventUnBind.
     */
    public void releaseBus() {
        CoreManager.removeClient(this);
    }
}
