/*
 * Shows the gift button at the bottom right of a RelativeLayout parent as an image view whose
 * drawable, size and margins follow the shared LivePublicState.giftIconState. show() makes it
 * visible and posts ANIMATE_MESSAGE to a main-looper handler. Each message runs one 500 ms
 * scale-and-alpha animation, and that animation's end listener flips enlarged and posts the next
 * message, so the icon pulses until hide() runs or GiftCoreService.shouldHideGiftIcon() returns
 * true. createLayoutParams stores every result in the layoutParams field, which refreshRightMargin
 * reads to decide whether the margins must be rebuilt.
 */
package com.yy.live.module.giftmodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;

/**
 * 直播间右下角的礼物按钮
 * 共有两种样式:
 * 竞舞pk中有一种特殊的按钮
 * 一般直播间都是单独的按钮
 */
public class GiftIconView {
    /**
     * Used for drawables and the orientation check; isLandscape treats a null context as portrait.
     */
    Context context;

    /**
     * Field initializers, including the dp sizes and the handler, run before this body, so
     * createLayoutParams already has its sizes. The view is added with portrait params and no
     * drawable; updateIcon, called from show(), sets the image.
     */
    public GiftIconView(Context context, ViewGroup parentView) {
        this.context = context;
        iconImageView = new RecycleImageView(context);
        parentView.addView(iconImageView, createLayoutParams(false));
    }

    /**
     * Converted from dp with the application context when the object is built: a 36dp square
     * normally, and 71x30dp in the pkgift and two arena states.
     */
    int iconSize = DensityUtil.dip2px(36, AppConfig.getInstance().getAppContext());

    int pkWidth = DensityUtil.dip2px(71, AppConfig.getInstance().getAppContext());
    int pkHeight = DensityUtil.dip2px(30, AppConfig.getInstance().getAppContext());

    /**
     * rightMarginLandscape below reuses this 8dp value, which is already set because field
     * initializers run in textual order.
     */
    int bottomMarginDefault = DensityUtil.dip2px(8, AppConfig.getInstance().getAppContext());
    int bottomMarginPk = DensityUtil.dip2px(13, AppConfig.getInstance().getAppContext());
    int rightMarginDefault = DensityUtil.dip2px(10, AppConfig.getInstance().getAppContext());
    int rightMarginPk = DensityUtil.dip2px(10, AppConfig.getInstance().getAppContext());
    int rightMarginLandscape = bottomMarginDefault;

    RecycleImageView iconImageView;

    /**
     * Last params built by createLayoutParams; refreshRightMargin compares against these, so they
     * must match what was last applied to the view.
     */
    RelativeLayout.LayoutParams layoutParams;

    public RecycleImageView getIconView() {
        return iconImageView;
    }

    /**
     * Message id that drives the pulse loop: show() posts it, the animation end listener reposts
     * it, and hide() removes pending copies.
     */
    final int ANIMATE_MESSAGE = 240;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator alphaAnimator;
    AnimatorSet animatorSet;
    /**
     * isHidden gates the loop in the end listener, enlarged selects which of the two pulse phases
     * runs next, and showing mirrors show/hide for callers.
     */
    boolean isHidden = true;//默认是隐藏状态
    boolean enlarged = false;
    boolean showing = false;

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Start scale for the next animation; the handler sets it just before animateIcon reads it.
     */
    float currentScale = 1.0f;
    /**
     * Each message runs one phase. Phase one scales 1.0 to 1.25 while alpha goes 0.3 to 0.4; phase
     * two scales 1.25 to 1.35 while alpha fades 0.4 to 0. The next phase one restarts from 1.0, so
     * one full pulse takes 1000 ms.
     */
    SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ANIMATE_MESSAGE) {
                // Checked on every phase, so the core service can end the loop within one phase
                // without any outside call to hide().
                if (((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).shouldHideGiftIcon()) {
                    hide();
                } else {
                    // Runs on every phase, so a rotation since the last phase is picked up; params
                    // are rebuilt only when the right margin is off.
                    refreshRightMargin();
                    if (enlarged) {
                        currentScale = 1.25f;
                        animateIcon(1.35f, 0.4f, 0f);
                    } else {
                        currentScale = 1.0f;
                        animateIcon(1.25f, 0.3f, 0.4f);
                    }
                }
            }
        }
    };

    /**
     * updateIcon(false) always applies portrait params; in landscape, the first handler pass
     * corrects the margin through refreshRightMargin. Calling show() twice posts two messages, but
     * animateIcon ends the older set after detaching its listener, so only one loop keeps running.
     */
    public void show() {
        showing = true;
        isHidden = false;
        updateIcon(false);
        iconImageView.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(ANIMATE_MESSAGE);
    }

    /**
     * isHidden is set first so an end listener still running stops the loop. Listeners are
     * detached before end() so ending the set does not post another phase, which is why enlarged
     * is reset by hand here.
     */
    public void hide() {
        isHidden = true;
        handler.removeMessages(ANIMATE_MESSAGE);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            enlarged = false;
        }
        showing = false;
        if (iconImageView != null) {
            iconImageView.setVisibility(View.GONE);
        }
    }

    /**
     * States other than the four listed fall back to the default drawable. pkfirstcharge gets its
     * own drawable but keeps the 36dp square size, because createLayoutParams treats only pkgift
     * and the two arena states as wide.
     */
    public void updateIcon(boolean landscape) {
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkgift) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_support_sel));
        } else if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkfirstcharge) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_firstcharge_pk));
        } else if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftred) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_arena_gift_icon_red));
        } else if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftbule) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_arena_gift_icon_blue));
        } else {
            iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_yellow_normal_corner));
        }
        iconImageView.setLayoutParams(createLayoutParams(landscape));
    }

    /**
     * Rebuilds params for the given orientation without touching the drawable.
     */
    public void updateLayout(boolean landscape) {
        iconImageView.setLayoutParams(createLayoutParams(landscape));
    }

    /**
     * Only the right margin is compared. For example, moving from the default state to pkgift in
     * portrait keeps the expected margin at 10dp, so needRefresh stays false and the 36dp size
     * stays until updateIcon or updateLayout runs.
     */
    private void refreshRightMargin() {
        boolean needRefresh = false;
        if (layoutParams != null) {
            if (isLandscape()) {
                if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkgift ||
                        LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftred ||
                        LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftbule) {
                    needRefresh = layoutParams.rightMargin != rightMarginPk;
                } else {
                    needRefresh = layoutParams.rightMargin != rightMarginLandscape;
                }
            } else {
                needRefresh = layoutParams.rightMargin != rightMarginDefault;
            }
        }
        if (needRefresh) {
            iconImageView.setLayoutParams(createLayoutParams(isLandscape()));
        }
    }

    /**
     * Allocates new params on each call and stores them in layoutParams. Arenagiftred in landscape
     * gives 71x30dp, bottom 13dp, right 10dp; the default state in landscape gives 36x36dp, bottom
     * 8dp, right 8dp; every state in portrait gets right 10dp.
     */
    private RelativeLayout.LayoutParams createLayoutParams(boolean landscape) {
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkgift ||
                LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftred ||
                LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftbule) {
            layoutParams = new RelativeLayout.LayoutParams(pkWidth, pkHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkgift ||
                LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftred ||
                LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftbule) {
            layoutParams.bottomMargin = bottomMarginPk;
        } else {
            layoutParams.bottomMargin = bottomMarginDefault;
        }
        if (landscape) {
            if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkgift ||
                    LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftred ||
                    LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftbule) {
                layoutParams.rightMargin = rightMarginPk;
            } else {
                layoutParams.rightMargin = rightMarginLandscape;
            }
        } else {
            layoutParams.rightMargin = rightMarginDefault;
        }
        return layoutParams;
    }

    /**
     * Ends the previous animators before building new ones so two sets never drive the same
     * properties at once. The old set's listeners are removed first so ending it does not post an
     * extra message. The three animators run together for 500 ms, scaling from currentScale to
     * finalScale.
     */
    private void animateIcon(float finalScale, float startAlpha, float endAlpha) {
        if (scaleXAnimator != null) {
            scaleXAnimator.end();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.end();
        }
        if (alphaAnimator != null) {
            alphaAnimator.end();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        scaleXAnimator = ObjectAnimator.ofFloat(iconImageView, "scaleX", currentScale, finalScale);
        scaleYAnimator = ObjectAnimator.ofFloat(iconImageView, "scaleY", currentScale, finalScale);
        alphaAnimator = ObjectAnimator.ofFloat(iconImageView, "alpha", startAlpha, endAlpha);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // While visible, flip the phase and post the next one; once hidden, reset to the
                // first phase so the next show() starts small.
                if (!isHidden) {
                    enlarged = !enlarged;
                    handler.sendEmptyMessage(ANIMATE_MESSAGE);
                } else {
                    enlarged = false;
                }
            }
        });
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Reads the live configuration on each call rather than a stored flag, so a rotation is seen
     * on the next handler pass.
     */
    private boolean isLandscape() {
        if (context != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        }
        return false;
    }
}
