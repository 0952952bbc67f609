/*
 * Drives the "next live" preview bar in an official channel room. The preview data comes either
 * from an HTTP request, sent a short delay after construction or after joining a channel and only
 * for official channels, or from a plugin-bus broadcast. Showing the preview runs a
 * width-and-alpha animation that grows the preview bar while fading out the program name; hiding
 * reverses it. scheduleNextLiveInfoTask, posted on the supplied Handler, flips between shown and
 * hidden every timeInterval seconds and counts timeLeft down until the countdown ends. Leaving the
 * channel resets everything at once without animation, and release cancels the task and drops all
 * view references.
 */
package com.yy.mobile.ui.programinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.NextLiveBroadcastEvent;
import com.duowan.mobile.entlive.events.LivePreviewVisibilityEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.programinfo.data.NextLiveInfo;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.CoreManager;
import com.garvato.core.PayUrls;

import org.json.JSONObject;

/**
 * 此类负责官方频道直播间 预告动画 组件加载 提示数据加载 动画的管理
 */
public class OfficialPrevAnimManager implements EventCompat {
    private static final String TAG = "OfficialPrevAnimManager";
    private static final int ANIM_DURATION = 500; // 动画时间
    /**
     * Each run flips the preview using isCurrentShow, then posts itself again after timeInterval
     * seconds while timeLeft is still greater than timeInterval, subtracting one interval per run.
     * Example: with timeLeft 100 and timeInterval 30, the runs leave 70, 40 and then 10; on the
     * fourth run 10 > 30 fails, so the countdown stops.
     */
    private Runnable scheduleNextLiveInfoTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(TAG, "[mScheduleNextLiveInfoTask run] isCurrentShow=" + isCurrentShow + ", mNextLiveInfo=" + nextLiveInfo);

            if (isCurrentShow) {
                hideNextLiveInfo();
            } else {
                showNextLiveInfo();
            }

            // 如果已经是结束的, 或者timeInterval <= 0, 则不再继续倒计时
            if (handler != null && nextLiveInfo != null && nextLiveInfo.timeLeft > 0 && nextLiveInfo.timeInterval > 0
                    && nextLiveInfo.timeLeft > nextLiveInfo.timeInterval) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "post mScheduleNextLiveInfoTask");
                }
                nextLiveInfo.timeLeft = nextLiveInfo.timeLeft - nextLiveInfo.timeInterval;
                // Removing the task before posting it keeps at most one pending copy of it on the
                // handler.
                handler.removeCallbacks(scheduleNextLiveInfoTask);
                handler.postDelayed(scheduleNextLiveInfoTask, nextLiveInfo.timeInterval * 1000);
            } else {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "stop mScheduleNextLiveInfoTask");
                }

                // Clearing the flag lets a later join or the init runnable request fresh data.
                hasScheduledNextLiveInfo = false;
                // 清空数据
                nextLiveInfo.timeLeft = 0;
                nextLiveInfo.timeInterval = 0;
                // The hide runs whatever the flip above did, so the preview always ends hidden
                // when the countdown stops.
                hideNextLiveInfo();
            }
        }
    }; // 主要是让 预告 部分数据定时去刷新

    private Context context;
    private Handler handler;
    private View rootView;
    private TextView programInfoText; // 当前直播节目名称控件
    private RelativeLayout livePreviewContainer;// 预告容器

    private TextView nextTitleText;// 即将直播标题
    private TextView nextNicknameText;// 即将直播anchor昵称
    private RelativeLayout nextChannelPreview; // 即将直播预告控件
    private NextLiveInfo nextLiveInfo; // 存放解析的json数据
    private ChannelCore channelInfoModel; // 频道管理

    /**
     * Set true by showNextLiveInfo and false by the hide and reset paths; the scheduled task reads
     * it to decide which way to flip.
     */
    private boolean isCurrentShow = false; // 标识当前 预告部分是否显示, 用于辅助判断 显示或者隐藏 预告
    /**
     * Written in the animation start callbacks, so it changes when an animation begins, not when
     * it ends.
     */
    public boolean isLivePreviewHidden = true; // 标识受eventbus传递来的当前  预告部分是否显示
    /**
     * First computed in showNextLiveInfo from the container width, then overwritten with the
     * preview's measured width when the show animation ends; the hide animation starts from this
     * value.
     */
    private int livePreviewWidth = 0; // 预告根容器宽度 用于动画

    /**
     * Guards the delayed first request so that the init and join runnables issue it only once
     * until a reset, stop or release clears it.
     */
    private boolean hasScheduledNextLiveInfo = false; // 标记是否定时请求  下次直播信息
    private EventBinder eventBinder;


    /**
     * The binder is created lazily and reused; a repeated bind is ignored by the binder while it
     * is already bound.
     */
    @Override
    public void onEventBind() {
        if(eventBinder == null) {
            eventBinder = new OfficialPrevAnimManager$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Registers with CoreManager before the views are bound; release undoes this registration.
     */
    public OfficialPrevAnimManager(Context context, Handler handler, View rootView,
                                   RelativeLayout livePreviewContainer) {
        CoreManager.addClient(this);

        this.context = context;
        this.handler = handler;
        this.rootView = rootView;
        this.livePreviewContainer = livePreviewContainer;

        init();
    }

    /**
     * 加载控件并做相关初始化操作
     */
    public void init() {
        // Views must be bound before the delayed request, because the response handler animates
        // them.
        bindViews();

        // Without a handler no initial request is posted, and no countdown can run later either.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The 800 ms runnable and the 1000 ms join runnable share
                                        // this flag, so whichever runs first makes the request.
                                        if (!hasScheduledNextLiveInfo) {
                                            requestNextLiveInfo();
                                            hasScheduledNextLiveInfo = true;
                                        }
                                    }
                                }, 800
            ); // 800毫秒, 以便先显示页面数据
        }
    }

    /**
     * 加载控件
     */
    private void bindViews() {
        // With no rootView every view field stays null, and all show, hide and reset view work is
        // skipped.
        if (rootView != null) {
            programInfoText = (TextView) rootView.findViewById(R.id.program_info_txt);
            nextChannelPreview = (RelativeLayout) rootView.findViewById(R.id.rl_next_channel_pre);
            nextTitleText = (TextView) rootView.findViewById(R.id.tv_next_title);
            nextNicknameText = (TextView) rootView.findViewById(R.id.tv_next_nickname);
            nextChannelPreview.setVisibility(View.INVISIBLE);// 初始状态是隐藏的
        }

        // A fresh data holder is created even without views, so the parse and countdown code can
        // write into it.
        nextLiveInfo = new NextLiveInfo();
    }

    /**
     * 即将直播数据回调
     */
    final class NextLiveResponseCallback implements ErrorListener, HttpResponseListener<String> {
        @Override
        public void onErrorResponse(RequestError paramHttpError) {
            Logger.info(TAG, "Req NextLiveResponse failed! error = " + paramHttpError);
        }

        @Override
        public void onResponse(String response) {
            Logger.info(TAG, "Req NextLiveResponse success! response = " + response);

            // nextLiveInfo is null after release, so a response arriving later gets a new holder.
            if (nextLiveInfo == null) {
                nextLiveInfo = new NextLiveInfo();
            }

            parseNextLiveInfo(response);

            // Parsing only overwrites fields when the code is "0" and data is present, so this
            // test can pass on values left over from earlier data.
            if (nextLiveInfo.timeInterval != 0 && nextLiveInfo.timeLeft != 0 && !StringUtils.isBlank(nextLiveInfo.uid)) {
                showNextLiveName();
                showNextLiveInfo(); //显示预告部分
                // The interval is saved first because the block below may set it to zero.
                int timeIntervalSeconds = nextLiveInfo.timeInterval; // 时间间隔
                // When the interval is not shorter than timeLeft, both fields are zeroed so the
                // first task run flips the preview and stops. Example: timeLeft 20 and interval 30
                // zero both; after 30 s the task hides the preview and ends.
                if (nextLiveInfo != null && nextLiveInfo.timeInterval >= nextLiveInfo.timeLeft) {
                    nextLiveInfo.timeInterval = 0;
                    nextLiveInfo.timeLeft = 0;
                }

                if (handler != null && nextLiveInfo != null) {
                    handler.removeCallbacks(scheduleNextLiveInfoTask);
                    // The interval is in seconds, so it is multiplied by 1000 to give the
                    // milliseconds postDelayed expects.
                    handler.postDelayed(scheduleNextLiveInfoTask, timeIntervalSeconds * 1000);
                }
            }
        }
    }

    /**
     * 请求即将直播数据
     */
    public void requestNextLiveInfo() {
        // The channel core is fetched on first use and cached in the field.
        if (channelInfoModel == null) {
            channelInfoModel = CoreManager.getChannelCore();
        }
        long topSid = channelInfoModel.getCurrentChannelInfo().topSid;
        long subSid = channelInfoModel.getCurrentChannelInfo().subSid;
        boolean isOfficialChannel = ((OfficialChannelCore) CoreManager.
                getCore(OfficialChannelCore.class)).isOfficialChannel(topSid);

        Logger.info(TAG, "[reqNextLiveInfo] topSid=" + topSid + ", subSid=" + subSid +
                ", isOfficialChannel=" + isOfficialChannel);
        // 官方频道, 才请求即将直播数据
        if (isOfficialChannel) {
            // The URL is the base plus the two ids as path segments; for example, topSid 123 and
            // subSid 456 give base/123/456.
            String NEXT_LIVE_INFO_URL = PayUrls.NEXT_LIVE_BASE_URL
                    + "/" + topSid + "/" + subSid;
            NextLiveResponseCallback callback = new NextLiveResponseCallback();
            // The same callback object is passed as both the response listener and the error
            // listener.
            HttpClient.getInstance().requestString(NEXT_LIVE_INFO_URL, null, callback, callback, true);
        }
    }

    /**
     * 解析即将直播数据
     * @param nextLiveResponse 即将直播数据
     */
    private void parseNextLiveInfo(String nextLiveResponse) {
        // An empty response leaves nextLiveInfo untouched.
        if (StringUtils.isEmpty(nextLiveResponse)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(nextLiveResponse);
            // getString throws if "code" is absent; the catch below handles that.
            String messageCode = json.getString("code"); // 获取数据状态码
            if (messageCode != null && StringUtils.isEqual("0", json.getString("code"))) {
                // Only a non-blank "data" value is parsed as the next-live object; otherwise the
                // previous fields remain.
                if (!StringUtils.isBlank(json.getString("data"))) {// 当前有即将直播的节目
                    JSONObject dataJson = json.getJSONObject("data");
                    nextLiveInfo.name =dataJson.getString("name"); // 即将直播的节目名称
                    nextLiveInfo.uid = dataJson.getString("uid");
                    // getInt throws on a missing or non-numeric field; the fields assigned before
                    // it keep their new values.
                    nextLiveInfo.timeLeft = dataJson.getInt("timeLeft");
                    nextLiveInfo.timeInterval = dataJson.getInt("timeInterval");
                    // hasInfo is set to 1 only after all four fields parsed.
                    nextLiveInfo.hasInfo = 1;
                }
            }
        } catch (Exception e) {
            // Every parse failure ends here and is only logged; the caller then tests whatever
            // fields are set.
            Log.e(TAG, "Empty Catch on retriveNextLiveInfo", e);
        }
    }

    /**
     * Delivered synchronously by the event binder on a successful join.
     */
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.getChannelInfo();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onJoinChannelSuccess] reqNextLiveInfo" );
        }
        // 进入频道后延迟一秒请求即将直播数据
        if (handler != null) {
            // The request is delayed by 1000 ms and skipped if the shared flag shows that one was
            // already made.
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!hasScheduledNextLiveInfo) {
                                            requestNextLiveInfo();
                                            hasScheduledNextLiveInfo = true;
                                        }
                                    }
                                }, 1000
            );
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        // 离开频道, 重置预告数据
        event.getChannelInfo();
        // Leaving clears the countdown, the data and the preview immediately, with no hide
        // animation.
        resetPreLiveAnimData();
    }

    /**
     * Handles next-live data pushed on the plugin bus instead of fetched over HTTP.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onScheduleNextLiveBroadcast(NextLiveBroadcastEvent event) {
        NextLiveInfo nextLiveInfo = event.nextLiveInfo;
        Logger.info(TAG, "[onScheduleNextLiveBroadcast] nextLiveInfo=" + nextLiveInfo +
                ", current mNextLiveInfo=" + this.nextLiveInfo);

        if (nextLiveInfo != null) {
            // hasInfo为0,则数据停止请求和显示
            if (nextLiveInfo.hasInfo == 0) {
                // hasInfo 0 means there is nothing to show, so the state is reset as on leaving a
                // channel.
                resetPreLiveAnimData();
            } else { // 有数据时才显示 名称
                // The event's own object becomes the held data, so the scheduled task later
                // changes the fields of that same object.
                this.nextLiveInfo = nextLiveInfo;
                showNextLiveName();
                showNextLiveInfo(); // 显示预告部分

                int timeIntervalSeconds = this.nextLiveInfo.timeInterval; // 时间间隔
                // Same rule as the HTTP path: an interval not shorter than timeLeft zeroes both
                // fields so that the countdown stops after one flip.
                if (this.nextLiveInfo != null && this.nextLiveInfo.timeInterval >= this.nextLiveInfo.timeLeft) {
                    this.nextLiveInfo.timeInterval = 0;
                    this.nextLiveInfo.timeLeft = 0;
                }

                if (handler != null && this.nextLiveInfo != null) {
                    handler.removeCallbacks(scheduleNextLiveInfoTask);
                    handler.postDelayed(scheduleNextLiveInfoTask, timeIntervalSeconds * 1000);
                }
            }
        }
    }

    /**
     * 显示即将直播的节目名称 名称
     */
    public void showNextLiveName() {
        // The name goes into nextNicknameText; a blank name leaves the previous text unchanged.
        if (nextNicknameText != null && !StringUtils.isBlank(this.nextLiveInfo.name)) {
            nextNicknameText.setText(nextLiveInfo.name);
        }
    }

    /**
     * 显示即将直播主播信息控件
     */
    private void showNextLiveInfo() {
        // 显示即将直播主播信息, 有渐隐动画效果
        if (livePreviewContainer != null) {
            int width = livePreviewContainer.getWidth();
            int measuredWidth = livePreviewContainer.getMeasuredWidth(); // 默认包括padding
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[showNextLiveInfo] getMeasuredWidth measuredWidth="
                        + measuredWidth + ", width=" + width);
            }

            // 65 dp is converted to pixels for the current screen.
            int paddingLeftRp = DensityUtil.dip2px(65f, context); // 65为预告板的左右边距
            // The target width is the container's measured width minus that margin, and it is kept
            // only when positive. Example: if 65 dp is 195 px, a width of 1080 gives 885.
            // Otherwise the earlier livePreviewWidth is used.
            if (measuredWidth > 0 && measuredWidth - paddingLeftRp > 0) {
                livePreviewWidth = measuredWidth - paddingLeftRp;
            }
        }

        // 预告动画
        if (nextChannelPreview != null) {
            int curWidth = nextChannelPreview.getMeasuredWidth();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[showNextLiveInfo] curWidth="
                        + curWidth + ", livePreviewWidth=" + livePreviewWidth);
            }
            // The preview grows from width 0 to the computed width; curWidth above is only logged.
            performAnimShow(0, livePreviewWidth);
        }

        // Set even when the views are missing and no animation ran.
        isCurrentShow = true;
    }

    /**
     * 隐藏即将直播主播信息控件
     */
    private void hideNextLiveInfo() {
        // 预告动画
        if (nextChannelPreview != null) {
            int curWidth = nextChannelPreview.getMeasuredWidth();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[hideNextLiveInfo] curWidth=" + curWidth + ", livePreviewWidth=" + livePreviewWidth);
            }
            // The preview shrinks from the last recorded width to 0.
            performAnimHide(livePreviewWidth, 0);
        }

        isCurrentShow = false;
    }

    /**
     * 预告动画显示
     */
    private void performAnimShow(int... dimensions) {
        // Requires both views; dimensions[0] is the start width and dimensions[1] the end width,
        // so exactly two values must be passed.
        if (programInfoText != null && nextChannelPreview != null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[performAnimShow] rlNextAnchorInfo VISIBLE ? "
                        + (nextChannelPreview.getVisibility() == View.VISIBLE));
            }

            // 节目名称渐隐, 预告渐显
            try {
                // 文本渐隐
                final ObjectAnimator textAlphaAnim = ObjectAnimator.ofFloat(programInfoText, "alpha", 1.0f, 0.0f).setDuration(ANIM_DURATION);
                // 预告渐显, 透明度从0.8到1
                ObjectAnimator rlNextAnchorInfoAlphaAnim = ObjectAnimator.ofFloat(nextChannelPreview, "alpha", 0.8f, 1.0f).setDuration(ANIM_DURATION);

                final ViewWrapper wrapper = new ViewWrapper(nextChannelPreview);
                // buildWidthAnim starts its animator itself before returning it, and it may return
                // null if building failed.
                ValueAnimator rlNextAnchorInfoWidthAnim = buildWidthAnim(nextChannelPreview, dimensions[0], dimensions[1]);

                AnimatorSet animSet = new AnimatorSet();
                // Width, preview alpha and program-name alpha run together, each over
                // ANIM_DURATION.
                animSet.play(rlNextAnchorInfoWidthAnim).with(rlNextAnchorInfoAlphaAnim).with(textAlphaAnim);
                animSet.addListener(new AnimatorListenerAdapter() {
                    // The preview becomes visible at the start, so its width can be seen growing
                    // from 0.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 决定是否显示 + 按钮布局
                        isLivePreviewHidden = false;
                        Logger.info(TAG, "performAnimShow onAnimationStart");
                        if (nextChannelPreview != null) {
                            nextChannelPreview.setVisibility(View.VISIBLE); // 设为可见
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Logger.info(TAG, "performAnimShow onAnimationEnd");
                        if (nextChannelPreview != null) {
                            // Records the final width so that the next hide starts from the
                            // preview's actual size.
                            livePreviewWidth = nextChannelPreview.getMeasuredWidth(); // record用于做隐藏动画
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Logger.info(TAG, "performAnimShow onAnimationCancel");
                    }
                });
                animSet.start();
            } catch (Throwable e) {
                // Any error is only logged, and the views stay in whatever state they had reached.
                Logger.error(TAG, "[performAnimShow] perform show next live anim error!");
            }
        }
    }

    /**
     * 预告动画隐藏
     */
    private void performAnimHide(int... dimensions) {
        if (programInfoText != null && nextChannelPreview != null) {

            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[performAnimHide] rlNextAnchorInfo VISIBLE ? "
                        + (nextChannelPreview.getVisibility() == View.VISIBLE));
            }

            // 节目名称渐显, 预告渐隐
            try {
                // Reverses the show: the program name fades back in while the preview goes from
                // full to 0.8 alpha.
                final ObjectAnimator textAlphaAnim = ObjectAnimator.ofFloat(programInfoText, "alpha", 0.0f, 1.0f).setDuration(ANIM_DURATION);
                ObjectAnimator rlNextAnchorInfoAlphaAnim = ObjectAnimator.ofFloat(nextChannelPreview, "alpha", 1.0f, 0.8f).setDuration(ANIM_DURATION);

                final ViewWrapper wrapper = new ViewWrapper(nextChannelPreview);
                ValueAnimator rlNextAnchorInfoWidthAnim = buildWidthAnim(nextChannelPreview, dimensions[0], dimensions[1]);

                AnimatorSet animSet = new AnimatorSet();
                animSet.play(rlNextAnchorInfoWidthAnim).with(rlNextAnchorInfoAlphaAnim).with(textAlphaAnim);

                animSet.addListener(new AnimatorListenerAdapter() {
                    // Only the hide path posts a LivePreviewVisibilityEvent, carrying true, on the
                    // plugin bus at the start of the animation.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isLivePreviewHidden = true;
                        Logger.info(TAG, "performAnimHide onAnimationStart");
                        // 通知 + 按钮 布局及时显示面板
                        PluginBus.INSTANCE.get().post(new LivePreviewVisibilityEvent(isLivePreviewHidden));
                    }

                    // At the end the preview is made invisible and its width set to 0, so the next
                    // show starts from a collapsed layout.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Logger.info(TAG, "performAnimHide onAnimationEnd");
                        if (nextChannelPreview != null) {
                            nextChannelPreview.setVisibility(View.INVISIBLE); // 设为不可见, 但是仍占用空间
                            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) nextChannelPreview.getLayoutParams();
                            lps.width = 0;
                            nextChannelPreview.setLayoutParams(lps);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Logger.info(TAG, "performAnimHide onAnimationCancel");
                    }
                });
                animSet.start();
            } catch (Throwable e) {
                Logger.error(TAG, "[performAnimShow] perform hide next live anim error!");
            }
        }
    }

    /**
     * 重置预告数据
     */
    private void resetPreLiveAnimData() {
        // Cancels the countdown and clears the data. It also restores the views at once, whichever
        // animation was running.
        Logger.info(TAG, "[initPreLiveAnimData]");

        // The flag is cleared only when a handler exists; after release the task is null and this
        // block is skipped.
        if (handler != null && scheduleNextLiveInfoTask != null) {
            handler.removeCallbacks(scheduleNextLiveInfoTask);
            hasScheduledNextLiveInfo = false;
        }

        if (nextLiveInfo != null) {
            nextLiveInfo.clear();
        }

        if (programInfoText != null) {
            // Restores full alpha on the program name in case a show animation had faded it out.
            programInfoText.setAlpha(1); // 节目名称可见
        }

        if (nextChannelPreview != null) {
            // The preview is collapsed to width 0 to match the starting point of the show
            // animation.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) nextChannelPreview.getLayoutParams();
            lps.width = 0;
            nextChannelPreview.setLayoutParams(lps);
            nextChannelPreview.setVisibility(View.INVISIBLE); // 设为不可见
        }

        isCurrentShow = false;
    }

    /**
     * 设置预告动画长度
     * @param view        预告控件,预告部分
     * @param fromWidth   起始宽度
     * @param toWidth     结束宽度
     * @return 宽度动画, 出错时可能为null
     */
    private ValueAnimator buildWidthAnim(final View view, final int fromWidth, final int toWidth) {
        // Animates an integer from 1 to 100 and maps it onto a width between fromWidth and
        // toWidth. Example: from 0 to 885, the value 50 gives fraction 0.5 and a width of 442.
        ValueAnimator valueAnimator = null;
        try {
            valueAnimator = ValueAnimator.ofInt(1, 100); //初始化动画
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator widthEvalutor = new IntEvaluator(); // 宽度估值

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The first frame uses fraction 0.01, not 0, so the starting width is near
                    // fromWidth rather than equal to it.
                    float fraction = ((Integer) animation.getAnimatedValue()).intValue() / 100F;// 当前动画进度
                    View target = view; //预告控件

                    // The layout params are written directly and then re-laid out, with no wrapper
                    // in between.
                    target.getLayoutParams().width = widthEvalutor.evaluate(fraction, fromWidth, toWidth); //获取当前时间点值
                    target.requestLayout(); // 重新布局
                }
            });

            // Starts immediately; an AnimatorSet that later plays this animator starts it again.
            valueAnimator.setDuration(ANIM_DURATION).start();
        } catch (Throwable e) {
            // On failure the result is null, or an animator that was built but may not have
            // started.
            Logger.error(TAG, "[buildWidthPropAnim] error!");
        }

        return valueAnimator;
    }

    /**
     * wrap一个View对象，其作用主要是对某个View实现包装并且提供属性访问。
     */
    @DontProguardClass
    private static class ViewWrapper {
        /**
         * Gives width getter and setter access to the wrapped view's layout params.
         */
        private View mTarget;

        ViewWrapper(View target) {
            mTarget = target;
        }

        /**
         * Returns the layout-param width, which may be a negative constant such as WRAP_CONTENT
         * rather than pixels.
         */
        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            // Writing the width has no effect on screen until the view is laid out again, hence
            // the requestLayout call.
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }

    /**
     * 释放相关资源
     */
    public void release() {
        CoreManager.removeClient(this);
        // Clearing the flag and the references below makes later show, hide and reset calls skip
        // their view work.
        hasScheduledNextLiveInfo = false;
        context = null;
        if (handler != null) {
            // Pending task runs are cancelled before the task is dropped, so a posted run cannot
            // fire after release.
            handler.removeCallbacks(scheduleNextLiveInfoTask);
            handler = null;
            scheduleNextLiveInfoTask = null;
        }
        rootView = null;
        livePreviewContainer = null;
        nextTitleText = null;
        nextNicknameText = null;
        nextChannelPreview = null;
        nextLiveInfo = null;
        isCurrentShow = false;
        livePreviewWidth = 0;
        channelInfoModel = null;
    }
}
