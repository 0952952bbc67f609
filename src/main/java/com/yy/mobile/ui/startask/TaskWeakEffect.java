/*
 * Shows a task hint animation inside an inflated view that callers place using getLayoutParams and
 * getView. A large aperture image scales up and then fades, while a small icon scales in, then
 * shrinks and slides up and to the right. show starts the chain, and a main-looper handler runs
 * the later steps as delayed runnables: the aperture fade, then the icon move, then the auto hide.
 * hide cancels every pending runnable and animator and resets the views so that show can run
 * again. Weak references to an end listener and a hide listener tell callers when the icon move
 * finishes and when the effect is hidden.
 */
package com.yy.mobile.ui.startask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.events.TaskRedDotEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.DensityUtil;

import java.lang.ref.WeakReference;

/**
 * 任务提示动画效果.
 * <p/>
 * 使用{@link #TaskWeakEffect(Context, int, int, int)}来创建
 */
public class TaskWeakEffect {

    /**
     * Auto-hide delays in ms, chosen by show: shortDelay normally and longDelay when longHide is
     * true. The countdown starts only after the small icon's scale-in ends.
     */
    private final int shortDelay = 1100;
    private final int longDelay = 15100;
    private final int apertureDelay = 100; // 延迟启动光圈淡出动画
    private final int endDelay = 300;  // 光圈开始淡出后到小图标移动的间隔
    /**
     * Delay that the next posted hideTask waits; show rewrites it on every start.
     */
    private int hideDelayMs = 0;

    private Context context;
    private View rootView;
    private RecycleImageView apertureImg;
    RecycleImageView taskIconSmall;
    private AnimatorSet apertureSet;
    private AnimatorSet iconSet;

    ObjectAnimator iconScaleX, iconScaleY, iconTranslateX, iconTranslateY;
    private ObjectAnimator apertureFade;

    /**
     * Guards show and hide so that repeated calls do nothing. It is true from show until hide
     * runs.
     */
    private boolean showing = false;
    private RelativeLayout.LayoutParams params, iconParams;

    // 根据父标记规则, 右对齐时就时rightMargin, 左对齐时就是leftMargin
    private int marginX, marginY;
    private boolean alignLeft = true;
    private int anchorRule;
    /**
     * Static, so each construction rewrites the move offsets (17 dp and 9 dp, converted to px)
     * that every instance reads in iconAnimationTask.
     */
    static int offsetX = 0;
    static int offsetY = 0;
    /**
     * Held weakly so the effect does not keep its listeners alive; a cleared reference just skips
     * the callback.
     */
    WeakReference<TaskEffectListeners.EndListener> endListenerRef;
    private WeakReference<TaskEffectListeners.HideListener> hideListenerRef;

    /**
     * Anchors to the parent's left edge, so getLayoutParams writes marginX into leftMargin.
     */
    public TaskWeakEffect(Context context, int marginX, int marginY) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_task_weak_effect, null);
        offsetX = DensityUtil.dip2px(17.0f, AppConfig.getInstance().getAppContext());
        offsetY = DensityUtil.dip2px(9.0f, AppConfig.getInstance().getAppContext());
        anchorRule = RelativeLayout.ALIGN_PARENT_LEFT;
        alignLeft = true;
        this.marginX = marginX;
        this.marginY = marginY;
    }

    /**
     * 锚定在父标签的某个地方, 水平边距设置为rightMargin.
     *
     * @param context
     * @param anchorRule 锚定在父标签的规则, 如{@link RelativeLayout#ALIGN_PARENT_RIGHT}
     * @param marginX
     * @param marginY
     */
    public TaskWeakEffect(Context context, int anchorRule, int marginX, int marginY) {
        // Any rule passed here, even a left one, makes getLayoutParams write marginX into
        // rightMargin, because alignLeft is false.
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_task_weak_effect, null);
        offsetX = DensityUtil.dip2px(17.0f, AppConfig.getInstance().getAppContext());
        offsetY = DensityUtil.dip2px(9.0f, AppConfig.getInstance().getAppContext());
        this.anchorRule = anchorRule;
        this.marginX = marginX;
        this.marginY = marginY;
        alignLeft = false;
    }

    /**
     * Margins are in dp. A new marginX only takes effect if getLayoutParams has not yet built its
     * params, while marginY is applied on every getLayoutParams call.
     */
    public void setMargins(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    public int getMarginY() {
        return marginY;
    }

    public int getMarginX() {
        return marginX;
    }

    /**
     * 获取对应的参数.
     *
     * @return
     */
    public RelativeLayout.LayoutParams getLayoutParams() {
        /**
         * set the default params
         */
        if (params == null) {
            // Built only once: a 90 dp square pinned to the parent bottom plus anchorRule. marginX
            // is converted from dp, e.g. marginX 10 at density 3.0 becomes 30 px.
            int minSize = DensityUtil.dip2px(90.0f, AppConfig.getInstance().getAppContext());
            params = new RelativeLayout.LayoutParams(minSize, minSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(anchorRule);

            if (alignLeft) {
                params.leftMargin = DensityUtil.dip2px(marginX, AppConfig.getInstance().getAppContext());
            } else {
                params.rightMargin = DensityUtil.dip2px(marginX, AppConfig.getInstance().getAppContext());
            }
        }

        // Refreshed on every call so that setMargins can still move the view vertically after the
        // params exist.
        params.bottomMargin = DensityUtil.dip2px(marginY, AppConfig.getInstance().getAppContext());

        return params;
    }

    /**
     * Looks up both images only once and keeps them invisible until the icon scale-in starts.
     */
    private void findViews() {
        if (apertureImg == null) {
            apertureImg = (RecycleImageView) rootView.findViewById(R.id.aperture_img);
            apertureImg.setVisibility(View.INVISIBLE);
        }

        if (taskIconSmall == null) {
            taskIconSmall = (RecycleImageView) rootView.findViewById(R.id.task_icon_small);
            taskIconSmall.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取对应的View.
     *
     * @return
     */
    public View getView() {
        return rootView;
    }

    /**
     * 开启任务提示动画.
     * -显示大光圈
     * -显示小光圈
     * -隐藏大光圈
     * -移动小光圈到指定位置
     *
     * @param longHide 是否延长自动隐藏前的停留时间.
     */
    public void show(boolean longHide) {
        // A second show while the effect is running is ignored, so timers and animators are not
        // started twice.
        if (showing) {
            return;
        }
        showing = true;
        rootView.setVisibility(View.VISIBLE);

        if (longHide) {
            hideDelayMs = longDelay;
        } else {
            hideDelayMs = shortDelay;
        }

        findViews();
        // 开启大缩的动画
        apertureSet = AnimationHelper.getInstance().startScaleAnimation(apertureImg,
                null, 700, 0.2f, 1.1f);
        // The aperture fade runs 100 ms after show. Removing the callback first keeps at most one
        // copy pending.
        handler.removeCallbacks(apertureTask);
        handler.postDelayed(apertureTask, apertureDelay);

        // The icon scale-in drives visibility and the hide timer: its start reveals both images,
        // and its end schedules hideTask, e.g. 1100 ms later when longHide is false.
        iconSet = AnimationHelper.getInstance().startScaleAnimation(taskIconSmall,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (apertureImg != null) {
                            apertureImg.setVisibility(View.VISIBLE);
                        }
                        if (taskIconSmall != null) {
                            taskIconSmall.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        handler.removeCallbacks(hideTask);
                        handler.postDelayed(hideTask, hideDelayMs);
                    }
                }, 200, 0.4f, 1.0f); // 开启小图标缩放的动画
    }

    /**
     * Stops the whole effect and returns it to the state that show expects. It does nothing when
     * the effect is not showing.
     */
    public void hide() {
        if (!showing) {
            return;
        }

        rootView.setVisibility(View.INVISIBLE);

        showing = false;

        TaskEffectListeners.HideListener listener = null;
        if (hideListenerRef != null) {
            listener = hideListenerRef.get();
        }
        if (listener != null) {
            listener.onHide(false);
        }

        if (handler != null) {
            // Drops every pending runnable on this handler: aperture fade, icon move and auto
            // hide.
            handler.removeCallbacksAndMessages(null);
        }

        if (apertureSet != null) {
            apertureSet.cancel();
            apertureSet = null;
        }

        if (apertureFade != null) {
            apertureFade.cancel();
            apertureFade = null;
        }

        if (iconSet != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise repost hideTask or call the end listener.
            iconSet.removeAllListeners();
            iconSet.cancel();
            iconSet = null;
        }

        if (iconMoveSet != null) {
            iconMoveSet.removeAllListeners();
            iconMoveSet.cancel();
            iconMoveSet = null;
        }

        if (iconScaleX != null) {
            iconScaleX = null;
        }

        if (iconScaleY != null) {
            iconScaleY = null;
        }

        if (iconTranslateX != null) {
            iconTranslateX = null;
        }

        if (iconTranslateY != null) {
            iconTranslateY = null;
        }


        if (apertureImg != null) {
            apertureImg.setVisibility(View.INVISIBLE);
        }


        if (taskIconSmall != null) {
            // Clears the slide offsets left by iconAnimationTask so the next show starts from the
            // layout position.
            taskIconSmall.setTranslationX(0);
            taskIconSmall.setTranslationY(0);
            taskIconSmall.setVisibility(View.INVISIBLE);
        }

    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only the first listener is kept. Later calls are ignored while a reference exists, even if
     * its target has been collected.
     */
    public void setEndListener(TaskEffectListeners.EndListener listener) {
        if (endListenerRef == null) {
            endListenerRef = new WeakReference<TaskEffectListeners.EndListener>(listener);
        }
    }

    public void setHideListener(TaskEffectListeners.HideListener hideListener) {
        if (hideListenerRef == null) {
            hideListenerRef = new WeakReference(hideListener);
        }
    }

    public boolean isEndListenerUnset() {
        if (endListenerRef == null) {
            return true;
        }
        return false;
    }

    AnimatorSet iconMoveSet;
    /**
     * Runs the delayed steps on the main thread, where the views live. As a field initializer it
     * already exists when either constructor body runs.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * Third step: shrinks the icon from scale 1.0 to 0.4 while moving it offsetX right and offsetY
     * up, all together. When that set ends, it calls the end listener.
     */
    private Runnable iconAnimationTask = new Runnable() {
        @Override
        public void run() {
            // 缩小并移动小图标
            iconScaleX = AnimationHelper.getInstance().createFloatAnimator(taskIconSmall, "scaleX", 1.0f, 0.4f);
            iconScaleY = AnimationHelper.getInstance().createFloatAnimator(taskIconSmall, "scaleY", 1.0f, 0.4f);

            iconTranslateX = AnimationHelper.getInstance().createSingleValueAnimator(taskIconSmall, "translationX",
                    offsetX);
            iconTranslateY = AnimationHelper.getInstance().createSingleValueAnimator(taskIconSmall, "translationY",
                    -offsetY);

            iconMoveSet = AnimationHelper.getInstance().playAnimatorsTogether(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    TaskEffectListeners.EndListener listener = null;
                    if (endListenerRef != null) {
                        listener = endListenerRef.get();
                    }
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            }, 200, iconTranslateX, iconTranslateY, iconScaleX, iconScaleY);

        }
    };

    /**
     * Auto hide: posts a TaskRedDotEvent with true on the event center, then tears everything down
     * through hide.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            EventCenter.getDefault().post(new TaskRedDotEvent(true));
            hide();
        }
    };

    /**
     * Second step, 100 ms after show: fades the aperture from alpha 1 to 0 and queues the icon
     * move 300 ms later, so the move begins about 400 ms after show.
     */
    private Runnable apertureTask = new Runnable() {
        @Override
        public void run() {
            // 开启disappear的动画
            apertureFade = AnimationHelper.getInstance().startAlphaAnimation(apertureImg,
                    null, 600, 1.0f, 0.0f);

            handler.removeCallbacks(iconAnimationTask);
            handler.postDelayed(iconAnimationTask, endDelay);
        }
    };
}
