/*
 * Abstract vote panel. It inflates a subclass layout, shows the title, remaining tickets,
 * per-option limit and a once-per-second countdown, and reacts to four vote bus events. init must
 * run first: it records the activity, registers with CoreManager and finds the shared text views,
 * then initData builds the default VoteInfo and the clock, and last the subclass builds its
 * adapter. Later VoteInfo updates pass through updateData, which starts or stops the clock when
 * the status changes and then hands the ticket counts to the subclass through setStatus.
 */
package com.yy.live.module.vote.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.VoteCloseEvent;
import com.duowan.mobile.entlive.events.VoteSwitchEvent;
import com.duowan.mobile.entlive.events.VoteRemainTicketsEvent;
import com.duowan.mobile.entlive.events.VoteInfoUpdateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.datacenter.action.VoteViewHiddenAction;
import com.yy.datacenter.DataCenter;
import com.yy.live.module.vote.core.Vote;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

/**
 * 投票基类
 *
 */
public abstract class VoteBaseView extends View implements EventCompat, AddOneAnimListener {
    private static final String TAG = "VoteBaseView";

    protected Activity mActivity;
    /**
     * 总布局View
     */
    protected View view;

    /**
     * 时钟倒计时文本
     */
    TextView clockText;
    /**
     * 标题
     */
    TextView titleView;

    //总剩余票
    TextView remainTicketsText;
    //单选项最大票
    TextView itemMaxTicketsText;

    ImageView animView;

    /**
     * clockRun reposts itself on clockHandler every 1000 ms while clockNum stays positive; both
     * are created in initData.
     */
    Handler clockHandler;
    Runnable clockRun;
    //倒计时剩余秒数
    int clockNum = 0;

    /**
     * Set to a default instance by initData; updateVoteInfo ignores updates while it is null.
     */
    Vote.VoteInfo voteInfo;
    int leftTeamTotalTickets = 0;
    int rightTeamTotalTickets = 0;

    boolean isCancelAnim = false;

    View mLayoutShade;

    /**
     * 投票状态  -1初始状态 1结束
     */
    int voteStatus = -1;

    /**
     * Static, so it is shared by every VoteBaseView instance; switchVote sets it true and
     * closeVote clears it.
     */
    public static boolean isFirstHide = false;

    /**
     * 切换监听器
     */
    public VoteSwitchListener clickInterfaceListener = null;

    public VoteBaseView(Context context) {
        super(context);
    }

    public VoteBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化View
     */
    abstract View initView(LayoutInflater inflater, ViewGroup root);

    /**
     * 初始化列表适配器
     */
    abstract void initAdapter();

    public abstract void disableAllBtn();

    public abstract void enableAllBtn();

    /**
     * 投票结束处理
     */
    abstract void endVoteHandle();

    /**
     * 设置状态
     */
    abstract void setStatus(int remainTickets, int status);

    /**
     * Order matters: initData writes to the text views that initView looks up, and it creates the
     * clock handler that startVote, closeClock and deInit use.
     */
    public void init(Activity activity) {
        mActivity = activity;
        CoreManager.addClient(this);
        initView();
        initData();
        initAdapter();
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (mActivity == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        view = initView(inflater, null);

        clockText = (TextView) view.findViewById(R.id.vote_clock);
        titleView = (TextView) view.findViewById(R.id.vote_text_title);
        remainTicketsText = (TextView) view.findViewById(R.id.vote_remain_tickets);
        itemMaxTicketsText = (TextView) view.findViewById(R.id.vote_item_tickets);
        // The +1 image starts GONE and is shown only for the length of startAddOneAnim's
        // animation.
        animView = new ImageView(view.getContext());
        animView.setImageResource(R.drawable.vote_plus);
        animView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams animViewParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast requires the subclass layout root to be a RelativeLayout, because the floating
        // +1 image is added to it as an extra child.
        RelativeLayout container = (RelativeLayout) view;
        container.addView(animView, animViewParams);
    }

    public View getView() {
        return view;
    }

    @Override
    public int getVisibility() {
        // Before the layout exists this View reports VISIBLE; after that it reports the visibility
        // of the inflated layout, not of this View itself.
        if (view == null) {
            return VISIBLE;
        }
        return view.getVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        // Without an inflated layout nothing changes and no action is dispatched. Otherwise
        // DataCenter is told whether the panel is now hidden, which is true for both INVISIBLE and
        // GONE.
        if (view != null) {
            view.setVisibility(visibility);
            DataCenter.INSTANCE.dispatch(new VoteViewHiddenAction(visibility != VISIBLE));
        }
    }

    /**
     * 更新UI数据
     */
    public void updateData(Vote.VoteInfo info) {
        leftTeamTotalTickets = info.mTotalVotesTeam1;
        rightTeamTotalTickets = info.mTotalVotesTeam2;
        if (remainTicketsText != null) {
            remainTicketsText.setText(info.mVoteTickets + "");
        }
        // The clock and buttons change only when the status changes. voteStatus starts at -1, so
        // the first update with any other status counts as a change. A repeated non-1 status
        // leaves the running countdown alone; a change to 1 stops it.
        if (voteStatus != info.status) {
            voteStatus = info.status;
            if (info.status == 1) {
                stopVote();
            } else {
                clockNum = info.timeLeft;
                enableAllBtn();
                startVote();
            }
        }
        // Called on every update, whether or not the status changed.
        setStatus(info.mVoteTickets, info.status);
    }

    @Override
    public void startAddOneAnim(int duration, View view) {
        if (animView == null) {
            return;
        }
        int[] clickLocation = new int[2];
        int[] startLocation = new int[2];
        view.getLocationOnScreen(clickLocation);
        animView.getLocationOnScreen(startLocation);
        // The values are absolute pixel offsets from animView's own position. X stays at the
        // clicked view's screen X, and Y goes from 20 px below to 40 px above the clicked view's
        // vertical offset. Example: with the clicked view at Y 500 and animView at Y 300, Y moves
        // from 220 to 160, a 60 px rise.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                clickLocation[0],
                clickLocation[0],
                clickLocation[1] - startLocation[1] + 20,
                clickLocation[1] - startLocation[1] - 40);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);

        // true makes both children share one interpolator, and setDuration on the set applies to
        // both, so the image rises and fades in from 0.1 to full opacity together.
        AnimationSet animation = new AnimationSet(true);
        animation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                        if (animView != null) {
                            animView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // Hidden with INVISIBLE, not GONE, at the end; the null checks cover
                        // deInit having cleared animView partway through the animation.
                        if (animView != null) {
                            animView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }
                }
                                                 );

        animation.addAnimation(translateAnimation);
        animation.addAnimation(alphaAnimation);
        animation.setDuration(duration);
        animView.startAnimation(animation);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void updateVoteInfo(VoteInfoUpdateEvent event) {
        updateVoteInfo(event.getVoteInfo());
    }

    public void updateVoteInfo(Vote.VoteInfo voteInfo) {
        // Applies updates only after initData has created the default voteInfo, and ignores null
        // info; this.voteInfo itself is replaced only by setData.
        if ((this.voteInfo != null) && (voteInfo != null)) {
            updateData(voteInfo);
        }
    }

    // 投票关闭
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void closeVote(VoteCloseEvent event) {
        closeVote();
    }

    public void closeVote() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[dev 投票关闭!]");
        }
        VoteBaseView view = this;
        if (view != null) {
            // Clears the shared isFirstHide flag, then hides the panel, which dispatches
            // VoteViewHiddenAction, and notifies the switch listener.
            isFirstHide = false;
            view.setVisibility(View.GONE);
            if (clickInterfaceListener != null) {
                clickInterfaceListener.onVoteSwitched();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void updateRemainTickets(VoteRemainTicketsEvent event) {
        int remaind = event.remainTickets;
        // With no tickets left every button is disabled; a positive count does not re-enable
        // buttons here. setStatus receives -1 as the status.
        if (remaind == 0) {
            disableAllBtn();
        }
        remainTicketsText.setText(String.valueOf(remaind));
        setStatus(remaind, -1);
    }

    private void closeClock() {
        // Cancels any pending tick before showing the end text, so a later tick cannot overwrite
        // it.
        clockHandler.removeCallbacks(clockRun);
        clockText.setText("投票已经结束");
        endVoteHandle();
    }

    public void stopVote() {
        disableAllBtn();
        clockNum = 0;
        closeClock();
    }

    private void startVote() {
        // Removing the runnable first keeps a single tick chain alive; otherwise each status
        // change would add another runnable and the clock would drop several seconds each second.
        clockHandler.removeCallbacks(clockRun);
        clockHandler.postDelayed(clockRun, 1000);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        voteInfo = new Vote.VoteInfo();
        voteInfo.title = "";
        // clockNum starts from the default timeLeft. It is decremented once here, before the first
        // tick, and again inside each tick before it is formatted.
        clockNum = voteInfo.timeLeft;
        titleView.setText(voteInfo.title);
        remainTicketsText.setText(voteInfo.mVoteTickets + "");
        itemMaxTicketsText.setText(voteInfo.mOptionTickets + "");

        clockHandler = new Handler();
        clockRun = new Runnable() {
            @Override
            public final void run() {
                clockNum--;
                String text;
                if (clockNum <= 0) {
                    text = "投票已经结束";
                } else {
                    // Example: clockNum 125 gives minutes 2 and sec 5, shown as 02:05 followed by
                    // the suffix, and 605 gives 10:05; at zero or below the end text is shown
                    // instead.
                    int minutes = clockNum / 60;
                    int sec = clockNum % 60;
                    text = "";
                    if (minutes < 10) {
                        text += "0" + minutes;
                    } else {
                        text += minutes;
                    }
                    text += ":";
                    if (sec < 10) {
                        text += "0" + sec;
                    } else {
                        text += sec;
                    }
                    text += "后停止";
                }
                clockText.setText(text);
                // Reaching zero ends the chain: there is no repost, the buttons are disabled and
                // the subclass end handler runs once.
                if (clockNum <= 0) {
                    clockHandler.removeCallbacks(clockRun);
                    disableAllBtn();
                    endVoteHandle();
                } else {
                    clockHandler.postDelayed(clockRun, 1000);
                }
            }
        };
        clockNum--;
        clockHandler.postDelayed(clockRun, 1000);
    }

    /**
     * Null is ignored. Resets clockNum from timeLeft but does not restart the clock; only
     * updateData and initData post ticks.
     */
    public void setData(Vote.VoteInfo voteInfo) {
        if (voteInfo == null) {
            return;
        }
        this.voteInfo = voteInfo;
        clockNum = this.voteInfo.timeLeft;
        titleView.setText(this.voteInfo.title);
        remainTicketsText.setText(this.voteInfo.mVoteTickets + "");
        itemMaxTicketsText.setText(this.voteInfo.mOptionTickets + "");
    }

    /**
     * 切换投票
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void switchVote(VoteSwitchEvent event) {
        switchVote(event.type);
    }

    public void switchVote(int type) {
        setVisibility(View.GONE);
        // Same as closeVote except that isFirstHide is set to true rather than cleared.
        isFirstHide = true;
        if (clickInterfaceListener != null) {
            clickInterfaceListener.onVoteSwitched();
        }
    }

    /**
     * Clearing animView makes later startAddOneAnim calls return early and lets the running
     * animation's listener skip its updates; removeClient pairs with the addClient in init.
     */
    public void deInit() {
        if (animView != null) {
            animView = null;
        }
        if (clockHandler != null) {
            clockHandler.removeCallbacks(clockRun);
        }
        CoreManager.removeClient(this);
    }

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so repeated bind and unbind cycles share it.
        if (mVoteBaseViewSniperEventBinder == null) {
            mVoteBaseViewSniperEventBinder = new VoteBaseView$$EventBinder();
        }
        mVoteBaseViewSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (mVoteBaseViewSniperEventBinder != null) {
            mVoteBaseViewSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mVoteBaseViewSniperEventBinder;

    public VoteSwitchListener getClickInterfaceListener() {
        return clickInterfaceListener;
    }

    public void setClickInterfaceListener(VoteSwitchListener clickInterfaceListener) {
        this.clickInterfaceListener = clickInterfaceListener;
    }
}
