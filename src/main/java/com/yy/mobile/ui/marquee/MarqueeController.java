/*
 * Places and shows a marquee message bar, with an optional one-shot SVGA dress-up animation,
 * inside a full-size layer added over a live-room view. The constructor only creates that layer.
 * The bar's view holder is built lazily by the first show*Message call, which styles the bar in
 * applyMessageStyle and then calls showView. Position is recomputed in onOrientationChanged from
 * the activity orientation, room type, public-screen point and the PK and basketball flags, which
 * the bus handlers set before relaying out. Events arrive only after onEventBind; release removes
 * the CoreManager client, frees the helpers and stops playback.
 */
package com.yy.mobile.ui.marquee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.duowan.mobile.basemedia.watchlive.activity.ViewingRoomProcessor;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.duowan.mobile.entlive.events.PkStartEvent;
import com.duowan.mobile.entlive.events.PkStopEvent;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.BasketballStateEvent;
import com.yy.mobile.plugin.main.events.SongChooseSeatEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.startask.TaskChannelMessage;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.streamlight.ChannelSeatResources;
import com.yy.mobile.ui.utils.EllipsisUtils;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;

import java.util.Map;
import com.yy.live.module.noble.NobleIcons;

/**
 * <p>
 * 跑马灯
 * </p>
 * 
 * 
 */

public class MarqueeController implements EventCompat
{

    /**
     * Full-size RelativeLayout created by the constructor; the bar views and the SVGA view are
     * added into it, and hideView/showView toggle it as a whole.
     */
    View rootView;

    Context context;


    public static final int SEAT_WIDTH_DP = 175;

    public static final int SEAT_HEIGHT_DP = 42;

    public static final float SEAT_MARGIN_LEFT_DP = 60;

    public static final float SEAT_MARGIN_TOP_DP = 7;

    public static final float SEAT_TOP_OFFSET_DP = 45;

    /**
     * Subtracted from the screen width to cap the seat view in landscape ILIVE rooms.
     */
    public static final float ILIVE_RIGHT_MARGIN_DP = 282;

    /**
     * Subtracted from the screen width for the portrait seat cap in both room types, and used as
     * the left margin of the landscape OTHERLIVE bar.
     */
    public static final float OTHER_LIVE_RIGHT_MARGIN_DP = 60;

    /**
     * Written only in the OTHERLIVE branch of onOrientationChanged, so in other room types it
     * stays false; showView, showSeatMessage and setPublicScreenPoint read it.
     */
    boolean isLandscape = false;

    public static final float DEFAULT_BOTTOM_OFFSET_DP = 55f; // 消息条默认bottom偏移

    public static final float ZERO_OFFSET = 0f; // 消息条零偏移

    public static final float PK_TOP_OFFSET_DP = 150f;

    /**
     * Added to the top estimate during PK when the PK core reports no PK permission.
     */
    public static final float PK_FOLLOW_OFFSET_DP = 4f;

    /**
     * Added to the top estimate during PK when the PK core reports PK permission; it is not used
     * in the basketball-only case.
     */
    public static final float BASKETBALL_OFFSET_DP = 49f;

    /**
     * Added to the top estimate when basketball is running without PK and the main video site is
     * portrait-type.
     */
    public static final float BASKETBALL_SMALL_OFFSET_DP = 24f;

    /**
     * One 310x90 dp params object kept for the SVGA view; updateLayoutParams mutates it in place
     * on every relayout rather than creating a new one.
     */
    private RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(310, AppConfig.getInstance().getAppContext()), DensityUtil.dip2px(90, AppConfig.getInstance().getAppContext()));

    /**
     * Taller seat bar height, used for Normal messages whose rank is above 3.
     */
    private int nobleBarHeight = DensityUtil.dip2px(38, AppConfig.getInstance().getAppContext());

    private int barHeight = DensityUtil.dip2px(25, AppConfig.getInstance().getAppContext());

    /**
     * Shared by Noble, PaoSao, Contribution and channelPK messages; each of them sets the same 8
     * dp top margin before applying it.
     */
    RelativeLayout.LayoutParams noblePaddingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);

    /**
     * Reused for every Normal message, so height and margins are reset on each call to undo the
     * previous message's values.
     */
    RelativeLayout.LayoutParams normalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);

    private int barTopMargin = DensityUtil.dip2px(8, AppConfig.getInstance().getAppContext());

    /**
     * Tracks the top view each time new text is set, and is released in release.
     */
    private MarqueeHelper marqueeHelper = new MarqueeHelper();

    /**
     * Null until the first show*Message call; onOrientationChanged returns early while it is null,
     * and the layout helpers reached from there rely on that check.
     */
    private MarqueeViewHolder marqueeView;

    // PK 场景下的上下文区分标志；
    private boolean isPking;

    // Basketball是否开始标识；
    private boolean isBasketballStarted;

    /**
     * Picks the branch in onOrientationChanged and, for ILIVE, skips the video-site lookup in
     * measureDefaultBottom.
     */
    private LiveRoomType liveRoomType;

    /**
     * RELPY rooms match neither branch of onOrientationChanged, so that method gives them no
     * position update and no seat cap.
     */
    public static enum LiveRoomType
    {
        ILIVE, OTHERLIVE, RELPY
    }

    /**
     * Registers as a CoreManager client and reads whether PK is already on, so a controller
     * created during a running PK lays out in PK mode.
     */
    public MarqueeController(Context context, ViewGroup viewParent, LiveRoomType liveRoomType) {
        CoreManager.addClient(this);

        isPking = CoreManager.getCore(IPkCore.class).isPkEnabled();

        this.context = context;
        this.liveRoomType = liveRoomType;
        this.rootView = new RelativeLayout(context);

        // The layer fills the parent, so the margins computed later are measured against the whole
        // parent.
        viewParent.addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Logger.info(TAG, "onEntertaimentTemplateInit MarqueeController", new Object[0]);
    }

    /**
     * 初始化跑马灯视图，并按当前屏幕方向布局。
     */

    private void initMarqueeView() {
        marqueeView = new MarqueeViewHolder();
        marqueeView.init(context, (ViewGroup) rootView);
        marqueeView.setMode(1);
        // These rules are only the starting anchor; updateLayoutParams later swaps between
        // parent-top and parent-bottom on the same object.
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Lays out at once so the first message appears at the current orientation's position.
        onOrientationChanged(isActivityLandscape());
    }

    public void onResume()
    {

    }

    public void onPause()
    {

    }

    /**
     * Sync handler; the flag is set before the relayout so updateLayoutPosition and
     * measureDefaultTop see PK mode.
     */
    @BusEvent(sync = true)
    public void onPKStart(PkStartEvent pkStartEvent) {
        isPking = true;
        onOrientationChanged(isActivityLandscape());
        Logger.info(TAG, "onPKStart change height", new Object[0]);
    }

    /**
     * Clears PK mode and relays out, moving the bar back to the bottom-anchored position unless
     * basketball is running.
     */
    @BusEvent(sync = true)
    public void onPKStop(PkStopEvent pkStopEvent) {
        isPking = false;
        onOrientationChanged(isActivityLandscape());
        Logger.info(TAG, "onPKStop reset height", new Object[0]);
    }

    /**
     * Takes the started state from the event, so an event reporting not started clears the flag;
     * layout then follows the same PK-or-basketball rule as PK.
     */
    @BusEvent(sync = true)
    public void onBasketballStateChanged(BasketballStateEvent basketballStateEvent) {
        isBasketballStarted = basketballStateEvent.isStarted();
        Logger.info(TAG, "is HappyBasketballStart start :" + isBasketballStarted, new Object[0]);
        onOrientationChanged(isActivityLandscape());
        Logger.info(TAG, "onHappyBasketballStart change or reset height", new Object[0]);
    }

    private static final String TAG = "MarqueeController";

    /**
     * Removes the CoreManager client, releases the helper and holder, stops any SVGA animation and
     * resets both mode flags; bus events are unbound separately through onEventUnBind.
     */
    public void release()
    {
        CoreManager.removeClient(this);

        if (marqueeHelper != null)
        {
            marqueeHelper.release();
        }
        if (marqueeView != null)
        {
            marqueeView.release();
        }
        if (svgaImageView != null)
            svgaImageView.stopAnimation();

        isBasketballStarted = false;
        isPking = false;
    }

    /**
     * Cap for the seat view width, set by the room-type branches in onOrientationChanged before
     * adjustSeatWidth reads it.
     */
    private int maxSeatWidth = 0;

    private int measuredSeatWidth = 0;

    /**
     * Clamps the seat view down to maxSeatWidth. With a cap of 780 px, a measured width of 900 or
     * 0 (not yet measured) sets the width to 780, while 500 is left alone, so the view is never
     * widened here.
     */
    private void adjustSeatWidth() {

        if (marqueeView.getSeatView() == null)
        {
            return;
        }

        measuredSeatWidth = marqueeView.getSeatView().getMeasuredWidth();
        if (measuredSeatWidth > maxSeatWidth || measuredSeatWidth == 0)
        {
            ViewGroup.LayoutParams lp = marqueeView.getSeatView().getLayoutParams();
            lp.width = maxSeatWidth;

            marqueeView.getSeatView().setLayoutParams(lp);

            Logger.info(TAG, "adjectSeatWidth mMeasureWidth: " + measuredSeatWidth + " mMaxSeatWidth :" + maxSeatWidth, new Object[0]);
        }
    }

    private int layoutOffset; //跑马灯每个形态总的近底部高度

    /**
     * Recomputes the bar position, seat cap and SVGA params, and is the single relayout path used
     * by PK, basketball and public-screen changes. It does nothing until the holder exists.
     */
    public void onOrientationChanged(boolean isLandscape ) {
        Logger.info(TAG, "onOrientationChanges isLandscape:" + isLandscape, new Object[0]);
        if (marqueeView == null)
        {
            return;
        }
        // In landscape the layer is hidden first, but positions are still computed so they are
        // ready when it is shown again.
        if (isLandscape)
            hideView(); // 横屏直接隐藏

        //先算出近底部高度
        if (isLandscape){
            // The point's y is the landscape offset and x the portrait offset, both treated as dp:
            // for (40, 120), portrait gives 40 dp, which updateLayoutPosition converts later.
            layoutOffset = publicScreenPoint.y;
        }else{
            layoutOffset = publicScreenPoint.x;
        }

        Logger.debug(TAG, "mLiveRoomType = " + liveRoomType, new Object[0]);

        if (liveRoomType == LiveRoomType.OTHERLIVE)
        {
            this.isLandscape = isLandscape;
            if (!isLandscape)
            {
                updateLayoutPosition();
                // Portrait cap is the screen width minus 60 dp, e.g. 1080 px at density 3 gives
                // 1080 - 180 = 900 px.
                maxSeatWidth = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(OTHER_LIVE_RIGHT_MARGIN_DP, context));
            } else {
                // 横屏样式
                maxSeatWidth = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(342.0f, context));

                //设置消息条位置
                int diff = (int)(layoutOffset + DEFAULT_BOTTOM_OFFSET_DP);
                // With a y of 120 the bar sits (120 + 55) = 175 dp above the bottom and 60 dp from
                // the left.
                setBottomLayout(DensityUtil.dip2px(OTHER_LIVE_RIGHT_MARGIN_DP, context), DensityUtil.dip2px(diff, context));
            }
        }
        else if (liveRoomType == LiveRoomType.ILIVE)
        {
            if (!isLandscape)
            {
                updateLayoutPosition();
                maxSeatWidth = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(OTHER_LIVE_RIGHT_MARGIN_DP, context));
            } else {
                // 横屏样式
                maxSeatWidth = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(ILIVE_RIGHT_MARGIN_DP, context));
                int diff = (int)(layoutOffset + DEFAULT_BOTTOM_OFFSET_DP);
                // Same as OTHERLIVE landscape, but with no left margin.
                setBottomLayout(DensityUtil.dip2px(0, context), DensityUtil.dip2px(diff, context));
            }

        }

        // The cap must be set before clamping; updateLayoutParams then repositions the SVGA view
        // using the same flags.
        adjustSeatWidth();

        updateLayoutParams();
    }

    /**
     * Uses the channel core's landscape state, which is separate from the activity orientation. In
     * portrait, PK or basketball anchors the bar from the top below the video, otherwise from the
     * bottom. In channel landscape it goes to top offset 0. layoutOffset is added in every case
     * after dp conversion.
     */
    private void updateLayoutPosition() {

        if (!CoreManager.getChannelCore().isLandscape())
        {
            //这里要判断是否是Pk场景
            if (isPking || isBasketballStarted) //pk
            {
                setTopLayout(0, measureDefaultTop() + DensityUtil.dip2px(layoutOffset, AppConfig.getInstance().getAppContext()));
            } else { //非pk
                setBottomLayout(0, measureDefaultBottom() + DensityUtil.dip2px(layoutOffset, AppConfig.getInstance().getAppContext()));
            }

        } else {
            setTopLayout(0, measureFullscreenTop() + DensityUtil.dip2px(layoutOffset, AppConfig.getInstance().getAppContext()));
        }
    }

    /**
     * Builds a fresh params object each time, so no rule from an earlier bottom layout survives;
     * the margins carry the position.
     */
    private void setTopLayout(int left, int top)
    {
        if (marqueeView.getTopView() != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = left;
            lp.topMargin = top;
            marqueeView.getTopView().setLayoutParams(lp);
        }
    }

    /**
     * If the bottom margin is smaller than the top view's measured height, the view is made
     * INVISIBLE instead of moved, e.g. a 60 px margin against a 75 px bar. The placement branch
     * does not change visibility.
     */
    private void setBottomLayout(int left, int bottom)
    {
        if (marqueeView.getTopView() != null)
        {
            if (bottom < marqueeView.getTopView().getMeasuredHeight())
            {
                marqueeView.getTopView().setVisibility(View.INVISIBLE);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                lp.leftMargin = left;
                lp.bottomMargin = bottom;
                marqueeView.getTopView().setLayoutParams(lp);
            }

        }
    }

    /**
     * Estimates the top edge under the video in px. The default is screen width * 3/4 - 76 dp + 6
     * px + 156 dp; at 1080 px wide and density 3 that is 810 - 228 + 6 + 468 = 1056. A
     * portrait-type (1) main video site with a positive height replaces this with its top plus
     * height. PK then adds 49 or 4 dp depending on permission, or basketball alone adds 24 dp.
     */
    private int measureDefaultTop() {
        Logger.info(TAG, "measureDefaultTop", new Object[0]);
        int height = DensityUtil.getScreenWidth(context) * 3 / 4 - DensityUtil.dip2px(76) + 6 + DensityUtil.dip2px(156);

        int bannerHeight = 0;
        // When the holder exists but the site is not type 1, the default is kept with no
        // basketball offset; without a holder, basketball adds 21 dp to the default instead.
        if (CoreManager.getCore(MainVideoSiteHolder.class) != null)
        {
            MainVideoSiteHolder mainVideoSiteHolder = CoreManager.getCore(MainVideoSiteHolder.class);
            // A null main video site keeps the default estimate, as in measureDefaultBottom.
            MediaVideoInfo viewSite = mainVideoSiteHolder.getMainVideoSite();
            Logger.info(TAG, "got viewSite :" + viewSite, new Object[0]);

            //竖屏情况
            if (viewSite != null && viewSite.getVideoType() == 1)
            {
                int viewSiteTop = viewSite.getTop();
                bannerHeight = viewSite.getHeight();
                if (bannerHeight > 0)
                {
                    // 已经有了小窗的高度；
                    height = viewSiteTop + bannerHeight;
                }
                // PK特殊处理
                if (isPking) {
                    if (CoreManager.getCore(IPkCore.class).hasPkPermission()) {
                        height = (int)(height + DensityUtil.dip2px(BASKETBALL_OFFSET_DP, context));
                    } else {
                        height = (int)(height + DensityUtil.dip2px(PK_FOLLOW_OFFSET_DP, context));
                    }
                } else if (isBasketballStarted) {
                    height = (int)(height + DensityUtil.dip2px(BASKETBALL_SMALL_OFFSET_DP, context));
                }
            }
        }
        // 未查到viewSite，作特殊判断
        else if (isBasketballStarted) {
            // 直播-篮球大小
            height = (int)(height + DensityUtil.dip2px(21f, context));
        }

        Logger.info(TAG, "measure top :" + height, new Object[0]);
        return height;
    }

    /**
     * 按屏幕宽度计算座位区域的顶部高度
     */
    private int measureSeatTop() {

        // H is 15/17 of half the screen width less 30 dp, and the halving is integer division. At
        // 1080 px and density 3: (1080 - 90) / 2 = 495, H ≈ 436.76, and adding 293 dp = 879 gives
        // (int) 1315.76 = 1315.
        float H = 15 * 1.0f / 17 * ((DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context,30)) / 2);

        int height = (int) (DensityUtil.dip2px(context, 293 ) + H);
        return height;
    }

    /**
     * Fullscreen placement is therefore layoutOffset alone.
     */
    private int measureFullscreenTop()
    {
        return 0;
    }

    /**
     * 计算底部高度。
     */
    private int measureDefaultBottom() {
        // Returns the bar's distance from the bottom in px, starting from 220 dp. In non-ILIVE
        // rooms, a non-fullscreen video site with positive height gives screen height - (top +
        // height) - 24 dp, and 35 dp is then taken off. At density 3 with screen height 2340, top
        // 200 and height 810: 2340 - 1010 - 72 = 1258, minus 105 = 1153. With no site the result
        // is 660 - 105 = 555.
        int bottom = DensityUtil.dip2px(220, context);  // 基本高度
        Logger.info(TAG, "normal publicScreenBottom" + bottom, new Object[0]);

        int bannerHeight = 0;

        if (CoreManager.getCore(MainVideoSiteHolder.class) != null && liveRoomType != LiveRoomType.ILIVE)
        {
            MainVideoSiteHolder mainVideoSiteHolder = CoreManager.getCore(MainVideoSiteHolder.class);
            MediaVideoInfo viewSite = mainVideoSiteHolder.getMainVideoSite();
            Logger.info(TAG, "got viewSite :" + viewSite, new Object[0]);
            if (viewSite != null)
            {
                // 全屏情况。
                if (viewSite.getVideoType() == 0)
                {
                    // Fullscreen (type 0) keeps the base 220 dp.
                    bottom = DensityUtil.dip2px(220, context); // 全屏，直播情况。
                    Logger.info(TAG, "MediaVideoViewSite.FULLSCREEN publicScreenBottom" + bottom, new Object[0]);
                }
                // 竖屏情况
                else
                {
                    int viewSiteTop = viewSite.getTop();
                    bannerHeight = viewSite.getHeight();
                    if (bannerHeight > 0)
                    {
                        bottom = (int) (DensityUtil.getScreenHeight(context) - (viewSiteTop + bannerHeight) - DensityUtil.dip2px(24, context));
                        Logger.info(TAG, "MediaVideoViewSite publicScreenBottom" + bottom, new Object[0]);
                    }
                }
            }
        }

        int height = (int) (bottom - DensityUtil.dip2px(35, context));

        Logger.info(TAG, "measureDefaultBottom :" + height, new Object[0]);
        return height;
    }

    /**
     * Reads the orientation of the activity YYActivityManager reports as current.
     */
    public boolean isActivityLandscape() {
        return ActivityUtil.isLandscape(YYActivityManager.INSTANCE.getCurrentActivity());

    }

    /**
     * Acts only when the layer is VISIBLE, so repeated calls neither re-notify CavalierApi nor
     * stop playback twice; INVISIBLE keeps the layer in layout.
     */
    public void hideView()
    {
        Logger.info(TAG, "hideView", new Object[0]);
        if (rootView != null)
        {
            if (rootView.getVisibility() == View.VISIBLE)
            {
                if (CoreManager.getCore(CavalierApi.class) != null) {
                    CoreManager.getCore(CavalierApi.class).setMarqueeVisible(false);
                }
                if (svgaImageView != null && isSvgaPlaying) {
                    isSvgaPlaying = false;
                    svgaImageView.stopAnimation();
                }
                rootView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * force is passed inverted to the holder: showSeatMessage passes true right before starting
     * the dress-up animation, and the animation's finish callback passes false. The holder's
     * visibility is updated even when layoutLocked or the landscape field then stop the layer from
     * being shown.
     */
    public void showView(boolean force)
    {
        Logger.info(TAG, "showView", new Object[0]);
        if (marqueeView != null)
        {
            marqueeView.setVisible(!force);
        }

        if (layoutLocked)
        {
            return;
        }

        if (rootView != null)
        {
            if (isLandscape)
            {
                return;
            }
            if (CoreManager.getCore(CavalierApi.class) != null)
            {
                CoreManager.getCore(CavalierApi.class).setMarqueeVisible(true);
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移动上麦、下麦的跑马灯效果
     */

    public void showSeatMessage(int type, SpannableString stringBuilder, Map<String,String> texts) {

        // Styles the bar as a Noble message with type as rank. The dress-up animation plays only
        // when texts has a non-empty "real" URL, the landscape field is false, and the channel is
        // landscape, the scene is ENTERTAINMENT or mobile live is on; otherwise the plain bar is
        // shown.
        if (marqueeView == null)
        {
            initMarqueeView();
        }
        applyMessageStyle(TaskChannelMessage.MessageType.Noble, type, stringBuilder, null);

        String url = "";
        // A null or empty map, or a missing "real" key, leaves the URL empty, which selects the
        // plain bar.
        if( texts!=null&& texts.size()>0){
            url = texts.get("real")==null?"":texts.get("real");
        }
        Logger.debug(TAG, "url:"+url, new Object[0]);
        if(!StringUtils.isEmpty(url) && !isLandscape &&
                (CoreManager.getCore(ChannelCore.class).isLandscape()
                || ViewingRoomProcessor.getInstance().getCurrentScene() == Scene.ENTERTAINMENT
                || CoreManager.getCore(MobileLiveCore.class).isLiving())){
            Logger.debug(TAG, "showDressUpAnimator", new Object[0]);
            showView(true);
            playDressUpAnimation(url, type, stringBuilder.toString());
        }else{
            Logger.debug(TAG, "showNormal", new Object[0]);
            showView(false);
        }
    }


    /**
     * 上麦、下麦等操作的消息
     */

    public void showNormalMessage(int type, SpannableString stringBuilder)
    {
        // Same lazy creation as the other show methods; creating the holder also runs the first
        // layout pass.
        if (marqueeView == null)
        {
            initMarqueeView();
        }

        applyMessageStyle(TaskChannelMessage.MessageType.Normal, type, stringBuilder, null);

        showView(false);
    }

    /**
     * 泡泡消息
     */

    public void showPaoSaoMessage(int type, SpannableString stringBuilder, Map<String, Object> texts)
    {
        if (marqueeView == null)
        {
            initMarqueeView();
        }

        applyMessageStyle(TaskChannelMessage.MessageType.PaoSao, type, stringBuilder, texts);

        showView(false);
    }

    /**
     * 贡献值消息
     *
     * @param vipType
     *            vip类型
     */
    public void showContributionMessage(SpannableString spannableString, int vipType) {
        if (marqueeView == null)
        {
            initMarqueeView();
        }

        applyMessageStyle(TaskChannelMessage.MessageType.Contribution, vipType, spannableString, null);

        showView(false);
    }

    /**
     * 超神消息
     */
    public void showChannelPkMessage(SpannableString spannableString) {
        if (marqueeView == null)
        {
            initMarqueeView();
        }

        // Rank 0 is passed, so the background falls back to bg_song_choose_marquee.
        applyMessageStyle(TaskChannelMessage.MessageType.channelPK, 0, spannableString,null);

        showView(false);
    }

    /**
     * Offsets in dp for the bar, x in portrait and y in landscape; (0, 0) until
     * setPublicScreenPoint is called.
     */
    private Point publicScreenPoint = new Point(0, 0);

    /**
     * While true, showView leaves the layer's visibility unchanged, though the holder still gets
     * its visibility update.
     */
    private boolean layoutLocked = false;

    /**
     * 设置公屏位置，changeNow 为 true 时立即重新布局
     */

    public void setPublicScreenPoint(Point p, boolean changeNow)
    {
        // Keeps the caller's Point object itself, so later changes to it affect the next layout.
        // An immediate relayout uses the landscape field, not the current activity orientation.
        publicScreenPoint = p;
        if (changeNow)
        {
            onOrientationChanged(isLandscape);
        }
    }

    /**
     * 是否锁死位置。
     */
    public void setLayoutLocked(boolean b)
    {
        layoutLocked = b;
    }

    // seat 显示
    private void applyMessageStyle(TaskChannelMessage.MessageType type, int channelRank, SpannableString stringBuilder, Map<String,Object> texts) {
        // channelRank indexes the icon and background tables. An out-of-range index throws, the
        // catch only logs at debug level, and the text of that message is then not set.
        try {
            if (type == TaskChannelMessage.MessageType.Normal) {

                marqueeView.showMessage(NobleLevelUtil.normalIcons[channelRank], type);
                if (marqueeView.getSeatView() != null) {
                    // Ranks above 3 get the taller 38 dp bar with no top margin: rank 5 gives 38
                    // dp at margin 0, while rank 2 gives 25 dp with an 8 dp top margin.
                    boolean isAnchorLevel =  (channelRank > 3);
                    if (!isAnchorLevel) {
                        normalParams.height = barHeight;
                        normalParams.setMargins(0, barTopMargin, 0, 0);
                    }else{
                        normalParams.height = nobleBarHeight;
                        normalParams.setMargins(0, 0, 0, 0);
                    }
                    marqueeView.getSeatView().setBackgroundResource(NobleLevelUtil.normalBackgrounds[channelRank]);
                    marqueeView.getSeatView().setLayoutParams(normalParams);
                }

            } else if (type == TaskChannelMessage.MessageType.Noble) {

                marqueeView.showMessage(NobleIcons.getNobleIcon(channelRank, 120), type);

                noblePaddingParams.setMargins(0, barTopMargin, 0, 0);

                if (marqueeView.getSeatView() != null) {
                    marqueeView.getSeatView().setBackgroundResource(NobleLevelUtil.nobleBackgrounds[channelRank]);
                    marqueeView.getSeatView().setLayoutParams(noblePaddingParams);
                }

            } else if (type == TaskChannelMessage.MessageType.PaoSao) {
                marqueeView.showPaoSao(ChannelSeatResources.getPaoSaoIcon(channelRank));
                if (marqueeView.getSeatView() != null) {
                    noblePaddingParams.setMargins(0, barTopMargin, 0, 0);
                    marqueeView.getSeatView().setBackgroundResource(R.drawable.bg_song_choose_marquee);
                    marqueeView.getSeatView().setLayoutParams(noblePaddingParams);
                }
            } else if (type == TaskChannelMessage.MessageType.Contribution) {
                marqueeView.showMessage(NobleIcons.getNobleIcon(channelRank, 120), type);
                if (marqueeView.getSeatView() != null) {
                    noblePaddingParams.setMargins(0, barTopMargin, 0, 0);
                    // Rank 0 takes no noble background and uses the song-choose background.
                    if (channelRank != 0) {
                        marqueeView.getSeatView().setBackgroundResource(NobleLevelUtil.nobleBackgrounds[channelRank]);
                    } else {
                        marqueeView.getSeatView().setBackgroundResource(R.drawable.bg_song_choose_marquee);
                    }
                    marqueeView.getSeatView().setLayoutParams(noblePaddingParams);
                }
            } else if (type == TaskChannelMessage.MessageType.channelPK) {
                marqueeView.showMessage(NobleIcons.getNobleIcon(channelRank, 120), type);
                if (marqueeView.getSeatView() != null) {
                    noblePaddingParams.setMargins(0, barTopMargin, 0, 0);
                    if (channelRank != 0) {
                        marqueeView.getSeatView().setBackgroundResource(NobleLevelUtil.nobleBackgrounds[channelRank]);
                    } else {
                        marqueeView.getSeatView().setBackgroundResource(R.drawable.bg_song_choose_marquee);
                    }
                    marqueeView.getSeatView().setLayoutParams(noblePaddingParams);
                }
            }

            // The helper tracks the top view before its text is replaced.
            if (marqueeView.getTextView() != null && marqueeView.getTopView() != null)
            {
                marqueeHelper.track(marqueeView.getTopView());
                marqueeView.getTextView().setText(stringBuilder);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage(), new Object[0]);
        }
    }

    /**
     * Created on the first dress-up animation and added to the layer; it is placed with
     * topLayoutParams only when updateLayoutParams runs after it exists.
     */
    private SVGAImageView svgaImageView;
    /**
     * Set true when an animation starts; cleared by its finish callback, by hideView and by a
     * channel join.
     */
    boolean isSvgaPlaying = false;

    /**
     * Creates the transparent SVGA view once, then loads the SVGA entity from the URL with Glide.
     * When it is ready, a one-loop animation starts, and its finish callback clears the playing
     * flag and brings the bar back with showView(false).
     */
    private void playDressUpAnimation(final String url, final int type, final String text) {
        if (svgaImageView == null) {
            svgaImageView = new SVGAImageView(context);
            svgaImageView.setBackgroundColor(0);
            ((ViewGroup) rootView).addView(svgaImageView);
        }
        try {
            Glide.with(context).as(SVGAVideoEntity.class).load(url).into(new SimpleTarget<SVGAVideoEntity>() {
                @Override
                public void onResourceReady(SVGAVideoEntity resource, Transition<? super SVGAVideoEntity> transition) {
                    startSvgaAnimation(resource, type, text, new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            isSvgaPlaying = false;
                            MarqueeController.this.showView(false);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }
                    });
                }
            });

        } catch (Exception e) {
            Logger.info(TAG, "ERROR:" + e.toString(), new Object[0]);
        }
    }

    /**
     * Positions the SVGA box. In channel portrait without PK or basketball it is anchored to the
     * parent bottom at measureDefaultBottom - 14 dp (at density 3, 555 - 42 = 513 px). In PK or
     * basketball it is anchored to the top at measureDefaultTop - 14 dp (1056 - 42 = 1014). In
     * channel landscape it is anchored to the top at 0.
     */
    final void updateLayoutParams()
    {
        if (!CoreManager.getChannelCore().isLandscape()) {
            int offset = DensityUtil.dip2px(35 - 21, AppConfig.getInstance().getAppContext());
            //这里要判断是否是Pk场景
            if (!isPking && !isBasketballStarted) //非pk
            {
                topLayoutParams.topMargin = 0;
                topLayoutParams.bottomMargin = (measureDefaultBottom() - offset);
                // The opposite anchor is cleared because this params object keeps rules from
                // earlier calls.
                topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else { // pk,篮球
                topLayoutParams.topMargin = measureDefaultTop() - offset;
                topLayoutParams.bottomMargin = 0;
                topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }

        } else {
            topLayoutParams.topMargin = 0;
            topLayoutParams.bottomMargin = 0;
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        // 播放跑马灯
        if (topLayoutParams != null && svgaImageView != null && marqueeView != null) {
            // Applied only when both the SVGA view and the holder exist.
            svgaImageView.setLayoutParams(topLayoutParams);
        }

    }

    /**
     * Sets the playing flag and callback, then binds the cleaned text to the asset's "zi" key and
     * the icon from NobleIcons.getNobleIcon25(type) to its "h3" key before starting.
     */
    final void startSvgaAnimation(final SVGAVideoEntity resource, int type, String text, SVGACallback callback) {
        isSvgaPlaying = true;
        svgaImageView.setCallback(callback);
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        // Text is 26 px and opaque white.
        textPaint.setTextSize(26);
        textPaint.setColor(0xFFFFFFFF);
        // Removes the enter-live-room phrase before shortening with EllipsisUtils to a limit of
        // 21.
        text = text.replace("进入直播间", "");
        text = EllipsisUtils.ellipsize(text,21);
        dynamicEntity.setDynamicText(text, textPaint, "zi");
        Bitmap bmp = BitmapFactory.decodeResource(AppConfig.getInstance().getAppContext().getResources(), NobleIcons.getNobleIcon25(type));
        dynamicEntity.setDynamicImage(bmp, "h3");
        SVGADrawable drawable = new SVGADrawable(resource, dynamicEntity);
        svgaImageView.setImageDrawable(drawable);
        // One loop, so onFinished fires after a single pass and restores the bar.
        svgaImageView.setLoops(1);
        svgaImageView.startAnimation();
    }

    /**
     * Creates the binder once and binds this controller; the binder's own guard makes repeat binds
     * no-ops.
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new MarqueeController$$EventBinder();
        }
        eventBinder.bindEvent(this);

    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    private EventBinder eventBinder;

    /**
     * Not sync, unlike the other handlers; a successful channel join stops a running dress-up
     * animation.
     */
    @BusEvent
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        if (svgaImageView != null && isSvgaPlaying) {
            isSvgaPlaying = false;
            svgaImageView.stopAnimation();
        }
    }

    /**
     * Song info is forwarded only once the holder exists; events that arrive before the first
     * message are not stored.
     */
    @BusEvent(sync = true)
    public void onSongChooseSeatInfo(SongChooseSeatEvent event) {

        String imgUrl = event.getImgUrl();

        String nick = event.getNick();

        String songName = event.getSongName();

        // Logs at info level, but only when debug logging is enabled.
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "singerstone: imgUrl:" + imgUrl + " nick:" + nick + " songName:" + songName, new Object[0]);
        }
        if (marqueeView != null)
            marqueeView.setSongInfo(imgUrl, nick, songName);
    }

}
