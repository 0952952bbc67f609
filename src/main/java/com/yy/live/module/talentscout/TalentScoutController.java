/*
 * Shows a talent-scout bar with a red-diamond count and an mm:ss countdown drawn from digit
 * images, driven by bus events. onTalentScoutInfo builds the bar once, adds it to rootLayout and
 * starts the countdown. A self-reposting runnable then calls updateCountdown once per second until
 * the count reaches zero, and removeActBar clears the views. A non-1 action or leaving the channel
 * also ends the countdown. rootLayout comes from onCreateView, so the view must be created before
 * an action-1 event is handled.
 */
package com.yy.live.module.talentscout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.DanmuLinesEvent;
import com.duowan.mobile.entlive.events.TalentScoutInfoEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.RedPacketInputOpenEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.talentscout.TalentScoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 海选活动条控制器类，在收到海选信息后显示当前红钻数量和倒计时
 */
public class TalentScoutController extends AbstractViewController implements EventCompat {
    public static final String SCOUT_TAG = "TalentScoutController";
    /**
     * Inflated on the first action-1 event and reused afterwards.
     */
    private View actBarView;
    private ViewGroup rootLayout;
    /**
     * Seconds still to show. The runnable decrements it before each tick, and zero ends the
     * countdown.
     */
    private int remainingSeconds;
    private TextView redDiamondNumText;
    /**
     * Four digit images in order: minute tens, minute units, second tens, second units. Built once
     * together with the bar.
     */
    private List<ImageView> timeImages;

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (this.eventBinder == null) {
            this.eventBinder = new TalentScoutController$$EventBinder();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }


    /**
     * 倒计时数字资源文件
     */
    private int[] timeDigitResIds = {R.drawable.time_num_0,
            R.drawable.time_num_1,
            R.drawable.time_num_2,
            R.drawable.time_num_3,
            R.drawable.time_num_4,
            R.drawable.time_num_5,
            R.drawable.time_num_6,
            R.drawable.time_num_7,
            R.drawable.time_num_8,
            R.drawable.time_num_9};

    public TalentScoutController() {
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pk_layout, container, false);
        return rootLayout;
    }

    /**
     * 进行倒计时
     *
     * @param countdown 当前倒计时时间 单位为秒
     */
    public void updateCountdown(int countdown) {
        this.remainingSeconds = countdown;
        // Zero stops the chain: no next tick is posted and the bar is removed.
        if (remainingSeconds == 0) {
            removeActBar();
            return;
        }
        // Splits total seconds into minutes and seconds. For example, 125 gives minute 2 and
        // second 5, drawn as 02:05 at positions 0 and 2.
        int second = countdown % 60;
        int minute = countdown / 60;
        setTimeDigits(0, minute);
        setTimeDigits(2, second);
        // Posts the next tick one second later. onTalentScoutInfo cancels any pending tick before
        // calling here, so a second chain is not started.
        getHandler().postDelayed(countdownRunnable, 1000);

    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The pre-decrement stores the new value before updateCountdown reads it, so a bar
            // showing 00:03 shows 00:02 on the next tick.
            updateCountdown(--remainingSeconds);
        }
    };

    /**
     * 设置时间提示
     *
     * @param position 十位数字图片的位置，个位在其后一位
     * @param digits   要显示的两位数，十位超出范围时显示0
     */
    private void setTimeDigits(int position, int digits) {
        // Single digits get a leading zero image; for example, 7 shows 0 then 7.
        if (digits < 10) {
            timeImages.get(position).setImageResource(timeDigitResIds[0]);
            timeImages.get(position + 1).setImageResource(timeDigitResIds[digits]);
        } else {
            // A value of 100 or more has no tens image, so the tens place shows 0 and only the
            // last digit is kept. For example, 125 minutes shows 05.
            if (digits / 10 >= 10) {
                timeImages.get(position).setImageResource(timeDigitResIds[0]);
            } else {
                timeImages.get(position).setImageResource(timeDigitResIds[digits / 10]);
            }
            timeImages.get(position + 1).setImageResource(timeDigitResIds[digits % 10]);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 收到海选信息：action为1时显示活动条、红钻数量并开始倒计时，否则停止倒计时并移除活动条
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTalentScoutInfo(TalentScoutInfoEvent event) {
        TalentScoutInfo info = event.info;
        if (info == null) {
            return;
        }
        // No event is handled while the current top mic id is 0 or less; the ids are only logged.
        if (CoreManager.getChannelCore().getCurrentTopMicId() <= 0) {
            Logger.info(SCOUT_TAG, "topm=" + CoreManager.getChannelCore().getCurrentTopMicId() + ",suid=" + info.suid + ",tuid=" + info.tuid);
            return;
        } else {
            if (info.action == 1) {
                if (actBarView == null) {
                    actBarView = LayoutInflater.from(getActivity()).inflate(R.layout.talent_scout_act_bar_layout, null);
                    // Full width and wrap-content height. In landscape the bar is pinned to the
                    // bottom centre; in portrait it is centred in the parent. orientationChanged
                    // rebuilds the same rules later.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                    if (isLandScape()) {
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    actBarView.setLayoutParams(lp);
                }
                // Re-adds the bar whenever it has no parent, so a bar that was detached earlier
                // comes back on the next action-1 event.
                if (actBarView.getParent() == null) {
                    rootLayout.addView(actBarView);
                }
                // The view lookups and bold-italic styling run once, together with building the
                // image list. redDiamondNumText is set here, so it is non-null from then on.
                if (timeImages == null) {
                    timeImages = new ArrayList<>();
                    timeImages.add((ImageView) actBarView.findViewById(R.id.time_01));
                    timeImages.add((ImageView) actBarView.findViewById(R.id.time_02));
                    timeImages.add((ImageView) actBarView.findViewById(R.id.time_03));
                    timeImages.add((ImageView) actBarView.findViewById(R.id.time_04));
                    TextView thirdText = (TextView) actBarView.findViewById(R.id.red_diamond_num_txt);
                    thirdText.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    TextView DeadLineText = (TextView) actBarView.findViewById(R.id.dead_line_txt);
                    DeadLineText.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    redDiamondNumText = ((TextView) actBarView.findViewById(R.id.red_diamond_num));
                    redDiamondNumText.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                }
                redDiamondNumText.setText(String.valueOf(info.redDiamondNum));
                // Cancels any pending tick so the new countdown replaces the old one instead of
                // running alongside it.
                getHandler().removeCallbacks(countdownRunnable);
                updateCountdown(info.countdown);
                PluginBus.INSTANCE.get().post(new DanmuLinesEvent(2, null, false));
            } else {
                // Any other action stops the countdown, removes the bar and posts
                // RedPacketInputOpenEvent on the default bus.
                getHandler().removeCallbacks(countdownRunnable);
                removeActBar();
                EventCenter.getDefault().post(new RedPacketInputOpenEvent());

            }
        }
    }

    private void removeActBar() {
        // The removal is posted to the root view's queue and clears all of its children, not just
        // the bar. It is skipped when the root is not a ViewGroup, but the DanmuLinesEvent below
        // is posted either way.
        if (mRootView instanceof ViewGroup) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) mRootView).removeAllViews();
                }
            });
        }
        PluginBus.INSTANCE.get().post(new DanmuLinesEvent(3, null, false));
    }

    @Override
    public void orientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Only a bar that is attached and has RelativeLayout params is repositioned. A detached
        // bar keeps the params it was built with.
        if (actBarView != null && actBarView.getParent() != null && actBarView.getLayoutParams() != null
                && actBarView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            if (isLandScape()) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            actBarView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDestroy() {
        remainingSeconds = 0;
        super.onDestroy();
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.getChannelInfo();
        // Cancels the pending tick and zeroes the counter before removing the bar, so no queued
        // tick redraws it.
        getHandler().removeCallbacks(countdownRunnable);
        remainingSeconds = 0;
        removeActBar();
    }
}
