/*
 * Positions an AudienceVideoView and publishes its video sites based on video size updates and
 * screen orientation. It registers with VideoSizeManager when constructed. Each size change,
 * orientation switch or refresh stamps the latest VideoSizeInfo with the current stream count,
 * orientation and real screen size, then hands it to the first matching LayoutParser in the
 * supplied list. The chosen parser yields a VideoRect, applied as the view's margins, size and
 * scale mode, plus site rectangles that are stored in MainVideoSiteHolder and LiveVideoModule and
 * posted as a MediaVideoViewSiteEvent. release() undoes the listener registration made by the
 * constructor.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.EventCenter;
import com.yy.mobile.event.video.MediaVideoViewSiteEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize.VideoSizeListener;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.exception.ExceptionLogger;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;
import com.yy.mobile.util.StringUtils;

import java.lang.reflect.Method;
import java.util.List;

public class VideoLayoutController implements VideoSizeListener {
    private static final String TAG = "VideoLayoutController";
    private Context context;
    private AudienceVideoView videoView;
    /**
     * Latest info from onVideoSizeChanged. It stays null until the first callback, and until then
     * switchOrientation and refreshLayout do no layout.
     */
    private VideoSizeInfo videoSizeInfo;
    /**
     * Starts as portrait, but init() replaces it with the context's current configuration.
     * switchOrientation records a request here even before any size info exists, so the first size
     * callback uses that orientation.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Checked in list order; the first parser whose matches() returns true decides the whole
     * layout.
     */
    private List<LayoutParser> parsers;

    public VideoLayoutController(AudienceVideoView videoView, List<LayoutParser> parsers) {
        this.context = videoView.getContext();
        this.videoView = videoView;
        this.parsers = parsers;

        init();
    }

    private void init() {
        Logger.info(TAG, "init called");
        initOrientation();
        VideoSizeManager.getInstance().addVideoSizeListener(this);
    }

    private void initOrientation() {
        int orientation = context.getResources().getConfiguration().orientation;
        Logger.info(TAG, "initOrientation called: %d", orientation);
        this.orientation = orientation;
    }

    public void release() {
        Logger.info(TAG, "release called");
        VideoSizeManager.getInstance().removeVideoSizeListener(this);
    }

    public void switchOrientation(int orientation) {
        if (null == videoSizeInfo) {
            Logger.error(TAG, "switchOrientation, video size info is null, orientation: %d", orientation);
            this.orientation = orientation;
            return;
        }
        if (orientation != Configuration.ORIENTATION_PORTRAIT && orientation != Configuration.ORIENTATION_LANDSCAPE) {  // Only support PORTRAIT and LANDSCAPE。
            ExceptionLogger.error(TAG, "invalid orientation: " + orientation);
            return;
        }
        Logger.info(TAG, "switchOrientation called with: orientation = [" + orientation + "]");
        // Rewrites orientation, isVertical, stream count and screen size on the stored info before
        // re-matching. A rotation can therefore move matching to a different parser, for example
        // to HorizontalFullParser once isVertical is false.
        updateVideoSizeInfo(orientation);
        findParserAndUpdateLayout(videoSizeInfo);
    }

    public void refreshLayout() {
        if (null == videoSizeInfo) {
            Logger.error(TAG, "refreshLayout, video size info is null");
            return;
        }
        Logger.info(TAG, "refreshLayout called");
        findParserAndUpdateLayout(videoSizeInfo);
    }

    @Override
    public void onVideoSizeChanged(VideoSizeInfo info) {
        // While an activity start is pending, the update is dropped entirely, so videoSizeInfo
        // keeps its previous value and no layout happens.
        if (TemplateSelector.getInstance().isStartActivityPending()) {
            Logger.warn(TAG, "onVideoSizeChanged, start activity is pending, ignore video size change: %s", info);
            return;
        }
        // The incoming object itself is kept and then mutated by updateVideoSizeInfo, which
        // overwrites the count, orientation and screen size it arrived with.
        videoSizeInfo = info;
        updateVideoSizeInfo(orientation);
        Logger.info(TAG, "onVideoSizeChanged called with: info = [" + info + "]");
        findParserAndUpdateLayout(videoSizeInfo);
    }

    private void findParserAndUpdateLayout(VideoSizeInfo sizeInfo) {
        Logger.info(TAG, "findParserAndUpdateLayout called with: sizeInfo = [" + sizeInfo + "]");
        boolean parserNotFound = true;
        for (LayoutParser parser: parsers) {
            if (parser.matches(sizeInfo)) {
                Logger.info(TAG, "findParserAndUpdateLayout, parser: =========%s=========", parser.getParserName());
                innerUpdateLayoutParams(parser.createVideoRect(context, sizeInfo), videoView);
                updateVideoViewSite(parser.createVideoViewSites(context, sizeInfo));
                parserNotFound = false;
                break;
            }
        }
        // With no match, the view keeps its old layout and no site event is posted.
        if (parserNotFound) {
            Logger.error(TAG, "findParserAndUpdateLayout, parser not found, video layout might not display right!!!!");
        }
    }

    private void updateVideoViewSite(List<MediaVideoInfo> videoVideoViewSiteInfos) {
        Logger.info(TAG, "updateVideoViewSite called with: sites = [" + videoVideoViewSiteInfos + "]");

        MediaVideoViewSiteEvent event = new MediaVideoViewSiteEvent();
        // Index 0 is the main site and index 1 the second; any further entries are ignored. The
        // event is posted even for an empty list, with both sites left unset.
        if (StringUtils.size(videoVideoViewSiteInfos) > 0) {
            event.firstSite = videoVideoViewSiteInfos.get(0);
            CoreManager.getCore(MainVideoSiteHolder.class).setMainVideoSite(videoVideoViewSiteInfos.get(0));
        }
        if (StringUtils.size(videoVideoViewSiteInfos) > 1) {
            event.secondSite = videoVideoViewSiteInfos.get(1);
            CoreManager.getCore(LiveVideoModule.class).setSecondVideoSite(videoVideoViewSiteInfos.get(1));
        }

        EventCenter.getDefault().post(event);
    }

    /**
     * Requires videoSizeInfo to be non-null; every caller sets or checks it first.
     */
    private void updateVideoSizeInfo(int orientation) {
        Logger.info(TAG, "updateVideoSizeInfo called before: %s, orientation: %d", videoSizeInfo, orientation);
        this.orientation = orientation;
        videoSizeInfo.videoCount = StreamCompatManager.getInstance().getVideoStreamListSize();
        videoSizeInfo.isVertical = (orientation == Configuration.ORIENTATION_PORTRAIT);
        updateDisplayMetrics(videoSizeInfo);
        Logger.info(TAG, "updateVideoSizeInfo called after: %s", videoSizeInfo);
    }

    // Reads the real screen size via reflection, falling back to the usable screen size on failure
    private void updateDisplayMetrics(VideoSizeInfo videoSizeInfo) {
        // Without an Activity there is no WindowManager to ask, so the screen size fields keep
        // whatever values the info already had.
        if (!(context instanceof Activity)) {
            return;
        }

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c
                    .getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills in the full display size, including system bar areas. Any
            // reflective failure falls through to the catch below, which uses DensityUtil sizes
            // instead.
            method.invoke(display, metric);
            int height = metric.heightPixels;
            int width = metric.widthPixels;
            videoSizeInfo.screenHeight = height;
            videoSizeInfo.screenWidth = width;
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
            videoSizeInfo.screenHeight = DensityUtil.getScreenHeight(context);
            videoSizeInfo.screenWidth = DensityUtil.getScreenWidth(context);
        }
    }

    private void innerUpdateLayoutParams(VideoRect videoRect, AudienceVideoView videoView) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        ViewGroup.MarginLayoutParams videoViewLayoutParams;
        // Margins need MarginLayoutParams. Other params are wrapped in a new one that copies their
        // width and height, and setLayoutParams then replaces the old params.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            videoViewLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            videoViewLayoutParams =
                    new ViewGroup.MarginLayoutParams(layoutParams);
        }
        videoViewLayoutParams.leftMargin = videoRect.left;
        videoViewLayoutParams.topMargin = videoRect.top;
        videoViewLayoutParams.width = videoRect.width;
        videoViewLayoutParams.height = videoRect.height;
        // The view is made visible on every layout pass, so it shows once any parser matches.
        videoView.setVisibility(View.VISIBLE);
        videoView.setLayoutParams(videoViewLayoutParams);
        videoView.setScaleMode(videoRect.scaleMode);

        Logger.info(TAG, "innerUpdateLayoutParams called with: videoRect: %s, videoViewLayoutParams = [" + describeLayoutParams(videoViewLayoutParams) + "]", videoRect);
    }

    private String describeLayoutParams(ViewGroup.MarginLayoutParams params) {
        return "leftMargin=" + params.leftMargin +
                ", topMargin=" + params.topMargin +
                ", width=" + params.width +
                ", height=" + params.height;
    }
}
