/*
 * Drives a panel showing the user's noble rank progress: a current-rank icon, a next-rank icon, a
 * progress bar with asset figures, an upgrade banner, a rebate marquee and a button that opens the
 * noble center web page. show() reads the current NobleInfoBean from NobleCore. It then plays a
 * timed entry animation (first-in or upgrade), or it lays out the static progress or
 * retained-asset view through updateRebateState. A main-thread NobleEvent subscription changes the
 * shared nobleInfo as events arrive and calls show() again when a redraw is due. Animators and a
 * main-looper handler order the steps by start delays. cancelAnimations ends them all when the
 * gift UI hides, and onDestroy unregisters and drops pending work.
 */
package com.yy.mobile.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.ui.widget.TextSeekBar;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.event.NobleEvent;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleTextUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import com.yy.live.module.noble.NobleIcons;

public class VulgarComponent implements EventCompat{
    private static final String TAG = "VulgarComponent";
    /**
     * Message codes posted to the handler below; they must stay distinct because handleMessage
     * switches on them.
     */
    private final int MSG_PLAY_UPGRADE_BG_ANIMATION = 1;
    private final int MSG_PLAY_UPGRADE_OVER_ANIMATION = 2;
    private final int MSG_PLAY_VULGAR_BTN_ANIMATION = 3;
    private final int MSG_PLAY_PROGRESS_SEEK_ANIMATION = 4;
    private final int MSG_HIDE_REBATE_TXT = 5;
    /**
     * All timings are milliseconds counted from the moment an entry sequence starts, because every
     * animator is started at once with its own start delay. In a first-in run the bar fades in at
     * 3100, the target icon at 3200, and the figures and bar fill at 3300. The button follows at
     * 5400, or at 3400 in a plain upgrade entry.
     */
    private static final int ASSET_ANIMATION_DELAY = 5400;
    private static final int NORMAL_ASSET_ANIMATION_DELAY = 3400;
    private static final int UPGRADE_OVER_ANIMATION_DELAY = 400;
    private static final int LIGHT_ALPHA_ANIMATION_DURATION = 500;
    private static final int LIGHT_ANIMATION_DELAY = 300;
    private static final int UPGRADE_BG_FADE_ANIMATION_DURATION = 500;
    private static final int NORMAL_UPGRADE_BG_FADE_ANIMATION_DURATION = 200;
    private static final int UPGRADE_TIP_FADE_ANIMATION_DURATION = 500;
    private static final int NORMAL_UPGRADE_TIP_FADE_ANIMATION_DURATION = 200;
    private static final int SRC_ICON_ANIMATION_DURATION = 500;
    private static final int PROGRESS_FADE_ANIMATION_DURATION = 400;
    private static final int PROGRESS_FADE_ANIMATION_START_DELAY = 3100;
    private static final int PROGRESS_TV_FADE_ANIMATION_DURATION = 400;
    private static final int PROGRESS_TV_FADE_ANIMATION_START_DELAY = 3300;
    private static final int TARGET_ICON_FADE_ANIMATION_DURATION = 400;
    private static final int TARGET_ICON_FADE_ANIMATION_START_DELAY = 3200;
    private static final int PROGRESS_ANIMATION_DURATION = 1000;
    private static final int PROGRESS_ANIMATION_START_DELAY = 3300;
    /**
     * Pixel sizes are converted from dp through the app context when each instance is created,
     * before the constructor body runs. The banner background starts 30dp to the left and the tip
     * 13dp to the left. The light strips travel between 25dp left and 109dp right. The upgrade
     * container gets a 10dp left margin when anchored right.
     */
    private int UPGRADE_BG_OFFSET = DensityUtil.dip2px(30F, AppConfig.getInstance().getAppContext());
    private int UPGRADE_TIP_OFFSET = DensityUtil.dip2px(13F, AppConfig.getInstance().getAppContext());
    private float LIGHT_R_OFFSET = DensityUtil.dip2px(109F, AppConfig.getInstance().getAppContext());
    private float LIGHT_L_OFFSET = DensityUtil.dip2px(25F, AppConfig.getInstance().getAppContext());
    private int upgradeMarginLeft = DensityUtil.dip2px(10F, AppConfig.getInstance().getAppContext());
    /** 10s, 返利文字的消失时间 */
    private static final int REBATE_NOTICE_TIME = 10 * 1000;

    public static final int VULGAR_TYPE = 11;
    public static final int VULGAR_CODE = 1001;
    public static final int VULGAR_FLAG = 1;

    /**
     * Views are looked up once in the constructor; they all stay null when the constructor
     * receives a null root view.
     */
    private View vulgarLayout;
    private RecycleImageView srcIcon;
    private RecycleImageView targetIcon;
    private View progressContainer;
    private TextSeekBar progressBar;
    private TextView progressTv;
    private View upgradeContainer;
    RecycleImageView upgradeBg;
    private TextView upgradeTipTv;
    private RecycleImageView upgradeLightLeft;
    private RecycleImageView upgradeLightRight;
    RecycleImageView upgradeOver;
    TextView vulgarBtnTv;
    TextView moneyValueTv;

    RecycleImageView redDotTipIv;
    private RecycleImageView redDotTipIvHolder;
    /**
     * Set when the first-in animation starts, from the holder's animation-list drawable; the
     * handler and updateRebateState hide it later, and cancelAnimations stops it.
     */
    private AnimationDrawable frameAnimation;

    private RecycleImageView targetIconNumIv, srcIconNumIv;
    MarqueeLayout marqueeLayout;
    private MarqueeTextView nameMarqueeTv;

    private TextView premiumValueStrTv, premiumValueTv;
    /** 是否降级 */
    boolean downGradeFlag = false;
    /**
     * premiumTipFormat takes a value and a noble display name; buildRichValueText colours it by
     * character offsets, so exactly three characters must stay before the plus sign.
     * rebateTipFormat takes the rebate as an integer (%d) and a formatted expiry date.
     */
    private String premiumTipFormat = "财富值+%s\n继续消费可升级为%s";
    private String rebateTipFormat = "您获得了%d红钻券返利，贵族身份有效期至%s";

    /**
     * Fallback used by buildRichValueText when NobleTextUtil returns an empty display name.
     */
    String defaultNobleName = "勋爵";
    /**
     * Shared state for every method here. show() reassigns it from NobleCore on each call. The
     * event subscriber and updateRebateState write fields into whatever object it currently holds;
     * for example, rebate is cleared once the marquee has shown it.
     */
    NobleInfoBean nobleInfo;

    /**
     * Created by whichever of updateRebateState, playFirstInAnimation or playUpgradeEntryAnimation
     * runs first, then reused. addRule with RIGHT_OF replaces the earlier anchor, so the same
     * params switch between pos_left_view and pos_right_view.
     */
    private RelativeLayout.LayoutParams upgradeLayoutParams;
    /**
     * Held in fields so cancelAnimations can reach every animator an entry sequence started; each
     * is replaced on the next run.
     */
    private Animator srcIconAnimator;
    private ObjectAnimator progressFadeAnimator, progressTvFadeAnimator, targetIconFadeAnimator;
    private Animator progressSeekAnimator;
    private Animator upgradeBgAnimator, upgradeTipAnimator;
    private ObjectAnimator upgradeOverAnimator, upgradeBgFadeAnimator, upgradeTipFadeAnimator, vulgarBtnAnimator;
    private ObjectAnimator lightLeftAnimator, lightRightAnimator;
    /**
     * Holds the NobleEvent subscription and each NobleCore fetch it triggers; onDestroy clears
     * them all.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private EventBinder eventBinder;

    /**
     * Creates the binder on the first call and reuses that instance on later calls before binding
     * this object.
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null){
            eventBinder = new VulgarComponent$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    Context context;

    /**
     * Bound to the main looper, so both cases touch views on the UI thread even when posted with a
     * delay. cancelAnimations and onDestroy remove all queued entries with
     * removeCallbacksAndMessages.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives 10 s after a rebate notice is shown, or at once when there is no rebate;
                // the visibility check leaves an already hidden marquee alone and logs nothing.
                case MSG_HIDE_REBATE_TXT:
                    if (marqueeLayout.getVisibility() == View.VISIBLE) {
                        marqueeLayout.setVisibility(View.INVISIBLE);
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "qrt handleMessage MSG_HIDE_REBATE_TXT:");
                        }
                    }
                    break;
                // Posted 800 ms into an entry animation. Hiding an AnimationDrawable also stops it
                // advancing frames, which ends the red-dot effect that playFirstInAnimation
                // started.
                case MSG_PLAY_UPGRADE_BG_ANIMATION:
                    if (frameAnimation != null && frameAnimation.isVisible()) {
                        frameAnimation.setVisible(false, false);
                    }
                    break;
            }
        }
    };

    /**
     * With a null root view the constructor returns before storing, registering or subscribing
     * anything. Otherwise it registers with CoreManager (undone in onDestroy), looks up the views
     * and wires the two click handlers. It subscribes to noble events last, after every view the
     * subscriber touches has been assigned.
     */
    public VulgarComponent(Context context, View view) {
        if (view == null)
            return;
        this.context = context;
        CoreManager.addClient(this);
        vulgarLayout = view.findViewById(R.id.vulgar_layout);
        srcIcon = (RecycleImageView) view.findViewById(R.id.src_icon);
        targetIcon = (RecycleImageView) view.findViewById(R.id.target_icon);
        progressContainer = view.findViewById(R.id.progress_container);
        // Tapping the progress area reports one statistic code when the displayed noble type is
        // above the user's own type, and another code otherwise. It then opens the noble center as
        // the button does. With no nobleInfo yet, it skips reporting but still navigates.
        progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nobleInfo != null){
                    if(nobleInfo.type > CoreManager.getCore(NobleCore.class).getMyNobleType()){
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0002");
                    }else{
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0003");
                    }
                }
                onMyNobleClick();
            }
        });
        progressTv = (TextView) view.findViewById(R.id.progress_tv);
        upgradeContainer = view.findViewById(R.id.upgrade_container);
        upgradeBg = (RecycleImageView) view.findViewById(R.id.upgrade_bg);
        upgradeTipTv = (TextView) view.findViewById(R.id.upgrade_tip_tv);
        vulgarBtnTv = (TextView) view.findViewById(R.id.vulgar_btn_tv);
        redDotTipIv = (RecycleImageView) view.findViewById(R.id.btn_redDot_tip);
        marqueeLayout = (MarqueeLayout) view.findViewById(R.id.layout_marquee);
        nameMarqueeTv = (MarqueeTextView) view.findViewById(R.id.nameTxt);

        // Which statistic is reported depends on both the type comparison and the exact label that
        // playUpgradeEntryAnimation wrote into the button, so changing those label strings changes
        // the reporting. In the first two cases the report goes through the statistics SDK when
        // ChannelCore reports the noble entry, and through StatisticCore otherwise.
        vulgarBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nobleInfo != null){
                    if(nobleInfo.type > CoreManager.getCore(NobleCore.class).getMyNobleType()
                            && vulgarBtnTv.getText().equals("成为贵族")){
                        if(CoreManager.getCore(ChannelCore.class).isMyNobleEntry()){
                            HiidoSDK.aefd().aegj(LoginUtil.getUid(), "55101", "0010");
                        }else {
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0005");
                        }
                    }else if(nobleInfo.type < CoreManager.getCore(NobleCore.class).getMyNobleType()
                            && vulgarBtnTv.getText().equals("我的贵族")){
                        if(CoreManager.getCore(ChannelCore.class).isMyNobleEntry()){
                            HiidoSDK.aefd().aegj(LoginUtil.getUid(), "55101", "0011");
                        }else {
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0006");
                        }
                    }else if(vulgarBtnTv.getText().equals("即将降级")){
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51716", "0004");
                    }
                }
                onMyNobleClick();
            }
        });
        premiumValueStrTv = (TextView) view.findViewById(R.id.premium_value_str_tv);
        premiumValueTv = (TextView) view.findViewById(R.id.premium_value_tv);
        upgradeOver = (RecycleImageView) view.findViewById(R.id.upgrade_over);
        upgradeLightLeft = (RecycleImageView) view.findViewById(R.id.upgrade_light_left);
        upgradeLightRight = (RecycleImageView) view.findViewById(R.id.upgrade_light_right);

        progressBar = (TextSeekBar) view.findViewById(R.id.vulgar_progress);
        //隐藏无用的锚点
        progressBar.setThumb(new ColorDrawable(0));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_noble_progress_normal));
        moneyValueTv = (TextView) view.findViewById(R.id.vulgar_moeny_value_tx);

        // The holder receives an animation-list drawable here so that playFirstInAnimation can
        // cast its drawable to AnimationDrawable and start it.
        redDotTipIvHolder = (RecycleImageView) view.findViewById(R.id.frame_animation_riv);
        redDotTipIvHolder.setImageDrawable(context.getResources().getDrawable(R.drawable.vulgar_xz_animlist));

        targetIconNumIv = (RecycleImageView) view.findViewById(R.id.target_icon_num_riv);
        srcIconNumIv = (RecycleImageView) view.findViewById(R.id.src_icon_num_riv);

        subscribeNobleEvent();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the panel keeps its layout space; running animators and
     * queued messages continue untouched.
     */
    public void hide() {
        if (vulgarLayout != null && vulgarLayout.getVisibility() == View.VISIBLE) {
            vulgarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads nobleInfo from NobleCore on every call; when it is null, nothing else happens and the
     * panel keeps its previous state. A NobleIcons resource id of 0 leaves the current image in
     * place. After setting the icons, show() takes one of three paths: the first-in animation, the
     * upgrade entry animation, or the static state built by updateRebateState.
     */
    public void show() {
        nobleInfo = CoreManager.getCore(NobleCore.class).getNobleInfo();
        if (nobleInfo == null)
            return;
        vulgarLayout.setVisibility(View.VISIBLE);
        int resId = NobleIcons.getNobleIcon25(nobleInfo.type);
        if (resId != 0) {
            Drawable drawable = context.getResources().getDrawable(resId);
            srcIcon.setImageDrawable(drawable);
        }
        // Types 3 and below get no target icon. The next check turns the effect flag off for them,
        // so they always take the static path.
        if(nobleInfo.type <= 3){
            targetIcon.setVisibility(View.INVISIBLE);
        }else {
            // When the next type has no icon resource, the target icon keeps whatever image and
            // visibility it already had.
            resId = NobleIcons.getNobleIcon25(nobleInfo.nextType);
            if (resId != 0) {
                targetIcon.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(resId);
                targetIcon.setImageDrawable(drawable);
            }
        }
        if(nobleInfo.type <= 3){
            nobleInfo.needPlayIconEffect = false;
            CoreManager.getCore(NobleCore.class).setPlayIconEffect(false);
            nobleInfo.animationType = NobleInfoBean.AnimationType.NULL;
        }
        {
            // The effect flag is cleared in NobleCore before playing, so a later show() for the
            // same info takes the static path instead of replaying. The asset views and button
            // stay hidden until their animators fade them in.
            if (nobleInfo.needPlayIconEffect) {
                updateAssetVisibility(false);
                vulgarBtnTv.setVisibility(View.INVISIBLE);
                CoreManager.getCore(NobleCore.class).setPlayIconEffect(false);
                if (nobleInfo.animationType == NobleInfoBean.AnimationType.FIRST_IN ||
                        nobleInfo.animationType == NobleInfoBean.AnimationType.FIRST_ASSET) {
                    playFirstInAnimation();
                } else if (nobleInfo.animationType == NobleInfoBean.AnimationType.CAN_TONNOBLE ||
                        nobleInfo.animationType == NobleInfoBean.AnimationType.FIRST_NOBLE) {
                    // Progress is a percentage. Asset 2500 with nextAsset 10000 gives (int)(0.25 *
                    // 100) = 25, and the label reads 2.5/10.0 because both values are divided by
                    // 1000 and printed to one decimal. A nextAsset of 0 makes the float division
                    // infinite, or NaN when asset is also 0; the int cast turns these into
                    // Integer.MAX_VALUE or 0.
                    int progress = (int) (nobleInfo.asset / (nobleInfo.nextAsset * 1.0f) * 100);
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                    float asset = nobleInfo.asset / 1000f;
                    float nextAsset = nobleInfo.nextAsset/ 1000f;
                    progressTv.setText(String.format("%.1f/%.1f", asset, nextAsset));
                    if (progressTv.getVisibility() != View.VISIBLE) {
                        progressTv.setVisibility(View.VISIBLE);
                    }

                    // A level badge is loaded from a per-level URL; a level of 0 or below hides
                    // it.
                    if (nobleInfo.level > 0) {
                        if (srcIconNumIv.getVisibility() != View.VISIBLE) {
                            srcIconNumIv.setVisibility(View.VISIBLE);
                        }
                        String url = NobleLevelUtil.getLevelIconUrl(nobleInfo.level);
                        ImageLoader.loadImage(url, srcIconNumIv, ImageOptions.defaultOptions());
                    } else {
                        srcIconNumIv.setVisibility(View.INVISIBLE);
                    }
                    // A next type of 3 suppresses the next-level badge, consistent with
                    // updateRebateState, which zeroes nextLevel for that type.
                    if (nobleInfo.nextLevel > 0 && nobleInfo.nextType != 3) {
                        if (targetIconNumIv.getVisibility() != View.VISIBLE) {
                            targetIconNumIv.setVisibility(View.VISIBLE);
                        }
                        String url = NobleLevelUtil.getLevelIconUrl(nobleInfo.nextLevel);
                        ImageLoader.loadImage(url, targetIconNumIv, ImageOptions.defaultOptions());
                    } else {
                        targetIconNumIv.setVisibility(View.INVISIBLE);
                    }


                    // This is not a first-in run, so the banner is anchored right of
                    // pos_right_view with the left margin, and the slower fade timings apply.
                    playUpgradeEntryAnimation(false);
                }
            } else {
                // Static path: marks the animation as finished in NobleCore, then lets
                // updateRebateState choose between the progress view and the retained-asset view.
                if(upgradeContainer != null)
                {
                    upgradeContainer.setVisibility(View.INVISIBLE);
                }
                CoreManager.getCore(NobleCore.class).setAnimationFinished(true);
                updateRebateState();
            }
        }
    }

    /**贵族返利文字显示消失, 展示我的红钻财富UI*/
    private void updateRebateState(){
        // Type 3 shows no level badge, so its level (and nextLevel when the next type is 3) is
        // zeroed in the shared nobleInfo before the badge checks below. Types above 3 get the
        // progress layout with badges, and lower types get the retained-asset text. The rebate
        // part runs for every type.
        if(nobleInfo.type == 3){
            nobleInfo.level = 0;
        }
        if(nobleInfo.nextType == 3){
            nobleInfo.nextLevel = 0;
        }
        // Progress layout: updateAssetVisibility(false) shows the container, progress area and
        // target icon and hides the value texts. The banner background and tip are then hidden, so
        // only the bar, icons and badges remain.
        if (nobleInfo.type > 3) {
            updateAssetVisibility(false);
            if(upgradeLayoutParams == null){
                upgradeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                upgradeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            upgradeLayoutParams.setMargins(upgradeMarginLeft, 0, 0, 0);
            upgradeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pos_right_view);
            upgradeContainer.setLayoutParams(upgradeLayoutParams);
            upgradeBg.setVisibility(View.INVISIBLE);
            upgradeTipTv.setVisibility(View.INVISIBLE);
            // Stops the red-dot frames in case a first-in run left them cycling.
            if (frameAnimation != null && frameAnimation.isVisible()) {
                frameAnimation.setVisible(false, false);
            }
            // Same percentage rule as in show(): asset 2500 of nextAsset 10000 gives 25.
            int progress = (int) (nobleInfo.asset / (nobleInfo.nextAsset * 1.0f) * 100);
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
            if (srcIcon.getVisibility() != View.VISIBLE) {
                // Alpha is forced to 1 whenever the icon was not visible, so it cannot reappear at
                // a partial alpha left by an interrupted fade.
                srcIcon.setAlpha(1f);//默认显示贵族图标
                srcIcon.setVisibility(View.VISIBLE);
            }
            if (nobleInfo.level > 0) {
                if (srcIconNumIv.getVisibility() != View.VISIBLE) {
                    srcIconNumIv.setVisibility(View.VISIBLE);
                }
                String url = NobleLevelUtil.getLevelIconUrl(nobleInfo.level);
                ImageLoader.loadImage(url, srcIconNumIv, ImageOptions.defaultOptions());
            } else {
                srcIconNumIv.setVisibility(View.INVISIBLE);
            }
            if (nobleInfo.nextLevel > 0) {
                if (targetIconNumIv.getVisibility() != View.VISIBLE) {
                    targetIconNumIv.setVisibility(View.VISIBLE);
                }
                String url = NobleLevelUtil.getLevelIconUrl(nobleInfo.nextLevel);
                ImageLoader.loadImage(url, targetIconNumIv, ImageOptions.defaultOptions());
            } else {
                targetIconNumIv.setVisibility(View.INVISIBLE);
            }
            float asset = nobleInfo.asset / 1000f;
            float nextAsset = nobleInfo.nextAsset/ 1000f;
            progressTv.setText(String.format("%.1f/%.1f", asset, nextAsset));
            if (progressTv.getVisibility() != View.VISIBLE) {
                progressTv.setVisibility(View.VISIBLE);
            }
        }else{
            if(srcIconNumIv != null && srcIconNumIv.getVisibility() == View.VISIBLE){
                srcIconNumIv.setVisibility(View.INVISIBLE);
            }
            if(targetIconNumIv != null && targetIconNumIv.getVisibility() == View.VISIBLE){
                targetIconNumIv.setVisibility(View.INVISIBLE);
            }
            updateAssetVisibility(true);
        }
        // With no rebate, the marquee is hidden at once and a hide message is also queued. With a
        // rebate, the button is taken out of layout (GONE), the red dot is hidden and the notice
        // text is filled in.
        if (nobleInfo.rebate <= 0) {
            if (marqueeLayout.getVisibility() == View.VISIBLE) {
                marqueeLayout.setVisibility(View.INVISIBLE);
            }
            handler.sendEmptyMessage(MSG_HIDE_REBATE_TXT);
        }else{
            vulgarBtnTv.setVisibility(View.GONE);
            if (marqueeLayout.getVisibility() != View.VISIBLE) {
                marqueeLayout.setVisibility(View.VISIBLE);
            }
            if(redDotTipIv != null && redDotTipIv.getVisibility() == View.VISIBLE){
                redDotTipIv.setVisibility(View.INVISIBLE);
            }

            // expireTime is in seconds. It is widened to long before multiplying by 1000, because
            // any value above about 2.1 million seconds would overflow int once converted to
            // milliseconds.
            String expireData = DateFormatUtil.format(new Date(((long)nobleInfo.expireTime)*1000), "yyyy年MM月dd日");
            nameMarqueeTv.setText(String.format(rebateTipFormat, nobleInfo.rebate, expireData));
            // Cleared so each rebate is shown once: the next show() that reaches here with the
            // same object finds 0 and takes the no-rebate branch.
            nobleInfo.rebate = 0;
            //展示返利文字，并在一段时间后隐藏
            handler.sendEmptyMessageDelayed(MSG_HIDE_REBATE_TXT, REBATE_NOTICE_TIME);
        }
    }

    /**
     * Builds the premium tip with three colour spans measured against the fixed format: the first
     * three characters in grey, then the plus sign and value in the highlight colour, then the
     * rest in grey. With value 12.5 the highlight covers offsets 3 to 8, that is "+12.5". An empty
     * value becomes "0", so the highlight covers offsets 3 to 5.
     */
    final SpannableString buildRichValueText(String value, String number) {
        if (TextUtils.isEmpty(value))
            value = "0";
        String nobleName = NobleTextUtil.getNobleDisplayName(nobleInfo, true);
        if (nobleName.equals(""))
            nobleName = defaultNobleName;
        String content = String.format(premiumTipFormat, value, nobleName);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan first = new ForegroundColorSpan(Color.parseColor("#999999"));
        spannableString.setSpan(first, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan second = new ForegroundColorSpan(Color.parseColor("#fac200"));
        spannableString.setSpan(second, 3, 4 + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan third = new ForegroundColorSpan(Color.parseColor("#999999"));
        spannableString.setSpan(third, 4 + value.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Undoes the constructor's CoreManager registration and drops every queued handler message so
     * none fires after teardown. It calls reserverAnimation on the marquee, then disposes the
     * noble-event subscription and any pending NobleCore fetch. Animators are not ended here;
     * cancelAnimations does that.
     */
    public void onDestroy() {
        CoreManager.removeClient(this);
        handler.removeCallbacksAndMessages(null);
        if (marqueeLayout != null) {
            marqueeLayout.reserverAnimation();
        }
        disposables.clear();
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * When the gift UI hides, cancelAnimations ends every animator and queued message, leaving the
     * animated properties at their final values.
     */
    @BusEvent(sync = true)
    public void onGiftUIHide(GiftUIHideEvent event) {
        cancelAnimations();
    }

    /**
     * First-in sequence; every step is started together and staggered by start delays. The
     * current-rank icon pops in over 500 ms while the red-dot frames run, and the banner slides
     * in. Between about 3.1 s and 3.3 s the bar, target icon and figures fade in, and the bar then
     * fills over 1 s. Views are made INVISIBLE first and shown only in each animator's start
     * callback, so none appears before its delay ends.
     */
    private void playFirstInAnimation () {
        // This cast relies on the constructor having set the animation-list drawable on the
        // holder.
        frameAnimation = (AnimationDrawable) redDotTipIvHolder.getDrawable();
        frameAnimation.start();
        srcIconAnimator = createSrcIconAnimator(srcIcon, SRC_ICON_ANIMATION_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The level badge appears only once the icon has finished scaling in; a level of 0
                // or below hides it instead.
                if(nobleInfo.level > 0){
                    if (srcIconNumIv.getVisibility() != View.VISIBLE) {
                        srcIconNumIv.setVisibility(View.VISIBLE);
                    }
                    String url = NobleLevelUtil.getLevelIconUrl(nobleInfo.level);
                    ImageLoader.loadImage(url, srcIconNumIv, ImageOptions.defaultOptions());
                }else{
                    srcIconNumIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        srcIconAnimator.start();
        if(upgradeLayoutParams == null){
            upgradeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            upgradeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // First-in anchors the banner to pos_left_view; the static and upgrade paths anchor it to
        // pos_right_view.
        upgradeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pos_left_view);
        upgradeContainer.setLayoutParams(upgradeLayoutParams);
        playUpgradeEntryAnimation(true);

        if(progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Reset to 0 so that the seek animator below fills the bar from empty once it is faded in.
        progressBar.setProgress(0);
        progressFadeAnimator = createAlphaAnimator(progressBar, 0f, 1f, PROGRESS_FADE_ANIMATION_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setAlpha(0f);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        progressFadeAnimator.setStartDelay(PROGRESS_FADE_ANIMATION_START_DELAY);
        progressFadeAnimator.start();
        if(progressTv.getVisibility() == View.VISIBLE){
            progressTv.setVisibility(View.INVISIBLE);
        }
        // The figures are rewritten from nobleInfo only when this fade ends. During the fade, the
        // view shows whatever text it held before.
        progressTvFadeAnimator = createAlphaAnimator(progressTv, 0f, 1f, PROGRESS_TV_FADE_ANIMATION_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (progressTv != null && progressTv.getVisibility() != View.VISIBLE) {
                    progressTv.setAlpha(0f);
                    progressTv.setVisibility(View.VISIBLE);

                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (progressTv != null) {
                    float asset = nobleInfo.asset / 1000f;
                    float nextAsset = nobleInfo.nextAsset / 1000f;
                    progressTv.setText(String.format("%.1f/%.1f", asset, nextAsset));
                }
            }
        });
        progressTvFadeAnimator.setStartDelay(PROGRESS_TV_FADE_ANIMATION_START_DELAY);
        progressTvFadeAnimator.start();
        // Hidden now; its fade at 3200 ms makes it visible again from alpha 0.
        if(targetIcon.getVisibility() == View.VISIBLE){
            targetIcon.setVisibility(View.INVISIBLE);
        }
        targetIconFadeAnimator = createAlphaAnimator(targetIcon, 0f, 1f, TARGET_ICON_FADE_ANIMATION_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (targetIcon != null && targetIcon.getVisibility() != View.VISIBLE) {
                    targetIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Same badge rule as show(): no next-level badge when nextLevel is 0 or below or
                // when the next type is 3.
                if(nobleInfo.nextLevel > 0 && nobleInfo.nextType != 3){
                    if (targetIconNumIv != null && targetIconNumIv.getVisibility() != View.VISIBLE) {
                        targetIconNumIv.setVisibility(View.VISIBLE);
                    }
                    String url = NobleLevelUtil.getLevelIconUrl(nobleInfo.nextLevel);
                    ImageLoader.loadImage(url, targetIconNumIv, ImageOptions.defaultOptions());
                }else{
                    if (targetIconNumIv != null) {
                        targetIconNumIv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        targetIconFadeAnimator.setStartDelay(TARGET_ICON_FADE_ANIMATION_START_DELAY);
        targetIconFadeAnimator.start();

        if(progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Unlike the fades, this fill is driven by createProgressAnimator. It fixes the bar
        // maximum at 100 and runs 1 s after its 3300 ms delay, so it finishes at about 4.3 s.
        progressSeekAnimator = createProgressAnimator(progressBar,(int)nobleInfo.asset, (int)nobleInfo.nextAsset, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        progressSeekAnimator.setStartDelay(PROGRESS_ANIMATION_START_DELAY);
        progressSeekAnimator.start();

        if (nobleInfo.animationType == NobleInfoBean.AnimationType.FIRST_ASSET) {
            handler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS_SEEK_ANIMATION, PROGRESS_ANIMATION_START_DELAY);
        }
    }

    /**
     * Plays the banner. The background and tip slide in from the left over 500 ms, an overlay
     * fades in, and two light strips cross. Then the background and tip fade out and the button
     * fades in. On first-in, the fades start at 2800 ms for 200 ms and the button at 5400 ms for
     * 300 ms; otherwise the fades start at 3000 ms for 500 ms and the button at 3400 ms for 600
     * ms.
     */
    private void playUpgradeEntryAnimation(boolean isFirstIn) {
        if(upgradeLayoutParams == null){
            upgradeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            upgradeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // Only the non-first-in case reassigns the container's params. For first-in the caller has
        // already anchored it left, and here only the margin on the shared params is zeroed.
        if(!isFirstIn){
            upgradeLayoutParams.setMargins(upgradeMarginLeft, 0, 0, 0);
            upgradeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pos_right_view);
            upgradeContainer.setLayoutParams(upgradeLayoutParams);
        }else{
            upgradeLayoutParams.setMargins(0, 0, 0, 0);
        }

        // Slide-ins have no start delay, so the background becomes visible as soon as this set
        // starts.
        upgradeBgAnimator = createSlideInAnimator(upgradeBg, 500, -UPGRADE_BG_OFFSET, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (upgradeBg != null && upgradeBg.getVisibility() != View.VISIBLE) {
                    upgradeBg.setVisibility(View.VISIBLE);
                }
            }
        });
        upgradeBgAnimator.start();

        if(upgradeTipTv.getVisibility() == View.VISIBLE){
            upgradeTipTv.setVisibility(View.INVISIBLE);
        }
        // The tip text is chosen when the slide starts, by comparing types with the user's own
        // type. A higher displayed type whose next type is below the user's type gets the '可升级'
        // prefix; a next type of 7 qualifies only above level 1. Every other case gets the
        // congratulation prefix. The noble display name follows either prefix.
        upgradeTipAnimator = createSlideInAnimator(upgradeTipTv, 500, -UPGRADE_TIP_OFFSET, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (upgradeTipTv != null && upgradeTipTv.getVisibility() != View.VISIBLE) {
                    StringBuilder tipBuilder = new StringBuilder();
                    boolean isUpperNoble = nobleInfo.type > CoreManager.getCore(NobleCore.class).getMyNobleType();
                    boolean isUpgradeNoble = nobleInfo.nextType < CoreManager.getCore(NobleCore.class).getMyNobleType()
                            && nobleInfo.nextType != 7;
                    boolean isUpgradeCrown = nobleInfo.nextType < CoreManager.getCore(NobleCore.class).getMyNobleType()
                            && nobleInfo.nextType == 7
                            && nobleInfo.nextLevel > 1;
                    if (isUpperNoble && (isUpgradeNoble || isUpgradeCrown)) {
                        tipBuilder.append("可升级");
                    } else {
                        tipBuilder.append("恭喜您晋升");
                    }
                    tipBuilder.append(NobleTextUtil.getNobleDisplayName(nobleInfo, false));
                    upgradeTipTv.setText(tipBuilder.toString());
                    upgradeTipTv.setVisibility(View.VISIBLE);
                }
            }
        });
        upgradeTipAnimator.start();

        // The overlay fades in over 400 ms after a 400 ms delay, so it runs from 0.4 s to 0.8 s;
        // its start callback makes it visible unconditionally.
        upgradeOverAnimator = createAlphaAnimator(upgradeOver, 0f, 1f, 400, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (upgradeOver != null) {
                    upgradeOver.setVisibility(View.VISIBLE);
                }
            }
        });
        upgradeOverAnimator.setStartDelay(UPGRADE_OVER_ANIMATION_DELAY);
        upgradeOverAnimator.start();

        //延迟相关消息发送，刷新进度前的动画
        handler.sendEmptyMessageDelayed(MSG_PLAY_UPGRADE_BG_ANIMATION, 800L);
        handler.sendEmptyMessageDelayed(MSG_PLAY_UPGRADE_OVER_ANIMATION, 500L);

        // The light sweep and both fade-outs are started now with their own delays, so they are
        // timed from this call, like the slide-ins.
        playLightAnimation();
        upgradeBgFadeAnimator = createAlphaAnimator(upgradeBg, 1f, 0f,
                isFirstIn ? NORMAL_UPGRADE_BG_FADE_ANIMATION_DURATION : UPGRADE_BG_FADE_ANIMATION_DURATION, null);
        upgradeTipFadeAnimator = createAlphaAnimator(upgradeTipTv, 1f, 0f,
                isFirstIn ? NORMAL_UPGRADE_TIP_FADE_ANIMATION_DURATION : UPGRADE_TIP_FADE_ANIMATION_DURATION, null);
        upgradeBgFadeAnimator.setStartDelay(isFirstIn ? 2800L : 3000L);
        upgradeTipFadeAnimator.setStartDelay(isFirstIn ? 2800L : 3000L);
        upgradeBgFadeAnimator.start();
        upgradeTipFadeAnimator.start();

        if(vulgarBtnTv.getVisibility() == View.VISIBLE){
            vulgarBtnTv.setVisibility(View.INVISIBLE);
        }
        // The label is decided when the fade begins rather than now, so it reflects nobleInfo
        // after the 3.4 s or 5.4 s delay. The view is set to alpha 0 right after being made
        // visible so it cannot show at full opacity before the first frame.
        vulgarBtnAnimator = createAlphaAnimator(vulgarBtnTv, 0f, 1f, isFirstIn ? 300 : 600, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                if (vulgarBtnTv != null && vulgarBtnTv.getVisibility() != View.VISIBLE) {
                    StringBuilder btnBuilder = new StringBuilder();
                    boolean isUpperNoble = nobleInfo.type > CoreManager.getCore(NobleCore.class).getMyNobleType();
                    boolean isUpgradeNoble = nobleInfo.nextType < CoreManager.getCore(NobleCore.class).getMyNobleType()
                            && nobleInfo.nextType != 7;
                    boolean isUpgradeCrown = nobleInfo.nextType < CoreManager.getCore(NobleCore.class).getMyNobleType()
                            && nobleInfo.nextType == 7
                            && nobleInfo.nextLevel > 1;
                    // Upgrade label: '升级为' followed by a rank name. When the next type is not 7
                    // and nextLevel is 1, the name is one type above nextType (nextType 4 names
                    // type 5). The exception is nextType 3 with asset already at or above
                    // nextAsset, which names type 3 itself. In every other case the name is
                    // nextType. The other two labels are compared literally by the button's click
                    // handler.
                    if (isUpperNoble && (isUpgradeNoble || isUpgradeCrown)) {
                        btnBuilder.append("升级为");
                        if (nobleInfo.nextType != 7 && nobleInfo.nextLevel == 1) {
                            if (nobleInfo.nextType == 3
                                    && nobleInfo.asset >= nobleInfo.nextAsset) {
                                btnBuilder.append(NobleLevelUtil.getNobleName(nobleInfo.nextType));
                            } else {
                                btnBuilder.append(NobleLevelUtil.getNobleName(nobleInfo.nextType + 1));
                            }
                        } else {
                            btnBuilder.append(NobleLevelUtil.getNobleName(nobleInfo.nextType));
                        }
                    } else {
                        if (nobleInfo.type < CoreManager.getCore(NobleCore.class).getMyNobleType())
                            btnBuilder.append("我的贵族");
                        else
                            btnBuilder.append("成为贵族");
                    }
                    vulgarBtnTv.setText(btnBuilder.toString());
                    vulgarBtnTv.setVisibility(View.VISIBLE);
                    vulgarBtnTv.setAlpha(0f);
                }
            }
        });
        vulgarBtnAnimator.setStartDelay(isFirstIn ? ASSET_ANIMATION_DELAY : NORMAL_ASSET_ANIMATION_DELAY);
        vulgarBtnAnimator.start();
    }

    /**
     * Opens the noble center only when a NavigationUtilApi is available; otherwise a tap does
     * nothing. The gift panel is hidden first if it is showing. The context must be a
     * FragmentActivity because of the cast in the final call.
     */
    private void onMyNobleClick(){
        if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
            if (CoreManager.getCore(GiftCoreService.class).isGiftPanelShowing()) {
                CoreManager.getCore(GiftCoreService.class).hideGiftPanel();
            }
            StringBuffer executeURL = new StringBuffer(WebUrlConstants.NOBLE_CENTER_URL);
            // Downgrade state is stored per user: every preference key in this method is the uid
            // followed by a fixed suffix.
            boolean isDownGrade = PrefsManager.instance().getBoolean(LoginUtil.getUid() + "DownGradeStateKey", false);
            // 降级时在地址中带上降级信息
            if(isDownGrade || downGradeFlag){
                String fromTypeKey = LoginUtil.getUid() + "DownGradeTypeFromKey";
                String toTypeKey = LoginUtil.getUid() + "DownGradeTypeToKey";
                executeURL.append("?");
                executeURL.append("isDownGrade=");
                executeURL.append(isDownGrade ? 1 : 0);
                executeURL.append("&fromType=");
                executeURL.append(PrefsManager.instance().getInt(fromTypeKey, 0));
                executeURL.append("&toType=");
                executeURL.append(PrefsManager.instance().getInt(toTypeKey, 0));
                CoreManager.getCore(NobleCore.class).reportNobleCenterEntry();
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "qrt noble toNobleCenter" + executeURL.toString());
                }
                downGradeFlag = false;
            }
            // For type 3, the first tap that finds the stored flag true hides the red dot and
            // writes false, so later taps skip this step.
            if(nobleInfo.type == 3 && redDotTipIv != null){
                String disMissKey = LoginUtil.getUid() + "MarquisMyNobleButtonRedDotKey";
                boolean isFirstEntry = PrefsManager.instance().getBoolean(disMissKey,false);
                if(isFirstEntry){
                    redDotTipIv.setVisibility(View.GONE);
                    PrefsManager.instance().putBoolean(disMissKey, false);
                }
            }
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView((FragmentActivity) context, executeURL.toString());
        }
    }

    /**
     * Clears every queued handler message and stops the frame animation. It then ends each
     * animator that is running or still waiting out its start delay. Listeners are removed before
     * end(), because end() jumps to final values and fires end callbacks that would otherwise load
     * badges or change visibility. Update listeners are kept, so ending the progress animator
     * still sets the bar to its final percentage.
     */
    private void cancelAnimations() {
        handler.removeCallbacksAndMessages(null);
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        if (srcIconAnimator != null && (srcIconAnimator.isRunning() || srcIconAnimator.isStarted())) {
            srcIconAnimator.removeAllListeners();
            srcIconAnimator.end();
        }
        if (progressFadeAnimator != null && (progressFadeAnimator.isRunning() || progressFadeAnimator.isStarted())) {
            progressFadeAnimator.removeAllListeners();
            progressFadeAnimator.end();
        }
        if (progressTvFadeAnimator != null && (progressTvFadeAnimator.isRunning() || progressTvFadeAnimator.isStarted())) {
            progressTvFadeAnimator.removeAllListeners();
            progressTvFadeAnimator.end();
        }
        if (targetIconFadeAnimator != null && (targetIconFadeAnimator.isRunning() || targetIconFadeAnimator.isStarted())) {
            targetIconFadeAnimator.removeAllListeners();
            targetIconFadeAnimator.end();
        }
        if (progressSeekAnimator != null && (progressSeekAnimator.isRunning() || progressSeekAnimator.isStarted())) {
            progressSeekAnimator.removeAllListeners();
            progressSeekAnimator.end();
        }
        if (upgradeBgAnimator != null && (upgradeBgAnimator.isRunning() || upgradeBgAnimator.isStarted())) {
            upgradeBgAnimator.removeAllListeners();
            upgradeBgAnimator.end();
        }
        if (upgradeTipAnimator != null && (upgradeTipAnimator.isRunning() || upgradeTipAnimator.isStarted())) {
            upgradeTipAnimator.removeAllListeners();
            upgradeTipAnimator.end();
        }
        if (upgradeOverAnimator != null && (upgradeOverAnimator.isRunning() || upgradeOverAnimator.isStarted())) {
            upgradeOverAnimator.removeAllListeners();
            upgradeOverAnimator.end();
        }
        if (upgradeBgFadeAnimator != null && (upgradeBgFadeAnimator.isRunning() || upgradeBgFadeAnimator.isStarted())) {
            upgradeBgFadeAnimator.removeAllListeners();
            upgradeBgFadeAnimator.end();
        }
        if (upgradeTipFadeAnimator != null && (upgradeTipFadeAnimator.isRunning() || upgradeTipFadeAnimator.isStarted())) {
            upgradeTipFadeAnimator.removeAllListeners();
            upgradeTipFadeAnimator.end();
        }
        if (vulgarBtnAnimator != null && (vulgarBtnAnimator.isRunning() || vulgarBtnAnimator.isStarted())) {
            vulgarBtnAnimator.removeAllListeners();
            vulgarBtnAnimator.end();
        }
        if (lightLeftAnimator != null && (lightLeftAnimator.isRunning() || lightLeftAnimator.isStarted())) {
            lightLeftAnimator.removeAllListeners();
            lightLeftAnimator.end();
        }
        if (lightRightAnimator != null && (lightRightAnimator.isRunning() || lightRightAnimator.isStarted())) {
            lightRightAnimator.removeAllListeners();
            lightRightAnimator.end();
        }
    }

    /**
     * Two light strips cross the banner in opposite directions, each over 500 ms. The left strip
     * moves from 25dp left to 109dp right, starting at 200 ms, and the right strip makes the
     * reverse trip, starting at 300 ms. Each is visible only between its start and end callbacks.
     * Their positions are preset, so each already sits at its starting point while its delay runs.
     */
    private void playLightAnimation() {
        upgradeLightRight.setTranslationX(LIGHT_R_OFFSET);
        upgradeLightLeft.setTranslationX(-LIGHT_L_OFFSET);
        lightLeftAnimator = ObjectAnimator.ofFloat(upgradeLightLeft, "translationX",
                -LIGHT_L_OFFSET, LIGHT_R_OFFSET);
        lightRightAnimator = ObjectAnimator.ofFloat(upgradeLightRight, "translationX",
                LIGHT_R_OFFSET, -LIGHT_L_OFFSET);
        lightLeftAnimator.setDuration(LIGHT_ALPHA_ANIMATION_DURATION);
        lightRightAnimator.setDuration(LIGHT_ALPHA_ANIMATION_DURATION);
        lightLeftAnimator.setStartDelay(200);
        lightRightAnimator.setStartDelay(LIGHT_ANIMATION_DELAY);
        lightLeftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (upgradeLightLeft != null) {
                    upgradeLightLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (upgradeLightLeft != null) {
                    upgradeLightLeft.setVisibility(View.INVISIBLE);
                }
            }
        });
        lightRightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (upgradeLightRight != null) {
                    upgradeLightRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (upgradeLightRight != null) {
                    upgradeLightRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        lightLeftAnimator.start();
        lightRightAnimator.start();
    }

    /**
     * Alpha and both scales run together from 0 to 1, so the view grows from a point to full size
     * while fading in; the listener receives the set's start and end.
     */
    private Animator createSrcIconAnimator(View view, int duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
        );
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }

    /**
     * Plain alpha animator; callers pass 0 to 1 for fade-ins and 1 to 0 for the banner fade-outs.
     */
    final ObjectAnimator createAlphaAnimator(View view, float from, float to, int duration,
                                                    Animator.AnimatorListener listener) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", from, to);
        alpha.setDuration(duration);
        if (listener != null) {
            alpha.addListener(listener);
        }
        return alpha;
    }

    /**
     * Moves the view to the offset immediately, before any delay or first frame, then animates it
     * back to 0 while fading in. Both callers pass a negative offset, so the view slides in from
     * the left.
     */
    final Animator createSlideInAnimator(View view, int duration, int offset, Animator.AnimatorListener listener) {
        view.setTranslationX(offset);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationX", offset, 0f)
        );
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }

    /**
     * Animates a fraction from 0 to 1 and maps it to asset over nextAsset as a percentage, with
     * the bar maximum fixed at 100. For asset 2500 and nextAsset 10000, halfway gives 0.5 * 2500 *
     * 100 / 10000 = 12.5, shown as 12, and the end gives 25. The accelerate-decelerate
     * interpolator makes the fill start and finish slowly.
     */
    private Animator createProgressAnimator(final TextSeekBar seekBar, final int asset, final int nextAsset,
                                            Animator.AnimatorListener listener) {
        seekBar.setMax(100);
        ValueAnimator vA = ObjectAnimator.ofFloat(0, 1);
        vA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int progress = (int) (value * asset * 100 / nextAsset);
                seekBar.setProgress(progress);
            }
        });
        vA.setDuration(PROGRESS_ANIMATION_DURATION);
        if (listener != null) {
            vA.addListener(listener);
        }
        vA.setInterpolator(new AccelerateDecelerateInterpolator());
        return vA;
    }

    /**
     * The argument inverts visibility for the progress group. true hides the container, progress
     * area and target icon and shows the two value texts; false does the reverse. The texts are
     * filled only when nobleInfo is set.
     */
    private void updateAssetVisibility(boolean show){
        if(upgradeContainer != null){
            upgradeContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if(progressContainer != null){
            progressContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if(targetIcon != null){
            targetIcon.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if(show){
            if(nobleInfo != null){
                premiumValueStrTv.setVisibility(View.VISIBLE);
                premiumValueTv.setVisibility(View.VISIBLE);
                float asset;
                String txt;
                // Type 3 without the asset hint shows the plain asset, so 2500 reads 2.5. Every
                // other case shows assetGet over assetThreshold, so 1500 and 3000 read 1.5/3.0.
                if(nobleInfo.type == 3 && !CoreManager.getCore(NobleCore.class).isShowAssetHint()){
                    premiumValueStrTv.setText("财富值:");
                    asset = nobleInfo.asset/1000f;
                    txt = String.format("%.1f", asset);
                }else {
                    asset = nobleInfo.assetGet / 1000f;
                    float assetThreshold = nobleInfo.assetThreshold / 1000f;
                    premiumValueStrTv.setText("保级财富值:");
                    txt = String.format("%.1f/%.1f", asset, assetThreshold);
                }
                premiumValueTv.setText(txt);
            }
        }else{
            premiumValueStrTv.setVisibility(View.INVISIBLE);
            premiumValueTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives NobleEvent on the main thread and keeps the shared nobleInfo in step with it. After
     * updating fields, the handler decides whether to call show() for a redraw. Errors from the
     * stream go to RxErrorHandler's consumer.
     */
    private void subscribeNobleEvent(){
        Disposable disposable = EventCenter.getDefault()
                .register(NobleEvent.class, false, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NobleEvent>() {
                    @Override
                    public void accept(final NobleEvent event) throws Exception {
                        // These two events are handled even before nobleInfo is known. They reset
                        // reporting state, load nobleInfo from NobleCore, stop if it is still
                        // null, and clear the cached broadcasts.
                        if (event instanceof NobleEvent.NobleNotice || event instanceof NobleEvent.NobleUpgradeEnd)
                        {
                            CoreManager.getCore(NobleCore.class).setIsReportTipsShown(false);
                            // Report type 2 for a notice and 1 for an upgrade end.
                            CoreManager.getCore(NobleCore.class).setReportType(event instanceof NobleEvent.NobleNotice ? 2 : 1);
                            if (nobleInfo == null)
                                nobleInfo = CoreManager.getCore(NobleCore.class).getNobleInfo();
                            if (nobleInfo == null)
                                return;
                            nobleInfo.boadCastList.clear();
                        } else if (nobleInfo == null) {
                            return;
                        } else if (event instanceof NobleEvent.NobleUpgradeing) {
                            // Incremental update: each event adds its incre to assetGet, so a
                            // missed or repeated event shifts the running total.
                            nobleInfo.assetGet += ((NobleEvent.NobleUpgradeing) event).incre;
                        } else if (event instanceof NobleEvent.NobleUpgradeBegin) {
                            if (nobleInfo == null)
                                return;
                            // The fetch completes later on the main thread. The redraw decision
                            // below runs immediately, using the values held before the result
                            // arrives. A null result changes nothing.
                            disposables.add(CoreManager.getCore(NobleCore.class).getNobleNumSync(LoginUtil.getUid())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<NobleInfoBean>() {
                                        @Override
                                        public void accept(NobleInfoBean info) throws Exception {
                                            if (info != null) {
                                                // firstAsset resets the bean to a first-asset state.
                                                // The next target becomes the current type at level
                                                // 1, with the minimum consumption as its target, and
                                                // asset restarts at 0. FIRST_ASSET selects the
                                                // first-in animation in show() when the effect flag
                                                // is set.
                                                if (((NobleEvent.NobleUpgradeBegin) event).firstAsset) {
                                                    nobleInfo.nextType = nobleInfo.type;
                                                    nobleInfo.nextLevel = 1;
                                                    nobleInfo.nextAsset = CoreManager.getCore(NobleUtil.class).getMinLevelNobleNeedConsumption();
                                                    nobleInfo.asset = 0;
                                                    nobleInfo.assetGet = info.score;
                                                    nobleInfo.assetThreshold = info.getAssetThreshold();
                                                    nobleInfo.animationType = NobleInfoBean.AnimationType.FIRST_ASSET;
                                                }
                                                // assetGet and assetThreshold are written again
                                                // whether or not firstAsset was set, together with
                                                // the level and the down flag.
                                                nobleInfo.assetGet = info.score;
                                                nobleInfo.assetThreshold = info.getAssetThreshold();
                                                nobleInfo.noblelevel = info.level;
                                                if (info.isDown == 1) {
                                                    nobleInfo.isDown = 1;
                                                } else
                                                    nobleInfo.isDown = 0;
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Logger.error(TAG, "NobleEvent error", throwable);
                                        }
                                    }));

                        } else if (event instanceof NobleEvent.NobleAssetGetUpdate) {
                            // Absolute value, unlike NobleUpgradeing, which adds to the total.
                            nobleInfo.assetGet = ((NobleEvent.NobleAssetGetUpdate) event).assetGet;
                        }else if (event instanceof NobleEvent.NobleBroadCast){
                            //最多缓存2个数据
                            if(nobleInfo.boadCastList.size() < 2){
                                nobleInfo.boadCastList.add(((NobleEvent.NobleBroadCast) event).msg);
                            }
                            // Broadcasts only fill the cache of at most two messages; returning
                            // here skips the redraw decision.
                            return;
                        }
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "qrt UMobileNobleInfo" + nobleInfo.toString());
                        }
                        // Redraw rule for FIRST_NOBLE or CAN_TONNOBLE beans: show() runs while
                        // assetGet is still below nextAsset (or the level is 10 or more), and only
                        // while the rebate marquee is hidden. An upgrade end always redraws.
                        // Example: FIRST_NOBLE with nextAsset 10000, assetGet 8000 and level 2
                        // redraws; at assetGet 10000 it waits for the upgrade end.
                        boolean isNewAssetType = nobleInfo.animationType == NobleInfoBean.AnimationType.FIRST_NOBLE ||
                                nobleInfo.animationType == NobleInfoBean.AnimationType.CAN_TONNOBLE;
                        boolean canTonNoble = nobleInfo.nextAsset <= nobleInfo.assetGet && nobleInfo.animationType != NobleInfoBean.AnimationType.FIRST_IN &&nobleInfo.level < 10;
                        boolean canUpdateAsset = isNewAssetType && !canTonNoble && marqueeLayout.getVisibility() != View.VISIBLE;
                        if ( canUpdateAsset || event instanceof NobleEvent.NobleUpgradeEnd) {
                            // Rebates are recorded only for beans outside those two animation
                            // types; updateRebateState then shows them during the show() call
                            // below.
                            if (!isNewAssetType) {
                                //记录收到的返利
                                if(event instanceof NobleEvent.NobleUpgradeEnd && ((NobleEvent.NobleUpgradeEnd) event).give_rebate > 0){
                                    nobleInfo.rebate = ((NobleEvent.NobleUpgradeEnd) event).give_rebate;
                                    nobleInfo.expireTime = ((NobleEvent.NobleUpgradeEnd) event).expireTime;
                                }
                            }
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(TAG, "qrt nobleEvent show && " + event.toString());
                            }
                            show();
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG, "NobleEvent error"));
        // Stored so that onDestroy disposes this subscription along with any pending fetch.
        disposables.add(disposable);
    }
}
