/*
 * Hosts a scrolling danmu text overlay inside a channel page fragment. The overlay uses either a
 * canvas renderer or an OpenGL surface renderer, chosen from DanmuConfigCore for the current
 * channel, and is placed at the top or bottom of the layout with margins derived from
 * DanmuManager's position and the line count. onCreate registers with CoreManager and loads the
 * config core, onCreateView builds and shows or hides the view by orientation, and onViewCreated
 * binds the bus events. onDestroyView and onDestroy close, unbind and release the view. Between
 * those calls, bus events drive channel join and leave, visibility, line count and alpha. The same
 * view object is shared with the DanmuManager singleton, and subclasses fill in background,
 * orientation, replay-config and join hooks.
 */
package com.yy.mobile.ui.basicgunview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.DanmuAlphaEvent;
import com.duowan.mobile.entlive.events.DanmuLinesEvent;
import com.duowan.mobile.entlive.events.SurfaceDanmuStatusEvent;
import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.module.giftdanmu.DanMuPosition;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.RichTextUtils;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.DanmuCanvasManager;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.basicgunview.danmuopengl.DanmakuSurfaceView;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.DanmuGlUtils;
import com.yy.mobile.ui.basicgunview.newgunpower.DanmuClickListener;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.garvato.core.basicgunview.DanmuConfigValue;
import com.garvato.core.basicgunview.DanmuConfigCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseDanMuComponent extends Component {
    private static final String TAG = "BaseDanMuComponent";

    /**
     * Matches channel ticket links starting with "yy://pd-", e.g. yy://pd-123 or yy://pd-[123].
     */
    public static final String AIR_TICKET_REG = "((((?i)yy)://pd-)((\\[([^\\].]+)\\])|(\\w+))(/\\[([^\\]]+)\\])?)";

    protected View mViewBg;
    /**
     * The active renderer; it is replaced when a join rebuilds it and set to null in onDestroy,
     * which is why most methods check it for null first.
     */
    protected DanmuView tanmuView;

    /**
     * Screen width in pixels, read again on each orientation change and passed to the view through
     * setScreenWidth.
     */
    protected float totalWidth;
    /**
     * True when the surface renderer was created; when false, the canvas path also releases the
     * DanmuCanvasManager singleton on destroy or rebuild.
     */
    protected boolean isSurfaceView = false;
    protected ViewGroup rootView;

    protected Rect danMuViewLayoutMargin;
    /**
     * Created lazily and then reused, so its margins, alignment rules and height carry over from
     * one layout pass to the next.
     */
    protected RelativeLayout.LayoutParams danMuViewLayoutParams;

    protected DanmuConfigCore danmuConfigCore;
    /**
     * Channel ids from the last parsed ticket link; parsePlaneTicket writes them, and they also go
     * into the returned PlaneTicket.
     */
    protected int sid = 0;
    protected int subSid = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate", new Object[0]);

        CoreManager.addClient(this);
        danmuConfigCore = (DanmuConfigCore) CoreManager.getCore(DanmuConfigCore.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_basic_danmu, container, false);
        mViewBg = rootView.findViewById(R.id.public_dan_mu_view);
        Logger.info(TAG, "onCreateView", new Object[0]);
        DanmuGlUtils.initGlConfig();
        // The orientation is stored before initView and onCreateShowView, because both consult
        // shouldDanmuShow, which reads it by default.
        setLandscape(ActivityUtil.isLandscape(getActivity()));
        initDanmuView();
        // The width is read before initDanmuParameter, which hands it to the new view as its
        // screen width.
        totalWidth = getResources().getDisplayMetrics().widthPixels;
        initDanmuParameter();
        initView();
        onCreateShowView();
        return rootView;
    }

    /**
     * By default danmu show only in landscape; subclasses can widen or narrow this rule.
     */
    protected boolean shouldDanmuShow() {
        return isLandscape();
    }

    private boolean mLandscape;

    protected boolean isLandscape() {
        return mLandscape;
    }

    private void setLandscape(boolean landscape) {
        mLandscape = landscape;
    }

    private void onCreateShowView() {
        // Showing applies the layout again after initDanmuParameter already did, then opens the
        // view; hiding closes it.
        if (shouldDanmuShow()) {
            showSelf();
            setDanmuViewLayoutForShowView();
            if (tanmuView != null) {
                tanmuView.setOpenView();
            }
        } else {
            hideSelf();
            if (tanmuView != null) {
                tanmuView.setCloseView();
            }
        }
    }

    protected void initDanmuView() {
        // Needs danmuConfigCore from onCreate and a current channel. A Canvas value builds
        // DanmuViewCanvas; OpenGLSurfaceView, or any other value, builds DanmakuSurfaceView.
        // isSurfaceView is set to match.
        DanmuConfigValue value = danmuConfigCore.getDanmuConfig(CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                isReplayDanmuConfig());
        switch (value) {
            case Canvas:
                tanmuView = new DanmuViewCanvas(getContext());
                Logger.info(TAG, "DanmuViewCanvas", new Object[0]);
                isSurfaceView = false;
                break;
            case OpenGLSurfaceView:
                tanmuView = new DanmakuSurfaceView(getContext());
                Logger.info(TAG, "DanmakuSurfaceView", new Object[0]);
                isSurfaceView = true;
                break;
            default:
                tanmuView = new DanmakuSurfaceView(getContext());
                Logger.info(TAG, "DanmakuSurfaceView", new Object[0]);
                isSurfaceView = true;
                break;
        }
        tanmuView.setDanMuAlpha(100);
    }

    /**
     * Applies fixed starting values (line space 4, speed 60, draw time 4000, 3 lines) plus the
     * click handler, then lays the view out.
     */
    protected void initDanmuParameter() {
        if (tanmuView != null) {
            tanmuView.setScreenWidth(totalWidth);
            tanmuView.setLineSpace(4);
            tanmuView.setSpeed(60.0F);
            tanmuView.setDrawTime(4000);
            tanmuView.setOnClickListener(defluatDanmuClickListener);
            tanmuView.setLines(3);
            setDanmuViewLayoutForShowView();
        }
    }

    /**
     * Worked values: with BOTTOM and 3 lines the margins are top 0, right 48dp and bottom 45dp;
     * with BOTTOM and 2 lines the bottom is 75dp. With TOP the top is -16dp and the bottom is 0dp.
     * The left margin is always 0.
     */
    protected void setDanmuViewLayoutForShowView() {
        RelativeLayout.LayoutParams params = getDanMuViewLayoutParams();
        DanMuPosition position = DanmuManager.getDanMuPosition();
        Logger.info(TAG, "setDanmuViewLayoutForShowView: %s", position);
        Context context = getContext();
        float margin = 0;
        if (position == DanMuPosition.BOTTOM) {
            margin = tanmuView.getLines() > 2 ? 45 : 75;
        }
        setDanMuViewLayoutMargin(0, position == DanMuPosition.BOTTOM ? 0 : DensityUtil.dip2px(context, -16f), (int)
                DensityUtil.dip2px(48.0f, getContext()), (int)
                DensityUtil.dip2px(margin, getContext()));
        if (danMuViewLayoutMargin != null) {
            params.setMargins(danMuViewLayoutMargin.left, danMuViewLayoutMargin.top, danMuViewLayoutMargin.right,
                    danMuViewLayoutMargin.bottom);
        }
        if (position == DanMuPosition.BOTTOM) {
            // Passing 0 removes the opposite anchor left on the reused params by an earlier call,
            // so only one parent edge stays aligned.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (position == DanMuPosition.TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (tanmuView != null) {
            tanmuView.showView(rootView, params);
        }
    }

    protected RelativeLayout.LayoutParams getDanMuViewLayoutParams() {
        // The default height of 90dp equals three lines of 30dp each, the same height setDanMuLine
        // gives for 3 lines.
        if (danMuViewLayoutParams == null) {
            danMuViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)
                    DensityUtil.dip2px(90.0f, getContext()));
        }
        return danMuViewLayoutParams;
    }

    protected void setDanMuViewLayoutMargin(int left, int top, int right, int bottom) {
        if (danMuViewLayoutMargin == null) {
            danMuViewLayoutMargin = new Rect();
        }
        danMuViewLayoutMargin.set(left, top, right, bottom);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        Logger.info(TAG, "onOrientationChanged  isLandscape = " + isLandscape, new Object[0]);
        setLandscape(isLandscape);
        doBgShow(isLandscape);
        switchShowDanmuCount = 0;
        if (isLandscape) {
            onLandscape();
        } else {
            onPortrait();
        }
        if (shouldDanmuShow()) {
            totalWidth = getResources().getDisplayMetrics().widthPixels;
            showSelf();
            if (tanmuView != null) {
                tanmuView.setScreenWidth(totalWidth);
                setDanmuViewLayoutForShowView();
                // When onDanmuSwitch reports true the view is closed and then opened again, so the
                // new width and layout take effect.
                if (tanmuView.onDanmuSwitch()) {
                    tanmuView.setCloseView();
                }
                tanmuView.setOpenView();
            }
        } else {
            if (tanmuView != null) {
                tanmuView.hideView(rootView);
                if (tanmuView.onDanmuSwitch()) {
                    tanmuView.setCloseView();
                }
            }
            hideSelf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume", new Object[0]);
        doOnResume();
    }

    /**
     * This pairs with doOnPause: resume runs only when onDanmuSwitch is false, and pause only when
     * it is true.
     */
    protected void doOnResume() {
        if (shouldDanmuShow()) {
            if (tanmuView != null && !tanmuView.onDanmuSwitch()) {
                DanmuGlUtils.initGlConfig();
                tanmuView.onResume();
                tanmuView.setOpenView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause", new Object[0]);
        doOnPause();
    }

    protected void doOnPause() {
        if (shouldDanmuShow()) {
            if (tanmuView != null && tanmuView.onDanmuSwitch()) {
                tanmuView.setCloseView();
                tanmuView.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop", new Object[0]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView", new Object[0]);

        // Runs the portrait branch of onOrientationChanged. With the default shouldDanmuShow, that
        // hides the view and the component and calls the subclass portrait hooks.
        onOrientationChanged(false);
        if (tanmuView != null) {
            tanmuView.setCloseView();
        }
        // The binder stays in its field after unbinding, and onViewCreated reuses it.
        if (mBaseDanMuComponentSniperEventBinder != null) {
            mBaseDanMuComponentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy", new Object[0]);

        CoreManager.removeClient(this);
        if (getHandler() != null) {
            // Drops a pending delayed show so it cannot run after destruction.
            getHandler().removeCallbacks(danmuEnabledRunnable);
        }
        if (tanmuView != null) {
            if (!isSurfaceView) {
                DanmuCanvasManager.getInstance().release();
            }
            tanmuView.onDestory();
            // DanmuManager's reference is cleared only if it still points at this view, so a view
            // registered later by something else is left alone.
            if (DanmuManager.getInstance().getDanmuView() == tanmuView) {
                DanmuManager.getInstance().setDanmuView(null);
            }
            tanmuView = null;
        }
    }

    /**
     * Extracts the ticket text with RichTextUtils and scans it with AIR_TICKET_REG. In each match,
     * the first run of digits becomes sid and the second becomes subSid. For a match ending in
     * pd-123/[456], sid is 123 and subSid is 456. A later match overwrites earlier values, and a
     * match with one number leaves subSid at its previous value.
     */
    public PlaneTicket parsePlaneTicket(String content) {
        PlaneTicket planeTicket = new PlaneTicket();

        Pattern pattern = Pattern.compile(AIR_TICKET_REG);
        Pattern pattern1 = Pattern.compile("[0-9]+");
        try {
            if (RichTextUtils.hasChannelTicket(content)) {
                String url = String.valueOf(RichTextUtils.extractChannelTicket(content));
                Matcher matcher = pattern.matcher(url);
                while (matcher.find()) {
                    String matchStr = url.substring(matcher.start(), matcher.end());
                    Matcher matcher1 = pattern1.matcher(matchStr);
                    try {
                        if (matcher1.find()) {
                            sid = Integer.parseInt(matchStr.substring(matcher1.start(), matcher1.end()));
                            planeTicket.sid = sid;
                        }
                        if (matcher1.find()) {
                            subSid = Integer.parseInt(matchStr.substring(matcher1.start(), matcher1.end()));
                            planeTicket.subSid = subSid;
                        }
                    } catch (NumberFormatException e) {
                        Logger.error("sam_lt", "parse Channel sid or subSid error :%s", e, new Object[0]);
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.warn(TAG, "throwable = " + throwable, new Object[0]);
        }
        return planeTicket;
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        ChannelInfo info = event.getChannelInfo();
        // The subclass decides whether the danmu reconfiguration runs, but initJoinChannelSuccess
        // runs on every join.
        if (doSuperJoinChannelSuccess()) {
            if (info != null) {
                onDanmuJoinChannelSuccessConfig(info.topSid);
            }
        }
        initJoinChannelSuccess();
    }

    protected void onDanmuJoinChannelSuccessConfig(long topSid) {
        // Nothing changes unless the danmu should show; in portrait, with the default rule, a join
        // leaves the view as it is.
        if (shouldDanmuShow()) {
            // recreate the view when missing, or when the config asks for a surface view that is not in use yet
            if (tanmuView == null || !(tanmuView instanceof SurfaceView)
                    && danmuConfigCore.getDanmuConfig(topSid, isReplayDanmuConfig()) == DanmuConfigValue.OpenGLSurfaceView) {
                // The old view is hidden, its canvas manager released if it used one, and
                // destroyed before the replacement is built; an existing SurfaceView is never
                // swapped back to a canvas here.
                if (tanmuView != null) {
                    tanmuView.hideView(rootView);
                    if (!isSurfaceView) {
                        DanmuCanvasManager.getInstance().release();
                    }
                    tanmuView.onDestory();
                }
                initDanmuView();
                // DanmuManager gets the new renderer type and view so it no longer holds the
                // destroyed one.
                DanmuManager.getInstance().setSurfaceView(isSurfaceView);
                DanmuManager.getInstance().setDanmuView(tanmuView);
            }
            // initDanmuParameter resets the line count to 3 and already lays the view out, so the
            // next call applies the layout a second time.
            initDanmuParameter();
            setDanmuViewLayoutForShowView();
            if (tanmuView.onDanmuSwitch()) {
                tanmuView.setCloseView();
            }
            tanmuView.setOpenView();
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.getChannelInfo();
        if (tanmuView != null) {
            tanmuView.setCloseView();
        }
    }

    /**
     * A zero in either field means that id was not found in the link.
     */
    private static class PlaneTicket {
        int sid = 0;
        long subSid = 0;
    }

    protected DanmuClickListener defluatDanmuClickListener = new DanmuClickListener() {
        @Override
        public void onDanmuItemTextClick(DanmuText entity) {
            if (entity != null) {
                Logger.info(TAG, entity.toString(), new Object[0]);

                PlaneTicket planeTicket = parsePlaneTicket(entity.textMessage);
                // Both ids must be positive; a link carrying only a sid leaves subSid at 0 and no
                // join happens.
                if (planeTicket.sid > 0 && planeTicket.subSid > 0) {
                    ((HomeCore) CoreManager.getCore(HomeCore.class)).joinChannel(planeTicket.sid, planeTicket.subSid,
                            YYChannelConstant.FROM_GUN_SCREEN_CLICK);
                }
            }
        }
    };

    protected abstract boolean isReplayDanmuConfig();

    protected abstract void doBgShow(boolean isLandscape);

    protected abstract void onLandscape();

    protected abstract void onPortrait();

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void switchShowDanmuStatus(DanmuSwitchEvent event) {
        // After updating visibility, the subclass background is told whether danmu are enabled in
        // DanmuManager.
        switchShowDanmuStatus(event.status);
        doBgShow(DanmuManager.getInstance().isDanmuEnabled());
    }

    /**
     * Counts hide requests not yet matched by a show. For example, hide, hide, show leaves 1 and
     * the view stays hidden; a second show brings it to 0 and schedules the delayed show.
     */
    private int switchShowDanmuCount = 0;

    private Runnable danmuEnabledRunnable = new Runnable() {
        @Override
        public void run() {
            if (tanmuView != null) {
                Logger.info(TAG, "showDanMuView", new Object[0]);
                // Enablement is checked again when the delayed task runs, so a disable in the
                // 250ms gap keeps the view hidden.
                if (isDanmuEnabled()) {
                    tanmuView.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.warn(TAG, "showDanMuView failed, tanmuView is null", new Object[0]);
            }
        }
    };


    public boolean isDanmuEnabled() {
        return DanmuManager.getInstance().isDanmuEnabled();
    }

    public void switchShowDanmuStatus(boolean status) { // showing is delayed and only happens once every hide request has been matched
        Logger.info(TAG, "switchShowDanmuCount = " + switchShowDanmuCount + "  shouldDanmuShow = "
                + shouldDanmuShow() + " status = " + status + "  ICoreManagerBase.getCore(ITouchCore.class)" +
                ".getClearScreenSate() = " + ((TouchCore) CoreManager.getCore(TouchCore.class)).getClearScreenState(), new Object[0]);
        if (shouldDanmuShow()) {
            // The return comes before the counter changes, so requests made while the screen is
            // cleared neither count nor show.
            if (((TouchCore) CoreManager.getCore(TouchCore.class)).getClearScreenState()) {
                return; // ignored while the screen is cleared
            }
            if (status) {
                // The counter never drops below zero, so extra show requests cannot build up a
                // surplus that would cancel later hides.
                if (switchShowDanmuCount - 1 < 0) {
                    switchShowDanmuCount = 0;
                } else {
                    switchShowDanmuCount = switchShowDanmuCount - 1;
                }
                Handler handler = getHandler();
                if (switchShowDanmuCount == 0) {
                    if (handler != null) {
                        Logger.info(TAG, "show danmu with delay", new Object[0]);
                        // Removing before posting merges repeated shows into one task that runs
                        // 250ms after the latest request.
                        handler.removeCallbacks(danmuEnabledRunnable);
                        handler.postDelayed(danmuEnabledRunnable, 250);
                    } else {
                        Logger.warn(TAG, "show danmu failed, handler is null", new Object[0]);
                    }
                }
            } else {
                switchShowDanmuCount = switchShowDanmuCount + 1;
                if (getHandler() != null) {
                    // A hide cancels any show still waiting, so a show requested just before it
                    // cannot undo the hide.
                    getHandler().removeCallbacks(danmuEnabledRunnable);
                }
                if (tanmuView != null) {
                    Logger.info(TAG, "hide danmu", new Object[0]);
                    tanmuView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void showSurfaceDanmuStatus(SurfaceDanmuStatusEvent event) {
        boolean isShow = event.show;
        // Only a SurfaceView renderer with danmu enabled reacts; a canvas renderer ignores this
        // event.
        if (tanmuView != null && tanmuView instanceof SurfaceView && isDanmuEnabled()) {
            if (isShow) {
                tanmuView.setVisibility(View.VISIBLE);
            } else {
                tanmuView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void setDanMuLines(DanmuLinesEvent event) {
        final int lines = event.lines;
        Rect rect = event.margin;
        final boolean changeHeight = event.changeHeight;
        Logger.info(TAG, "setDanMuLines: " + lines + ", " + rect + " changeHeight = " + changeHeight, new Object[0]);
        setDanMuLine(lines, rect, changeHeight);
    }

    /**
     * Does nothing without a view. When changeHeight is true the height is 30dp per line: 2 lines
     * give 60dp, 3 give 90dp. The relayout also recomputes the bottom margin, which depends on the
     * line count.
     */
    public void setDanMuLine(final int lines, Rect margin, final boolean changeHeight) {
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "[setDanMuLine] lines "+lines+" margin = "+margin, new Object[0]);
        }
        if (tanmuView != null) {
            if (lines != tanmuView.getLines()) {
                tanmuView.setLines(lines);
            }
            if (changeHeight) {
                getDanMuViewLayoutParams().height = DensityUtil.dip2px(getContext(), 30 * tanmuView.getLines());
            }
            if (margin != null) {
                danMuViewLayoutMargin = margin;
            }
            setDanmuViewLayoutForShowView();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void setDanMuAlpha(DanmuAlphaEvent event) {
        setDanMuAlpha(event.alpha);
    }

    /**
     * The value is passed to the view unchanged; the view starts at 100 from initDanmuView.
     */
    public void setDanMuAlpha(final int alpha) {
        Logger.info(TAG, "setDanMuAlpha: %d", alpha);
        if (tanmuView != null) {
            tanmuView.setDanMuAlpha(alpha);
        }
    }

    protected void initView() {
        // Registers this renderer with DanmuManager and sets its open flag from shouldDanmuShow at
        // creation time; later orientation changes do not update that flag here.
        DanmuManager.getInstance().setSurfaceView(isSurfaceView);
        DanmuManager.getInstance().setDanmuView(tanmuView);
        if (shouldDanmuShow()) {
            DanmuManager.getInstance().setOpen(true);
        } else {
            DanmuManager.getInstance().setOpen(false);
        }
    }

    protected abstract boolean doSuperJoinChannelSuccess();

    protected abstract void initJoinChannelSuccess();

    /**
     * Created on the first onViewCreated and kept for the component's lifetime.
     */
    private EventBinder mBaseDanMuComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mBaseDanMuComponentSniperEventBinder == null) {
            mBaseDanMuComponentSniperEventBinder = new BaseDanMuComponent$$EventBinder();
        }
        // Binding happens before the superclass call. bindEvent ignores every call after its first
        // successful one.
        mBaseDanMuComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
