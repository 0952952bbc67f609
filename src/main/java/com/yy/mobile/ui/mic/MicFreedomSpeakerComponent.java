/*
 * Shows free-mode mic speakers in a grid inside a channel screen. onCreate gets the channel and
 * free-mic cores and the orientation. onCreateView fills the adapter from the core's current
 * speaker list when the channel is in Free_Mode. onViewCreated and onConfigurationChanged size and
 * space the grid for portrait or landscape. Once onEventBind runs, speaker-list events and
 * channel-info updates arrive through the generated binder and push new lists into the same
 * adapter. setNewSpeakShow must be called before onViewCreated for its top margins to apply,
 * because the margins are computed there and reused on rotation.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicSpeakerListEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.FreeMicGridView;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.media.MediaMicFreeCore;
import com.garvato.core.media.MicSpeakerInfo;
import com.garvato.core.CoreManager;

import java.util.LinkedList;
import java.util.List;

public class MicFreedomSpeakerComponent extends Component implements EventCompat {
    private static final String TAG = "MicFreedomSpeakerComponent";
    /**
     * Holds the FreeMicGridView found in onCreateView; the layout methods assume it is already
     * set.
     */
    private GridView mFreeModeSpeakList;
    private MicFreedomSpeakerAdapter mFreeModeSpeakAdapter;
    private View rootView;
    /**
     * Written by calculateHorizontalSpacing: the display height in landscape, the display width in
     * portrait, in pixels.
     */
    private int screenWidth;
    /**
     * Gap between grid columns; in landscape it is also used as the left and right margin.
     */
    private int horizontalSpacing;
    protected boolean isLandscape;
    /**
     * Vertical spacing used in landscape, while verticalSpacingTwo is used in portrait.
     */
    private int verticalSpacingOne;
    private int verticalSpacingTwo;
    /**
     * Passed to the adapter on every data push and used to choose which pair of top margins
     * onViewCreated computes.
     */
    private boolean isNewSpeakShow = false;
    private ChannelCore channelCore;
    private MediaMicFreeCore mediaMicFreeCore;
    /**
     * Set only in onViewCreated and read again by onConfigurationChanged, so a rotation keeps the
     * margins chosen at view creation.
     */
    private int landscapeMarginTopDistance,portraitMarginTopDistance;

    public MicFreedomSpeakerComponent() {
    }

    public static MicFreedomSpeakerComponent newInstance() {
        return new MicFreedomSpeakerComponent();
    }

    /**
     * 此时新版本上麦列表UI是否显示
     *
     * @param isNewSpeakShow true：新版 false：旧版（目前默认为false）
     */
    public void setNewSpeakShow(boolean isNewSpeakShow) {
        this.isNewSpeakShow = isNewSpeakShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        channelCore = CoreManager.getChannelCore();
        mediaMicFreeCore = (MediaMicFreeCore) CoreManager.getCore(MediaMicFreeCore.class);
        // Orientation at creation; onConfigurationChanged overwrites it later.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        verticalSpacingOne = DensityUtil.dip2px(getActivity(), 30);
        verticalSpacingTwo = DensityUtil.dip2px(getActivity(), 50);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.layout_channel_video_free_speaker_grid, container, false);
        mFreeModeSpeakList = (FreeMicGridView) rootView.findViewById(R.id.lv_free_mode_speaker_list);
        mFreeModeSpeakAdapter = new MicFreedomSpeakerAdapter(getActivity());
        // Speakers load here only in Free_Mode, and getChannelMode reports MicQueue_Mode when
        // channel info is missing, so an unknown channel gets no data here.
        if (checkActivityValid() && getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            mFreeModeSpeakAdapter.setNewSpeakShow(isNewSpeakShow);
            mFreeModeSpeakAdapter.setData(mediaMicFreeCore.getMicSpeakerList());
        }
        // The adapter is attached even when it has no data, so later setData calls from the event
        // handlers reach the grid.
        mFreeModeSpeakList.setAdapter(mFreeModeSpeakAdapter);
        return rootView;
    }

    /**
     * The log below reports the value left by the previous call, 0 on the first call, because it
     * runs before screenWidth is reassigned.
     */
    private void calculateHorizontalSpacing(boolean isLandscape) {
        Logger.info(TAG, "calculateHorizontalSpacing screen Width = %d", screenWidth);
        if (isLandscape) {
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // Landscape adds dip2px(50) to the measured size before subtracting the dip2px(219)
            // block, then splits the rest into four gaps.
            horizontalSpacing = (screenWidth + DensityUtil.dip2px(getActivity(), 50)
                    - DensityUtil.dip2px(getActivity(), 73 * 3)) / 4;
        } else {
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Worked example: with screenWidth 1080 and dip2px(219) returning 657, spacing is
            // (1080 − 657) / 4 = 105, and integer division drops the remainder 3.
            horizontalSpacing = (screenWidth - DensityUtil.dip2px(getActivity(), 73 * 3)) / 4;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isNewSpeakShow) {
            landscapeMarginTopDistance = DensityUtil.dip2px(getActivity(), 140);
            portraitMarginTopDistance = DensityUtil.dip2px(getActivity(), 60);
        } else {
            landscapeMarginTopDistance = DensityUtil.dip2px(getActivity(), 60);
            portraitMarginTopDistance = DensityUtil.dip2px(getActivity(), 150);
        }
        // Must run before the layout params are built, because both branches read screenWidth and
        // horizontalSpacing.
        calculateHorizontalSpacing(isLandscape);
        if (isLandscape) {
            // The landscape grid is screenWidth plus dip2px(50) wide and dip2px(280) tall,
            // anchored top-centre, with horizontalSpacing margins on both sides.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth + DensityUtil.dip2px(getActivity(), 50), DensityUtil.dip2px(getActivity(), 280), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.setMargins(horizontalSpacing, landscapeMarginTopDistance, horizontalSpacing, 0);
            mFreeModeSpeakList.setLayoutParams(params);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingOne);
        } else {
            // The portrait grid leaves horizontalSpacing on each side. With the numbers above it
            // is 1080 − 210 = 870 px wide, and only a top margin is set.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - horizontalSpacing * 2, DensityUtil.dip2px(getActivity(), 280), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.setMargins(0,portraitMarginTopDistance , 0, 0);
            mFreeModeSpeakList.setLayoutParams(params);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingTwo);
        }
    }

    @BusEvent(sync = true)
    public void onQueneMicSpeakerList(MicSpeakerListEvent event) {
        LinkedList<MicSpeakerInfo> micSpeakerLinkedList = event.getSpeakerList();
        if (checkActivityValid()) {
            ChannelInfo.ChannelMode channelMode = getChannelMode();
            if (channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                if (micSpeakerLinkedList != null) {
                    Logger.info(TAG, "#micInSpeakerLinkedList size = %d", micSpeakerLinkedList.size());
                }
                setFreeModeCurMicDate(micSpeakerLinkedList);
            }
        }


    }

    /**
     * A null list leaves the adapter's previous data in place. An adapter created here, for
     * example after onDestroy, is not attached to the grid by this method.
     */
    public void setFreeModeCurMicDate(List<MicSpeakerInfo> micSpeakerLinkedList) {
        if (mFreeModeSpeakAdapter == null) {
            mFreeModeSpeakAdapter = new MicFreedomSpeakerAdapter(getActivity());
        }
        if (micSpeakerLinkedList != null) {
            mFreeModeSpeakAdapter.setNewSpeakShow(isNewSpeakShow);
            mFreeModeSpeakAdapter.setData(micSpeakerLinkedList);
            Logger.info(TAG, "setFreeModeCurMicDate size = " + micSpeakerLinkedList.size());
        }
    }

    /**
     * Falls back to MicQueue_Mode when there is no channel info or no mode, so callers treat an
     * unknown channel as not free mode.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null) {
            return channelCore.getCurrentChannelInfo().channelMode;
        } else {
            return ChannelInfo.ChannelMode.MicQueue_Mode;
        }
    }


    /**
     * Repeats the onViewCreated layout for the new orientation, and relies on the margin fields
     * and mFreeModeSpeakList being set earlier.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        calculateHorizontalSpacing(isLandscape);
        if (isLandscape) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth + DensityUtil.dip2px(getActivity(), 50), DensityUtil.dip2px(getActivity(), 280), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.setMargins(horizontalSpacing, landscapeMarginTopDistance, horizontalSpacing, 0);
            mFreeModeSpeakList.setLayoutParams(params);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingOne);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - horizontalSpacing * 2, DensityUtil.dip2px(getActivity(), 280), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.setMargins(0, portraitMarginTopDistance, 0, 0);
            mFreeModeSpeakList.setLayoutParams(params);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingTwo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the adapter makes updateCurrentChannelInfo skip later events,
        // while setFreeModeCurMicDate would build a fresh, unattached one.
        if (mFreeModeSpeakAdapter != null) {
            mFreeModeSpeakAdapter.onDestroy();
            mFreeModeSpeakAdapter = null;
        }
    }

    @BusEvent
    public void updateCurrentChannelInfo(ChannelInfoUpdateEvent event) {
        // Unlike setFreeModeCurMicDate, this skips the update when mFreeModeSpeakAdapter is
        // missing. The list passed to setData may be null.
        if (checkActivityValid()) {
            ChannelInfo.ChannelMode channelMode = getChannelMode();
            if (channelMode == ChannelInfo.ChannelMode.Free_Mode && mFreeModeSpeakAdapter != null) {
                mFreeModeSpeakAdapter.setNewSpeakShow(isNewSpeakShow);
                if (mediaMicFreeCore.getMicSpeakerList() != null) {
                    Logger.info(TAG, "#updateCurrentChannelInfo MicSpeaker Size = %d", mediaMicFreeCore.getMicSpeakerList().size());
                }
                mFreeModeSpeakAdapter.setData(mediaMicFreeCore.getMicSpeakerList());
            }
        }
    }


    /**
     * Created lazily on first bind and then reused across bind and unbind cycles.
     */
    private EventBinder mMicFreedomSpeakerComponentSniperEventBinder;

    @Override
    public void onEventBind() {
        if (mMicFreedomSpeakerComponentSniperEventBinder == null) {
            mMicFreedomSpeakerComponentSniperEventBinder = new MicFreedomSpeakerComponent$$EventBinder();
        }
        // A second bind while already bound does nothing, because the binder's compareAndSet guard
        // rejects it.
        mMicFreedomSpeakerComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (mMicFreedomSpeakerComponentSniperEventBinder != null) {
            mMicFreedomSpeakerComponentSniperEventBinder.unBindEvent();
        }
    }
}
