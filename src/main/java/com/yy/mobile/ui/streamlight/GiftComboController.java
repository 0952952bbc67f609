/*
 * Singleton that places a small combo view at the bottom right of a given container, slides it in,
 * and hands its extension bar to the combo core while it is shown. Bus events hide it when the
 * gift icon is clicked, mark it hidden when a combo ends, and deliver task-finish tips. A tip key
 * waits in pendingKey: while the combo counts as visible, a CancelSendGiftTipsEvent is posted and
 * the key is held. Once the combo is hidden, removed or finished, a ShowDelayTipsEvent carries the
 * key out and it is cleared.
 */
package com.yy.mobile.ui.streamlight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.ComboEndEvent;
import com.duowan.mobile.entlive.events.ComboStateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.CancelSendGiftTipsEvent;
import com.yy.mobile.plugin.main.events.ShowDelayTipsEvent;
import com.yy.mobile.plugin.main.events.TaskFinishDelayTipsEvent;
import com.yy.mobile.plugin.main.events.GiftIconClickedEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.combo.ComboUICoreImpl;
import com.garvato.core.combo.ComboCore;
import com.garvato.core.gift.GiftComboType;
import com.garvato.core.CoreManager;

/**
 * 礼物连击控制, 管理小连击框({@link GiftComboType#SMALL})的显示与隐藏.
 */
public class GiftComboController implements EventCompat {

    private static final String TAG = "GiftComboController";
    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance builds a new
     * controller that registers with CoreManager again.
     */
    private static GiftComboController instance;
    /**
     * 不能通过 {@link SmallComboView#getParent}来获取.
     */
    private ViewGroup container;

    /**
     * 小的连击.
     */
    private SmallComboView smallComboView = null;

    /**
     * 小连击的layoutParams .
     */
    private RelativeLayout.LayoutParams comboParams;
    private AnimatorSet slideSet;
    private ObjectAnimator slideAnimator;
    private AccelerateInterpolator interpolator;
    /**
     * Task-finish tip key waiting to be shown; null or empty means nothing is pending.
     */
    private String pendingKey;
    /**
     * Whether the combo counts as shown for tip delivery. It can be false while the view is still
     * on screen, as after onComboFinish.
     */
    private boolean visible;

    private EventBinder eventBinder;
    private ComboUICoreImpl comboCore;

    @Override
    public void onEventBind() {
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new GiftComboController$$EventBinder();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }

    private GiftComboController() {
        // Shared by every show call. Adding the same rules again leaves them unchanged, and only
        // the margins are rewritten.
        this.comboParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.slideSet = new AnimatorSet();
        this.interpolator = new AccelerateInterpolator();
        this.visible = false;
        comboCore = (ComboUICoreImpl) CoreManager.getCore(ComboCore.class);
        CoreManager.addClient(this);
    }

    public static GiftComboController getInstance() {
        if (instance == null) {
            instance = new GiftComboController();
        }
        return instance;
    }

    public void show(int marginR, int marginB, ViewGroup parent) {

        // A view left by an earlier show is detached from its old container and dropped, so each
        // show starts with a new view.
        if (container != null && smallComboView != null) {
            container.removeView(smallComboView);
            smallComboView = null;
        }

        container = parent;
        if (container != null) {
            if (smallComboView == null) {
                smallComboView = new SmallComboView(container.getContext());
            }
            smallComboView.setVisibility(View.VISIBLE);

            comboParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            comboParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Margins are in dp, e.g. marginR 10 at density 2.0 gives 20 px.
            comboParams.rightMargin = DensityUtil.dip2px(marginR, AppConfig.getInstance().getAppContext());
            comboParams.bottomMargin = DensityUtil.dip2px(marginB, AppConfig.getInstance().getAppContext());

            container.addView(smallComboView, comboParams);

            // Slides the view in from 71 dp to the right of its place, accelerating over 300 ms.
            slideAnimator = ObjectAnimator.ofFloat(smallComboView, "translationX", DensityUtil.dip2px(71.0f, AppConfig.getInstance().getAppContext()), 0);
            slideAnimator.setInterpolator(interpolator);
            slideAnimator.setStartDelay(0);
            slideAnimator.setDuration(300);

            slideSet.play(slideAnimator);
            slideSet.start();

            comboCore.setComboExtensionBar(smallComboView.getComboExtensionBar());
        }
        // Set even when parent is null; a pending tip then keeps waiting instead of being
        // dispatched.
        visible = true;
        showPendingTip();
    }

    /**
     * Destroys and detaches the view, then releases any waiting tip key, even when there was no
     * view.
     */
    public void removeComboView() {
        if (container != null && smallComboView != null) {
            smallComboView.onDestroy();
            container.removeView(smallComboView);
            comboCore.setComboExtensionBar(null);
            visible = false;
        }
        dispatchPending();
    }

    /**
     * With no view, the combo is reported as timed out.
     */
    public boolean isTimeOut() {
        if (smallComboView != null) {
            return smallComboView.isTimeOut;
        }
        return true;
    }

    public void setClickListener(View.OnClickListener clicklistener) {
        if (smallComboView != null) {
            smallComboView.setClickListener(clicklistener);
        }
    }

    /**
     * Stops listening to cores, finishes the slide, removes the view and frees the singleton.
     */
    public void release() {
        CoreManager.removeClient(this);
        slideSet.end();
        removeComboView();
        instance = null;
    }

    /**
     * The state event is posted only on a real change from visible; the visible flag and any
     * pending tip are updated either way.
     */
    public void hideSmall() {
        if (smallComboView != null) {
            if (smallComboView.getVisibility() == View.VISIBLE) {
                smallComboView.setVisibility(View.GONE);
                comboCore.setComboExtensionBar(null);
                PluginBus.INSTANCE.get().post(new ComboStateEvent(false, GiftComboType.SMALL));
            }

            visible = false;
        }
        dispatchPending();
    }

    public void showSmall() {
        if (smallComboView != null) {
            // Only a hidden view that is marked as added to a parent is shown again. The
            // pending-tip check still runs when nothing changed.
            if (smallComboView.getVisibility() != View.VISIBLE && smallComboView.isAddToParentt) {
                smallComboView.setVisibility(View.VISIBLE);
                comboCore.setComboExtensionBar(smallComboView.getComboExtensionBar());
                visible = true;
                PluginBus.INSTANCE.get().post(new ComboStateEvent(true, GiftComboType.SMALL));
            }
            showPendingTip();
        }
    }

    /**
     * 立即隐藏连击提示.
     */
    @BusEvent(sync = true)
    public void onHideImmediately(GiftIconClickedEvent event) {
        hideSmall();
        // Also cancels a running slide-in so the view stops moving once it is hidden.
        if (slideSet != null && slideSet.isRunning()) {
            slideSet.cancel();
        }

    }

    public void performClick() {
        if (smallComboView != null) {
            smallComboView.clickSmallCombo();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onComboFinish(ComboEndEvent event) {
        // The view is left as it is; only the flag drops, so a waiting tip can go out now.
        visible = false;
        dispatchPending();
    }

    /**
     * 显示完成礼物任务提示
     * @param event 显示完成礼物任务提示事件
     */
    @BusEvent(sync = true)
    public void onTaskFinishDelayTips(TaskFinishDelayTipsEvent event) {
        String key = event.getKey();
        // Only keys "32" and "256" are handled; other, null or empty keys are ignored. Example:
        // "32" arriving while visible posts CancelSendGiftTipsEvent and waits, then a later
        // hideSmall posts ShowDelayTipsEvent("32") and clears the key. While hidden, the key is
        // posted at once.
        if (!StringUtils.isEmpty(key) && (key.equals("32") || key.equals("256"))) {
            Logger.info(TAG, "onTaskFinishDelayTips-- key="+key);
            // A newer key replaces one that is still waiting.
            pendingKey = key;
            showPendingTip();
            if (!visible) {
                dispatchPending();
            }
        }
    }

    private void showPendingTip() {
        // Posts only when the combo is visible and a key is waiting. The key is kept for later
        // dispatch.
        if (visible && !StringUtils.isEmpty(pendingKey)) {
            EventCenter.getDefault().post(new CancelSendGiftTipsEvent());
        }
    }

    /**
     * Posts at most once per key, since the key is cleared right after posting.
     */
    private void dispatchPending() {
        if (!StringUtils.isEmpty(pendingKey)) {
            EventCenter.getDefault().post(new ShowDelayTipsEvent(pendingKey));
            pendingKey = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

}
