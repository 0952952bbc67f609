/*
 * Drives one gift banner. runAnimation fills an inflated row (nickname, gift text, icon,
 * background, mask) from a GiftContainer.StreamLightInfo, places a digit row and a star image into
 * a caller-supplied RelativeLayout, and then posts timed steps on a main-looper handler. For
 * level-0 items, scaleAnimator, onAnimEnd and delayRunnable form a loop that keeps adding combo
 * amounts taken from the listener's cached entry until about 800 ms pass without a new hit. Higher
 * levels run a mask sweep and the three-step bigStreamLightRunnable, then hide once. Every normal
 * end goes through fadeOutLayout, which releases this view's entry in the shared areaStateArray
 * and reports index to the StreamLightListener. areaStateArray must be set before runAnimation,
 * which indexes it without a check.
 */
package com.yy.mobile.ui.streamlight.effectAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.PlayStreamLightInfoEvent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.streamlight.GiftComponentControllerBase;
import com.yy.mobile.ui.streamlight.StreamLightListener;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;

import java.util.HashMap;
import java.util.LinkedList;
import com.yy.live.module.noble.NobleIcons;

public class StreamLightView extends View {
    private static final String TAG = "StreamLightView";

    /**
     * Slot table shared with the owner. runAnimation writes this view's index at position tagIdx,
     * and fadeOutLayout and stopInShow write 0 back there when the showing ends.
     */
    protected int[] areaStateArray;

    /**
     * runAnimation clamps item.level to at most MaxGiftLevel - 1, which is 6. initItem also
     * ignores any level outside 0..6.
     */
    private static final int MaxGiftLevel = 7;

    /**
     * Horizontal pixel offsets added to the reference view's screen x when placing the digit row:
     * -50 for level 0 and 10 for higher levels. They are used as raw pixels and are not converted
     * from dp.
     */
    private static final int General_Margin_Left = -50;
    private static final int BigStreamLight_Margin_left = 10;

    /**
     * Extra bottom margin in dp for the digit row when it is anchored to the bottom: 12 for level
     * 0 and 6 for higher levels. Each is added to parentBottom and extendMarginBottom before the
     * dp conversion.
     */
    private static final int General_Left_Move = 12;
    private static final int BigStreamLight_Move = 6;

    private static final int StarMargin_Left = 250;
    /**
     * Added in dp to the star's bottom margin, together with parentBottom and extendMarginBottom,
     * when anchored to the bottom.
     */
    private static final int StarMargin_Offset = -10;

    /**
     * Number of discrete steps the mask sweep in streamLightFadeIn is split into: 10 at effect
     * level 1 and 24 at any higher effect level.
     */
    private static final float MIDEVALUTORTIMES = 10F;
    private static final float HIGHTEVALUTORTIMES = 24F;

    private View mRootView;

    /**
     * Interval the handler uses for delayRunnable. runAnimation sets it to 200 ms for level 0 and
     * 1100 ms otherwise, so the initial 1000 only holds before the first run.
     */
    protected int delayTime = 1000;
    /**
     * Mask size in pixels, set from 240 x 40 dp in the constructor. maskWidth is the distance the
     * mask slides, from -maskWidth to zero offset.
     */
    int maskWidth = 0;
    int maskHeight = 0;
    /**
     * Step count of the current mask sweep, chosen on each run from MIDEVALUTORTIMES or
     * HIGHTEVALUTORTIMES.
     */
    float evalutorTimes = 0;

    //数字连击
    private LinearLayout numberLayout; //数字容器
    private LinearLayout.LayoutParams plusLp; //数字元素的lp
    private RelativeLayout.LayoutParams numberLp; //数字容器布局地方的lp
    private RelativeLayout.LayoutParams starLp; //星的lp
    /**
     * Five digit slots, matching maxGeneralGiftCount (99999), so the capped count never needs a
     * sixth image.
     */
    private RecycleImageView[] numberImageViews = new RecycleImageView[5]; //数字图片 每个数字一张图
    private HashMap<String, LinkedList<RecycleImageView>> numberLinkedMap = new HashMap<String, LinkedList<RecycleImageView>>();

    //定制背景 mask
    private Paint maskPaint;
    private PorterDuffXfermode dstInMode;
    private Canvas canvas;
    private Rect parentMargin = new Rect();
    private int parentBottom;

    private RecycleImageView imgGiftIcon;
    private RecycleImageView plusXImageView;
    private RecycleImageView streamlightBg;
    private ImageView maskArea;
    private View mArenaLayout;
    private TextView mArenaSupprotTxv;
    private TextView tvPaosaoTeam;
    private ImageView mArenaTeamImg;
    private TextView tvGiftName;
    private TextView tvNickName;
    private RecycleImageView nobleIcon;
    private TextView bigStreamLightNumber;
    private RecycleImageView bigStreamLightTipText;
    private RecycleImageView starIv;
    private View vNumberlayoutReference; // 这个控件没有显示 主要是把它的xy坐标给数字 星当做参照点计算坐标
    private boolean anchorPoint; //true时靠顶部对齐 false时靠底部对齐
    private int extendMarginBottom = 0;

    private int giftNumber = 0; //连击数
    /**
     * Number of combo hits already animated for the current level-0 item, starting at 1 for the
     * initial send. It is compared with the cached entry's comboTimes to decide whether another
     * hit is pending, and it is reset to 1 whenever the banner ends.
     */
    private int animationTimes = 1;
    /**
     * Milliseconds that delayRunnable has accumulated while no new combo hit arrived. Once it
     * reaches generalStreamLightDelayTime the banner hides. It is reset to 0 on each new hit and
     * on hide.
     */
    private int delayTimeCount = 0;
    /**
     * index is the value this view writes into the slot table and reports to onStreamLightEnd.
     * tagIdx is the slot position it writes to.
     */
    private int index;//坑的位置
    private int tagIdx;//坑的位置
    /**
     * Item of the current showing. runAnimation assigns it only at its very end, so during
     * runAnimation, initItem and updateInfo it still holds the previous item, and their level and
     * name comparisons detect what changed.
     */
    private GiftContainer.StreamLightInfo giftItem;
    private final int maxGeneralGiftCount = 99999;
    /**
     * Main-looper handler, so every delayed runnable of this class runs on the UI thread.
     */
    private Handler handler = null;
    private Runnable delayRunnable = null;
    private StreamLightListener streamLightListener;
    /**
     * Idle limit for level-0 banners. With delayTime 200, delayRunnable counts 200, 400, 600 and
     * 800 and hides on the fourth run, roughly 800 ms after the last combo pulse finished.
     */
    final private int generalStreamLightDelayTime = 800;
    private Bitmap bitmap;
    private AnimationSet set;
    private ValueAnimator animator;
    /**
     * Added in dp to parentMargin.top to form the digit row's top margin when it is anchored to
     * the top.
     */
    final private int topOffsetValue = 19;
    private Context mContext;
    private int roundRadus = 0;

    public StreamLightView(final Context context, RelativeLayout numberLayoutParent, int extendMarginBottom, boolean anchorPoint) {
        super(context);
        mContext = context;
        this.extendMarginBottom = extendMarginBottom;
        this.anchorPoint = anchorPoint;
        roundRadus = DensityUtil.dip2px(25f, getContext());
        maskWidth = DensityUtil.dip2px(240f, getContext());
        maskHeight = DensityUtil.dip2px(40f, getContext());
        this.numberLayoutParent = numberLayoutParent;
        // Inflated without a parent; the owner attaches it through getStreamLightRootView. This
        // View does not override drawing and only coordinates the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ent_streamlight_corelink_layout, null);
        streamlightBg = mRootView.findViewById(R.id.streamlight_bg);

        maskArea = mRootView.findViewById(R.id.mask_area);
        tvNickName = mRootView.findViewById(R.id.general_nickName_item);
        tvGiftName = mRootView.findViewById(R.id.general_giftName_item);
        imgGiftIcon = mRootView.findViewById(R.id.general_gift_icon);
        nobleIcon = mRootView.findViewById(R.id.noble_icon);
        tvPaosaoTeam = mRootView.findViewById(R.id.paosao_icon);
        mArenaSupprotTxv = mRootView.findViewById(R.id.arena_supprot);
        mArenaTeamImg = mRootView.findViewById(R.id.arena_team);
        mArenaLayout = mRootView.findViewById(R.id.arena_layout);
        bigStreamLightNumber = mRootView.findViewById(R.id.bigStreamLight_number);
        bigStreamLightTipText = mRootView.findViewById(R.id.bigStreamLight_tip_text);
        vNumberlayoutReference = mRootView.findViewById(R.id.v_numberlayout_reference);
        // The star and the digit row are built in code and given fixed ids, so runAnimation can
        // tell through numberLayoutParent.findViewById whether they were already added.
        starIv = new RecycleImageView(context);
        starIv.setId(R.id.streamlight_star_view_id);
        ImageLoader.loadImage(R.drawable.streamlight_star_spark, starIv, ImageOptions.fullSizeOptions());
        numberLayout = new LinearLayout(context);
        numberLayout.setId(R.id.streamlight_number_layout_id);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberLayout.setLayoutParams(p);
        numberLayout.setOrientation(LinearLayout.HORIZONTAL);

        numberLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Initial vertical anchor only. setLayoutParmasAnchor replaces it whenever the position is
        // recomputed.
        if (anchorPoint) {
            numberLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            numberLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        starLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchorPoint) {
            starLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            starLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        plusLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // All delayed steps below are posted through this main-looper handler.
        handler = new SafeDispatchHandler(Looper.getMainLooper());
        // Polled after each combo pulse of a level-0 item. Each run adds delayTime to
        // delayTimeCount. While the count is below 800, it checks the listener's cached entry: a
        // missing entry or no new hit (comboTimes <= animationTimes) re-posts the runnable, and a
        // new hit resets the counter and animates the next combo. Reaching 800, or any item above
        // level 0, falls through to hideGiftStream.
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                if (giftItem != null && giftItem.level == 0) {
                    delayTimeCount += delayTime;
                    if (delayTimeCount < generalStreamLightDelayTime) {
                        final String giftKey = giftItem.getGiftKey();
                        GiftContainer.StreamLightInfo cachedItem = null;
                        if (streamLightListener != null) {
                            // The cache is keyed per gift and split by whether the sender is the
                            // logged-in user, so the same key is looked up in one of two pools.
                            if (giftItem.senderUid == LoginUtil.getUid()) {
                                cachedItem = streamLightListener.findGiftItem(giftKey, true);
                            } else {
                                cachedItem = streamLightListener.findGiftItem(giftKey, false);
                            }
                        }

                        if (cachedItem != null) {
                            // No new hit yet. onComboUpdate is still called before re-posting, so
                            // the listener hears from every idle poll, not only from real updates.
                            if (cachedItem.comboTimes <= animationTimes) {
                                if (streamLightListener != null) {
                                    streamLightListener.onComboUpdate();
                                }
                                handler.postDelayed(this, delayTime);
                                return;
                            } else {
                                // A hit is pending. The idle counter restarts, so the 800 ms
                                // window begins again after this hit's pulse.
                                delayTimeCount = 0;
                                handler.removeCallbacks(this);
                            }
                        } else {
                            handler.postDelayed(this, delayTime);
                            return;
                        }
                        // The amount added for this hit is the cached comboNum, unless the key
                        // that comboNumMap's iterator returns first equals the new animationTimes.
                        // In that case the mapped amount is used, written back as the cached
                        // comboNum, and removed from the map. Example: giftNumber 10, comboNum 1,
                        // map {3=5}. Hit 2 shows 11, hit 3 shows 16, and later hits add 5.
                        animationTimes++;
                        Integer comboNum = cachedItem.comboNum;
                        if (giftItem.comboNumMap.size() > 0) {
                            Integer key = giftItem.comboNumMap.keySet().iterator().next();
                            if (key == animationTimes) {   //与集合里第一个
                                comboNum = giftItem.comboNumMap.get(animationTimes);
                                if (streamLightListener != null) {
                                    if (giftItem.senderUid == LoginUtil.getUid()) {
                                        streamLightListener.findGiftItem(giftKey, true).comboNum = comboNum;
                                    } else {
                                        streamLightListener.findGiftItem(giftKey, false).comboNum = comboNum;
                                    }
                                }
                                giftItem.comboNumMap.remove(key);
                            }
                        }
                        int tmp = getGiftNumber() + comboNum;
                        // Capped at 99999 so the count fits the five digit images.
                        if (tmp > maxGeneralGiftCount) {
                            setGiftNumber(maxGeneralGiftCount);
                        } else {
                            setGiftNumber(tmp);
                        }
                        // Starts the next scale pulse. Its end calls onAnimEnd, which continues
                        // the loop.
                        scaleAnimator();
                        return;
                    } else {
                        delayTimeCount = 0;
                    }
                }
                // Reached for items above level 0, when there is no item, or when the idle window
                // ran out.
                hideGiftStream();
                handler.removeCallbacks(this);
            }
        };

        mIntEvaluator = new IntEvaluator();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    public void setAreaStateArray(int[] areaStateArray) {
        this.areaStateArray = areaStateArray;
    }

    public View getStreamLightRootView() {
        return mRootView;
    }


    /**
     * Starts a showing in slot tagIdx. Order matters: the background, text and layout are prepared
     * while giftItem still holds the previous item, then setGiftItem switches to the new one, and
     * the reveal is posted 200 ms later.
     */
    public void runAnimation(int tagIdx, GiftContainer.StreamLightInfo item, boolean isLandscape) {
        this.isLandscape = isLandscape;
        mRootView.setVisibility(View.VISIBLE);
        numberLayoutParent.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.INVISIBLE);
        // Claims the slot first. fadeOutLayout and stopInShow release it by writing 0.
        areaStateArray[tagIdx] = index;
        this.tagIdx = tagIdx;
        // Only the upper bound is clamped here: level 9 becomes 6, and negative levels pass
        // through unchanged.
        item.level = Math.min(item.level, MaxGiftLevel - 1);
        initItem(item);

        updateInfo(item);
        // Hides all info widgets first. They are revealed by delayShowStreamLightTast for level 0,
        // or by bigStreamLightRunnable otherwise.
        isBigStreamLight(item.level, false);

        if (item != null) {
            // Level 0 marks the gift as showing in the listener's cache and polls every 200 ms;
            // higher levels use 1100 ms. Level 0 starts from the single send amount capped at
            // 99999. Higher levels start from totalNumber, which bigStreamLightRunnable caps
            // before drawing.
            if (item.level == 0) {
                final String giftKey = item.getGiftKey();
                if (streamLightListener != null) {
                    if (item.senderUid == LoginUtil.getUid()) {
                        streamLightListener.setGiftShowing(giftKey, true, true);
                    } else {
                        streamLightListener.setGiftShowing(giftKey, false, true);
                    }
                }
                delayTime = 200;
            } else {
                delayTime = 1100;
            }
            if (item.level == 0) {
                setGiftNumber(Math.min(item.sendNumber, maxGeneralGiftCount));
            } else {
                setGiftNumber(item.totalNumber);
            }
        }
        if (numberLayout != null) {
            // First showing with this parent, so the digit row has not been added yet. Margins are
            // set, the plus sign and five digit images are created invisible, and the row is
            // added.
            if (numberLayoutParent.findViewById(numberLayout.getId()) == null) {
                setLayoutParmasAnchor(numberLp, anchorPoint);
                if (anchorPoint) {
                    // Top anchoring uses 19 dp plus parentMargin.top. Bottom anchoring sets the
                    // bottom margin instead: with parentBottom 40 and extendMarginBottom 0, level
                    // 0 gives 52 dp and a higher level gives 46 dp.
                    numberLp.topMargin = DensityUtil.dip2px(topOffsetValue + parentMargin.top, mContext);
                    numberLp.bottomMargin = 0;
                } else {
                    numberLp.topMargin = 0;
                }
                if (item.level == 0 && !anchorPoint) {
                    numberLp.bottomMargin = DensityUtil.dip2px(General_Left_Move + parentBottom + extendMarginBottom, mContext);
                } else if (!anchorPoint) {
                    numberLp.bottomMargin = DensityUtil.dip2px(BigStreamLight_Move + parentBottom + extendMarginBottom, mContext);
                }
                plusXImageView = new RecycleImageView(mContext);
                ImageLoader.loadImage(R.drawable.streamlight_vip_plus, plusXImageView, ImageOptions.defaultOptions());
                // 80 is Gravity.BOTTOM, so the plus sign and the digits line up at their bottom
                // edges.
                plusLp.gravity = 80;
                numberLayout.addView(plusXImageView, plusLp);
                plusXImageView.setVisibility(INVISIBLE);
                for (int i = 0; i < 5; i++) {
                    numberImageViews[i] = new RecycleImageView(mContext);
                    ImageLoader.loadImage(R.drawable.streamlight_white_0, numberImageViews[i], ImageOptions.defaultOptions());
                    numberLayout.addView(numberImageViews[i], plusLp);
                    numberImageViews[i].setVisibility(INVISIBLE);
                }
                final int level = item != null ? item.level : 0;
                // Posted so it runs after layout, when the hidden reference view has its position.
                // Its screen x plus -50 or 10 px becomes the row's left margin: x 300 gives 250
                // for level 0 and 310 otherwise.
                vNumberlayoutReference.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        int offset = level == 0 ? General_Margin_Left : BigStreamLight_Margin_left;
                        vNumberlayoutReference.getLocationOnScreen(location);
                        numberLp.leftMargin = offset + location[0];
                        numberLayout.setLayoutParams(numberLp);
                    }
                });
                numberLayoutParent.addView(numberLayout, numberLp);
            }else {
                // The row is already present. Margins are recomputed only when the level differs
                // from the previous item or there was none. The higher-level bottom margin is
                // applied only when coming from level 0 or from no item; otherwise the existing
                // bottom margin is kept.
                numberLayout.setVisibility(View.VISIBLE);
                if (giftItem != null && giftItem.level != item.level || giftItem == null) {
                    setLayoutParmasAnchor(numberLp, anchorPoint);
                    if (anchorPoint) {
                        numberLp.topMargin = DensityUtil.dip2px(topOffsetValue + parentMargin.top, mContext);
                        numberLp.bottomMargin = 0;
                    } else {
                        numberLp.topMargin = 0;
                    }
                    if (item.level == 0 && !anchorPoint) {
                        numberLp.bottomMargin = DensityUtil.dip2px(General_Left_Move + parentBottom + extendMarginBottom, mContext);
                    } else if (!anchorPoint && ((giftItem != null && giftItem.level == 0) || giftItem == null)) {
                        numberLp.bottomMargin = DensityUtil.dip2px(BigStreamLight_Move + parentBottom + extendMarginBottom, mContext);
                    }
                }
                final int level = item != null ? item.level : 0;
                // The horizontal position is recomputed on every showing, because the offset
                // depends on the level.
                vNumberlayoutReference.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        int offset = level == 0 ? General_Margin_Left : BigStreamLight_Margin_left;
                        vNumberlayoutReference.getLocationOnScreen(location);
                        numberLp.leftMargin = offset + location[0];
                        numberLayout.setLayoutParams(numberLp);
                    }
                });
            }
        }

        if (starIv != null) {
            // The star is added once, and only for an item above level 0, so a level-0 showing
            // leaves it out until a higher level arrives. Its left margin is the reference x plus
            // 50 px.
            if (numberLayoutParent.findViewById(starIv.getId()) == null) {
                setLayoutParmasAnchor(starLp, anchorPoint);
                if (item.level > 0) {
                    if (anchorPoint) {
                        starLp.topMargin = DensityUtil.dip2px(parentMargin.top, mContext);
                        starLp.bottomMargin = 0;
                    } else {
                        starLp.bottomMargin = DensityUtil.dip2px(StarMargin_Offset + parentBottom + extendMarginBottom, mContext);
                        starLp.topMargin = 0;
                    }
                    vNumberlayoutReference.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            vNumberlayoutReference.getLocationOnScreen(location);
                            starLp.leftMargin = 50 + location[0];
                            starIv.setLayoutParams(starLp);
                        }
                    });
                    numberLayoutParent.addView(starIv, starLp);
                }
            }
            // Stays hidden until bigStreamLightRunnable's last step or starAnimation shows it.
            starIv.setVisibility(INVISIBLE);
        }

        // The mask background is swapped only when the level changes, using maskBgRes at
        // min(level, last index).
        if (giftItem == null
                || (giftItem != null && giftItem.level != item.level)) {
            int statusValue = Math.min(item.level, GiftComponentControllerBase.maskBgRes.length - 1);
            maskArea.setBackgroundResource(GiftComponentControllerBase.maskBgRes[statusValue]);
            maskArea.setVisibility(INVISIBLE);
        }

        // From here on, giftItem is the new item; the delayed reveal and all later callbacks read
        // it.
        setGiftItem(item);
        //流星光先fadein
        handler.postDelayed(delayShowStreamLightTast, 200);
    }

    /**
     * Fades a view from transparent to opaque over duration ms. fillAfter keeps the opaque end
     * state after the animation finishes.
     */
    private void fadeInLayout(int duration, Animation.AnimationListener l, View view) {

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(l);
        animation.setFillAfter(true);
        view.startAnimation(animation);

    }

    /**
     * Reveal step, posted 200 ms after runAnimation. Level 0 shows the info widgets directly,
     * draws the starting number and begins the pulse loop. Higher levels start the mask sweep and
     * the three-step reveal. Afterwards the step may post a PlayStreamLightInfoEvent.
     */
    private Runnable delayShowStreamLightTast = new Runnable() {
        @Override
        public void run() {

            if (giftItem.level == 0) {
                tvNickName.setVisibility(VISIBLE);
                // When the arena team is shown, the gift name is hidden and the arena layout takes
                // its place.
                tvGiftName.setVisibility(mIsNeedShowArenaTeam ? INVISIBLE : VISIBLE);
                mArenaLayout.setVisibility(mIsNeedShowArenaTeam ? VISIBLE : INVISIBLE);
                imgGiftIcon.setVisibility(VISIBLE);
                streamlightBg.setVisibility(VISIBLE);
                if (isNeedNobleIcon) {
                    nobleIcon.setVisibility(VISIBLE);
                }
                setCombo_number(getGiftNumber(), numberLayout, false);
                scaleAnimator();
            } else {
                streamLightFadeIn();
            }

            // The event is posted only if the listener asks for it and the item requests it.
            // Prepaid gifts return without posting. Paid gifts priced above 100 are skipped, and a
            // null price counts as 0. Gifts of other config types, or with no config, count as
            // price 0 and are posted.
            if (streamLightListener != null && streamLightListener.shouldSendPlayInfo()
                    && giftItem.needNotifyPlay) {
                int giftPrice = 0;
                GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItem(giftItem.giftId);
                if(giftConfigItemBase instanceof GiftConfigParser.PaidGiftConfigItem){
                    giftPrice = ((GiftConfigParser.PaidGiftConfigItem) giftConfigItemBase).price == null ? 0 : ((GiftConfigParser.PaidGiftConfigItem) giftConfigItemBase).price;
                }else if(giftConfigItemBase instanceof GiftConfigParser.PrePaidGiftConfigItem){
                    return;
                }
                if (giftPrice <= 100) {
                    PluginBus.INSTANCE.get().post(new PlayStreamLightInfoEvent(giftItem));
                }
            }

        }
    };

    /**
     * Slides the mask from -maskWidth to 0 over 300 ms as one continuous translation and shows it
     * when the animation starts. On end it hides the mask 200 ms later and schedules delayRunnable
     * for delayTime + 200 ms.
     */
    private void playMaskTranslation() {
        maskArea.setTranslationX(-maskWidth);
        translateAnimator(maskArea, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskArea.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (handler != null) {
                    handler.postDelayed(hideMask, 200);
                    handler.postDelayed(delayRunnable, delayTime + 200);
                }
            }
        }, -maskWidth, 0);
    }

    /**
     * At effect level 0 there is no sweep: delayRunnable is simply scheduled delayTime + 900 ms
     * later, which is 2000 ms at 1100. Otherwise the mask slides in steps unless a sweep is
     * already running. In both cases bigStreamLightRunnable is restarted from its first step.
     */
    private void streamLightFadeIn() {
        if (AppConfig.getInstance().effectLevel == 0) {
            if (handler != null) {
                handler.postDelayed(delayRunnable, delayTime + 900);
            }
        } else {
            // A running sweep means a second call arrived while the first was active. It is only
            // logged, so a single sweep schedules delayRunnable.
            if (animator == null || (animator != null && !animator.isRunning())) {
                if (AppConfig.getInstance().effectLevel == 1) {
                    evalutorTimes = MIDEVALUTORTIMES; //中
                } else {
                    evalutorTimes = HIGHTEVALUTORTIMES; //hight
                }
                maskArea.setTranslationX(-maskWidth);
                if (maskArea != null) {
                    maskArea.setVisibility(View.VISIBLE);
                }
                // The ValueAnimator counts from 0 to evalutorTimes over 300 ms, and each value
                // maps to value * maskWidth / evalutorTimes pixels. With maskWidth 720 and 10
                // steps, value 3 gives 216, a translation of -504. The translation is set only
                // when that integer result changes.
                anim(300, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();

                        int v = (int) (value * maskWidth / evalutorTimes);
                        if (v != oldEvalutorValue) {
                            oldEvalutorValue = v;
                            int offsetValue = -maskWidth + oldEvalutorValue;
                            maskArea.setTranslationX(offsetValue);
                        }
                    }
                }, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the sweep, the mask hides 100 ms later and delayRunnable runs
                        // delayTime + 200 ms later. For levels above 0, that first run hides the
                        // banner, 1300 ms after the sweep.
                        if (handler != null) {
                            handler.postDelayed(hideMask, 100);
                            handler.postDelayed(delayRunnable, delayTime + 200);
                        }
                    }
                }, 0, (int) evalutorTimes);
            } else {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "wwd streamLightFadeIn is two callbacks！", new Object[0]);
                }
            }
        }

        // Resets the reveal state machine to its first step before posting it.
        timeCount = 100;
        if (bigStreamLightRunnable != null) {
            handler.post(bigStreamLightRunnable);
        }
    }

    /**
     * Pops the star from scale 0 to 1 in 200 ms, visible from the start, and hides it 400 ms after
     * the animation finishes.
     */
    private void starAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(starIv, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(starIv, "scaleY", 0f, 1f)
        );
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (starIv != null) {
                    starIv.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(hideStartIv, 400);
            }
        });
        animatorSet.start();
    }


    /**
     * Ends a showing: cancels the poll and reveal steps, hides every part, releases the slot,
     * resets the combo counters and the listener's cache state for level-0 items, and finally
     * reports index through onStreamLightEnd. Only delayRunnable and bigStreamLightRunnable are
     * removed here; stopInShow also removes the other posted steps.
     */
    private void fadeOutLayout() {
        bigSLComboSendNumber = 0;
        if (handler != null) {
            handler.removeCallbacks(delayRunnable);
            handler.removeCallbacks(bigStreamLightRunnable);
        }
        setNumberImageVisibility(INVISIBLE);
        areaStateArray[tagIdx] = 0;
        animationTimes = 1;
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).clearAnimation();
            }
            mRootView.setVisibility(INVISIBLE);
        }
        delayTimeCount = 0;
        if (numberLayout != null) {
            numberLayout.setVisibility(INVISIBLE);
        }
        if (maskArea != null) {
            maskArea.setVisibility(INVISIBLE);
        }

        if (starIv != null) {
            starIv.setVisibility(INVISIBLE);
        }
        if (numberLayoutParent != null) {
            numberLayoutParent.clearAnimation();
            numberLayoutParent.setVisibility(INVISIBLE);
        }
        // Called while giftItem still refers to the ended item, so the cache reset targets that
        // item's entry.
        changeGeneralStreamLightState();
        if (streamLightListener != null) {
            streamLightListener.onStreamLightEnd(index);
        }
    }

    /**
     * Runs at the end or cancel of each scale pulse. Only level-0 items continue. While the cached
     * entry's comboTimes exceeds animationTimes, another hit is counted and a new pulse starts,
     * chaining pulses back to back. With no pending hit or no cached entry, delayRunnable is
     * scheduled to wait for more.
     */
    public void onAnimEnd() {
        if (giftItem != null) {
            if (giftItem.level != 0) {
                return;
            }
        } else {
            return;
        }
        final String giftKey = giftItem.getGiftKey();
        GiftContainer.StreamLightInfo cachedItem = null;
        if (streamLightListener != null) {
            if (giftItem.senderUid == LoginUtil.getUid()) {
                cachedItem = streamLightListener.findGiftItem(giftKey, true);
            } else {
                cachedItem = streamLightListener.findGiftItem(giftKey, false);
            }
        }
        if (cachedItem == null) {
            if (handler != null) {
                handler.postDelayed(delayRunnable, delayTime);
            }
            return;
        }
        // Uses the same amount rule as delayRunnable: a comboNumMap entry keyed by the new
        // animationTimes overrides comboNum once and becomes the new cached comboNum.
        if (animationTimes < cachedItem.comboTimes) {
            animationTimes++;
            Integer comboNum = cachedItem.comboNum;
            if (giftItem.comboNumMap.size() > 0) {
                Integer key = giftItem.comboNumMap.keySet().iterator().next();
                if (key == animationTimes) {   //与集合里第一个
                    comboNum = giftItem.comboNumMap.get(animationTimes);
                    if (streamLightListener != null) {
                        if (giftItem.senderUid == LoginUtil.getUid()) {
                            streamLightListener.findGiftItem(giftKey, true).comboNum = comboNum;
                        } else {
                            streamLightListener.findGiftItem(giftKey, false).comboNum = comboNum;
                        }
                    }
                    giftItem.comboNumMap.remove(key);
                }
            }
            int tmp = getGiftNumber() + comboNum;
            if (tmp > maxGeneralGiftCount) {
                setGiftNumber(maxGeneralGiftCount);
            } else {
                setGiftNumber(tmp);
            }
            scaleAnimator();
        } else {
            if (handler != null) {
                handler.postDelayed(delayRunnable, delayTime);
            }
        }
    }

    /**
     * Pulses the digit row from 1.4x to 1x over 300 ms, after notifying the listener. Digits are
     * redrawn at pulse start only from the second hit on, because the first reveal draws them
     * before calling this. Cancel is routed to the end handler, so a cancelled pulse still
     * advances the loop through onAnimEnd.
     */
    private void scaleAnimator() {
        if (streamLightListener != null) {
            streamLightListener.onComboUpdate();
        }
        numberLayout.clearAnimation();
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                if (animationTimes > 1) {
                    setCombo_number(getGiftNumber(), numberLayout, false);
                }
            }

            public void onAnimationEnd(Animator animation) {
                onAnimEnd();
            }

            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        };

        Animator anim = new AnimatorSet();
        anim.addListener(listener);
        ((AnimatorSet) anim).playTogether(
                ObjectAnimator.ofFloat(numberLayout, "scaleX", 1.4f, 1f),
                ObjectAnimator.ofFloat(numberLayout, "scaleY", 1.4f, 1f)
        );
        anim.setDuration(300).start();
    }

    /**
     * 数字连击
     *
     * @param combo_number 要显示的连击数
     * @param comboLy      数字容器
     * @param isStatus     未使用
     */
    protected void setCombo_number(int combo_number, LinearLayout comboLy, boolean isStatus) {
        if (comboLy == null) {
            return;
        }
        comboLy.setVisibility(View.VISIBLE);
        // With no current item there is nothing to draw, so the showing is stopped instead.
        if (giftItem != null) {
            if (giftItem.level == 0) {
                // Level 0 uses the white plus and digit images; higher levels use the VIP set.
                ImageLoader.loadImage(R.drawable.streamlight_white_plus,
                        plusXImageView, ImageOptions.defaultOptions());
            } else {
                ImageLoader.loadImage(R.drawable.streamlight_vip_plus,
                        plusXImageView, ImageOptions.defaultOptions());
            }
            if (plusXImageView != null) {
                plusXImageView.setVisibility(VISIBLE);
            }
            // Each decimal digit picks its image by value: 1250 loads the images for 1, 2, 5 and 0
            // into slots 0 to 3. The callers cap the count at 99999, which keeps the index within
            // the five slots. Slots beyond the current digit count are left as they were.
            char[] numberChars = String.valueOf(combo_number).toCharArray();
            for (Integer i = 0; i < numberChars.length; i++) {
                if (numberImageViews[i] != null) {
                    if (giftItem.level == 0) {
                        ImageLoader.loadImage(GiftComponentControllerBase.whiteNumberRes[Integer.parseInt(numberChars[i] + "")],
                                numberImageViews[i], ImageOptions.defaultOptions());
                    } else {
                        ImageLoader.loadImage(GiftComponentControllerBase.vipNumberRes[Integer.parseInt(numberChars[i] + "")],
                                numberImageViews[i], ImageOptions.defaultOptions());
                    }
                    numberImageViews[i].setVisibility(VISIBLE);
                }
            }
        } else {
            stopInShow();
        }
    }

    /**
     * Applies one visibility to the plus sign and all five digit slots.
     */
    private void setNumberImageVisibility(final int typeId) {
        if (plusXImageView != null) {
            plusXImageView.setVisibility(typeId);
        }
        for (int i = 0; i < 5; i++) {
            if (numberImageViews[i] != null) {
                numberImageViews[i].setVisibility(typeId);
            }
        }
    }

    /**
     * Last applied mask step, which lets the sweep skip translation updates while the integer step
     * is unchanged. Reset to 0 whenever anim starts.
     */
    private int oldEvalutorValue = 0;

    /**
     * Keeps a single shared ValueAnimator: any previous one is cancelled and dropped before the
     * new int animation over values starts with the given listeners.
     */
    private void anim(long duration, ValueAnimator.AnimatorUpdateListener listener,
                      Animator.AnimatorListener l, int... values) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofInt(values).setDuration(duration);
        animator.addUpdateListener(listener);
        animator.addListener(l);
        oldEvalutorValue = 0;
        animator.start();
    }

    /**
     * Animates the view's translationX from start to target2 over duration ms, creating a new
     * ObjectAnimator on each call.
     */
    private void translateAnimator(View view, int duration, Animator.AnimatorListener listener, int start, int target2) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "translationX", start, target2);
        animator.addListener(listener);
        if (animator.isRunning()) {
            animator.end();
        }
        animator.setDuration(duration).start();
    }

    /**
     * Routes clicks to the nickname and gift-name text views instead of this View. Each is tagged
     * with this instance, so the shared listener can read the banner back from the clicked view's
     * tag.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (tvNickName != null) {
            tvNickName.setOnClickListener(l);
            tvNickName.setTag(this);
        }

        if (tvGiftName != null) {
            tvGiftName.setOnClickListener(l);
            tvGiftName.setTag(this);
        }
    }

    public GiftContainer.StreamLightInfo getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftContainer.StreamLightInfo giftItem) {
        this.giftItem = giftItem;
    }

    private IntEvaluator mIntEvaluator;
    //是否需要显示贵族图标
    private boolean isNeedNobleIcon = false;
    /**
     * When true, the reveal shows the arena layout in place of the gift name.
     */
    private boolean mIsNeedShowArenaTeam;

    /**
     * Stops through the normal end path, so the slot is released and onStreamLightEnd fires.
     */
    public void stopAnimator() {
        hideGiftStream();
    }

    /**
     * Stops immediately without calling onStreamLightEnd. It removes every posted step of this
     * view, hides the parent and the root (the root only when it is attached), resets the counters
     * and cache state, and frees the slot.
     */
    public void stopInShow() {

        if (handler != null) {
            handler.removeCallbacks(delayRunnable);
            handler.removeCallbacks(task);
            handler.removeCallbacks(hideMask);
            handler.removeCallbacks(delayShowStreamLightTast);
            handler.removeCallbacks(bigStreamLightRunnable);
        }
        setNumberImageVisibility(INVISIBLE);
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).clearAnimation();
            mRootView.setVisibility(INVISIBLE);
        }
        if (numberLayoutParent != null) {
            numberLayoutParent.clearAnimation();
            numberLayoutParent.setVisibility(INVISIBLE);
        }
        bigSLComboSendNumber = 0;
        changeGeneralStreamLightState();
        areaStateArray[tagIdx] = 0;
        animationTimes = 1;
        delayTimeCount = 0;
    }

    public void pasueAnimator() {

    }


    /**
     * Final teardown: clears all handler messages, releases and drops the listener, forgets the
     * item, and cancels the sweep animator after removing its listeners so its end callback cannot
     * schedule more work. The slot in areaStateArray is left as it is.
     */
    public void deInit() {
        bigSLComboSendNumber = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (streamLightListener != null) {
            streamLightListener.release();
            streamLightListener = null;
        }
        giftItem = null;
        setNumberImageVisibility(INVISIBLE);
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).clearAnimation();
            mRootView.setVisibility(INVISIBLE);
        }
        if (set != null) {
            set.cancel();
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (numberLayoutParent != null) {
            numberLayoutParent.clearAnimation();
            numberLayoutParent.setVisibility(INVISIBLE);
        }
    }

    public void resumeAnimator() {

    }

    public void setParentMargin(Rect parentMargin) {
        this.parentMargin = parentMargin;
    }

    public void setParentBottom(int parentBottom) {
        this.parentBottom = parentBottom;
    }

    /**
     * Fills the nickname, gift text and icon from item, changing item's nickName, giftName,
     * teamName and teamLevel along the way. Comparisons against giftItem, which is still the
     * previous item when called from runAnimation, skip work when the nickname or gift name did
     * not change.
     */
    public void updateInfo(GiftContainer.StreamLightInfo item) {

        // Reads as (a previous item exists and the name differs) or (there is no previous item).
        // Names are cut to 5 characters when a noble level is present and to 6 otherwise, so a
        // 7-character noble name shows 5. The cut is stored back into item, so later comparisons
        // see the shortened name.
        if (giftItem != null && !giftItem.nickName.equals(item.nickName) || giftItem == null) {
            int length;
            if (item.nobleLevel > 0) { //有贵族
                length = 5;
            } else { //无贵族
                length = 6;
            }
            if (item.nickName != null && item.nickName.length() > length) {
                item.nickName = item.nickName.substring(0, length);
            }
            nobleIcon.setVisibility(INVISIBLE);
            tvPaosaoTeam.setVisibility(GONE);
            mArenaLayout.setVisibility(INVISIBLE);
            isNeedNobleIcon = false;
            // The noble icon is used only when NobleIcons returns a positive resource for the
            // level. It is shown later, during the reveal, through isNeedNobleIcon.
            if (item.nobleLevel > 0) {
                if (NobleIcons.getNobleIcon25(item.nobleLevel) > 0) { //判断有贵族图标
                    isNeedNobleIcon = true;
                    nobleIcon.setBackgroundResource(NobleIcons.getNobleIcon25(item.nobleLevel));
                } else {
                    isNeedNobleIcon = false;
                }
            } else {
                isNeedNobleIcon = false;
            }

            //跑男团信息
            if (item.extendInfo.get("runningman_gname") != null) {
                // Team fields arrive as strings in extendInfo. teamLevel is parsed with
                // Integer.valueOf, so a non-numeric value throws NumberFormatException.
                item.teamName = (String) item.extendInfo.get("runningman_gname");
            }
            if (item.extendInfo.get("runningman_glevel") != null) {
                item.teamLevel = Integer.valueOf((String) item.extendInfo.get("runningman_glevel"));
            }
            if (item.extendInfo.get("runningman_cruise") != null) {
                // 只解析, 结果未使用
                Integer.valueOf((String) item.extendInfo.get("runningman_cruise")).intValue();
            }
            tvNickName.setText(item.nickName);
        } else if (nobleIcon.getVisibility() == INVISIBLE) {
            // Same nickname as before: the text is kept, and if the noble icon is hidden a 10 dp
            // left padding is applied.
            tvNickName.setPadding(DensityUtil.dip2px(10, mContext), 0, 0, 0);
        }

        // Optional nickname colour string, parsed with Color.parseColor when it is not empty.
        String user_NickName_color = (String) item.extendInfo.get("KEY_FROM_NAME_COLOR");
        if (!StringUtils.isEmpty(user_NickName_color)) {
            tvNickName.setTextColor(Color.parseColor(user_NickName_color));
        }

        // The gift name is refreshed from the gift config only when it differs from the previous
        // item's. Without a config entry, the item's own name stays.
        if ((giftItem != null && !giftItem.giftName.equals(item.giftName)) || giftItem == null) {
            GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItem(item.giftId);
            if (giftConfigItemBase != null) {
                item.giftName = giftConfigItemBase.name;
            }
        }

        // Prefix and suffix prefer the KEY_STREAM_TO_NAME_ extras and fall back to the slogan_
        // ones. If either is missing, the line becomes the 送给 form, with the recipient cut to 5
        // characters and coloured, when client_show_style_tag is 1; otherwise it is 送 plus the
        // gift name.
        String prefix = (String) item.extendInfo.get("KEY_STREAM_TO_NAME_PREFIX");
        String suffix = (String) item.extendInfo.get("KEY_STREAM_TO_NAME_SUFFIX");
        if (StringUtils.isEmpty(prefix)) {
            prefix = (String) item.extendInfo.get("slogan_prefix");
        }
        if (StringUtils.isEmpty(suffix)) {
            suffix = (String) item.extendInfo.get("slogan_suffix");
        }
        String clientShowStyleTag = (String) item.extendInfo.get("client_show_style_tag");
        if (StringUtils.isEmpty(prefix) || StringUtils.isEmpty(suffix)) {
            if (!StringUtils.isEmpty(clientShowStyleTag) && clientShowStyleTag.equals("1")) {
                String giftToPerson = "送给";
                String toName = item.toName.length() > 5 ? item.toName.substring(0, 5) : item.toName;
                String content = giftToPerson + " " + toName;
                SpannableString sp = new SpannableString(content);
                if (!StringUtils.isEmpty(item.toName)) {
                    // The span starts after the label and its space (label length 2 plus 1 gives
                    // 3) and covers the shortened name.
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")) //
                            , giftToPerson.length() + 1, giftToPerson.length() + 1 + toName.length(), //
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvGiftName.setText(sp);
            } else {
                //原样显示
                tvGiftName.setText("送 " + item.giftName);
            }

        } else {
            // The recipient text is KEY_STREAM_TO_NAME when present, else the suffix. If longer
            // than 8 characters it is cut to 8 and gets three dots, so 10 characters become 11.
            // The optional colour span starts at prefix length + 1, after the joining space, and
            // covers the dots too.
            String donateToName = suffix;
            String stream_new_toSomeBody = (String) item.extendInfo.get("KEY_STREAM_TO_NAME");
            if (!StringUtils.isEmpty(stream_new_toSomeBody)) {
                donateToName = stream_new_toSomeBody;
            }
            if (donateToName.length() > 8) {
                donateToName = donateToName.substring(0, 8);
                donateToName += "...";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(prefix);
            builder.append(" ");
            builder.append(donateToName);

            String donateToNamecolor = (String) item.extendInfo.get("KEY_TO_NAME_COLOR");
            if (!StringUtils.isEmpty(donateToNamecolor)) {
                int second = prefix.length() + 1;
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(donateToNamecolor)),
                        second, second + donateToName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // KEY_STREAM_TO_NAME_SUFFIX is appended after the recipient whenever it is present.
            String toCPconfigSuffix = (String) item.extendInfo.get("KEY_STREAM_TO_NAME_SUFFIX");
            if (!StringUtils.isEmpty(toCPconfigSuffix)) {
                builder.append(toCPconfigSuffix);
            }
            tvGiftName.setText(builder);
        }

        ImageLoader.loadImage(GiftConfigParser.getInstance().getGiftIconUrl(item.giftId),
                imgGiftIcon, ImageOptions.giftIconOptions(), R.drawable.lr_ic_default_gift);
    }


    private int bigSLComboSendNumber = 0;

    /**
     * 显示或隐藏流星光的信息控件
     *
     * @param status 流星光等级
     * @param show   是否显示
     */
    private void isBigStreamLight(int status, boolean show) {
        // Hiding leaves the noble icon and the arena layout as they are. Showing reveals the VIP
        // tip image but not the number, which bigStreamLightRunnable shows only once sendNumber
        // changes.
        if (!show) {
            bigStreamLightNumber.setVisibility(INVISIBLE);
            bigStreamLightTipText.setVisibility(INVISIBLE);


            tvNickName.setVisibility(INVISIBLE);
            tvGiftName.setVisibility(INVISIBLE);
            imgGiftIcon.setVisibility(INVISIBLE);
            streamlightBg.setVisibility(INVISIBLE);
        } else {
            tvNickName.setVisibility(View.VISIBLE);
            tvGiftName.setVisibility(mIsNeedShowArenaTeam ? View.INVISIBLE : View.VISIBLE);
            mArenaLayout.setVisibility(mIsNeedShowArenaTeam ? View.VISIBLE : View.INVISIBLE);
            imgGiftIcon.setVisibility(View.VISIBLE);
            bigStreamLightTipText.setVisibility(VISIBLE);
            streamlightBg.setVisibility(View.VISIBLE);
            if (isNeedNobleIcon) {
                nobleIcon.setVisibility(VISIBLE);
            }
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }


    /**
     * Chooses the background image only for levels 0..6, and only when the level differs from the
     * previous item or there is none. At effect level 0, levels above 0 use the simple set.
     * Otherwise specialType 1 selects the special background and other items index
     * streamLightBgRes. Each array index is clamped to the array's last entry.
     */
    void initItem(GiftContainer.StreamLightInfo item) {
        if (item.level >= 0 && item.level < MaxGiftLevel) {
            if (giftItem == null
                    || (giftItem != null && item.level != giftItem.level)) {
                if (AppConfig.getInstance().effectLevel == 0 && item.level > 0) {
                    int statusValue = Math.min(item.level, GiftComponentControllerBase.simpleBgRes.length - 1);
                    ImageLoader.loadImage(GiftComponentControllerBase.simpleBgRes[statusValue],
                            streamlightBg, ImageOptions.defaultOptions());
                } else {
                    if (item.specialType == 1) {
                        ImageLoader.loadImage(R.drawable.special_sl_bg,
                                streamlightBg, ImageOptions.defaultOptions());
                    } else {
                        int statusValue = Math.min(item.level, GiftComponentControllerBase.streamLightBgRes.length - 1);
                        ImageLoader.loadImage(GiftComponentControllerBase.streamLightBgRes[statusValue],
                                streamlightBg, ImageOptions.defaultOptions());
                    }
                }
            }
        }
    }

    /**
     * Resets animationTimes for any item. For level-0 items it also clears the gift's state in the
     * listener's cache pool chosen by sender.
     */
    private void changeGeneralStreamLightState() {
        animationTimes = 1;
        if (giftItem != null && giftItem.level != 0) {
            return;
        } else if (giftItem == null) {
            return;
        }
        final String giftKey = giftItem.getGiftKey();
        if (streamLightListener != null) {
            if (giftItem.senderUid == LoginUtil.getUid()) {
                streamLightListener.resetGiftState(giftKey, true);
            } else {
                streamLightListener.resetGiftState(giftKey, false);
            }
        }
    }


    private int maskOffsetMove = 5;

    public void setStreamLightListener(StreamLightListener streamLightListener) {
        this.streamLightListener = streamLightListener;
    }


    /**
     * 回收图片
     */
    private void freeBitmap(Bitmap bitmap) {
        // Recycles only a live bitmap, so one that is already recycled is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    private int addOffsetMove = 0;

    public void setAddOffsetMove(int addOffsetMove) {
        this.addOffsetMove = addOffsetMove;
    }

    private RelativeLayout numberLayoutParent;
    private boolean isLandscape = false;

    /**
     * 重新设置位置
     *
     * @param anchorPoint true时靠顶部对齐 false时靠底部对齐
     */
    public void resetPos(boolean anchorPoint) {
        // Re-anchors the digit row (only while an item is set) and the star to the top or bottom
        // with the same margin values as runAnimation, and recomputes their left margins after
        // layout. It also sets the background to 225 x 44 dp. Unlike runAnimation, the bottom
        // margin is always reapplied, whatever the previous level was.
        this.anchorPoint = anchorPoint;
        if (giftItem != null) {
            if (numberLayout != null) {
                setLayoutParmasAnchor(numberLp, anchorPoint);
                if (anchorPoint) {
                    numberLp.topMargin = DensityUtil.dip2px(topOffsetValue + parentMargin.top, mContext);
                    numberLp.bottomMargin = 0;
                } else {
                    numberLp.topMargin = 0;
                }
                if (giftItem.level == 0
                        && !anchorPoint) {
                    numberLp.bottomMargin = DensityUtil.dip2px(General_Left_Move + parentBottom + extendMarginBottom, mContext);
                } else if (!anchorPoint) {
                    numberLp.bottomMargin = DensityUtil.dip2px(BigStreamLight_Move + parentBottom + extendMarginBottom, mContext);
                }
                final int level = giftItem.level;
                vNumberlayoutReference.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        int offset = level == 0 ? General_Margin_Left : BigStreamLight_Margin_left;
                        vNumberlayoutReference.getLocationOnScreen(location);
                        numberLp.leftMargin = offset + location[0];
                        numberLayout.setLayoutParams(numberLp);
                    }
                });
            }
        }
        if (starIv != null) {
            setLayoutParmasAnchor(starLp, anchorPoint);
            if (anchorPoint) {
                starLp.topMargin = DensityUtil.dip2px(parentMargin.top, mContext);
                starLp.bottomMargin = 0;
            } else {
                starLp.bottomMargin = DensityUtil.dip2px(StarMargin_Offset + parentBottom + extendMarginBottom, mContext);
                starLp.topMargin = 0;
            }
            vNumberlayoutReference.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    vNumberlayoutReference.getLocationOnScreen(location);
                    starLp.leftMargin = location[0] + 50;
                    starIv.setLayoutParams(starLp);
                }
            });
        }
        int w = 225;
        int h = 44;

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = DensityUtil.dip2px((float) w, mContext);
        lp.height = DensityUtil.dip2px((float) h, mContext);
        if (streamlightBg != null) {
            streamlightBg.setLayoutParams(lp);
        }
    }

    /**
     * Adding a rule with 0 removes it, so switching the anchor never leaves both ALIGN_PARENT_TOP
     * and ALIGN_PARENT_BOTTOM set.
     */
    private void setLayoutParmasAnchor(RelativeLayout.LayoutParams layoutParams, boolean anchorPoint) {
        if (anchorPoint) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    public void setMaskOffsetMove(int maskOffsetMove) {
        this.maskOffsetMove = maskOffsetMove;
    }


    /**
     * Hides all parts without touching pending callbacks, counters or the slot table, so a step
     * that is already scheduled can make parts visible again.
     */
    public void setLayoutVisiableFalse() {
        if (mRootView != null) {
            mRootView.setVisibility(INVISIBLE);
        }

        if (numberLayout != null) {
            numberLayout.setVisibility(INVISIBLE);
        }
        if (maskArea != null) {
            maskArea.setVisibility(INVISIBLE);
        }
        if (starIv != null) {
            starIv.setVisibility(INVISIBLE);
        }
        if (numberLayoutParent != null) {
            numberLayoutParent.setVisibility(INVISIBLE);
        }

    }


    /**
     * State of bigStreamLightRunnable: 100, 300 and 500 label its three steps.
     */
    private int timeCount = 100;

    /**
     * Three-step reveal for higher levels, with steps 300 ms apart. Step 100 shows the info
     * widgets. Step 300 shows x plus sendNumber when it changed, draws the capped count and pulses
     * it. Step 500 flashes the star for 400 ms unless the effect level is 0, then returns to step
     * 100 and stops. The pulse ends in onAnimEnd, which returns early for these levels, so hiding
     * is left to delayRunnable.
     */
    private Runnable bigStreamLightRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeCount == 100) {
                isBigStreamLight(giftItem.level, true);
                timeCount = 300;
                handler.postDelayed(this, 300);
            } else if (timeCount == 300) {
                if (giftItem.sendNumber != bigSLComboSendNumber) {
                    bigSLComboSendNumber = giftItem.sendNumber;
                    bigStreamLightNumber.setText("x" + String.valueOf(giftItem.sendNumber));
                    bigStreamLightNumber.setVisibility(View.VISIBLE);
                }
                if (getGiftNumber() > maxGeneralGiftCount) {
                    setGiftNumber(maxGeneralGiftCount);
                }
                setCombo_number(getGiftNumber(), numberLayout, false);
                scaleAnimator();
                timeCount = 500;
                handler.postDelayed(this, 300);
            } else if (timeCount == 500) {
                if (AppConfig.getInstance().effectLevel != 0) {
                    starIv.setVisibility(VISIBLE);
                    handler.postDelayed(hideStartIv, 400);
                }
                timeCount = 100;
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Posted after the mask sweep to hide the mask again.
     */
    private Runnable hideMask = new Runnable() {
        @Override
        public void run() {
            maskArea.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Posted 400 ms after the star appears, to hide it.
     */
    private Runnable hideStartIv = new Runnable() {
        @Override
        public void run() {
            if (starIv != null) {
                starIv.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Continues the combo loop through onAnimEnd; stopInShow removes it from the handler.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            onAnimEnd();
        }
    };


    /**
     * Ends the showing through fadeOutLayout, which also notifies onStreamLightEnd.
     */
    private void hideGiftStream() {
        fadeOutLayout();
    }
}
