/*
 * Positions two audience video views, one per mic seat, for the non-mixed stream layout. Size
 * callbacks from VideoSizeManager, orientation switches and stream-removal events all end in
 * refreshLayout. refreshLayout drops infos for seats without a stream uid, stamps the live stream
 * count, asks the first matching parser for a rect and a view site per seat, applies the rects to
 * the views and posts the sites. The two cached VideoSizeInfo objects are the shared state that
 * each entry point mutates before refreshing. The constructor registers a size listener and an
 * event binding, and only destroy undoes them.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.event.video.MediaVideoViewSiteEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize.VideoSizeListener;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.util.exception.ExceptionLogger;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;

import java.util.List;

public class NonMixVideoLayoutController implements EventCompat, VideoSizeListener {
    private static final String TAG = "NonMixVideoLayoutController";
    private AudienceVideoView firstVideoView;
    private AudienceVideoView secondVideoView;
    private EventBinder eventBinder;
    private List<LayoutParser> parsers;
    private Context context;
    /**
     * Latest size info for mic index 0 (and the next field for index 1). These are set by
     * updateVideoSizeInfo and cleared by refreshVideoSizeInfo when the seat's uid is not positive.
     * Null means that seat's view is left untouched and gets no site.
     */
    private VideoSizeInfo firstVideoSizeInfo;
    private VideoSizeInfo secondVideoSizeInfo;
    /**
     * Stream count from the last event, used only to detect a removal; layouts read the live count
     * from StreamCompatManager instead.
     */
    private int videoStreamCount;
    /**
     * An Android Configuration orientation value; only ORIENTATION_PORTRAIT makes the size infos
     * vertical.
     */
    private int orientation;

    public NonMixVideoLayoutController(int currentOrientation, AudienceVideoView firstVideoView,
                                       AudienceVideoView secondVideoView, List<LayoutParser> parsers) {
        Logger.info(TAG, "NonMixVideoLayoutController constructor called with: " +
                "currentOrientation = [" + currentOrientation + "]", new Object[0]);
        this.orientation = currentOrientation;
        this.videoStreamCount = StreamCompatManager.getInstance().getVideoStreamListSize();
        this.firstVideoView = firstVideoView;
        this.secondVideoView = secondVideoView;
        // The context comes from the first view, so firstVideoView must not be null; the context
        // feeds the screen-size lookups and the parsers.
        this.context = firstVideoView.getContext();
        this.parsers = parsers;

        VideoSizeManager.getInstance().addVideoSizeListener(this);
        onEventBind();
    }

    /**
     * An invalid orientation is only logged by checkOrientation and is still applied, so any value
     * other than portrait lays out as horizontal.
     */
    public void switchOrientation(int orientation) {
        Logger.info(TAG, "switchOrientation called with: orientation = [" + orientation + "]", new Object[0]);
        checkOrientation(orientation);
        this.orientation = orientation;

        // Restamps both cached infos with the new orientation and the screen size before
        // refreshing; a null info is skipped.
        updateVideoSizeInfo(firstVideoSizeInfo, this.orientation);
        updateVideoSizeInfo(secondVideoSizeInfo, this.orientation);

        refreshLayout();
    }

    public void onVideoSizeChanged(VideoSizeInfo info) {
        Logger.info(TAG, "onVideoSizeChanged called with: info = [" +
                info + "]", new Object[0]);
        // The info is cached under its micIndex. An index other than 0 or 1 is stamped but not
        // stored, and the refresh still runs with the old cached pair.
        updateVideoSizeInfo(info, this.orientation);

        refreshLayout();
    }

    @BusEvent
    public void onVideoStreamCountChange(VideoStreamSizeChangeEvent event) {
        int oldStreamCount = videoStreamCount;
        videoStreamCount = event.videoStreamCount;

        // Example: a change from 2 streams to 1 sets isStreamRemove and relayouts. A change from 1
        // to 2 only records the count and leaves the layout as is.
        boolean isStreamRemove = videoStreamCount < oldStreamCount;

        Logger.info(TAG, "onVideoStreamCountChange called with: event = [" +
                event + "], isStreamRemove: %b", isStreamRemove);
        // Only a removed stream triggers a refresh here.
        if (isStreamRemove) {
            refreshLayout();
        }
    }

    /**
     * Undoes both registrations made in the constructor; view params and cached infos are left as
     * they are.
     */
    public void destroy() {
        VideoSizeManager.getInstance().removeVideoSizeListener(this);
        onEventUnBind();
    }
    ///////////////////////////////////////////////private method//////////////////////////////////////////////////////////////////////////////////////
    @NonNull
    private LayoutInfo findLayoutInfo(VideoSizeInfo info) {
        // Returns an empty LayoutInfo (both fields null) for a null info or when no parser
        // matches, and callers treat that as leaving the view alone. Otherwise the first matching
        // parser in list order supplies the rect and only the first of its view sites.
        LayoutInfo layoutInfo = new LayoutInfo();
        if (info == null) {
            return layoutInfo;
        }

        LayoutParser parser = null;
        for (LayoutParser aParser : parsers) {
            if (aParser.matches(info)) {
                parser = aParser;
                break;
            }
        }

        if (parser != null) {
            Logger.info(TAG, "findParser success, parser: ======%s======, info = [" +
                    info + "]", parser.getParserName());

            VideoRect videoRect = parser.createVideoRect(context, info);
            List<MediaVideoInfo> viewSites = parser.createVideoViewSites(context, info);
            layoutInfo.videoRect = videoRect;
            // Parsers return an empty site list when the video count is zero, which leaves
            // viewSite null.
            layoutInfo.viewSite = viewSites.size() > 0 ? viewSites.get(0) : null;
        } else {
            Logger.error(TAG, "=Bug=findParser, parser not found, video layout" +
                    " might not display right!!!!, sizeInfo: %s", info);
        }

        return layoutInfo;
    }

    private void checkOrientation(int orientation) {
        // Reports any value other than landscape or portrait through ExceptionLogger, but neither
        // throws nor rejects it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE
                && orientation != Configuration.ORIENTATION_PORTRAIT) {
            ExceptionLogger.error(TAG, "invalid orientation: " + orientation, new Object[0]);
        }
    }

    /**
     * Mutates the passed info in place. Its stream count comes from StreamCompatManager, and its
     * width and height are overwritten with the full screen size. The caller's object itself is
     * cached, not a copy.
     */
    private void updateVideoSizeInfo(VideoSizeInfo info, int orientation) {
        if (info == null) {
            return;
        }

        if (info.micIndex == 0) {
            firstVideoSizeInfo = info;
        } else if (info.micIndex == 1) {
            secondVideoSizeInfo = info;
        } else {
            Logger.error(TAG, "updateVideoSizeInfo, illegal mic no, videoSizeInfo: %s", info);
        }
        Logger.info(TAG, "updateVideoSizeInfo called before: %s, orientation: %d", info, orientation);
        // Also sets the controller's orientation, though both callers pass this.orientation
        // already.
        this.orientation = orientation;
        info.videoCount = StreamCompatManager.getInstance().getVideoStreamListSize();
        info.isVertical = (orientation == Configuration.ORIENTATION_PORTRAIT);
        // Parsers split the screen size, not the parent view's size. For example, a 1920x1080
        // landscape screen gives each 1v1 half a width of 960.
        info.height = DensityUtil.getScreenHeight(context);
        info.width = DensityUtil.getScreenWidth(context);
        Logger.info(TAG, "updateVideoSizeInfo called after: %s", info);
    }

    private void refreshVideoStreamCount() {
        // Cached infos keep the count from when they were last stamped, and a removal changes the
        // live count without a new size callback. The count is recopied here so parsers match on
        // the current value.
        int curStreamListSize = StreamCompatManager.getInstance().getVideoStreamListSize();
        if (firstVideoSizeInfo != null) {
            firstVideoSizeInfo.videoCount = curStreamListSize;
        }
        if (secondVideoSizeInfo != null) {
            secondVideoSizeInfo.videoCount = curStreamListSize;
        }
    }

    /**
     * Order matters: stale seats are dropped first so they get no rect or site. Counts are
     * refreshed next because parsers match on videoCount, and only then are parsers consulted.
     */
    private void refreshLayout() {
        Logger.info(TAG, "refreshLayout called, first mic video size: %s, second mic video size: %s", firstVideoSizeInfo, secondVideoSizeInfo);
        refreshVideoSizeInfo();
        refreshVideoStreamCount();
        LayoutInfo firstVideoInfo = findLayoutInfo(firstVideoSizeInfo);
        LayoutInfo secondVideoInfo = findLayoutInfo(secondVideoSizeInfo);

        // A null rect leaves that view's params and visibility unchanged, so the view of a seat
        // without layout keeps its previous place.
        innerUpdateLayoutParams(firstVideoInfo.videoRect, firstVideoView);
        innerUpdateLayoutParams(secondVideoInfo.videoRect, secondVideoView);
        updateVideoViewSite(firstVideoInfo, secondVideoInfo);
    }

    private void refreshVideoSizeInfo() {
        long firstMicUid = StreamCompatManager.getInstance().getFirstVideoStreamUid();
        long secondMicUid = StreamCompatManager.getInstance().getSecondVideoStreamUid();
        Logger.info(TAG, "refreshVideoSizeInfo called, firstMicUid: %d, secondMicUid: %d", firstMicUid, secondMicUid);
        // A uid of zero or below means the seat has no stream. Its info is cleared so it is
        // skipped until a new size callback stores one.
        if (firstMicUid <= 0) {
            firstVideoSizeInfo = null;
        }
        if (secondMicUid <= 0) {
            secondVideoSizeInfo = null;
        }
    }

    private void updateVideoViewSite(LayoutInfo firstVideoInfo, LayoutInfo secondVideoInfo) {
        Logger.info(TAG, "updateVideoViewSite called with: firstLayout = " +
                "[" + firstVideoInfo + "], secondLayout = [" + secondVideoInfo + "]", new Object[0]);
        MediaVideoViewSiteEvent videoViewSiteEvent = new MediaVideoViewSiteEvent();
        MediaVideoInfo first = firstVideoInfo.viewSite;
        MediaVideoInfo second = secondVideoInfo.viewSite;
        // Only non-null sites are set in the event and pushed to MainVideoSiteHolder or
        // LiveVideoModule, and the event is posted even when both are null.
        if (first != null) {
            videoViewSiteEvent.firstSite = first;
            ((MainVideoSiteHolder)CoreManager.getCore(MainVideoSiteHolder.class)).setMainVideoSite(first);
        }
        if (second != null) {
            videoViewSiteEvent.secondSite = second;
            ((LiveVideoModule)CoreManager.getCore(LiveVideoModule.class)).setSecondVideoSite(second);
        }

        EventCenter.getDefault().post(videoViewSiteEvent);
    }

    private void innerUpdateLayoutParams(VideoRect videoViewLayoutParams, AudienceVideoView videoView) {
        if (videoViewLayoutParams == null) {
            return;
        }
        // When the current params aren't MarginLayoutParams, new MarginLayoutParams are built from
        // them, and those replace the parent-specific params type. The rect's left and top become
        // margins, and its width and height become the view size.
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginParams.leftMargin = videoViewLayoutParams.left;
        marginParams.topMargin = videoViewLayoutParams.top;
        marginParams.width = videoViewLayoutParams.width;
        marginParams.height = videoViewLayoutParams.height;
        videoView.setVisibility(View.VISIBLE);
        videoView.setLayoutParams(marginParams);
        videoView.setScaleMode(videoViewLayoutParams.scaleMode);
        Logger.info(TAG, "innerUpdateLayoutParams called with: videoViewLayoutParams = [" +
                videoViewLayoutParams + "]", new Object[0]);
    }

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so a later bind goes through the same proxy.
        if (eventBinder == null) {
            eventBinder = new NonMixVideoLayoutController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Parser results for one seat; either field may be null when there was no info, no matching
     * parser or no site.
     */
    private static class LayoutInfo {
        VideoRect videoRect;
        MediaVideoInfo viewSite;

        @Override
        public String toString() {
            return "LayoutInfo{" +
                    "videoRect=" + videoRect +
                    ", viewSite=" + viewSite +
                    '}';
        }
    }
}
