/*
 * Builds and drives the gift entry button of a live room as a lazily inflated view, so getView
 * must run first: until it does, the public methods return early, do nothing, or report false.
 * show and hide toggle the root view, pass the showing flag to GiftCoreService, and post a
 * GiftIconVisibilityEvent only when the visibility really changes. applyIconState switches between
 * the image icon and the text-style support button according to a gift icon state. showRedDot
 * places a badge with one of two cached layout params, picked from the shared
 * LivePublicState.giftIconState.
 */
package com.yy.live.module.giftmodule;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.GiftIconVisibilityEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.utils.ComponentView;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;

public class GiftIconView implements ComponentView {
    private static final String TAG = "GiftIconView";

    Activity activity;
    ImageView giftIcon;
    Button supportButton;
    View view;
    RecycleImageView redDot;
    /**
     * Badge position for channels outside the PK and arena states, built on the first showRedDot
     * call in that mode and reused afterwards.
     */
    RelativeLayout.LayoutParams redDotParams;
    RelativeLayout.LayoutParams redDotArenaParams;  // 竞技频道的小红点位置


    public GiftIconView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls made before getView are dropped silently. The same listener goes to both views because
     * applyIconState keeps only one of them visible at a time.
     */
    public void setClickListener(View.OnClickListener listener) {
        if (view == null || listener == null)
            return;
        if (supportButton != null) {
            supportButton.setOnClickListener(listener);
        }
        if(giftIcon != null) {
            giftIcon.setOnClickListener(listener);
        }
    }

    @Override
    public View getView() {
        // Inflation runs once, and later calls return the cached view. The new view starts in the
        // plain gift look: support button gone, state drawable on the icon, red dot hidden.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.lr_layout_gift_module, null);
            giftIcon = (ImageView) view.findViewById(R.id.icon_gift);
            supportButton = (Button) view.findViewById(R.id.icon_support);
            supportButton.setVisibility(View.GONE);
            giftIcon.setImageDrawable(createStateDrawable());
            redDot = (RecycleImageView) view.findViewById(R.id.common_red_dot);
            redDot.setVisibility(View.GONE);
        }
        // Logged on every call, including calls that only return the cached view.
        Logger.verbose(TAG, "gift icon view is created ok!", new Object[0]);
        return view;
    }

    /**
     * Pressed and focused both map to the press bitmap. The empty state set goes last because
     * StateListDrawable uses the first entry that matches, and an empty set matches every state;
     * placed earlier, it would hide the pressed look.
     */
    private StateListDrawable createStateDrawable() {
        StateListDrawable sld = new StateListDrawable();
        BitmapDrawable pressDrawable = ImageLoader.loadBitmapDrawable(R.drawable.gift_icon_press, ImageOptions.defaultOptions());
        BitmapDrawable normalDrawable = ImageLoader.loadBitmapDrawable(R.drawable.gift_icon_normal, ImageOptions.defaultOptions());
        sld.addState(new int[] {android.R.attr.state_pressed}, pressDrawable);
        sld.addState(new int[] {android.R.attr.state_focused}, pressDrawable);
        sld.addState(new int[] { }, normalDrawable);
        return sld;
    }

    @Override
    public void show() {
        if (view != null) {
            Logger.verbose(TAG, "gift icon view show", new Object[0]);
            // Visibility is sampled before it is changed, so calling show twice posts the event
            // once. The icon state and the GiftCoreService flag are still reapplied on every call.
            boolean visible = this.view.getVisibility() == View.VISIBLE;
            this.view.setVisibility(View.VISIBLE);
            // Uses the global LivePublicState.giftIconState, not any state passed to setIconState.
            applyIconState(LivePublicState.giftIconState);
            ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).setGiftIconShowing(true);
            if (!visible) {
                EventCenter.getDefault().post(new GiftIconVisibilityEvent(true));
            }
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            Logger.verbose(TAG, "gift icon view hide", new Object[0]);
            // A view that is INVISIBLE rather than VISIBLE counts as not shown here, so hiding it
            // posts no event.
            boolean visible = this.view.getVisibility() == View.VISIBLE;
            this.view.setVisibility(View.GONE);
            ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).setGiftIconShowing(false);
            if (visible) {
                EventCenter.getDefault().post(new GiftIconVisibilityEvent(false));
            }
        }
    }

    public boolean isVisible() {
        if(view != null && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Both axes scale 1.0 → 1.2 → 1.0 together over 300 ms, so the peak comes at about 150 ms. The
     * listener is added before start, so it also receives the start callback.
     */
    public void playBounceAnimation(Animator.AnimatorListener listener) {
        if (view == null)
            return;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                new float[] { 1.0F, 1.2F, 1.0F });
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{1.0F, 1.2F, 1.0F});
        set.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator});
        if (listener != null)
            set.addListener(listener);
        set.setDuration(300).start();
    }

    public void setIconState(IGiftServiceApi.GiftIconState state) {
        if (view == null) {
            return;
        }
        // show() first applies LivePublicState.giftIconState, then applyIconState below applies
        // the given state, so the argument wins. showRedDot(true) reapplies the cached params
        // picked from the global state.
        if (this.view.getVisibility() != View.VISIBLE) {
            show();
            if (redDot != null && redDot.getVisibility() == View.VISIBLE) {  // 由于一开始没有显示的时候，小红点位置没做处理
                showRedDot(true);
            }
        }
        applyIconState(state);
    }

    /**
     * Handles five states. Any other value, null included, leaves both views as they are. The gift
     * state builds a new drawable each time, so both bitmaps are loaded again. The PK and arena
     * states show supportButton and differ only in text color and background.
     */
    private void applyIconState(IGiftServiceApi.GiftIconState state) {
        if (state == IGiftServiceApi.GiftIconState.gift) {
            giftIcon.setVisibility(View.VISIBLE);
            giftIcon.setImageDrawable(createStateDrawable());
            supportButton.setVisibility(View.GONE);
        } else if (state == IGiftServiceApi.GiftIconState.pkgift) {
            giftIcon.setVisibility(View.GONE);
            supportButton.setVisibility(View.VISIBLE);
            supportButton.setTextColor(Color.parseColor("#14262f"));
            supportButton.setBackgroundResource(R.drawable.icon_support_sel);
        } else if (state == IGiftServiceApi.GiftIconState.pkfirstcharge) {
            giftIcon.setVisibility(View.VISIBLE);
            giftIcon.setImageResource(R.drawable.ico_firstcharge_pk);
            supportButton.setVisibility(View.GONE);
        } else if (state == IGiftServiceApi.GiftIconState.arenagiftred) {
            giftIcon.setVisibility(View.GONE);
            supportButton.setVisibility(View.VISIBLE);
            supportButton.setTextColor(Color.parseColor("#ffffff"));
            supportButton.setBackgroundResource(R.drawable.bg_arena_gift_icon_red);
        } else if (state == IGiftServiceApi.GiftIconState.arenagiftbule) {
            giftIcon.setVisibility(View.GONE);
            supportButton.setVisibility(View.VISIBLE);
            supportButton.setTextColor(Color.parseColor("#ffffff"));
            supportButton.setBackgroundResource(R.drawable.bg_arena_gift_icon_blue);
        }
    }

    /**
     * 显示礼物图标右上角的小红点
     * @param updatePosition 是否需要更新位置信息
     */
    public void showRedDot(boolean updatePosition) {
        if(redDot == null) {
            return;
        }
        // pkgift and the two arena states are the ones that show supportButton in place of the
        // icon, and the badge then sits 64 dp from the left instead of 30 dp.
        boolean isArenaPKChannel = false;
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.pkgift ||
                LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftbule ||
                LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.arenagiftred) {
            isArenaPKChannel = true;
        }
        if (isArenaPKChannel) {
            // Params are created and applied the first time each mode is used. Later calls reapply
            // them only when updatePosition is true, so the badge otherwise keeps whatever
            // position was last set.
            if (redDotArenaParams == null) {
                redDotArenaParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                redDotArenaParams.topMargin = DensityUtil.dip2px(2, AppConfig.getInstance().getAppContext());
                redDotArenaParams.leftMargin = DensityUtil.dip2px(64, AppConfig.getInstance().getAppContext());
                redDot.setLayoutParams(redDotArenaParams);
            } else if (updatePosition) {
                redDot.setLayoutParams(redDotArenaParams);
            }
        } else {
            if(redDotParams == null) {
                //初始化红点所在位置
                redDotParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                redDotParams.leftMargin = DensityUtil.dip2px(30, AppConfig.getInstance().getAppContext());
                redDotParams.topMargin = DensityUtil.dip2px(2, AppConfig.getInstance().getAppContext());
                redDot.setLayoutParams(redDotParams);
            } else if (updatePosition) {
                redDot.setLayoutParams(redDotParams);
            }
        }

        // Visibility is set only when it differs; hideRedDot below follows the same rule with
        // GONE.
        if(redDot.getVisibility() != View.VISIBLE) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭图标右上角的小红点
     */
    public void hideRedDot() {
        if(redDot == null) {
            return;
        }
        if(redDot.getVisibility() != View.GONE) {
            redDot.setVisibility(View.GONE);
        }
    }
}
