/*
 * Builds a debug panel of text rows showing channel state, uid, channel ids, template, audio
 * state, channel-switch timings, anchor data, stream debug info and line quality. onCreateView
 * creates the rows hidden. onViewCreated binds the generated event binder, then init fills the
 * rows and starts the feeds: channel events routed by the binder, Rx subscriptions held in
 * disposables, and listener callbacks from VideoInfoManager and VideoQualityManager. The timing
 * rows read the shared ChannelTimeStatistics singleton, which the slide, stream, first-frame, join
 * and leave handlers write. Every row write goes through setTextViewString.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ChannelSlideEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelExistEvent;
import com.yy.mobile.plugin.main.events.ChannelMediaAnchorInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.videoinfo.VideoInfoManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality.VideoQualityListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoDebugInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.videoinfo.VideoDebugInfoListener;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.HasVideoStreamEvent;
import com.yy.mobile.sdkwrapper.yylive.media.event.AnchorBroadcastDataEvent;
import com.yy.mobile.sdkwrapper.yylive.media.event.NoVideoInfoEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatistics;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class TestLiveParamComponent extends Component implements VideoQualityListener, VideoDebugInfoListener {
    private static final String TAG = "TestLiveParamComponent";

    private View mRootView;

    /**
     * Main-looper handler that setTextViewString uses to run row updates arriving on other
     * threads.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * Row text size, passed to TextView.setTextSize(float), which reads it as scaled pixels.
     */
    private float textSize = 9;
    /**
     * Row background, parsed with Color.parseColor, where an eight-digit hex value puts alpha
     * first.
     */
    private String textBackColor = "#e6D6D0D2";

    // 1 = NoAudio, 2 = RecvAudio, 3 = RecvNoAudio
    private int mMediaAudioState = 1;

    protected TextView channelAndMedia;
    protected TextView myUid;
    protected TextView channelInfo;
    protected TextView channelTpl;
    protected TextView audioState;
    protected TextView noVideoInfoView;
    protected TextView slipTime;
    protected TextView joinchannelTime;
    protected TextView leaveChannelTime;
    protected TextView arriveAndfirstFrametime;
    protected TextView totalTime;
    protected TextView auchorInfo;
    protected TextView anchorInfoExt;
    protected TextView gameMinBuffer;

    protected TextView mTvVideoInfo;
    protected TextView mTvStreamName;
    protected TextView lineQuality;
    protected TextView mTvAnchorEndBroadcast;

    /**
     * Holds the Rx subscriptions made in registerMediaVideoEvent; unInit clears them so those
     * handlers stop when the view goes.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created lazily in onViewCreated and reused if the view is created again; onDestroyView
     * unbinds it.
     */
    private EventBinder mTestLiveParamComponentSniperEventBinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view. The rows
        // are built right after, so init can write to them in onViewCreated.
        mRootView = inflater.inflate(R.layout.layout_live_param, container, false);
        initTestView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mTestLiveParamComponentSniperEventBinder == null) {
            mTestLiveParamComponentSniperEventBinder = new TestLiveParamComponent$$EventBinder();
        }
        // Bound before init, so channel events can reach the handlers from here on; the rows
        // already exist because onCreateView built them.
        mTestLiveParamComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        // Listener and Rx feeds are stopped before the super call and the binder after it, so none
        // of the three feeds keeps calling into this component once the view is destroyed.
        unInit();
        super.onDestroyView();
        if (mTestLiveParamComponentSniperEventBinder != null) {
            mTestLiveParamComponentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Registers the listeners, writes the current channel rows, then subscribes to the media and
     * timing events. setMediaText rewrites the same channelState row that setChannelInfo has just
     * written.
     */
    private void init() {
        addObserver();
        setChannelInfo();
        setMediaText();
        registerMediaVideoEvent();
    }

    /**
     * The Rx subscriptions in disposables are ended here; the binder subscriptions are not, as the
     * binder is unbound separately in onDestroyView.
     */
    private void unInit() {
        removeObserver();
        disposables.clear();
    }

    private void initTestView() {
        Logger.info(TAG, "initTestView ");
        // Each row is appended to the container as it is created, so this list sets the on-screen
        // order, with leaveChannelTime above joinchannelTime.
        LinearLayout layout_container = mRootView.findViewById(R.id.layout_container);
        channelAndMedia = initTextView(layout_container);
        myUid = initTextView(layout_container);
        mTvStreamName = initTextView(layout_container);
        mTvVideoInfo = initTextView(layout_container);
        mTvAnchorEndBroadcast = initTextView(layout_container);
        lineQuality = initTextView(layout_container);
        channelInfo = initTextView(layout_container);
        channelTpl = initTextView(layout_container);
        audioState = initTextView(layout_container);
        noVideoInfoView = initTextView(layout_container);
        slipTime = initTextView(layout_container);
        leaveChannelTime = initTextView(layout_container);
        joinchannelTime = initTextView(layout_container);
        arriveAndfirstFrametime = initTextView(layout_container);
        totalTime = initTextView(layout_container);
        auchorInfo = initTextView(layout_container);
        anchorInfoExt = initTextView(layout_container);
        gameMinBuffer = initTextView(layout_container);
    }

    /**
     * Every row starts GONE and shows only once setTextViewString gives it non-empty text. The
     * context comes from getActivity, so this must run while the fragment is attached, as it does
     * from onCreateView.
     */
    private TextView initTextView(ViewGroup layout_container) {
        LinearLayout.LayoutParams signalTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FragmentActivity context = getActivity();
        TextView textView = new TextView(context);
        // Left padding of 4dp converted to pixels; the other three sides stay 0.
        textView.setPadding(DensityUtil.dip2px(4, context), 0, 0, 0);
        textView.setTextSize(textSize);
        textView.setBackgroundColor(Color.parseColor(textBackColor));
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(signalTextViewParams);
        textView.setVisibility(View.GONE);
        // Adds 1 pixel and multiplies line height by 1.5, which spaces out the multi-line rows
        // such as anchor and video info.
        textView.setLineSpacing(1f, 1.5f);
        layout_container.addView(textView);
        return textView;
    }


    private void registerMediaVideoEvent() {
        registerAnchorBroadcastDataEvent();
        registerNoVideoInfoEvent();
        registerChannelTimeEvents();
    }

    /**
     * Times the channel switch for the time rows: the slide starts it, and the stream's arrival
     * and its first frame are counted from there (leaving and joining in their own handlers).
     */
    private void registerChannelTimeEvents() {
        // A slide starts a new measurement: reset runs on the singleton, then the slide is stamped
        // with uptimeMillis, which sinceSlip later subtracts from. These handlers have no
        // observeOn, so setChannelTime may run on the bus thread and relies on setTextViewString
        // to post to the main thread.
        disposables.add(EventCenter.getDefault().register(ChannelSlideEvent.class, false, true).subscribe(it -> {
            ChannelTimeStatistics.getInstance().reset();
            ChannelTimeStatistics.getInstance().setSlipTime(SystemClock.uptimeMillis());
            setChannelTime();
        }, RxErrorHandler.errorConsumer(TAG, "ChannelSlideEvent error")));
        // Arrive time is the time elapsed since the slide: a slide stamped at uptime 10000 ms and
        // a stream seen at 10850 ms give 850.
        disposables.add(EventCenter.getDefault().register(HasVideoStreamEvent.class, false, true).subscribe(it -> {
            ChannelTimeStatistics.getInstance().setArriveTime(sinceSlip());
            setChannelTime();
        }, RxErrorHandler.errorConsumer(TAG, "HasVideoStreamEvent error")));
        // First frames come from a separate plugin bus looked up by name. If that lookup does not
        // return an EventCenter, nothing subscribes, and the first-frame and total values are not
        // set by this component.
        Object flowBus = EventApi.getPluginBus("FlowRxBus");
        if (flowBus instanceof EventCenter) {
            disposables.add(((EventCenter) flowBus).register(FirstFrameEvent.class, false, true).subscribe(it -> {
                ChannelTimeStatistics.getInstance().setFirstFrameTime(sinceSlip());
                // Total time is taken by a second sinceSlip call at the same first frame, so it
                // can be slightly larger than the first-frame value.
                ChannelTimeStatistics.getInstance().setTotalTime(sinceSlip());
                setChannelTime();
            }, RxErrorHandler.errorConsumer(TAG, "FirstFrameEvent error")));
        }
    }

    /** Milliseconds since the slide that started the switch; 0 when no slide was seen. */
    private long sinceSlip() {
        long slip = ChannelTimeStatistics.getInstance().getSlipTime();
        // Both ends use uptimeMillis, so the difference is unaffected by wall-clock changes and
        // leaves out deep sleep. A slip time of 0 gives 0 instead of the whole uptime.
        return slip == 0 ? 0 : SystemClock.uptimeMillis() - slip;
    }

    private void registerNoVideoInfoEvent() {
        // observeOn moves delivery to the main thread. The error consumer from RxErrorHandler
        // means a stream error does not go unhandled in RxJava.
        disposables.add(EventCenter.getDefault().register(NoVideoInfoEvent.class, false, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NoVideoInfoEvent>() {
            @Override
            public final void accept(@io.reactivex.annotations.NonNull NoVideoInfoEvent it) throws Exception {
                setTextViewString(noVideoInfoView, "noVideoInfo:" + it.info);
            }
        }, RxErrorHandler.errorConsumer(TAG, "NoVideoInfoEventArgs error")));
    }

    private void registerAnchorBroadcastDataEvent() {
        disposables.add(EventCenter.getDefault().register(AnchorBroadcastDataEvent.class, false, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnchorBroadcastDataEvent>() {
            @Override
            public final void accept(@io.reactivex.annotations.NonNull AnchorBroadcastDataEvent data) throws Exception {
                // A null event is skipped and the row stays as it was; the four values are placed
                // on separate lines.
                if (data != null) {
                    setTextViewString(auchorInfo, "auchorInfo:uid:" + data.uid +
                            " \nuserGroupId:" + data.userGroupId +
                            " \nstreamId:" + data.streamId +
                            " \nintDatas:" + data.intDatas +
                            " \nstrDatas:" + data.strDatas);
                }
            }
        }, RxErrorHandler.errorConsumer(TAG, "AnchorBroadcastDataEventArgs error")));
    }


    private void setChannelInfo() {
        ChannelInfo channelInfoBean = CoreManager.getChannelCore().getCurrentChannelInfo();
        setTextViewString(channelAndMedia, "channelState:" + CoreManager.getChannelCore().getChannelState());
        long myUid = LoginUtil.getUid();
        // A uid of 0 from getUid is treated as not logged in, and the anonymous uid is shown
        // instead.
        if (myUid == 0) {
            myUid = LoginUtil.getAnoymousUid();
        }
        setTextViewString(this.myUid, "myUid:" + myUid);
        // The three ids are shown as topASid/topSid/subSid.
        setTextViewString(channelInfo, "channelInfo:" + channelInfoBean.topASid + "/" + channelInfoBean.topSid + "/" + channelInfoBean.subSid);
        // Shows the core's template and then the helper's template id, printing the text null when
        // the id is null.
        setTextViewString(channelTpl, "channelTpl:" + CoreManager.getChannelCore().getChannelTemplate() + "/" + (ChannelTemplateHelper.getTemplateId() == null ? "null" : ChannelTemplateHelper.getTemplateId()));
        // Writes the audio row from mMediaAudioState. In this component only leaveCurrentChannel
        // changes that field, setting it back to 1.
        getMediaAudioState(mMediaAudioState);
        setChannelTime();
    }

    /**
     * Rewrites all six timing rows from the singleton. slipTime is the raw uptime stamp of the
     * slide. The other values this component writes are milliseconds since that slide. This
     * component never writes minBuffer; it only reads it here.
     */
    private void setChannelTime() {
        setTextViewString(slipTime, "slipTime :" + ChannelTimeStatistics.getInstance().getSlipTime());
        setTextViewString(leaveChannelTime, "leaveChannelTime :" + ChannelTimeStatistics.getInstance().getLeaveChannelTime());
        setTextViewString(joinchannelTime, "joinchannelTime :" + ChannelTimeStatistics.getInstance().getJoinChannelTime());
        setTextViewString(arriveAndfirstFrametime, "arriveTime/firstFrametime :" + ChannelTimeStatistics.getInstance().getArriveTime() + "/" + ChannelTimeStatistics.getInstance().getFirstFrameTime());
        setTextViewString(totalTime, "totalTime :" + ChannelTimeStatistics.getInstance().getTotalTime());
        setTextViewString(gameMinBuffer, "minBuffer :" + ChannelTimeStatistics.getInstance().getMinBuffer());
    }

    /**
     * Maps the state code to its label. Any value outside 1 to 3 leaves the row unchanged.
     */
    private void getMediaAudioState(int state) {
        switch (state) {
            case 1:
                setTextViewString(audioState, "audioState:NoAudio");
                break;
            case 2:
                setTextViewString(audioState, "audioState:RecvAudio");
                break;
            case 3:
                setTextViewString(audioState, "audioState:RecvNoAudio");
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty text hides the row instead of leaving a blank line, and leaveCurrentChannel
     * uses this to clear rows. On the main thread the row is updated at once. From any other
     * thread the same update is posted to the main-looper handler, so it runs later, in post
     * order.
     */
    public void setTextViewString(final TextView textView, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (null != textView) {
                if (!TextUtils.isEmpty(text)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (null != textView) {
                        if (!TextUtils.isEmpty(text)) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(text);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }


    /**
     * Refreshes only the channelState row from the channel core.
     */
    private void setMediaText() {
        setTextViewString(channelAndMedia, "channelState:" + CoreManager.getChannelCore().getChannelState());
    }

    /**
     * Removes any earlier registration of this component before adding it to both managers. This
     * object then receives onVideoDebugInfoUpdate and the three quality callbacks.
     */
    private void addObserver() {
        removeObserver();

        VideoInfoManager.getInstance().addVideoDebugInfoUpdateListener(this);
        VideoQualityManager.getInstance().addVideoQualityListener(this);
    }

    private void removeObserver() {

        VideoInfoManager.getInstance().removeVideoDebugInfoUpdateListener(this);
        VideoQualityManager.getInstance().removeVideoQualityListener(this);
    }

    /**
     * Reads the current line and quality from the manager each time, so the callers' arguments are
     * not needed.
     */
    private void updateLineQualityInfo() {

        int currentLine = VideoQualityManager.getInstance().getCurrentLine();
        // Before the SDK reports a quality there is none to name.
        LineQualityItem quality = VideoQualityManager.getInstance().getCurrentVideoQuality();
        String currentQuality = quality == null ? "" : quality.getName();

        String text = "当前线路: " + currentLine
                + " 清晰度: "
                + currentQuality;
        setTextViewString(lineQuality, text);
    }

    @BusEvent(sync = true)
    public void onRequestJoinChannelExist(RequestJoinChannelExistEvent evt) {
        evt.getSid();
        evt.getSubSid();

        // The request only triggers a refresh of the channel rows from the core.
        setChannelInfo();
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent evt) {

        evt.getChannelInfo();
        // Join time is measured from the last slide, or 0 if there was none. setChannelInfo then
        // redraws the timing rows along with the channel rows.
        ChannelTimeStatistics.getInstance().setJoinChannelTime(sinceSlip());

        setChannelInfo();
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {

        event.getChannelInfo();
        // Leave time is stamped from the last slide, and the timing rows are redrawn before the
        // channel-specific rows are reset.
        ChannelTimeStatistics.getInstance().setLeaveChannelTime(sinceSlip());
        setChannelTime();

        // Resets the rows tied to the old channel: the audio state goes back to 1 with its label,
        // and the no-video, anchor and anchor-ext rows are hidden by writing empty text.
        mMediaAudioState = 1;
        setTextViewString(audioState, "audioState:NoAudio");
        setTextViewString(channelAndMedia, "channelState:" + CoreManager.getChannelCore().getChannelState());
        setTextViewString(noVideoInfoView, "");
        setTextViewString(auchorInfo, "");
        setTextViewString(anchorInfoExt, "");

    }

    @BusEvent(sync = true)
    public void addChannelMediaAnchorInfoExt(ChannelMediaAnchorInfoEvent event) {
        String anchorInfoExtStr = event.getInfo();
        // In append mode the new info goes after the row's current text; otherwise it replaces
        // that text.
        if (event.isAppend()) {
            setTextViewString(anchorInfoExt, "anchorInfoExt:" + (anchorInfoExt.getText() == null ? "" : anchorInfoExt.getText()) + anchorInfoExtStr);
        } else {
            setTextViewString(anchorInfoExt, "anchorInfoExt:" + anchorInfoExtStr);
        }
    }

    @Override
    public void onVideoDebugInfoUpdate(List<VideoDebugInfo> mVideoDebugInfos) {
        // StringUtils.size covers a null list; only the first entry is shown.
        if (StringUtils.size(mVideoDebugInfos) > 0) {
            // The stream name gets its own row. Every other field is added as a label-and-value
            // line to one block shown in mTvVideoInfo.
            VideoDebugInfo mVideoDebugInfo = mVideoDebugInfos.get(0);
            setTextViewString(mTvStreamName, "流名称: " + mVideoDebugInfo.streamName);
            StringBuilder mSb = new StringBuilder();
            mSb.append("                  大概20秒刷新一次\n");
            mSb.append("编码分辨率: ").append(mVideoDebugInfo.encodeResolution).append("\n");
            mSb.append("解码分辨率: ").append(mVideoDebugInfo.decodeResolution).append("\n");
            mSb.append("主播端编码码率: ").append(mVideoDebugInfo.anchorEncodeBitrate).append("\n");
            mSb.append("观众端码率范围：").append(mVideoDebugInfo.audienceBitrateRange).append("\n");
            mSb.append("码率列表: ").append(mVideoDebugInfo.bitrateList).append("\n");
            mSb.append("观众端选择码率: ").append(mVideoDebugInfo.audienceSelectedBitrate).append("\n");
            mSb.append("观众端解码码率: ").append(mVideoDebugInfo.audienceDecodeBitrate).append("\n");
            mSb.append("观众端解码帧率: ").append(mVideoDebugInfo.audienceDecodeFrameRate).append("\n");
            mSb.append("观众端解码类型: ").append(mVideoDebugInfo.audienceDecodeType).append("\n");
            mSb.append("主播端编码类型: ").append(mVideoDebugInfo.anchorEncodeType).append("\n");
            mSb.append("rtt: ").append(mVideoDebugInfo.rtt).append("\n");
            mSb.append("多人连麦信息：").append(mVideoDebugInfo.multiLinkMicInfo).append("\n");
            mSb.append("播放状态: ").append(mVideoDebugInfo.playState).append("\n");

            setTextViewString(mTvVideoInfo, mSb.toString());
        }
    }

    /**
     * All three quality callbacks ignore their arguments and redraw the line-quality row from the
     * manager's current state.
     */
    @Override
    public void onUpdateAvaliableVideoQualities(List<LineQualityItem> lineQualities) {

        updateLineQualityInfo();
    }

    @Override
    public void onUpdateStreamLineInfo(Map<Integer, List<LineQualityItem>> mStreamLineQualityMap) {

        updateLineQualityInfo();
    }

    @Override
    public void onUpdateCurStreamLine(Integer newLine, LineQualityItem item) {

        updateLineQualityInfo();
    }
}
