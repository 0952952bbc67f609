/*
 * Keeps a label showing the current stream line and video quality in step with the quality
 * manager, and opens the line and quality picker when the label is tapped. Two sources drive it.
 * One is callbacks from VideoQualityManager and LineManager, which start once setQualityTextView
 * is called. The other is bus events delivered by the binder between onEventBind and
 * onEventUnBind. Each path updates mIsVidoEnable or currentLine and leads into setQualityVisible
 * or updateQualityText, which rebuild the label from the manager's state rather than from callback
 * arguments. Line breaks are passed on to an optional LineBrokenCallback.
 */
package com.yy.mobile.ui.basicfunction;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.MediaVideoStopFlagEvent;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.LineBrokenListener;
import com.yy.mobile.sdkwrapper.flowmanagement.api.line.LineManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality.VideoQualityListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.ui.basicfunction.report.BaseFunctionModule;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

import java.util.List;
import java.util.Map;

/**
 * 视频流线路和画质模块
 *
 */
public class StreamLineCodeRateModule extends BaseFunctionModule implements EventCompat, LineBrokenListener, VideoQualityListener {

    private static final String TAG = "StreamLineCodeRateModul";

    private TextView qualityTextView;

    /**
     * Overwritten from the manager each time a label is built, and set to -1 after leaving a
     * channel.
     */
    private int currentLine = 0;
    private LineBrokenCallback lineBrokenCallback;

    /**
     * updateQualityText makes the label visible only while this is true and the no-live manager
     * reports no no-live state.
     */
    private boolean mIsVidoEnable = true;
    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.info(TAG, "StreamLineCodeRatePopupComponent create");
            // The core is told about the tap before the popup is created.
            CoreManager.getCore(IBasicFunctionCore.class).notifyEntryClicked();
            StreamLineCodeRatePopupComponent popup = new StreamLineCodeRatePopupComponent();
            // Relies on the hosting activity being a FragmentActivity; the popup is shown on its
            // support fragment manager.
            popup.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "StreamLineCodeRatePopupComponent");
            Logger.info(TAG, "StreamLineCodeRatePopupComponent after show()");
        }
    };

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // Created lazily and then reused, so binding again after an unbind uses the same binder
        // object.
        if (eventBinder == null) {
            eventBinder = new StreamLineCodeRateModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }


    StreamLineCodeRateModule(FragmentActivity fragmentActivity) {
        super(fragmentActivity);

        // Starts from the manager's current state so the label is correct before the first mode
        // event arrives.
        mIsVidoEnable = VideoEnableManager.getInstance().isVideoEnable();
    }

    /**
     * Listeners are registered here rather than in the constructor, so callbacks only arrive once
     * there is a view to update. Calling this twice adds this module as a listener twice; release
     * removes it.
     */
    public void setQualityTextView(TextView qualityTextView) {
        this.qualityTextView = qualityTextView;
        VideoQualityManager.getInstance().addVideoQualityListener(this);
        LineManager.getInstance().addLineBrokenListener(this);
    }

    public void setLineBrokenCallback(LineBrokenCallback lineBrokenCallback) {
        this.lineBrokenCallback = lineBrokenCallback;
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent leaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel,channelInfo:%s", leaveChannelEvent.getChannelInfo());
        // Resets per-channel state: the line becomes -1, video is assumed enabled for the next
        // channel, and the label is hidden.
        currentLine = -1;
        mIsVidoEnable = true;
        setQualityVisible(false);
    }

    public void updateQualityText() {
        if (qualityTextView == null) {
            Logger.info(TAG, "mCurrentStreamAndRate == null, mIsVideoEnable=%b", mIsVidoEnable);
            return;
        }
        // Visibility is decided first. The checks below may still hide the label when no usable
        // line or quality is known.
        if (mIsVidoEnable && !NoLiveManager.getInstance().isCurrentNoLive()) {
            qualityTextView.setVisibility(View.VISIBLE);
        } else {
            qualityTextView.setVisibility(View.INVISIBLE);
        }
        // Three early exits hide the label: no available qualities, a negative current line, or no
        // current quality. The text and the tap listener are set only when all three checks pass.
        List<LineQualityItem> qualityList = VideoQualityManager.getInstance().getAvailableVideoQualities();
        if (qualityList == null || qualityList.size() == 0) {
            Logger.info(TAG, "initStreamAndRate qualityList is empty");
            setQualityVisible(false);
            return;
        }
        // The manager's line replaces whatever currentLine held, including a value stored by
        // onUpdateCurStreamLine.
        int i = VideoQualityManager.getInstance().getCurrentLine();
        Logger.info(TAG, "AudienceVideoQualityManager return curLine=%d", i);
        if (i < 0) {
            setQualityVisible(false);
            return;
        }
        currentLine = i;
        LineQualityItem quality = VideoQualityManager.getInstance().getCurrentVideoQuality();
        if (quality == null) {
            // The qualities can be reported before the quality watched; wait for it.
            setQualityVisible(false);
            return;
        }
        String linesInfo = "线路" + currentLine + ": " + quality.getDescription();

        Logger.info(TAG, "show line and quality:%s", linesInfo);
        qualityTextView.setText(linesInfo);
        // The tap listener is first attached only after a complete label has been built.
        qualityTextView.setOnClickListener(qualityClickListener);
    }

    /**
     * Any value other than the four listed, including null, gets the last label.
     */
    private String qualityToText(VideoQuality videoQuality) {
        if (videoQuality == VideoQuality.HD) {
            return "高清";
        } else if (videoQuality == VideoQuality.Standard) {
            return "流畅";
        } else if (videoQuality == VideoQuality.Super) {
            return "超清";
        } else if (videoQuality == VideoQuality.BlueRay) {
            return "蓝光";
        } else {
            return "未知";
        }
    }

    /**
     * 收到无视频流广播.
     *
     * @param event 远端是否有视频流事件
     */
    @BusEvent(sync = true)
    public void onNoVideoStreamEvent(NoVideoStreamEvent event) {
        Logger.info(TAG, "onNoVideoStreamEvent: hide quality lines ui");
        if (qualityTextView != null) {
            // mIsVidoEnable is left unchanged, so the next updateQualityText call can make the
            // label visible again.
            qualityTextView.setVisibility(View.INVISIBLE);
        }
    }

    @BusEvent
    public void onVideoAudioModeSwitch(AudioModeSwitchEvent event) {
        Logger.info(TAG, "onVideoAudioModeSwitch called with: event = [" + event + "]");

        // isVideoMode false means audio only, which hides the label; true shows it and rebuilds
        // the text.
        mIsVidoEnable = event.isVideoMode;
        setQualityVisible(mIsVidoEnable);
    }

    @Override
    public void onUpdateAvaliableVideoQualities(List<LineQualityItem> videoQualities) {
        Logger.info(TAG, "[onUpdateAvaliableVideoQualities] videoQualities=" + videoQualities);
        updateQualityText();
    }

    @Override
    public void onUpdateStreamLineInfo(Map<Integer, List<LineQualityItem>> curLineQuality) {
        Logger.info(TAG, "[onUpdateStreamLineInfo] curLineQuality=" + curLineQuality);
        updateQualityText();
    }

    @Override
    public void onUpdateCurStreamLine(Integer curLine, LineQualityItem curVideoQuality) {
        Logger.info(TAG, "[onUpdateCurStreamLine],curLine=%d, curVideoQuality=%s", curLine, curVideoQuality);
        // Stored first, but updateQualityText overwrites it with the manager's line once it gets
        // that far.
        currentLine = curLine;
        updateQualityText();
    }

    @Override
    public void onCurrentLineBroken(int line) {
        // The broken line is not handled here; the event is only forwarded to the callback, if one
        // is set.
        notifyLineBroken();
    }

    private void notifyLineBroken() {
        if (lineBrokenCallback != null) {
            lineBrokenCallback.onCurrentLineBroken();
        }
    }

    @BusEvent
    public void onMediaVideoBasicStopFlagSwitch(MediaVideoStopFlagEvent event) {
        // A stop flag disables video: isStopFlag() true sets the flag to false and hides the
        // label.
        mIsVidoEnable = !event.isStopFlag();
        Logger.info(TAG, "[onMediaVideoBasicStopFlagSwitch] mIsVidoEnable = " + mIsVidoEnable);
        setQualityVisible(mIsVidoEnable);
    }

    private void setQualityVisible(boolean visible) {
        Logger.info(TAG, "setMultiCodeRateEnable : " + visible);

        if (qualityTextView != null) {
            // Hiding never rebuilds the text. Showing calls updateQualityText, which may hide the
            // label again but never calls back into this method with true, so the two methods
            // recurse at most one level.
            if (!visible) {
                qualityTextView.setVisibility(View.INVISIBLE);
            } else {
                qualityTextView.setVisibility(View.VISIBLE);
                updateQualityText();
            }
        }
    }

    @Override
    public void release() {
        Logger.info(TAG, "StreamLineCodeRateModul release()");
        // Listeners are removed after super.release(); both managers keep a reference to this
        // module until then.
        super.release();
        VideoQualityManager.getInstance().removeVideoQualityListener(this);
        LineManager.getInstance().removeLineBrokenListener(this);
    }

    /**
     * Implemented by the owner to react when LineManager reports the current line as broken.
     */
    public interface LineBrokenCallback {
        void onCurrentLineBroken();
    }

}
