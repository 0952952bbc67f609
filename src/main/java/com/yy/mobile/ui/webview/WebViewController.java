/*
 * Shows, rotates and positions in-room activities inside a front RelativeLayout: web pages hosted
 * in fragments, native fragments and caller-supplied views, all added to a behind container nested
 * in it. Bus events and bridge calls create a WebViewLayoutInfo record per act in layoutInfoMap
 * and put the hosting view in webViewMap. Native-style records also go into visibleActMap and into
 * layoutQueue, which is ordered by priority, and currentShowIndex marks the one act left unhidden.
 * refreshVisibility applies that choice, moves the switch handle over the shown act and posts its
 * width. initViews must run before the other calls, because it creates the fragment maps, the
 * behind container and the handle; destroy and doLeaveChannel empty this shared state again, and
 * pages are driven through JavaScript built by callJavaScript and the orientation, keyboard and
 * video helpers.
 */
package com.yy.mobile.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.event.video.MediaVideoViewSiteEvent;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.FileCacheUtil;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.liveapi.revenue.RevenueActApi;
import com.yy.mobile.liveapi.revenue.WebActLocationMode;
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionShowEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.PluginCenterShowEvent;
import com.yy.mobile.plugin.main.events.WebLayoutAddPxEvent;
import com.yy.mobile.plugin.main.events.OpenActWindowEvent;
import com.yy.mobile.plugin.main.events.WebLayoutAddEvent;
import com.yy.mobile.plugin.main.events.TeamCompetNoticeEvent;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.main.events.WebCloseEvent;
import com.yy.mobile.plugin.main.events.ExeJsEvent;
import com.yy.mobile.plugin.main.events.WebViewShowEvent;
import com.yy.mobile.plugin.main.events.WebNotifyDataEvent;
import com.yy.mobile.plugin.main.events.ActVisibleChangedEvent;
import com.yy.mobile.plugin.main.events.WebResponseEvent;
import com.yy.mobile.plugin.main.events.ActWebSiteEvent;
import com.yy.mobile.plugin.main.events.WebViewHeightEvent;
import com.yy.mobile.plugin.main.events.WebViewWidthEvent;
import com.yy.mobile.plugin.main.events.WebShowHideEvent;
import com.yy.mobile.plugin.main.events.ActStartEvent;
import com.yy.mobile.plugin.main.events.WebStartEvent;
import com.yy.mobile.plugin.main.events.CompetRevenueActEvent;
import com.yy.mobile.plugin.main.events.ActWidthChangedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.NativeActivityFragment;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.nativeactivity.event.CloseActNativeEvent;
import com.yy.mobile.ui.nativeactivity.event.StartActNativeEvent;
import com.yy.mobile.ui.utils.UrlParser;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.channel.revenue.RevenueActInfo;
import com.garvato.core.channel.revenue.RevenueActCore;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间活动（web活动及原生活动）的展示、排队切换与位置控制
 */
public class WebViewController implements EventCompat, ActPositionProvider {

    private static final String TAG = "WebViewController";


    /**
     * Fixed bottom-bar height in px, computed once from 52dp when the class loads; at density 3 it
     * is 156 px. Native acts sit this far above the bottom in portrait, and the height and margin
     * clamps below subtract it from screenLongSide.
     */
    public static final int bottomBarHeight = DensityUtil.dip2px(52.0f, AppConfig.getInstance().getAppContext());

    /**
     * Per-act records keyed by act name. The same objects are also held in layoutQueue, so a
     * change to isHidden made through either collection is seen by both; every removal path drops
     * the entry by the same key.
     */
    protected final Map<String, WebViewLayoutInfo> layoutInfoMap = new HashMap();
    /**
     * Queued acts sorted by ascending priority value, with a newly added act placed ahead of
     * existing equal ones; only acts present in both layoutInfoMap and visibleActMap are ever
     * inserted by enqueueAct.
     */
    private List<WebViewLayoutInfo> layoutQueue = new ArrayList();
    /**
     * Slot in layoutQueue of the act being shown, or -1 when nothing is queued; enqueueAct,
     * showNextAct and removeFromQueue move it and flip isHidden so the entry at this slot is the
     * unhidden one.
     */
    private int currentShowIndex = -1;

    /**
     * Act name to the view hosting that act: a fragment's root view for web acts (stored when the
     * page finishes loading), the created view for native fragments, or the caller's own view for
     * view acts.
     */
    protected final Map<String, View> webViewMap = new HashMap();
    /**
     * Web-page fragments by act name; recreated empty in initViews and cleared on channel change
     * and destroy, after which callJavaScript has no target.
     */
    Map<String, BaseLinkFragment> fragmentMap;
    /**
     * Native fragments by act name, kept so a repeat start can re-add the same instance and
     * removal can detach it and drop its view listener.
     */
    private Map<String, BaseLinkFragment> nativeFragmentMap;
    /**
     * Acts taking part in the switch rotation; only the keys are read and the values put here are
     * 1. Having more than one key is what makes the switch handle appear and the repaint runnable
     * act.
     */
    protected Map<String, Object> visibleActMap;
    float dragOffsetY;
    View maskView;

    protected Context context;
    /**
     * False while the activity is landscape; each layout builder and moveHandleTo pick their
     * portrait or landscape branch from it.
     */
    protected boolean isPortrait = true;
    /**
     * Status bar height in px, taken from the window's visible frame, or from the reflected system
     * dimension when that frame reports 0; subtracted when turning screen y coordinates into
     * margins inside the container.
     */
    protected int statusBarHeight;
    /**
     * 38dp when a template id is set and 40dp otherwise, floored to px; statusBarHeight plus this
     * is the highest point a clamped act may be pushed up to.
     */
    protected int titleBarHeight;
    private FragmentManager fragmentManager;
    /**
     * Outer container passed in by the caller; its visibility is toggled for the keyboard, plugin
     * center and component state, hiding every act at once.
     */
    protected RelativeLayout frontContainer;
    /**
     * Full-size child of frontContainer into which every act view and fragment is added;
     * isBehindReady and the add paths require it to still be attached.
     */
    private RelativeLayout behindContainer;

    /**
     * 1 or 0 according to the stream checks in onVideoChanged, the location mode in syncVideoState
     * and the video size in refreshVideoState; pages receive it through dealSecondAnc and
     * dealKeyboardEvent.
     */
    int videoState = 0;
    /**
     * Last video site read from LiveVideoModule; getVideoModeJson returns an empty string while it
     * is null.
     */
    private MediaVideoInfo mediaVideoSite;

    private WebViewPopupController popupController;
    /**
     * Screen sides in px independent of orientation; static, so they are shared by every
     * controller, and they stay 0 until initScreenSize succeeds.
     */
    public static int screenShortSide = 0;
    public static int screenLongSide = 0;
    public static float density = 0.0f;
    private EventBinder eventBinder;
    /**
     * Cache directory for downloaded gift icons, resolved through FileCacheUtil under the core
     * root directory.
     */
    private static final String imageDirPath = CoreManager.ROOT_DIR + File.separator + "image";
    private File imageCacheDir;
    /**
     * Set once initImageCacheDir has found or created the directory; while it is false, kick
     * notices are dropped and the directory creation is retried.
     */
    private boolean cacheDirReady = false;
    /**
     * Edge length in px, from 18dp, of the square bounds given to the gift icon drawn inside a
     * kick notice.
     */
    private int giftIconSize = (int) (DensityUtil.dip2px(18.0f, AppConfig.getInstance().getAppContext()));
    /**
     * Created without a looper argument, so it is bound to the thread that builds the controller;
     * doLeaveChannel drops every pending message on it.
     */
    private Handler mainHandler = new Handler();

    /**
     * Set from PluginCenterShowEvent; while true, setKeyboardState returns early, so closing the
     * keyboard does not show the container over the open plugin center.
     */
    private boolean isPluginCenterShowing;
    /**
     * Root view of the fragment opened through startAct, captured in its onViewCreated callback;
     * setActWebSite and that fragment's page-finish callback do nothing while it is null.
     */
    private View actWebView;

    Boolean webEnabled = true;

    /**
     * Most recent location mode from the event bus. Mode 2 places native acts at its bottom
     * offset, mode 1 puts them back at the bottom bar and is replaced after its first use in
     * buildLayoutParams; set to null on channel change and destroy.
     */
    protected WebActLocationMode revenueState;

    /**
     * Holds the three bus subscriptions made in initViews so destroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Creates the generated binder only on the first call and reuses it afterwards, so binding
     * again after an unbind uses the same binder instance.
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new WebViewController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    /**
     * Leaves the binder in place, so a later onEventBind can bind it again.
     */
    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * @param context
     * @param layout
     * @param fragmentManager
     */
    public void attachToContainer(Context context, RelativeLayout layout, FragmentManager fragmentManager) {
        // Stored before initViews runs, because initViews falls back to the activity's support
        // FragmentManager only when this field is still null.
        this.fragmentManager = fragmentManager;
        initViews(context, layout);
    }

    /**
     * 全屏时隐藏活动容器
     */
    public void hideContainer() {
        // Only acts in landscape: first relayouts every act for full screen through
        // changeOrientation, then hides the whole front container.
        if(isInFullScreen()){
            changeOrientation(true);
            if(frontContainer!=null){
                frontContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets up the containers, handle, screen metrics, channel state and subscriptions; every other
     * method here depends on the fields it assigns, and calling it again replaces the fragment and
     * visibility maps with empty ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(Context context, RelativeLayout frontContainer) {
        Logger.info(TAG, "webviewcontrol is onEntertaimentTemplateInit " + this);
        // New maps on each call; the final layoutInfoMap and webViewMap are not recreated, so any
        // entries they hold survive a repeated call.
        fragmentMap = new HashMap<>();
        nativeFragmentMap = new HashMap<>();
        visibleActMap = new HashMap<>();

        this.frontContainer = frontContainer;
        this.frontContainer.setId(R.id.webviewcontrol_front);
        this.context = context;
        if (fragmentManager == null) {
            // The context is cast to FragmentActivity; any other kind of context throws a
            // ClassCastException here.
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }

        behindContainer = new RelativeLayout(this.context);
        // Fragment transactions add into this id, and isBehindReady requires the id to still equal
        // it.
        behindContainer.setId(R.id.webviewcontrol_behind);
        // Inserted at index -1, which appends it after the existing children; the handle is added
        // later and therefore draws above every act.
        this.frontContainer.addView(behindContainer, -1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        isPortrait = !isInFullScreen();

        // 多个活动时用于切换活动的按钮
        dragHandleView = new ImageView(this.context);
        // The handle's size is read from the decoded bitmap; if decoding fails it keeps the 48x39
        // defaults and shows no image.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.webview_active_change_btn);
        if (bitmap != null) {
            handleWidth = bitmap.getWidth();
            handleHeight = bitmap.getHeight();
            dragHandleView.setImageBitmap(bitmap);
        } else {
            Logger.warn(TAG, "init bitmap is null");
        }
        RelativeLayout.LayoutParams handleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The handle is pinned to the right edge, so moveHandleTo only has to change its
        // topMargin.
        handleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Starts hidden; refreshVisibility shows it only when more than one act is in rotation.
        dragHandleView.setVisibility(View.INVISIBLE);
        this.frontContainer.addView(dragHandleView, handleParams);
        dragHandleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHandleClick();
            }
        });

        // Screen sides and the status bar height must be known before any layout builder runs,
        // because the height and margin clamps read them.
        initScreenSize();
        initImageCacheDir();
        // When built while already in a channel, the same clear-and-request pair that runs on a
        // channel join is done here, followed by a video-state read; doLeaveChannel uses
        // dragHandleView, which is why this comes after the handle is created.
        if(CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel){
            doLeaveChannel();
            reqActs();
            onVideoChanged();
        }
        // Overrides the videoState chosen above whenever LiveVideoModule returns a video site.
        refreshVideoState();

        popupController = new WebViewPopupController();
        popupController.register(context);

        if (ChannelTemplateHelper.getTemplateId() != null) {
            // h5
            titleBarHeight = (int) Math.floor(DensityUtil.dip2px(38.0f, this.context));
        } else {
            // native
            titleBarHeight = (int) Math.floor(DensityUtil.dip2px(40.0f, this.context));
        }
        // The shared static act width starts at 0 for this controller; positionRunnable sets it
        // once a native act is shown.
        RevenueActInfo.actWidth = 0;

        maskView = new View(this.context);
        maskView.setBackgroundResource(R.color.black);
        maskView.setAlpha(0.5f);
        // The mask's params place it below the title bar and handle and above the bottom bar,
        // against the right edge.
        maskLayoutParams.topMargin = titleBarHeight + handleHeight;
        maskLayoutParams.bottomMargin = bottomBarHeight;
        maskLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // Each location-mode event replaces revenueState, lets syncVideoState derive videoState
        // from it, and pushes that state to pages and native layouts, all on the main thread.
        disposables.add(EventCenter.getDefault().register(WebActLocationMode.class, false, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebActLocationMode>() {
                        @Override
                        public void accept(WebActLocationMode event) throws Exception {
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(TAG, "Vev mode %s", event);
                            }
                            revenueState = event;
                            syncVideoState();
                            notifyAncMode(videoState);
                        }
                    }, RxErrorHandler.errorConsumer(TAG, "switch webview postion exception")));

        // Native start and close events are observed on the main thread because they add and
        // remove views and run fragment transactions.
        disposables.add(EventCenter.getDefault().register(StartActNativeEvent.class, false, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StartActNativeEvent>() {
                    @Override
                    public void accept(StartActNativeEvent event) throws Exception {
                        onStartActNative(event);
                    }
                }, RxErrorHandler.errorConsumer(TAG)));

        disposables.add(EventCenter.getDefault().register(CloseActNativeEvent.class, false, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CloseActNativeEvent>() {
                    @Override
                    public void accept(CloseActNativeEvent event) throws Exception {
                        onCloseActNative(event);
                    }
                }, RxErrorHandler.errorConsumer(TAG)));


        // Removed again in destroy. The next steps attach to RevenueActCore and apply the plugin
        // center's present state, so a panel that is already open hides the container at once.
        CoreManager.addClient(this);

        ((RevenueActCore) CoreManager.getCore(RevenueActCore.class)).attach(this);
        /**
         * 初始化创建时拿一次弹层状态
         */
        pluginCenterViewShow(new PluginCenterShowEvent(((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).isShowing()));
    }

    public void onSetup() {

    }

    protected void onHandleClick() {
        // The SDK call runs only when the channel reports ready; switching to the next act happens
        // either way.
        if(((ChannelCore)CoreManager.getCore(ChannelCore.class)).isChannelReady()){
            HiidoSDK.aefd().aegj(LoginUtil.getUid(), "55101", "0003");
        }
        showNextAct();
    }

    /**
     * Wrap-width, full-height params for maskView; initViews fills in its margins and right
     * alignment.
     */
    RelativeLayout.LayoutParams maskLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Switch button at the right edge of frontContainer; it is made visible only while
     * visibleActMap holds more than one act.
     */
    protected ImageView dragHandleView;

    /**
     * Mutable record for one act, shared between layoutInfoMap and layoutQueue. The portrait and
     * landscape rectangles come from setlayout calls, while width, height and baseWidth are px
     * sizes used by buildLayoutParams for native-style acts.
     */
    protected static class WebViewLayoutInfo {
        String actId;
        /**
         * Rectangles are in dp for the plain setlayout call and in px when isPortraitSite is set.
         */
        int portraitX;
        int portraitY;
        int portraitWidth;


        int portraitHeight;

        int landscapeX;
        int landscapeY;
        int landscapeWidth;
        int landscapeHeight;

        /**
         * 位置直接按px设置（setlayoutpx、setActWebSite）
         */
        boolean isPortraitSite = false;
        /**
         * Marks acts laid out by buildLayoutParams and placed in the switch rotation; setlayout
         * and showact requests reply "0" for such acts.
         */
        boolean isNative = false;
        /**
         * Current px size; setwebviewWidth and setwebviewHeight may change width and height, while
         * baseWidth keeps the size reported through ActWidthChangedEvent.
         */
        public float width;
        public float height;
        float baseWidth;
        /**
         * Rotation flag: enqueueAct, showNextAct and removeFromQueue leave it false for the entry
         * at currentShowIndex, and refreshVisibility turns it into VISIBLE or INVISIBLE.
         */
        boolean isHidden = false;
        /**
         * Visibility asked for by the page through showact or the isWebShow site key, kept apart
         * from the rotation flag.
         */
        boolean isShow = false;
        /**
         * Cleared the first time refreshVisibility shows the act.
         */
        boolean needsReset = true;
        /**
         * Sort key for layoutQueue: smaller values go first, and a value of 0 on either side ends
         * the search at that slot, so an act with priority 0 is inserted at slot 0 of a non-empty
         * queue.
         */
        long priority = 1;
    }

    /**
     * Rebuilds each registered act's params with the builder matching how it was placed
     * (buildLayoutParams for native-style, buildSiteLayoutParams for px sites,
     * buildSizedLayoutParams for dp setlayout), tells each web page changeOrientation(0) in full
     * screen or changeOrientation(1) otherwise, and re-posts handle and width updates for the
     * shown act.
     */
    public void changeOrientation(boolean isFullScreen) {
        isPortrait = !isFullScreen;
        // isPortrait is updated before this check, so acts registered later still use the new
        // orientation.
        if (StringUtils.isEmpty(webViewMap) || StringUtils.isEmpty(layoutInfoMap)) {
            return;
        }
        for (String mTag : webViewMap.keySet()) {
            if (layoutInfoMap.get(mTag) == null) {
                continue;
            }
            if (layoutInfoMap.get(mTag).isNative) {
                webViewMap.get(mTag).setLayoutParams(buildLayoutParams(mTag));
            } else if (layoutInfoMap.get(mTag).isPortraitSite){
                webViewMap.get(mTag).setLayoutParams(buildSiteLayoutParams(mTag));
            } else {
                webViewMap.get(mTag).setLayoutParams(buildSizedLayoutParams(mTag));
            }
            BaseLinkFragment webFragment = null;
            if (!StringUtils.isEmpty(fragmentMap)) {
                webFragment = fragmentMap.get(mTag);
                if (webFragment instanceof IWebViewFragmentInterface) {
                    ((IWebViewFragmentInterface) webFragment)
                            .loadJavaScript("javascript:changeOrientation(" + (isFullScreen ? 0 : 1) + ")");
                }
            }
            // Only an unhidden act in rotation re-posts the runnables; posting through the view
            // runs them after the new params have been laid out.
            if (!layoutInfoMap.get(mTag).isHidden) {
                if (visibleActMap.containsKey(mTag)) {
                    // Moving the handle only matters when more than one act is in rotation.
                    if (visibleActMap.size() > 1 && repaintRunnable != null) {
                        webViewMap.get(mTag).post(repaintRunnable);
                    }
                    if (positionRunnable != null) {
                        webViewMap.get(mTag).post(positionRunnable);
                    }
                }
            }
        }
    }

    /**
     * Detaches from RevenueActCore and clears its acts, empties every act map and the queue,
     * unhooks page listeners and native view listeners, nulls the context, container and manager,
     * unregisters the popup controller and disposes the bus subscriptions.
     */
    public void destroy() {
        Logger.info(TAG, "webviewcontrol is destory " + this);
        ((RevenueActCore) CoreManager.getCore(RevenueActCore.class)).detach();
        CoreManager.getCore(RevenueActCore.class).clearActs();
        CoreManager.removeClient(this);


        if (layoutInfoMap != null) {
            layoutInfoMap.clear();
        }

        if (layoutQueue != null) {
            layoutQueue.clear();
        }

        currentShowIndex = -1;

        if (webViewMap != null) {
            webViewMap.clear();
        }

        if (fragmentMap != null) {
            // Page listeners are set to null before the map is emptied, so callbacks from those
            // fragments no longer reach this controller.
            for (Map.Entry<String, BaseLinkFragment> entry : fragmentMap.entrySet()) {
                BaseLinkFragment webFragment = entry.getValue();
                if (webFragment != null) {
                    if (webFragment instanceof IWebViewFragmentInterface) {
                        ((IWebViewFragmentInterface) webFragment).setWebViewEventLister(null);
                    }
                }
            }
            fragmentMap.clear();
        }

        if (!StringUtils.isEmpty(nativeFragmentMap)) {
            for (String key : nativeFragmentMap.keySet()) {
                NativeActivityFragment.removeNativeViewListenerByTag(key);
            }
            nativeFragmentMap.clear();
        }

        if (visibleActMap != null) {
            visibleActMap.clear();
        }

        repaintRunnable = null;
        positionRunnable = null;
        // With context null, isActivityAlive returns false, so posted view removals and the add
        // paths guarded by it do nothing after this point.
        context = null;
        frontContainer = null;
        fragmentManager = null;
        RevenueActInfo.actWidth = 0;
        if (popupController != null) {
            popupController.unregister();
        }
        actWebView = null;
        // clear disposes the subscriptions but leaves the container usable, so a later initViews
        // can add new ones.
        disposables.clear();
        revenueState = null;
    }

    /**
     * setlayout接口，位置按dp设置
     */
    @BusEvent
    public void addNewWebLayout(WebLayoutAddEvent event) {
        // Handles the dp setlayout bridge call: replies "0" for bad JSON, for native-style acts
        // and for acts with no hosted view; otherwise stores both rectangles and applies
        // buildSizedLayoutParams for the current orientation, replying "1". For example portrait
        // {"x":10,"y":100,"width":80,"height":120} at density 3 gives a 240x360 px view 30 px from
        // the left and 300 px from the top.
        String jsonStr = event.getJson();
        IApiModule.IJSCallback bridgeContext =  event.getCallback();
        try {
            Logger.info(TAG, "setlayout:" + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString returns an empty string when actId is absent; that name matches no hosted
            // view, so the call replies "0" below.
            String mModule = jsonObject.optString("actId");
            if (layoutInfoMap != null && layoutInfoMap.get(mModule) != null && layoutInfoMap.get(mModule).isNative) {
                callbackResult(bridgeContext, "0");
                return;
            }
            WebViewLayoutInfo layoutInfo;
            if (layoutInfoMap != null && layoutInfoMap.get(mModule) != null) {
                layoutInfo = layoutInfoMap.get(mModule);
            } else {
                // A new record is only stored after the act is shown to have a view in webViewMap.
                layoutInfo = new WebViewLayoutInfo();
            }
            layoutInfo.actId = mModule;

            if (layoutInfoMap == null || webViewMap == null || webViewMap.get(layoutInfo.actId) == null) {
                callbackResult(bridgeContext, "0");
                return;
            }

            // getJSONObject and getInt throw when a key is missing, which replies "0" through the
            // catch; values already written into an existing record before the throw remain.
            JSONObject portraitObject = jsonObject.getJSONObject("portrait");
            layoutInfo.portraitX = portraitObject.getInt("x");
            layoutInfo.portraitY = portraitObject.getInt("y");
            layoutInfo.portraitWidth = portraitObject.getInt("width");
            layoutInfo.portraitHeight = portraitObject.getInt("height");


            JSONObject landscapeObject = jsonObject.getJSONObject("landscape");
            layoutInfo.landscapeX = landscapeObject.getInt("x");
            layoutInfo.landscapeY = landscapeObject.getInt("y");
            layoutInfo.landscapeWidth = landscapeObject.getInt("width");
            layoutInfo.landscapeHeight = landscapeObject.getInt("height");
            layoutInfoMap.put(layoutInfo.actId, layoutInfo);
            webViewMap.get(layoutInfo.actId).setLayoutParams(buildSizedLayoutParams(layoutInfo.actId));
            callbackResult(bridgeContext, "1");
        } catch (JSONException e) {
            Logger.warn(TAG, "setlayout json is parse error , json is %s", jsonStr);
            callbackResult(bridgeContext, "0");
        }
    }

    /** native返回结果给js */
    protected void callbackResult(IApiModule.IJSCallback bridgeContext, String codeStr) {
        // A null callback is allowed; across this class the reply is "1" for success and "0" for
        // failure.
        if (bridgeContext != null) {
            bridgeContext.invokeCallback(codeStr);
        }
    }

    /**
     * 显示或隐藏指定活动
     */
    @BusEvent
    public void showOrHideWebByActId(WebShowHideEvent event) {
        // Sets the page's isShow flag and the hosting view's visibility directly, without touching
        // isHidden or the rotation; native-style and unknown acts reply "0".
        String jsonstr = event.getJson();
        IApiModule.IJSCallback bridgeContext = event.getCallback();
        JSONObject jsonobject;
        String mModule = null;
        boolean mIsShow = false;
        try {
            Logger.info(TAG, "showact:" + jsonstr);
            jsonobject = new JSONObject(jsonstr);
            mModule = jsonobject.optString("actId");
            // optBoolean defaults to false, so a request without isShow hides the act.
            mIsShow = jsonobject.optBoolean("isShow");
            if (layoutInfoMap != null && layoutInfoMap.get(mModule) != null && layoutInfoMap.get(mModule).isNative) {
                callbackResult(bridgeContext, "0");
                return;
            }
        } catch (JSONException e) {
            callbackResult(bridgeContext, "0");
            return;
        }


        if (webViewMap == null || layoutInfoMap == null || webViewMap.get(mModule) == null
                || layoutInfoMap.get(mModule) == null) {
            callbackResult(bridgeContext, "0");
            return;
        }
        if (mIsShow) {
            layoutInfoMap.get(mModule).isShow = true;
            webViewMap.get(mModule).setVisibility(View.VISIBLE);
        } else {
            layoutInfoMap.get(mModule).isShow = false;
            webViewMap.get(mModule).setVisibility(View.INVISIBLE);
        }
        callbackResult(bridgeContext, "1");
    }

    /**
     * setWebViewHeight接口
     */
    @BusEvent
    public void setWebViewHeight(WebViewHeightEvent event) {
        // Bus entry point only; subclasses change the behaviour by overriding applyWebViewHeight.
        applyWebViewHeight(event);
    }

    /**
     * setwebviewheight接口的处理，供子类覆写
     *
     * @param event
     */
    protected void applyWebViewHeight(WebViewHeightEvent event) {
        // Resizes an act's height from a dp value. In portrait it keeps the view at its current
        // screen position, but lifts it when the new height would run into the bottom bar, never
        // above the title bar, and then refreshes the handle and width; in landscape only the
        // height changes.
        String jsonStr = event.getJson();
        IApiModule.IJSCallback bridgeContext = event.getCallback();
        String mModule;
        int height;
        Logger.info(TAG, "setwebviewheight:" + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mModule = jsonObject.optString("actId");
            // h is in dp; optInt returns 0 when it is missing, which sets a height of 0.
            height = jsonObject.optInt("h");
        } catch (JSONException e) {
            callbackResult(bridgeContext, "0");
            return;
        }
        if (webViewMap == null || layoutInfoMap == null || webViewMap.get(mModule) == null
                || layoutInfoMap.get(mModule) == null || context == null) {
            callbackResult(bridgeContext, "0");
            return;
        }

        // Converted to px; the bottom-alignment rule is removed next so the view is placed from
        // its top margin from now on.
        height = DensityUtil.dip2px(height, context);
        ((RelativeLayout.LayoutParams) webViewMap.get(mModule).getLayoutParams()).addRule(
                RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        if (isPortrait) {
            int location[] = new int[2]; //在屏幕上的坐标
            webViewMap.get(mModule).getLocationOnScreen(location);

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) webViewMap.get(mModule).getLayoutParams();

            // Screen y minus the status bar converts the current on-screen position into a margin
            // inside the container, so the act does not move.
            layoutParam.topMargin = location[1] - statusBarHeight;
            layoutParam.height = height;
            layoutInfoMap.get(mModule).height = layoutParam.height;
            layoutParam.bottomMargin = bottomBarHeight;
            // Worked case: screenLongSide 1920, screen y 1500, height 600, bottom bar 156, status
            // bar 60: 156+600+1500 exceeds 1920, so topMargin becomes 1500-(600+1500-1920)-60 =
            // 1260.
            if (bottomBarHeight + layoutParam.height + location[1] > screenLongSide) {
                layoutParam.topMargin = location[1] - (layoutParam.height + location[1] - screenLongSide) - statusBarHeight;
                // Continuing the example with a 114 px title bar: 1260-174-156 is positive, so the
                // act is lifted a further 156 to 1104; when there is no room for that, the bottom
                // margin is dropped instead.
                if ((layoutParam.topMargin - (statusBarHeight + titleBarHeight) - bottomBarHeight) > 0) {
                    layoutParam.topMargin -= bottomBarHeight;
                } else {
                    layoutParam.bottomMargin = 0;
                }
                // Floor: the top never goes above the status bar plus title bar.
                if (layoutParam.topMargin < statusBarHeight + titleBarHeight) {
                    layoutParam.topMargin = statusBarHeight + titleBarHeight;
                }
            }
            webViewMap.get(mModule).setLayoutParams(layoutParam);

            if (visibleActMap != null && visibleActMap.containsKey(mModule)) {
                if (repaintRunnable != null && visibleActMap.size() > 1) {
                    webViewMap.get(mModule).post(repaintRunnable);
                }
                if (positionRunnable != null) {
                    webViewMap.get(mModule).post(positionRunnable);
                }
            }
        } else {
            // Landscape changes only the height; margins and alignment stay as they were.
            final RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) webViewMap.get(mModule).getLayoutParams());
            layoutParams.height = height;
            layoutInfoMap.get(mModule).height = layoutParams.height;
            webViewMap.get(mModule).setLayoutParams(layoutParams);
        }
        callbackResult(bridgeContext, "1");
    }


    /**
     * setwebviewWidth接口
     */
    @BusEvent
    public void setWebViewWidth(WebViewWidthEvent event) {
        // Handles setwebviewWidth; the w value is held in a variable named height. It is converted
        // from dp and rejected with "0" when wider than screenShortSide; for example w 120 at
        // density 3 is 360 px, accepted on a 1080 px short side. Only the params' width and the
        // record's width change, not baseWidth.
        String jsonStr = event.getJson();
        IApiModule.IJSCallback bridgeContext = event.getCallback();
        String mModule;
        int height;
        Logger.info(TAG, "setwebviewWidth:" + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mModule = jsonObject.optString("actId");
            height = jsonObject.optInt("w");

        } catch (JSONException e) {
            callbackResult(bridgeContext, "0");
            return;
        }
        if (webViewMap == null || layoutInfoMap == null || webViewMap.get(mModule) == null
                || layoutInfoMap.get(mModule) == null || context == null) {
            callbackResult(bridgeContext, "0");
            return;
        }

        height = DensityUtil.dip2px(height, context);
        if (height > screenShortSide) {
            callbackResult(bridgeContext, "0");
            return;
        }
        RelativeLayout.LayoutParams layoutParam =
                (RelativeLayout.LayoutParams) webViewMap.get(mModule).getLayoutParams();

        layoutParam.width = height;
        layoutInfoMap.get(mModule).width = (int) layoutParam.width;
        webViewMap.get(mModule).setLayoutParams(layoutParam);
        callbackResult(bridgeContext, "1");
    }


    /**
     * Turns team competition data into public-screen notices. Type 0 decodes the base64 public
     * text and appends it highlighted; type 1 builds a kick notice with the gift icon, from the
     * cached file or after downloading it; other types are ignored.
     */
    @BusEvent(sync = true)
    public void addTeamCompetNotice(TeamCompetNoticeEvent event) {
        final Map dataMap = event.getData();
        int what = event.getType();

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "addPkNotice:");
        }

        switch (what) {
            case 0:
                String msgNotice;
                try {
                    // The text arrives base64-encoded and is read as UTF-8; the encoding catch
                    // drops the notice.
                    msgNotice = new String(Base64Utils.decode((String) dataMap.get("public"), Base64.DEFAULT), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return;
                }
                NoticeMessage publicNoticeMsg = new NoticeMessage();
                publicNoticeMsg.channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
                publicNoticeMsg.uid = 0;
                publicNoticeMsg.nickname = "";
                SpannableStringBuilder builder = new SpannableStringBuilder(msgNotice);
                // The whole message gets the shared highlight span; the notice has uid 0 and an
                // empty nickname.
                builder.setSpan(highlightSpan, 0, msgNotice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                publicNoticeMsg.spannable = builder;
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "publish to screen is " + publicNoticeMsg.spannable);
                }
                CoreManager.getChannelCore().appendChannelMessage(publicNoticeMsg);
                break;
            case 1:
                //初始化下载缓存目录
                if (!cacheDirReady) {
                    // The current notice is dropped even if this retry creates the directory; only
                    // later notices can use it.
                    initImageCacheDir();
                    return;
                }
                final String nickName;
                try {
                    nickName = new String(Base64Utils.decode((String) dataMap.get("nickname"), Base64.DEFAULT), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return;
                }
                final String giftIcon = (String) dataMap.get("giftIcon");
                // Without a giftIcon URL no kick notice is published.
                if (giftIcon != null) {
                    // The cached file is named after the URL's last path segment, so icons with
                    // the same file name share one cached file.
                    final File f = new File(getLocalImagePath(giftIcon));
                    if (f.exists()) {
                        publishKickNotice(BitmapFactory.decodeFile(getLocalImagePath(giftIcon)), nickName, (String) dataMap.get("giftNum"), (String) dataMap.get("kickNum"));
                    } else {
                        // Downloads to the same path that is decoded afterwards; a download error
                        // is only logged in debug builds and the notice is not published.
                        HttpClient.getInstance().downloadFile(
                                giftIcon,
                                getLocalImagePath(giftIcon),
                                new HttpResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        publishKickNotice(BitmapFactory.decodeFile(getLocalImagePath(giftIcon)), nickName,
                                                (String) dataMap.get("giftNum"), (String) dataMap.get("kickNum"));
                                    }
                                },
                                new ErrorListener() {
                                    @Override
                                    public void onErrorResponse(RequestError error) {
                                        if (Logger.isDebugEnabled()) {
                                            Logger.debug("webviewcontrol", "download error");
                                        }
                                    }
                                },
                                new ProgressListener() {
                                    @Override
                                    public void onProgress(ProgressInfo info) {
                                    }
                                },
                                false,
                                true);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 踢人公屏播报
     *
     * @param bitmap
     * @param nickName
     * @param giftNum
     * @param kickName
     */
    final void publishKickNotice(Bitmap bitmap, String nickName, String giftNum, String kickName) {
        // Builds a notice from the localized template filled with nickName, giftNum and kickName,
        // highlights it, then lays the icon over the literal placeholder "gifticon", which the
        // filled template must contain for the icon span to be placed.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The icon is drawn as an 18dp square regardless of the bitmap's own size.
        drawable.setBounds(0, 0, giftIconSize, giftIconSize);
        NoticeMessage msg = new NoticeMessage();
        msg.channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        String content = AppConfig.getInstance().getAppContext().getResources().getString(R.string.str_text_team_compet_kick_notice, nickName, giftNum, kickName);

        msg.uid = 0;
        msg.nickname = "";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(highlightSpan, 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The ImageSpan covers the placeholder; for content "A sent gifticon x3" it spans
        // characters 7 to 15.
        builder.setSpan(span, content.indexOf("gifticon"), content.indexOf("gifticon") + "gifticon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.spannable = builder;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "publish to screen is " + msg.spannable);
        }
        CoreManager.getChannelCore().appendChannelMessage(msg);
    }

    /**
     * Maps a URL to imageCacheDir plus its last path segment, so ".../img/icon.png?v=2" becomes
     * "icon.png?v=2" in that directory; a URL with no separator is used whole as the file name.
     */
    final String getLocalImagePath(final String url) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "download image url=" + url);
        }
        String fileName = url;
        int indexPosition = fileName.lastIndexOf(File.separatorChar);
        if (indexPosition != -1) {
            fileName = fileName.substring(indexPosition + 1);
        }
        String localImagePath = imageCacheDir + File.separator + fileName;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "the local download image path = " + localImagePath);
        }
        return localImagePath;
    }

    /**
     * One span instance is shared by every notice text built here.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#7bf0d6"));

    /**
     * ---------------------接口处理-----------------------
     */

    @BusEvent(sync = true)
    public void startWebByActId(WebStartEvent event) {
        // Passes the web start event's fields unchanged to startWebAct.
        startWebAct(event.getUrl(), event.getJson(), event.getActName(),
                event.isCompet(), event.isLive(), event.getPriority(), event.getFrom(), event.isMiH5());
    }

    /**
     * @param url
     * @param jsonstr
     * @param mModule
     * @param isCompet
     */
    public void startWebAct(String url, String jsonstr, String mModule, boolean isCompet, boolean islive, long priority, String from, boolean
            isMiawocai) {
        // Opens or refreshes a web act. A live fragment already at the same URL only receives new
        // data; a different URL reloads that fragment with a fresh size and listener; otherwise a
        // new fragment is created, registered, queued and added to the behind container.
        Logger.info(TAG, "new web is:" + url + ",actname:" + mModule + ",priority="
                + priority + ",from=" + from + ",isCompet:" + isCompet + ",islive:" + islive + ",jsonstr:" + jsonstr);
        // The revenue API hears of the start before any of the early returns below, so it is told
        // even when the act is not opened.
        if (CoreApiManager.getInstance().getApi(RevenueActApi.class) != null) {
            ((RevenueActApi) CoreApiManager.getInstance().getApi(RevenueActApi.class)).onActStart(mModule, isCompet);
        }
        if (fragmentMap.get(mModule) != null && ((IWebViewFragmentInterface) fragmentMap.get(mModule)).getWebView() != null) {
            // Same URL: no reload. Competition acts get updateGiftCompetition with actId added,
            // others get refreshAct with the raw JSON.
            if (url.equals(((IWebViewFragmentInterface) fragmentMap.get(mModule)).getWebView().getUrl())) {
                if (isCompet) {
                    updateCompetAct(jsonstr, mModule);
                } else {
                    callJavaScript("refreshAct", jsonstr, mModule);
                }
                return;
            } else {
                // Different URL: the size is read from the new URL and the listener is rebuilt
                // with exechange true, so refreshAct with empty data runs once the new page
                // finishes.
                parseAndRegisterSize(url, mModule, priority);
                setFragmentListener(fragmentMap.get(mModule), jsonstr, mModule, isCompet, true);
                ((IWebViewFragmentInterface) fragmentMap.get(mModule)).setUrl(url, true);
            }
        } else {
            if (!isBehindReady()) {
                Logger.warn(TAG, "startWebByActId behindRL not ready done!!!");
                return;
            }
            // A key present with a null fragment, or with a fragment whose web view is gone, still
            // blocks a new start.
            if (fragmentMap.containsKey(mModule)) {
                Logger.warn(TAG, "fragment has added %s", mModule);
                return;
            }
            // Registration has to come before enqueueAct, which only queues acts already in
            // layoutInfoMap and visibleActMap; a URL that fails to parse leaves the act out of the
            // queue.
            parseAndRegisterSize(url, mModule, priority);
            BaseLinkFragment webFragment = createWebFragment(url);
            setFragmentListener(webFragment, jsonstr, mModule, isCompet, false);
            fragmentMap.put(mModule, webFragment);
            // When the flag is set, the fragment API is given it together with the fixed source
            // tag "union".
            if (isMiawocai) {
                ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)).setMiH5Info
                        (webFragment, isMiawocai, "union");
            }
            enqueueAct(mModule, isCompet);


            // When the activity is finishing or the container is detached, the fragment stays in
            // fragmentMap without being added, so it has no view.
            if (isActivityAlive() && fragmentManager != null && behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() > 0) {
                BaseLinkFragment webFrgment = fragmentMap.get(mModule);
                if (webFrgment != null && !webFrgment.isAdded()) {
                    fragmentManager.beginTransaction().add(behindContainer.getId(), webFrgment, mModule).commitAllowingStateLoss();
                }
            }

        }
    }


    /**
     * 活动位置变化，供子类覆写
     */
    void onPositionChanged(int postion) {
    }

    /**
     * 所有活动关闭，供子类覆写
     */
    void onAllActsClosed() {
    }

    /**
     * notify远程数组数据变更
     */
    @BusEvent(sync = true)
    public void notifyDataToWeb(WebNotifyDataEvent event) {
        // Sends data to the page's notifyActData only when the act has a fragment with a web view.
        String mModule = event.getActName();
        String data = event.getData();
        if (fragmentMap == null || fragmentMap.get(mModule) == null ||
                ((IWebViewFragmentInterface) fragmentMap.get(mModule)).getWebView() == null) {
            return;
        }
        callJavaScript("notifyActData", data, mModule);
    }

    /**
     * 处理native层的Start
     *
     * @param startevent
     */
    private void onStartActNative(StartActNativeEvent startevent) {
        // Picks the native start path: a fragment class takes precedence over a view, and a view
        // needs a positive width and height, otherwise the event is ignored.
        Logger.info(TAG, "startActNative :" + startevent.toString());
        String actName = startevent.actName;
        long priority = startevent.priority;
        Class fragmentClzz = startevent.fragmentClass;
        View actView = startevent.actView;
        int actWidth = startevent.width;
        int actHeight = startevent.height;
        int actSize = webViewMap != null ? webViewMap.size() : 0;
        if (fragmentClzz != null) {
            startFragmentAct(actName, fragmentClzz, priority);
        } else if (actView != null && actWidth > 0 && actHeight > 0) {
            startViewAct(actName, actView, actWidth, actHeight, priority);
        }
    }

    /**
     * Repeats the argument checks, since the NonNull annotations are not enforced at run time.
     */
    private void startViewAct(@NonNull String actName, @NonNull View actView, final int actWidth,
                              final int actHeight, long priority) {
        if (StringUtils.isEmpty(actName) || actView == null || actWidth <= 0 || actHeight <= 0) {
            return;
        }
        addActView(actName, actView, actWidth, actHeight, priority);
    }

    /**
     * Reuses the fragment already registered under actName, or instantiates the class by name,
     * which needs a public no-argument constructor; an instantiation failure is logged and nothing
     * is added.
     */
    private void startFragmentAct(@NonNull String actName, Class<? extends NativeActivityFragment>
            fragmentClzz, long priority) {
        if (StringUtils.isEmpty(actName) || fragmentClzz == null) {
            return;
        }
        NativeActivityFragment fragment = (NativeActivityFragment) nativeFragmentMap.get(actName);
        if (fragment == null && context != null) {
            try {
                fragment = (NativeActivityFragment) Fragment.instantiate(context, fragmentClzz
                        .getName());
            } catch (Exception e) {
                Logger.error(TAG, "instantiate fragment exception :", e);
            }
        }
        if (fragment != null) {
            addNativeFragmentAct(actName, fragment, priority);
        }
    }

    /**
     * Removes the named act, then calls onAllActsClosed when no hosted views remain; that check
     * also runs when actName is empty.
     */
    private void onCloseActNative(CloseActNativeEvent closeevent) {
        Logger.info(TAG, "closeActNative :" + closeevent.toString());
        String actName = closeevent.actName;
        if (!StringUtils.isEmpty(actName)) {
            removeAct(actName);
        }

        if (webViewMap != null && webViewMap.size() == 0){
            onAllActsClosed();
        }
    }


    /**
     * 添加View形式的活动
     *
     * @param actView  自定义View实例
     * @param priority 活动优先级
     */
    private void addActView(@NonNull final String actName, @NonNull final View actView, final int actWidth,
                            final int actHeight, long priority) {
        // Registers a caller-supplied view as a native-style act: it enters webViewMap hidden, is
        // registered and queued with the given px size, and is added to behindContainer at the
        // position buildLayoutParams computes; visibility and the handle are settled on its first
        // layout pass.
        Logger.info(TAG, "addActName :: actName :" + actName + " actView: " + actView +
                " priority :" + priority + " width :" + actWidth + " height :" + actHeight);
        if (StringUtils.isEmpty(actName)) {
            return;
        }
        if (CoreApiManager.getInstance().getApi(RevenueActApi.class) != null) {
            ((RevenueActApi) CoreApiManager.getInstance().getApi(RevenueActApi.class)).onActStart(actName, false);
        }
        if (!isActivityAlive() || behindContainer == null || behindContainer.getParent() == null || behindContainer.getId() <= 0) {
            return;
        }
        // A second add under the same name is ignored and the first view is kept.
        if (webViewMap.containsKey(actName)) {
            return;
        }
        webViewMap.put(actName, actView);

        // Starts invisible; refreshVisibility decides after layout whether this is the shown act.
        actView.setVisibility(View.INVISIBLE);

        /**
         * 监听view绘制完成的回调
         */
        actView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed on the first call, so later layout passes do not repeat the visibility
                // and handle work.
                actView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshVisibility();
                // The handle is repositioned only when more than one act is in rotation and this
                // one is unhidden.
                if (visibleActMap.size() > 1 && null != layoutInfoMap.get(actName) && !layoutInfoMap.get(actName).isHidden && null != webViewMap.get(actName)) {
                    if (repaintRunnable != null) {
                        webViewMap.get(actName).post(repaintRunnable);
                    }
                }
                if (positionRunnable != null && null != webViewMap.get(actName)) {
                    webViewMap.get(actName).post(positionRunnable);
                }
            }
        });

        // registerAct must come before enqueueAct, which requires the act in both layoutInfoMap
        // and visibleActMap.
        registerAct(actName, priority, actWidth, actHeight);
        enqueueAct(actName, false);

        // The params come from the record just registered, so they use the caller's px width and
        // height.
        RelativeLayout.LayoutParams params = buildLayoutParams(actName);
        // If a view with this tag is already in the container, the passed view is not added; only
        // its params are set.
        if (null == behindContainer.findViewWithTag(actName)) {
            actView.setTag(actName);
            if (params != null) {
                behindContainer.addView(actView, params);
            } else {
                behindContainer.addView(actView);
            }
        } else {
            actView.setLayoutParams(params);
        }
    }

    /**
     * 添加Fragment形式的原生活动，不建议使用，可改用addActView
     *
     * @param actNativeFragment Native Act Fragment对象
     * @param priority          活动优先级
     */
    @Deprecated
    private void addNativeFragmentAct(@NonNull final String actName, @NonNull NativeActivityFragment
            actNativeFragment, long priority) {
        // Registers a native fragment act with a size of 0 until updateActSize is called; its view
        // reaches webViewMap through the NativeViewListener, which then refreshes visibility. A
        // fragment already known under this name is only re-added when detached, without new
        // registration or queueing.
        Logger.info(TAG, "addActName :: actName :" + actName + " actNativeFragment: " +
                actNativeFragment.toString() + " priority :" + priority);
        if (StringUtils.isEmpty(actName)) {
            return;
        }
        if (CoreApiManager.getInstance().getApi(RevenueActApi.class) != null) {
            ((RevenueActApi) CoreApiManager.getInstance().getApi(RevenueActApi.class)).onActStart(actName, false);
        }
        if (!isActivityAlive() || fragmentManager == null || behindContainer == null ||
                behindContainer.getParent() == null || behindContainer.getId() <= 0) {
            return;
        }
        BaseLinkFragment fragment;
        // A known fragment is only re-added when it is not attached, with no new registration or
        // queueing.
        if (nativeFragmentMap.containsKey(actName) && (fragment = nativeFragmentMap.get(actName)) != null) {
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(behindContainer.getId(), fragment, actName).commitAllowingStateLoss();
            }
            return;
        }

        // registerDefaultAct stores width and height 0, so buildLayoutParams produces 0x0 params
        // for this act until updateActSize gives real values.
        registerDefaultAct(actName, priority);
        enqueueAct(actName, false);
        nativeFragmentMap.put(actName, actNativeFragment);
        NativeActivityFragment.addNativeViewListener(actName, new NativeActivityFragment.NativeViewListener() {
            @Override
            public void onViewCreated(View view) {
                // Keyed by actName; refreshVisibility then shows or hides the view according to
                // its isHidden flag.
                webViewMap.put(actName, view);
                refreshVisibility();
            }

            @Override
            public void onDestroyView() {
            }
        });
        if (!actNativeFragment.isAdded()) {
            fragmentManager.beginTransaction().add(behindContainer.getId(), actNativeFragment, actName).commitAllowingStateLoss();
        }
    }

    /**
     * Creates or updates the record as native-style with the given priority and px size, sets
     * baseWidth equal to width, and adds the act to visibleActMap. An existing record keeps its
     * isHidden flag and its queue position.
     */
    private void registerAct(@NonNull String actName, long priority, int actWidth, int actHeight) {
        if (layoutInfoMap != null && !layoutInfoMap.containsKey(actName)) {
            WebViewLayoutInfo layoutInfo = new WebViewLayoutInfo();
            layoutInfoMap.put(actName, layoutInfo);
        }
        if (layoutInfoMap != null && layoutInfoMap.containsKey(actName)) {
            WebViewLayoutInfo layoutInfo = layoutInfoMap.get(actName);
            layoutInfo.isNative = true;
            layoutInfo.priority = priority;
            layoutInfo.width = actWidth;
            layoutInfo.baseWidth = layoutInfo.width;
            layoutInfo.height = actHeight;
            layoutInfo.actId = actName;

        }
        if (layoutInfoMap != null && layoutInfoMap.get(actName) != null && layoutInfoMap.get(actName).isNative) {
            visibleActMap.put(actName, 1);
        }
    }


    /**
     * Same as registerAct with width and height 0.
     */
    private void registerDefaultAct(@NonNull String actName, long priority) {
        registerAct(actName, priority, 0, 0);
    }

    /**
     * Changes the size of a known act only; nothing is relaid out here, so the new size takes
     * effect on the next buildLayoutParams call.
     */
    final void updateActSize(@NonNull String actName, int actWidth, int actHeight) {
        if (layoutInfoMap != null && layoutInfoMap.containsKey(actName)) {
            WebViewLayoutInfo layoutInfo = layoutInfoMap.get(actName);
            layoutInfo.width = actWidth;
            layoutInfo.baseWidth = layoutInfo.width;
            layoutInfo.height = actHeight;
        }
    }


    /**
     * Closes a native act: tells the revenue API, dequeues it while its record still exists,
     * detaches its fragment or tagged view, drops it from every map and its view listener, and
     * resets the shared width when the rotation becomes empty.
     */
    private void removeAct(@NonNull String actName) {
        Logger.info(TAG, "removeNativeByAct :" + actName);
        if (CoreApiManager.getInstance().getApi(RevenueActApi.class) != null) {
            ((RevenueActApi) CoreApiManager.getInstance().getApi(RevenueActApi.class)).onActClose(actName);
        }

        // Must run before layoutInfoMap.remove below, because removeFromQueue looks the record up
        // there.
        removeFromQueue(actName);
        if (isActivityAlive() && behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() > 0) {
            // A fragment id greater than 0 is used as the sign that the fragment has been added to
            // a container; otherwise the tagged view is removed instead.
            if (fragmentManager != null && nativeFragmentMap != null && null != nativeFragmentMap.get(actName)
                    && nativeFragmentMap.get(actName).getId() > 0) {
                Logger.debug(TAG, "remove fragment :" + nativeFragmentMap.get(actName).toString());
                fragmentManager.beginTransaction().remove(nativeFragmentMap.get(actName))
                        .commitAllowingStateLoss();
            } else if (webViewMap.containsKey(actName)) {
                View actView = behindContainer.findViewWithTag(actName);
                if (actView != null) {
                    Logger.debug(TAG, "remove view :" + actView.toString());
                    behindContainer.removeView(actView);
                }
            }
        }

        if (webViewMap != null) {
            webViewMap.remove(actName);
        }

        if (layoutInfoMap != null) {
            layoutInfoMap.remove(actName);
        }

        if (nativeFragmentMap != null) {
            nativeFragmentMap.remove(actName);
        }
        if (visibleActMap.containsKey(actName)) {
            visibleActMap.remove(actName);
        }
        NativeActivityFragment.removeNativeViewListenerByTag(actName);
        // With no act left in rotation, listeners are told the width is 0 and the shared width is
        // reset.
        if (visibleActMap.size() == 0) {
            EventCenter.getDefault().post(new ActWidthChangedEvent(0));
            RevenueActInfo.actWidth = 0;
        }
        refreshVisibility();
        // A DialogCloseEvent with the fixed payload is posted after every removal.
        EventCenter.getDefault().post(new DialogCloseEvent("{\"from\":\"1\"}"));
    }


    /**
     * True only when behindContainer still has its own id and is a direct child of frontContainer;
     * the web start paths check this before creating fragments.
     */
    private boolean isBehindReady() {
        if (behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() == R.id.webviewcontrol_behind
                && frontContainer != null && frontContainer.indexOfChild(behindContainer) != -1) {
            return true;
        }
        return false;
    }

    /**
     * 按位置配置打开web活动
     *
     * @param event
     */
    @BusEvent(sync = true)
    public void startAct(ActStartEvent event) {
        // Opens a web act placed by an explicit site (see setActWebSite): the fragment is created
        // with priority 1 and added to behindContainer, and its listener captures the root view
        // into actWebView and, on page finish, applies the px site and the isShow flag.
        String url = event.getUrl();
        final String mModule = event.getActName();
        Logger.info(TAG, "startAct new web is:" + url + ",actName:" + mModule);
        if (!isBehindReady()) {
            Logger.warn(TAG, "startAct behindRL not ready done!!!");
            return;
        }
        // Goes on when no usable fragment exists or actWebView is unset, but an existing key still
        // returns, so a second startAct for the same name does nothing.
        if (fragmentMap.get(mModule) == null || ((IWebViewFragmentInterface) fragmentMap.get(mModule)).getWebView() == null || actWebView == null) {
            if (fragmentMap.containsKey(mModule)) {
                Logger.warn(TAG, " actName : %s has exist , return", mModule);
                return;
            }

            // parseAndRegisterSize marks the record native-style and puts the act in
            // visibleActMap, but unlike startWebAct this path does not queue it.
            parseAndRegisterSize(url, mModule, 1);
            BaseLinkFragment webFragment = createWebFragment(url);
            fragmentMap.put(mModule, webFragment);

            if (isActivityAlive() && fragmentManager != null && behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() > 0) {
                BaseLinkFragment webFrgment = fragmentMap.get(mModule);
                if (webFrgment != null && !webFrgment.isAdded()) {
                    fragmentManager.beginTransaction().add(behindContainer.getId(), webFrgment, mModule).commitAllowingStateLoss();
                }
            }

            ((IWebViewFragmentInterface) webFragment).setWebViewEventLister(new IWebViewEventListener() {


                @Override
                public void shouldOverrideUrlLoading(WebView view, String url) {

                }

                @Override
                public Animation createAnim(int transit, boolean enter, int nextAnim) {
                    return null;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    if (webView != null) {
                        webView.setBackgroundColor(0); //取消webview的黑色背景
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    if (fragmentMap == null || fragmentMap.get(mModule) == null || webViewMap == null || layoutInfoMap == null) {
                        return;
                    }
                    // The root view is recorded only once the page has loaded; until then the act
                    // has no view in webViewMap.
                    webViewMap.put(mModule, fragmentMap.get(mModule).getView());
                    WebViewLayoutInfo layoutInfo = layoutInfoMap.get(mModule);

                    if (layoutInfo == null || actWebView == null) {
                        return;
                    }
                    // The site values come from the record currently in layoutInfoMap, which
                    // setActWebSite replaces with its own.
                    webViewMap.get(layoutInfo.actId).setLayoutParams(buildSiteLayoutParams(layoutInfo.actId));
                    if (layoutInfo.isShow) {
                        actWebView.setVisibility(View.VISIBLE);
                    } else {
                        actWebView.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void changeHeight(int displayHeight) {

                }

                @Override
                public void onViewCreated(View view) {
                    // actWebView is one field, so with several startAct acts it holds the view of
                    // the last one created.
                    actWebView = view;
                }


                @Override
                public void handleBackAction() {

                }

                @Override
                public void onActWebData(String json) {

                }
            });
        }
    }

    /**
     * setActSite接口,native根据竖屏和横屏来改位置
     *
     * @param event
     */
    @BusEvent(sync = true)
    public void setActWebSite(ActWebSiteEvent event) {
        // Replaces the act's record with a hidden, non-native px-site record read from the map
        // (missing keys give 0, isWebShow defaults to 1, meaning shown) and applies it at once
        // when the view and actWebView exist; otherwise startAct's page-finish callback applies it
        // later.
        String actName = event.getActName();
        Map hashMap = event.getSite();
        Logger.info(TAG, "setActWebSite actName : " + actName + " , site : " + hashMap);

        WebViewLayoutInfo layoutInfo = new WebViewLayoutInfo();
        layoutInfo.actId = actName;
        layoutInfo.isNative = false;
        layoutInfo.isHidden = true;
        layoutInfo.isPortraitSite = true;

        layoutInfo.portraitX = getIntValue(hashMap, "portraitX",0);
        layoutInfo.portraitY = getIntValue(hashMap, "portraitY",0);
        layoutInfo.portraitWidth = getIntValue(hashMap, "portraitWidth",0);
        layoutInfo.portraitHeight = getIntValue(hashMap, "portraitHeight",0);

        layoutInfo.landscapeX = getIntValue(hashMap, "landscapeX",0);
        layoutInfo.landscapeY = getIntValue(hashMap, "landscapeY",0);
        layoutInfo.landscapeWidth = getIntValue(hashMap, "landscapeWidth",0);
        layoutInfo.landscapeHeight = getIntValue(hashMap, "landscapeHeight",0);
        // Any isWebShow value other than 1 hides the view.
        layoutInfo.isShow = getIntValue(hashMap, "isWebShow",1) == 1 ? true : false;

        layoutInfoMap.put(layoutInfo.actId, layoutInfo);
        if (webViewMap == null || webViewMap.get(layoutInfo.actId) == null
                || actWebView == null) {
            return;
        }
        webViewMap.get(layoutInfo.actId).setLayoutParams(buildSiteLayoutParams(layoutInfo.actId));

        if (layoutInfo.isShow) {
            actWebView.setVisibility(View.VISIBLE);
        } else {
            actWebView.setVisibility(View.INVISIBLE);
        }
    }

        /**
         * A null map or missing key yields the default; for example {"portraitX":12} gives 12 for
         * portraitX and 0 for portraitY.
         */
        private int getIntValue(Map<String, Integer> hashMap, String key, int defaultValue) {
            if (hashMap == null) {
                return  defaultValue;
            }
            Integer value = hashMap.get(key);
            if(value == null)
                return defaultValue;

            return value;
        }

    /**
     * 将切换按钮移到当前显示的活动上方
     */
    protected Runnable repaintRunnable = new Runnable() {
        @Override
        public void run() {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "rapaint start run");
            }

            // With one act or none there is nothing to switch; otherwise the handle moves over the
            // first unhidden act found in map order.
            if (visibleActMap == null || layoutInfoMap == null || visibleActMap.size() <= 1) {
                return;
            }
            for (String key : visibleActMap.keySet()) {
                // Relies on every visibleActMap key having a record in layoutInfoMap.
                if (layoutInfoMap.get(key).isHidden) {
                    continue;
                }
                repositionHandle(key);
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "repaint the key:" + key);
                }
                break;
            }
        }
    };


    protected Runnable positionRunnable = new Runnable() {   //通知当前显示活动的宽度
        @Override
        public void run() {

            if (visibleActMap == null || webViewMap == null) {
                return;
            }

            // Reports the first unhidden act in map order: posts its width, stores it in
            // RevenueActInfo.actWidth and passes it to onPositionChanged; with no unhidden act
            // nothing is posted.
            for (String key : visibleActMap.keySet()) {
                if (layoutInfoMap.get(key).isHidden) {
                    continue;
                }
                // baseWidth is reported rather than width, so setwebviewWidth changes do not reach
                // the listeners.
                EventCenter.getDefault().post(new ActWidthChangedEvent(layoutInfoMap.get(key)!=null ? (int)layoutInfoMap.get(key).baseWidth : 0));
                RevenueActInfo.actWidth = (int) (layoutInfoMap.get(key)!=null ? layoutInfoMap.get(key).baseWidth : 0.0f);

                onPositionChanged(RevenueActInfo.actWidth);
                break;
            }
        }
    };

    /**
     * 按优先级添加到队列中
     *
     * @param mModule
     * @param isComput
     */

    private void enqueueAct(String mModule, boolean isComput) {
        // Inserts the record at its priority slot and updates currentShowIndex. Example:
        // priorities [1,3] with slot 1 shown; adding 2 finds position 1, not after the shown slot,
        // so the old shown act is hidden, the new one is shown, and the queue becomes [1,2,3] with
        // index 1 on the new act.
        if (layoutInfoMap == null || visibleActMap == null) {
            return;
        }
        // Only native-style acts, which are the ones in visibleActMap, can be queued.
        if (!layoutInfoMap.containsKey(mModule) || !visibleActMap.containsKey(mModule)) {
            return;
        }
        WebViewLayoutInfo layoutinfo = layoutInfoMap.get(mModule);
        if (layoutQueue == null) {
            layoutQueue = new ArrayList();
        }
        // The act goes at the end unless an earlier slot ends the search.
        int position = layoutQueue.size();
        for (int i = 0; i < layoutQueue.size(); ++i) {
            if (layoutinfo.priority != 0 && layoutQueue.get(i).priority != 0 && layoutQueue.get(i).priority < layoutinfo.priority) {
                continue;
            }
            position = i;
            break;
        }
        // With nothing shown yet the new act becomes the shown one at slot 0, which holds when the
        // queue was empty.
        if (currentShowIndex < 0) {
            currentShowIndex = 0;
            layoutinfo.isHidden = false;
        } else if (currentShowIndex < position) {
            layoutinfo.isHidden = true;
        } else {
            // Inserted at or before the shown slot: the new act takes over display, and the
            // previous one, which shifts one place right, is hidden.
            layoutQueue.get(currentShowIndex).isHidden = true;
            layoutinfo.isHidden = false;
            currentShowIndex = position;
        }
        layoutQueue.add(position, layoutinfo);

        Logger.info(TAG, "checkAndSetVisible current show pos=" + currentShowIndex + ",mModule=" + layoutQueue.get(currentShowIndex).actId);
    }


    /**
     * 切换显示
     */

    private void showNextAct() {
        // Advances currentShowIndex cyclically; with 3 queued acts and index 2 the next is (2+1)%3
        // = 0. With a single act the next equals the current one, so it is hidden and unhidden
        // again and stays shown.
        if (layoutInfoMap == null && visibleActMap == null) {
            return;
        }
        int nextPosition;
        if (StringUtils.isEmpty(layoutQueue)) {
            return;
        }

        if (currentShowIndex < 0) {
            return;
        }
        if ((nextPosition = (currentShowIndex + 1) % layoutQueue.size()) >= layoutQueue.size()) {
            return;
        }
        if (currentShowIndex >= layoutQueue.size()) {
            return;
        }
        if (!layoutInfoMap.containsKey(layoutQueue.get(currentShowIndex).actId) ||
                !layoutInfoMap.containsKey(layoutQueue.get(nextPosition).actId)) {
            return;
        }
        // The flags are written through layoutInfoMap, which holds the same record objects as the
        // queue.
        layoutInfoMap.get(layoutQueue.get(currentShowIndex).actId).isHidden = true;
        layoutInfoMap.get(layoutQueue.get(nextPosition).actId).isHidden = false;
        Logger.info(TAG, "changeVisibleView currenindex=" + currentShowIndex + ",actname=" + layoutQueue.get(currentShowIndex).actId
                + ",nextpos=" + nextPosition + ",nactname=" + layoutQueue.get(nextPosition).actId);
        currentShowIndex = nextPosition;
        refreshVisibility();
    }

    /**
     * With a null name, marks every rotation act hidden without refreshing; otherwise sets
     * isHidden to true for the named act and false for all the others, then refreshes.
     */
    private void setVisibleAct(String actName) {
        if (layoutInfoMap == null && visibleActMap == null) {
            return;
        }
        for (String str : visibleActMap.keySet()) {
            if (actName == null) {
                layoutInfoMap.get(str).isHidden = true;
                continue;
            }
            layoutInfoMap.get(str).isHidden = str.equals(actName) ? true : false;
        }
        if (actName != null) {
            refreshVisibility();
        }
    }

    /**
     * reset all visibility
     */
    final void refreshVisibility() {
        // Applies the isHidden flags to each rotation act that has a view, then with more than one
        // act moves the handle over the last shown act in map order and posts its width, otherwise
        // hides the handle; unless the maps are empty, it ends by posting whether any act is
        // shown.
        if (StringUtils.isEmpty(layoutInfoMap) || StringUtils.isEmpty(visibleActMap)) {
            return;
        }
        String topActName = null;
        boolean hasVisibleAct = false;

        for (String actName : visibleActMap.keySet()) {
            View actView = webViewMap.get(actName);
            WebViewLayoutInfo layoutInfo = layoutInfoMap.get(actName);
            if (actView != null) {
                if (layoutInfo != null && !layoutInfo.isHidden) {
                    // Cleared the first time the act is shown.
                    if (layoutInfo.needsReset) {
                        layoutInfo.needsReset = false;
                    }
                    actView.setVisibility(View.VISIBLE);
                    topActName = actName;
                    hasVisibleAct = true;
                } else {
                    actView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (visibleActMap.size() > 1 && topActName != null) {
            // The callback runs inside moveHandleTo after the margin is set, so the handle becomes
            // visible only once it is positioned.
            moveHandleTo(topActName, new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, " dragWebViewMap size :" + visibleActMap.size());
                    dragHandleView.setVisibility(visibleActMap.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
            if (positionRunnable != null && webViewMap.get(topActName) != null) {
                webViewMap.get(topActName).post(positionRunnable);
            }
        } else {
            Logger.debug(TAG, "ivChange set invisible");
            dragHandleView.setVisibility(View.INVISIBLE);
        }

        EventCenter.getDefault().post(new ActVisibleChangedEvent(hasVisibleAct));
    }

    /**
     * 解析url中的尺寸并注册活动
     * @param url
     * @param mModule
     */
    private void parseAndRegisterSize(String url, String mModule, long priority) {
        // Reads the size from the URL through UrlParser in dp, converts it to px, and creates a
        // native-style record or updates an existing one's width, baseWidth and height; for
        // example 120x160 at density 3 gives 360x480 px. Priority is only set on a new record, and
        // an existing record keeps its isNative value. A parse failure removes any existing
        // record.
        int actWidth;
        int actHeight;
        UrlParser.UrlInfo urlInfo;
        try {
            urlInfo = UrlParser.parseUrl(url);
            actWidth = (int) (DensityUtil.dip2px(AppConfig.getInstance().getAppContext(),urlInfo.width));
            actHeight = (int) (DensityUtil.dip2px(AppConfig.getInstance().getAppContext(),urlInfo.height));
            if (layoutInfoMap == null || layoutInfoMap.get(mModule) == null) {
                WebViewLayoutInfo layoutInfo = new WebViewLayoutInfo();
                layoutInfo.isNative = true;
                layoutInfo.width = actWidth;
                layoutInfo.baseWidth = layoutInfo.width;
                layoutInfo.priority = priority;
                layoutInfo.actId = mModule;
                if (layoutInfoMap != null) {
                    layoutInfoMap.put(mModule, layoutInfo);
                }
            } else {
                layoutInfoMap.get(mModule).width = actWidth;
                layoutInfoMap.get(mModule).baseWidth = layoutInfoMap.get(mModule).width;
            }
            if (layoutInfoMap != null) {
                if (layoutInfoMap.get(mModule) == null) {
                    WebViewLayoutInfo layoutInfo = new WebViewLayoutInfo();
                    layoutInfo.isNative = true;
                    layoutInfo.priority = priority;
                    layoutInfo.actId = mModule;
                    layoutInfo.height = actHeight;
                    if (layoutInfoMap != null) {
                        layoutInfoMap.put(mModule, layoutInfo);
                    }
                } else {
                    layoutInfoMap.get(mModule).height = actHeight;
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "parse url is error, the url is:" + url);

            // Without a record the act is left out of visibleActMap, so enqueueAct will skip it.
            if (layoutInfoMap != null && layoutInfoMap.get(mModule) != null) {
                layoutInfoMap.remove(mModule);
            }
        }
        if (layoutInfoMap != null && layoutInfoMap.get(mModule) != null && layoutInfoMap.get(mModule).isNative) {
            visibleActMap.put(mModule, 1);
        }
    }

    /**
     * 设置fragment监听
     * @param webfragment
     * @param jsonstr
     * @param mModule
     * @param isCompet
     * @param exechange
     */
    private void setFragmentListener(final BaseLinkFragment webfragment, final String jsonstr, final String mModule, final boolean isCompet, final boolean
            exechange) {
        ((IWebViewFragmentInterface) webfragment).setWebViewEventLister(new IWebViewEventListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (view != null) {
                    view.setBackgroundColor(0); //取消webview的黑色背景
                }
            }


            @Override
            public void shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            }

            // On page finish: stores the fragment's root view in webViewMap, and when opening JSON
            // was given in portrait opens the act window and reapplies portrait layouts; then
            // competition acts receive their data and reloaded non-competition acts get refreshAct
            // with empty data.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (fragmentMap == null || fragmentMap.get(mModule) == null || webViewMap == null || layoutInfoMap == null) {
                    return;
                }
                // This is where a startWebAct act first gets a view in webViewMap; layout and
                // visibility calls find nothing for it before the first page finishes.
                webViewMap.put(mModule, fragmentMap.get(mModule).getView());
                WebViewLayoutInfo layoutInfo = layoutInfoMap.get(mModule);

                if (layoutInfo == null) {
                    return;
                }
                if (!StringUtils.isEmpty(jsonstr)) {
                    if (isPortrait) {
                        popupController.openActWindow(new OpenActWindowEvent(jsonstr, null));
                        changeOrientation(false);
                    }

                }
                if (isCompet) {
                    updateCompetAct(jsonstr, mModule);
                } else {
                    if (exechange) {
                        // exechange is true only on the URL-change path, so a newly created
                        // non-competition fragment receives no refreshAct here.
                        callJavaScript("refreshAct", "", mModule);
                    }
                }
            }

            @Override
            public Animation createAnim(int transit, boolean enter, int nextAnim) {
                return null;
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void changeHeight(int displayHeight) {
            }

            @Override
            public void handleBackAction() {
            }

            @Override
            public void onViewCreated(View view) {

            }

            @Override
            public void onActWebData(String json) {
            }
        });
    }


    /**
     * 将切换按钮移到指定活动上方
     *
     * @param desWebview
     * @param callback
     */
    protected void moveHandleTo(@NonNull final String desWebview, Runnable callback) {
        // Sets the handle's topMargin so it sits right above the act: screen y minus handle
        // height, minus the status bar in portrait. An act at screen y 900 with status bar 60 and
        // handle 39 gives 801. The callback runs after the margin change and before the act view
        // is asked to relayout.
        if (StringUtils.isEmpty(webViewMap) || webViewMap.get(desWebview) == null) {
            return;
        }
        webViewMap.get(desWebview).getLocationOnScreen(locationBuffer); //在屏幕上的坐标

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragHandleView.getLayoutParams();
        if (isPortrait) {
            layoutParams.topMargin = locationBuffer[1] - statusBarHeight - handleHeight;
        } else {
            layoutParams.topMargin = locationBuffer[1] - handleHeight;
        }
        dragHandleView.requestLayout();

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "lvchange position is:" + locationBuffer[1] + ",height is:" + handleHeight);
        }

        if (callback != null) {
            callback.run();
        }

        webViewMap.get(desWebview).requestLayout();

    }

    /**
     * Moves the handle without a follow-up callback.
     */
    private void repositionHandle(@NonNull String actName) {
        moveHandleTo(actName, null);
    }

    /**
     * Scratch array reused by moveHandleTo for getLocationOnScreen.
     */
    private int[] locationBuffer = new int[2];
    /**
     * Defaults used when the handle bitmap fails to decode; initViews replaces them with the
     * bitmap's pixel size.
     */
    protected int handleWidth = 48;
    protected int handleHeight = 39;


    /**
     * 修改活动的上边距
     * @param desWebview
     * @param margin 将要设置的上边距
     */
    final void setHandleMarginTop(String desWebview, int margin) {
        // Sets the topMargin of the act's own view, which must already be in webViewMap, with
        // clamping. Example: screenLongSide 1920, status bar 60, bottom bar 156, height 600,
        // margin 1300: 1300+600+60+156 exceeds 1920 and 1300 is below the title area's lower edge,
        // so top becomes 1920-60-600-156 = 1104, but never above status bar plus title bar.
        if (context == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewMap.get(desWebview).getLayoutParams();
        // The lift applies only when the requested margin is already below the status bar and
        // title bar.
        if (margin + layoutParams.height + statusBarHeight + bottomBarHeight > screenLongSide && margin > statusBarHeight + titleBarHeight) {
            layoutParams.topMargin = screenLongSide - statusBarHeight - layoutParams.height - bottomBarHeight;
            if (layoutParams.topMargin < statusBarHeight + titleBarHeight) {
                layoutParams.topMargin = statusBarHeight + titleBarHeight;
            }
        } else if (margin < handleHeight + titleBarHeight) {
            // Margins smaller than handle height plus title bar are pushed down to that value so
            // the handle fits above the act.
            layoutParams.topMargin = handleHeight + titleBarHeight;
        } else {
            layoutParams.topMargin = margin;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "margintop is " + layoutParams.topMargin);
        }
        webViewMap.get(desWebview).requestLayout();
    }

    /**
     * 根据活动信息设置活动的大小，左右活动专用
     * 访问权限：供子类覆写
     *
     * @param mTag
     */
    protected RelativeLayout.LayoutParams buildLayoutParams(String mTag) {
        // Builds right-aligned px params from the record's width and height. Portrait anchors to
        // the bottom above the bottom bar, or in location mode 2 at that mode's bottom offset,
        // limited so the top stays under the title bar; landscape places the act 84dp from the
        // top. Without a context it returns wrap-content params.
        if (context == null) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) layoutInfoMap.get(mTag).width, (int) layoutInfoMap.get(mTag).height);
        if (isPortrait) {
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            layoutParam.bottomMargin = bottomBarHeight;
            int posStatus = revenueState == null ? 0 : revenueState.getMode();
            if (posStatus == 2) {
                // Example: screenLongSide 1920, bottom offset 1500, height 600, status plus title
                // 174: 1920-1500-600 is below 174, so bottomMargin becomes 1920-174-600 = 1146.
                if (screenLongSide - revenueState.getBottomOffset() - layoutInfoMap.get(mTag).height < statusBarHeight + titleBarHeight
                    ) {
                    layoutParam.bottomMargin = (int) (screenLongSide - (statusBarHeight + titleBarHeight) - layoutInfoMap.get(mTag).height);
                } else {
                    layoutParam.bottomMargin = revenueState.getBottomOffset();
                }
            } else if (posStatus == 1) {
                layoutParam.bottomMargin = bottomBarHeight;
                // revenueState is replaced here, so a mode-1 event is used by the first build that
                // reads it.
                revenueState = new WebActLocationMode(0, 0);
            }
        } else {
            layoutParam.topMargin = DensityUtil.dip2px(84, context);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        return layoutParam;
    }

    /**
     * 创建web活动的Fragment
     *
     * @param url web活动地址
     * @return
     */
    private BaseLinkFragment createWebFragment(String url) {
        // Creates the fragment through the WebViewFragmentApi registered with CoreApiManager and
        // turns off pull-to-refresh when it implements the web fragment interface.
        BaseLinkFragment webFrgment = ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class))
                .createWebViewFragment(url, true, true);

        if (webFrgment instanceof IWebViewFragmentInterface) {
            ((IWebViewFragmentInterface) webFrgment).setEnablePullRefresh(false);
        }
        return webFrgment;
    }

    /**
     * 从队列中移除
     *
     * @param actName
     */
    public void removeFromQueue(String actName) {
        // Removes the act's record from layoutQueue and keeps currentShowIndex on the right entry:
        // removing the shown act shows the act that slides into its slot, wrapping to 0 at the
        // end; removing an earlier act moves the index down by one; removing a later one leaves
        // it. With 3 acts and slot 2 shown and removed, the index becomes 2%2 = 0.
        if (StringUtils.isEmpty(actName) || layoutInfoMap == null || !layoutInfoMap.containsKey(actName)) {
            return;
        }
        WebViewLayoutInfo layoutInfo = layoutInfoMap.get(actName);
        // indexOf uses equals, which the record class does not override, so the same record object
        // must be in both layoutInfoMap and the queue.
        int chong = layoutQueue.indexOf(layoutInfo);
        if (chong == -1) {
            return;
        }
        if (currentShowIndex == chong) {
            if (currentShowIndex >= 0 && currentShowIndex < layoutQueue.size()) {
                // The removed record is marked hidden as it leaves the queue.
                layoutQueue.remove(currentShowIndex).isHidden = true;
                if (layoutQueue.size() <= 0) {
                    currentShowIndex = -1;
                } else {
                    // Wraps only when the removed act was last; otherwise the act that moved into
                    // this slot is shown.
                    currentShowIndex = currentShowIndex % layoutQueue.size();
                    if (currentShowIndex >= 0 && currentShowIndex < layoutQueue.size()) {
                        layoutQueue.get(currentShowIndex).isHidden = false;
                    }
                }
                refreshVisibility();
            }
        } else if (currentShowIndex < chong) {
            // The removed act was after the shown one, so indexes up to the shown slot are
            // unchanged.
            layoutQueue.remove(chong);
        } else {
            // The removed act was before the shown one, which moves one slot left.
            --currentShowIndex;
            layoutQueue.remove(chong);
        }
        Logger.info(TAG, " remove act pos=" + chong + ",actname=" + actName
                + ",mcurrent=" + currentShowIndex + ",size=" + layoutQueue.size()
                + ",actname=" + (layoutQueue.size() <= 0 ? "" : layoutQueue.get(currentShowIndex).actId));
    }

    /**
     * 关闭指定活动
     */
    @BusEvent(sync = true)
    public void closeWebByactId(WebCloseEvent event) {
        // Closes a web act: tells the revenue API, dequeues it while its record still exists,
        // removes its fragment, posts removal of its view from both containers, clears it from
        // every map, resets the width when the rotation becomes empty and refreshes;
        // onAllActsClosed runs when no hosted views remain.
        final String mModule = event.getActId();
        Logger.info(TAG, "web is close-----------------" + mModule);
        if (CoreApiManager.getInstance().getApi(RevenueActApi.class) != null) {
            ((RevenueActApi) CoreApiManager.getInstance().getApi(RevenueActApi.class)).onActClose(mModule);
        }

        removeFromQueue(mModule);
        if (isActivityAlive() && fragmentMap != null && null != fragmentMap.get(mModule)
                && fragmentMap.get(mModule).getId() > 0 && behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() > 0) {
            fragmentManager.beginTransaction().remove(fragmentMap.get(mModule)).commitAllowingStateLoss();
        }
        if (webViewMap.get(mModule) != null) {
            // The removal is posted to the container's queue and skipped if the activity is
            // finishing or destroyed by then.
            frontContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    if (frontContainer != null) {
                        frontContainer.removeView(webViewMap.get(mModule));
                    }
                    if (behindContainer != null) {
                        behindContainer.removeView(webViewMap.get(mModule));
                    }

                }
            });
        }


        if (webViewMap != null) {
            webViewMap.remove(mModule);
        }

        if (layoutInfoMap != null) {
            layoutInfoMap.remove(mModule);
        }

        if (fragmentMap != null) {
            fragmentMap.remove(mModule);
        }
        if (visibleActMap.containsKey(mModule)) {
            visibleActMap.remove(mModule);
        }
        if (visibleActMap.size() == 0) {
            EventCenter.getDefault().post(new ActWidthChangedEvent(0));
            RevenueActInfo.actWidth = 0;
        }
        refreshVisibility();
        EventCenter.getDefault().post(new DialogCloseEvent("{\"from\":\"1\"}"));
        if (webViewMap != null && webViewMap.size() == 0) {
            onAllActsClosed();
        }
    }

    /**
     * 礼物竞猜数据更新的回调
     *
     * @param event
     */
    @BusEvent(sync = true)
    public void updateCompetRevenueAct(CompetRevenueActEvent event) {
        // Passes the competition event's JSON and act name to updateCompetAct.
        updateCompetAct(event.getJson(), event.getActName());
    }

    /**
     * 执行回调
     * @param jsonStr
     * @param actName
     */
    public void updateCompetAct(String jsonStr, String actName) {
        // 如果返回的jsonstr为null，则不处理
        if (jsonStr == null) {
            return;
        }
        // Adds or overwrites actId with the act name before calling updateGiftCompetition, so
        // {"n":1} for act "a" is sent with an extra "actId":"a" member.
        try {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "updateCompetRevenueAct-----------------" + actName + ",json:" + jsonStr);
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.put("actId", actName);
            jsonStr =  jsonObject.toString();
            callJavaScript("updateGiftCompetition", jsonStr, actName);
        } catch (JSONException e) {
            // Invalid JSON is logged and nothing is sent to the page.
            Logger.error(TAG, "Empty Catch on updateCompetRevenueAct", e);
        }
    }

    /**
     * Passes the server response data to the page's refreshAct.
     */
    @BusEvent(sync = true)
    public void resWebToServer(WebResponseEvent event) {
        callJavaScript("refreshAct", event.getData(), event.getActName());
    }

    /**
     * setlayout接口，按dp计算位置
     */
    private RelativeLayout.LayoutParams buildSizedLayoutParams(String mTag) {
        // Converts the dp rectangle for the current orientation to px with no alignment rules, so
        // margins are measured from the container's top-left; portrait x 10, y 100, 80x120 at
        // density 3 gives a 240x360 px view at left 30, top 300. A record for mTag must exist.
        if (layoutInfoMap == null) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RelativeLayout.LayoutParams layoutParam;
        if (isPortrait) {
            layoutParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(layoutInfoMap.get(mTag).portraitWidth, context),
                    DensityUtil.dip2px(layoutInfoMap.get(mTag).portraitHeight, context));

            layoutParam.topMargin = DensityUtil.dip2px(layoutInfoMap.get(mTag).portraitY, context);
            layoutParam.leftMargin = DensityUtil.dip2px(layoutInfoMap.get(mTag).portraitX, context);
        } else {
            layoutParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(layoutInfoMap.get(mTag).landscapeWidth, context),
                    DensityUtil.dip2px(layoutInfoMap.get(mTag).landscapeHeight, context));

            layoutParam.topMargin = DensityUtil.dip2px(layoutInfoMap.get(mTag).landscapeY, context);
            layoutParam.leftMargin = DensityUtil.dip2px(layoutInfoMap.get(mTag).landscapeX, context);

        }
        return layoutParam;
    }

    /**
     * Runs any named page function with the given data through callJavaScript.
     */
    @BusEvent(sync = true)
    public void exeJs(ExeJsEvent event) {
        callJavaScript(event.getFunName(), event.getData(), event.getActName());
    }


    /**
     * 调用js方法
     *
     * @param funName
     * @param data
     * @param mModule
     */
    public void callJavaScript(String funName, String data, String mModule) {
        // Builds "javascript:fn('data')" for the act's web fragment, with the trimmed data escaped
        // into the single-quoted literal; null or empty data sends ''. Acts without a web fragment
        // are skipped silently, and funName is inserted as given.
        Logger.info(TAG, "[startWebByActId] exeJs funName=" + funName + ",actName=" + mModule);
        if (StringUtils.isEmpty(fragmentMap)) {
            return;
        }
        BaseLinkFragment webFrgment = fragmentMap.get(mModule);
        if (webFrgment == null) {
            return;
        }
        if (!(webFrgment instanceof IWebViewFragmentInterface)) {
            return;
        }
        if (StringUtils.isEmpty(data)) {
            data = "";
        }
        ((IWebViewFragmentInterface) webFrgment).loadJavaScript("javascript:" + funName + "('" + escapeJsString(data.trim()) + "')");

    }

    /**
     * 将字符串转为可放入js单引号字符串中的形式
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads the hex digits with leading zeros, turning "a" into "000a".
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * channel core event
     *
     */
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // Rebuilds acts for the joined channel, then posts that web views may show.
        event.getChannelInfo();
        Logger.info(TAG, "join channel");
        onChannelChanged();

        EventCenter.getDefault().post(new WebViewShowEvent(true));
    }

    /**
     * Substitute-host changes rebuild acts the same way as a join, without the show event.
     */
    @BusEvent(sync = true)
    public void onChannelTuoRenChanged(ChannelTuoRenChangedEvent event) {
        event.getChannelInfo();
        Logger.info(TAG, "tuoren event");
        onChannelChanged();
    }

    /**
     * Clearing must come first, because reqActs asks the cores for acts that will be registered
     * again.
     */
    private void onChannelChanged() {
        doLeaveChannel();    //切换频道移除缓存数据
        reqActs();  //重新拉取活动数据
    }

    /**
     * Clears everything tied to the previous channel: pending handler work, the core act and
     * team-competition lists, the shared width, the handle, each fragment and hosted view, native
     * listeners, all maps and the queue; it finishes by sending the popup controller an empty
     * act-window request.
     */
    private void doLeaveChannel() {
        Logger.info(TAG, "do leave channel things");
        revenueState = null;
        mainHandler.removeCallbacksAndMessages(null);
        CoreManager.getCore(RevenueActCore.class).clearActs();
        CoreManager.getCore(RevenueActCore.class).clearTeamCompet();
        RevenueActInfo.actWidth = 0;
        EventCenter.getDefault().post(new ActWidthChangedEvent(0));
        // Uses dragHandleView, so this must not run before initViews has built it.
        dragHandleView.setVisibility(View.INVISIBLE);
        for (final String key : layoutInfoMap.keySet()) {
            if (isActivityAlive() && null != fragmentMap.get(key) && fragmentMap.get(key).getId() > 0 && behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() > 0) {
                fragmentManager.beginTransaction().remove(fragmentMap.get(key)).commitAllowingStateLoss();
            }
            final View view = webViewMap.get(key);
            if (view != null) {
                // The view is captured before the maps are cleared below, and the posted removal
                // is skipped if the activity is gone by then.
                frontContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (frontContainer != null) {
                            frontContainer.removeView(view);
                        }
                        if (behindContainer != null) {
                            behindContainer.removeView(view);
                        }

                    }
                });
            }
        }
        if (!StringUtils.isEmpty(nativeFragmentMap)) {
            for (Map.Entry<String, BaseLinkFragment> entry : nativeFragmentMap.entrySet()) {
                NativeActivityFragment.removeNativeViewListenerByTag(entry.getKey());
                if (isActivityAlive() && fragmentManager != null && entry.getValue().getId() > 0
                        && behindContainer != null && behindContainer.getParent() != null && behindContainer.getId() > 0) {
                    fragmentManager.beginTransaction().remove(entry.getValue())
                            .commitAllowingStateLoss();
                }

            }
            nativeFragmentMap.clear();
        }

        if (layoutInfoMap != null) {
            layoutInfoMap.clear();
        }

        if (layoutQueue != null) {
            layoutQueue.clear();
        }

        currentShowIndex = -1;

        if (webViewMap != null) {
            webViewMap.clear();
        }
        if (fragmentMap != null) {
            fragmentMap.clear();
        }

        if (visibleActMap != null) {
            visibleActMap.clear();
        }


        if (popupController != null) {
            popupController.openActWindow(new OpenActWindowEvent("", null));
        }
    }

    /**
     * Clears act state, then asks for team-competition acts in every case, and for competition and
     * channel acts only with the native template and a known live type, or with the
     * "entertainment" template.
     */
    private void reqActs() {
        if (layoutInfoMap != null) {
            layoutInfoMap.clear();
        }
        if (layoutQueue != null) {
            layoutQueue.clear();
        }
        currentShowIndex = -1;

        if (webViewMap != null) {
            webViewMap.clear();
        }
        if (fragmentMap != null) {
            fragmentMap.clear();
        }
        // Reads topSid and subSid from the current channel info, so channel info must exist when
        // this runs.
        requestTeamCompetAct(CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                CoreManager.getChannelCore().getCurrentChannelInfo().subSid, LoginUtil.isLogined());

        if(ChannelTemplateHelper.getTemplateId() == null){
            if(((MobileLiveCore)CoreManager.getCore(MobileLiveCore.class)).getLiveType() != null){
                requestCompetAct(CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
                requestChannelLiveAct(CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
            }
        }else if("entertainment".equals(ChannelTemplateHelper.getTemplateId())){
            requestCompetAct(CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                    CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
            requestChannelLiveAct(CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                    CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
        }
    }

    /**
     * 请求竞猜活动
     *
     * @param topSid
     * @param subSid
     */
    private void requestCompetAct(long topSid, long subSid) {
        Logger.info(TAG, "reqCompetitionAct");
        ((RevenueActCore) CoreManager.getCore(RevenueActCore.class)).requestCompetitionAct(topSid, subSid);
    }

    /**
     * 请求频道活动
     *
     * @param topSid
     * @param subSid
     */
    private void requestChannelLiveAct(long topSid, long subSid) {
        Logger.info(TAG, "reqChannelAct");
        CoreManager.getCore(RevenueActCore.class).requestChannelAct(topSid, subSid,0);
    }

    private void requestMobileLiveAct(long topSid, long subSid) {
        Logger.info(TAG, "reqChannelLiveAct");

    }


    private void requestTeamCompetAct(long topSid, long subSid, boolean isLogin) {
        Logger.info(TAG, "reqTeamCompetAct");
        CoreManager.getCore(RevenueActCore.class).requestTeamCompetAct(topSid, subSid, isLogin);
    }


    /**
     * On a video site change: recomputes videoState and notifies, reports the shown act's width,
     * then sends the video mode JSON to pages.
     */
    @BusEvent
    public void onMediaVideoViewSiteChange(MediaVideoViewSiteEvent event) {
        Logger.info(TAG, "onMediaVideoViewSiteChange called with: " + "event = [" + event + "]");
        onVideoChanged();
        positionRunnable.run();
        updateVideoModeJs();
    }

    /**
     * videoState rules: native template while living gives 1 when any stream exists; otherwise 1
     * needs two or more streams and a second-mic uid, so 2 streams with uid 0 give 0. A location
     * mode then overrides through syncVideoState, and for templated rooms refreshVideoState
     * overrides again from the video size; the result reaches pages and native layouts through
     * notifyAncMode.
     */
    private void onVideoChanged() {
        if(CoreManager.getLiveCore()==null){
            return;
        }
        int streamSize = CoreManager.getLiveCore().getStreamCount();
        long secUid = CoreManager.getLiveCore().getSecondMicUid();
        Logger.info(TAG, "onVideoChanged streamSize =" + streamSize + "  secUid = " + secUid);
        if (ChannelTemplateHelper.getTemplateId() == null &&
                ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).getLiveType() != null && ((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).getLiveType() != MobileLiveType.NOT_LIVING) {
            if (streamSize > 0) {
                videoState = 1;
            } else {
                videoState = 0;
            }
            syncVideoState();
        } else {
            if (streamSize >= 2 && secUid > 0) {
                videoState = 1;
            } else {
                videoState = 0;
            }
            syncVideoState();
            if (ChannelTemplateHelper.getTemplateId() != null) {
                refreshVideoState();
            }
        }
        notifyAncMode(videoState);

    }

    //同步有流无流的状态，采用活动位置系统返回的结果
    public void syncVideoState() {
        // Without a mode the stream-based value stays; mode 2 forces 1, mode 1 forces 0, and other
        // modes leave it unchanged.
        if (revenueState == null) {
            return;
        }
        if (revenueState.getMode() == 2) {
            videoState = 1;
        } else if (revenueState.getMode() == 1) {
            videoState = 0;
        }
    }


    /**
     * update video mode immediately
     */
    private void updateVideoModeJs() {
        // Sends dealCurrentVideoMode to every web act with a record; a 360x640 video at 0,200
        // yields the fields currentSec 1, x 0, y 200, w 360 and h 640, passed as one quoted string
        // argument.
        refreshVideoState();
        if (StringUtils.isEmpty(webViewMap) || StringUtils.isEmpty(layoutInfoMap) || StringUtils.isEmpty(fragmentMap)) {
            return;
        }
        String json = getVideoModeJson();
        for (String mTag : webViewMap.keySet()) {
            if (layoutInfoMap.get(mTag) == null) {
                continue;
            }
            BaseLinkFragment webFragment = fragmentMap.get(mTag);
            if (webFragment instanceof IWebViewFragmentInterface) {
                ((IWebViewFragmentInterface) webFragment)
                        .loadJavaScript("javascript:dealCurrentVideoMode(" + json + ")");
            }
        }
    }

    /**
     * refresh video mode data
     */
    private void refreshVideoState() {
        // A null site leaves videoState as it was; a 0x0 site gives 0 and any other size 1.
        mediaVideoSite = CoreManager.getCore(LiveVideoModule.class).getVideoInfo();
        if (mediaVideoSite == null) {
            return;
        }
        if (mediaVideoSite.getWidth() == 0
                && mediaVideoSite.getHeight() == 0) {
            videoState = 0;
        } else {
            videoState = 1;
        }

    }

    /**
     * 获取当前视频位置信息
     * @return
     */
    final String getVideoModeJson() {
        // currentSec follows the same 0x0 rule as refreshVideoState. JSONObject.quote wraps the
        // JSON text in double quotes with escapes, so pages get a string; a null site gives "",
        // which makes the JS call's argument list empty.
        if (mediaVideoSite == null) {
            return "";
        }
        JSONObject ret = new JSONObject();
        try {
            if (mediaVideoSite.getWidth() == 0
                    && mediaVideoSite.getHeight() == 0) {
                ret.put("currentSec", 0);
            } else {
                ret.put("currentSec", 1);
            }
            ret.put("videoMode", mediaVideoSite.getVideoMode());
            ret.put("x", mediaVideoSite.getLeft());
            ret.put("y", mediaVideoSite.getTop());
            ret.put("w", mediaVideoSite.getWidth());
            ret.put("h", mediaVideoSite.getHeight());
        } catch (JSONException e) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "mediaVideoViewSite is wrong:" + e);
            }
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "current video model json is:" + ret);
        }
        return JSONObject.quote(ret.toString());
    }

    /**
     * 通知web活动当前视频状态
     */
    final void notifyAncMode(final int videoState) {
        // Runs dispatchAncMode at once on the main thread, otherwise posts it through
        // frontContainer, which must then be non-null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchAncMode(videoState);
        } else {
            frontContainer.post(new Runnable() {
                @Override
                public void run() {
                    dispatchAncMode(videoState);
                }
            });
        }
    }

    /**
     * For each hosted act with a record: web pages get dealSecondAnc(videoState), native-style
     * acts are relaid out with buildLayoutParams so a new location mode takes effect, and the
     * handle is repositioned over unhidden acts when more than one is in rotation.
     */
    private void dispatchAncMode(int videoState) {
        if (StringUtils.isEmpty(webViewMap) || StringUtils.isEmpty(layoutInfoMap) || StringUtils.isEmpty(visibleActMap)) {
            return;
        }
        for (String mTag : webViewMap.keySet()) {
            if (layoutInfoMap.get(mTag) == null) {
                continue;
            }
            BaseLinkFragment webFragment = null;
            if (!StringUtils.isEmpty(fragmentMap)) {
                webFragment = fragmentMap.get(mTag);
                if (webFragment instanceof IWebViewFragmentInterface) {
                    ((IWebViewFragmentInterface) webFragment)
                            .loadJavaScript("javascript:dealSecondAnc(" + videoState + ")");
                }
            }
            if (layoutInfoMap.get(mTag).isNative && webViewMap.get(mTag) != null) {
                webViewMap.get(mTag).setLayoutParams(buildLayoutParams(mTag));
            }
            if (visibleActMap.size() > 1 && !layoutInfoMap.get(mTag).isHidden && repaintRunnable != null) {
                webViewMap.get(mTag).post(repaintRunnable);
            }
        }
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        setKeyboardState(event.isInputShown());
    }

    /**
     * 输入法展开时隐藏活动，收起时显示活动
     *
     * @param show
     */
    public void setKeyboardState(boolean show) {
        // In portrait with the plugin center closed, tells every web page dealKeyboardEvent(show,
        // 0, videoState) and hides the whole container while the input is open, showing it again
        // once closed.
        if (isPluginCenterShowing || webViewMap == null || layoutInfoMap == null) {
            return;
        }

        // Landscape ignores keyboard changes completely, including the JS notice.
        if (isInFullScreen()) {
            return;
        }

        for (String mTag : webViewMap.keySet()) {
            if (layoutInfoMap.get(mTag) == null) {
                continue;
            }
            BaseLinkFragment webFragment = null;
            if (!StringUtils.isEmpty(fragmentMap)) {
                webFragment = fragmentMap.get(mTag);
                if (webFragment instanceof IWebViewFragmentInterface) {
                    ((IWebViewFragmentInterface) webFragment)
                            .loadJavaScript("javascript:dealKeyboardEvent(" + show + ",0," + videoState + ")");
                }
            }
        }

        if (show && frontContainer != null) {
            frontContainer.setVisibility(View.INVISIBLE);
        } else if (!show && frontContainer != null) {
            frontContainer.setVisibility(View.VISIBLE);
        }
    }

    @BusEvent(sync = true)
    public void onChatEmotionComponentShow(ChatEmotionShowEvent event) {
        //当点击表情包的时候也需要隐藏webview
        setKeyboardState(true);
    }

    @BusEvent(sync = true)
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent event) {
        setKeyboardState(false);
    }

    /**
     * setlayout接口，位置直接按px设置
     */
    @BusEvent
    public void addNewWebLayoutPX(WebLayoutAddPxEvent event) {
        // Px variant of setlayout: same checks and replies as addNewWebLayout, but the record is
        // marked isPortraitSite so changeOrientation later uses buildSiteLayoutParams, and the
        // rectangles are applied without dp conversion.
        String jsonStr = event.getJson();
        IApiModule.IJSCallback bridgeContext = event.getCallback();
        try {
            Logger.info(TAG, "setPXlayout:" + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String mModule = jsonObject.optString("actId");
            if (layoutInfoMap != null && layoutInfoMap.get(mModule) != null && layoutInfoMap.get(mModule).isNative) {
                callbackResult(bridgeContext, "0");
                return;
            }

            WebViewLayoutInfo layoutInfo;
            if (fragmentMap != null && layoutInfoMap.get(mModule) != null) {
                layoutInfo = layoutInfoMap.get(mModule);
            } else {
                layoutInfo = new WebViewLayoutInfo();
            }
            layoutInfo.actId = mModule;

            if (layoutInfoMap == null || webViewMap == null || webViewMap.get(layoutInfo.actId) == null) {
                callbackResult(bridgeContext, "0");
                return;
            }

            JSONObject portraitObject = jsonObject.getJSONObject("portrait");
            // Once set, later orientation changes place this act with px site values instead of
            // dp.
            layoutInfo.isPortraitSite = true;
            layoutInfo.portraitX = portraitObject.getInt("x");
            layoutInfo.portraitY = portraitObject.getInt("y");
            layoutInfo.portraitWidth = portraitObject.getInt("width");
            layoutInfo.portraitHeight = portraitObject.getInt("height");


            JSONObject landscapeObject = jsonObject.getJSONObject("landscape");
            layoutInfo.landscapeX = landscapeObject.getInt("x");
            layoutInfo.landscapeY = landscapeObject.getInt("y");
            layoutInfo.landscapeWidth = landscapeObject.getInt("width");
            layoutInfo.landscapeHeight = landscapeObject.getInt("height");
            layoutInfoMap.put(layoutInfo.actId, layoutInfo);
            webViewMap.get(layoutInfo.actId).setLayoutParams(buildSiteLayoutParams(layoutInfo.actId));
            callbackResult(bridgeContext, "1");
        } catch (JSONException e) {
            Logger.warn(TAG, "setlayout json is parse error , json is %s", jsonStr);
            callbackResult(bridgeContext, "0");
        }
    }

    /**
     * 根据活动信息按px设置活动的位置和大小
     */
    private RelativeLayout.LayoutParams buildSiteLayoutParams(String mTag) {
        // Like buildSizedLayoutParams but uses the stored values as px; portrait 240x360 at left
        // 30, top 300 is applied unchanged. A record for mTag must exist.
        if (layoutInfoMap == null) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RelativeLayout.LayoutParams layoutParam;
        if (isPortrait) {
            layoutParam = new RelativeLayout.LayoutParams(layoutInfoMap.get(mTag).portraitWidth,
                    layoutInfoMap.get(mTag).portraitHeight);

            layoutParam.topMargin = layoutInfoMap.get(mTag).portraitY;
            layoutParam.leftMargin = layoutInfoMap.get(mTag).portraitX;
        } else {
            layoutParam = new RelativeLayout.LayoutParams(layoutInfoMap.get(mTag).landscapeWidth,
                    layoutInfoMap.get(mTag).landscapeHeight);

            layoutParam.topMargin = layoutInfoMap.get(mTag).landscapeY;
            layoutParam.leftMargin = layoutInfoMap.get(mTag).landscapeX;

        }
        return layoutParam;
    }

    /**
     * Reads the status bar from the visible window frame, density from display metrics and the
     * screen size through DensityUtil, storing the shorter side as screenShortSide in either
     * orientation, so 1920x1080 in landscape still gives short 1080 and long 1920. A non-Activity
     * context is caught and logged.
     */
    private void initScreenSize() {
        if (context != null) {
            try {
                Activity view = (Activity) context;
                DisplayMetrics dm = new DisplayMetrics();
                Window win = view.getWindow();
                Rect rect = new Rect();
                win.getDecorView().getWindowVisibleDisplayFrame(rect);
                statusBarHeight = rect.top;
                if (statusBarHeight == 0) {//某些设备拿不到状态栏高度
                    statusBarHeight = getStatusBarHeight(context);
                }
                if (view.getWindowManager() != null && view.getWindowManager().getDefaultDisplay() != null) {
                    view.getWindowManager().getDefaultDisplay().getMetrics(dm);
                }
                density = dm.density;
                int width = DensityUtil.getScreenWidth(view);
                int height = DensityUtil.getScreenHeight(view);
                if (width < height) {
                    screenShortSide = width;
                    screenLongSide = height;
                } else {
                    screenShortSide = height;
                    screenLongSide = width;
                }
            } catch (Exception e) {
                Logger.warn(TAG, "getScreensize error cannot change context to activity:" + e);
            }
        }
    }

    /**
     * Creates the directory when absent; if mkdirs fails cacheDirReady stays false, which makes
     * the next kick notice retry here.
     */
    private void initImageCacheDir() {
        imageCacheDir = FileCacheUtil.getCacheDir(AppConfig.getInstance().getAppContext(), imageDirPath);
        if (!imageCacheDir.exists()) {
            if (!imageCacheDir.mkdirs()) {
                Logger.warn(TAG, "Can't create webviewcontrol cache dir " + imageCacheDir);
                return;
            }
        }
        cacheDirReady = true;
    }


    /**
     * Looks up the system status_bar_height dimension id by reflection and resolves it to px; any
     * failure is logged and 0 is returned.
     */
    private int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
            return statusBarHeight;
        } catch (Exception e1) {
            Logger.error(TAG, "Empty Catch on getStatusBarHeight", e1);
        }
        return statusBarHeight;
    }

    /**
     * 获取位置
     *
     * @param actName
     * @return 中间位置
     */
    public Point getActPosition(String actName) {
        // Returns the act view's left edge and vertical centre on screen; a view at screen (700,
        // 900) with height 400 yields (700, 1100). Blank names and acts without a view give null.
        if (StringUtils.isBlank(actName)) {
            return null;
        }

        if (this.webViewMap != null && this.webViewMap.get(actName) != null) {
            Point point = new Point();
            int[] location = new int[2];
            View view = webViewMap.get(actName);
            view.getLocationOnScreen(location);
            point.x = location[0];
            point.y = location[1] + view.getHeight() / 2;
            Logger.info(TAG, "get webview actname is:" + actName + ", position is x:" + point.x + ", y:" + point.y);
            return point;
        }

        return null;
    }

    /**
     * Hides the container while the plugin center shows; the flag is stored only once a container
     * exists, since the null check returns before it.
     */
    @BusEvent(sync = true)
    public void pluginCenterViewShow(PluginCenterShowEvent event) {
        boolean isShow = event.isShow();
        Logger.info(TAG, "pluginCenterViewShow isShow:" + isShow);
        if (frontContainer == null) {
            return;
        }
        isPluginCenterShowing = isShow;
        if (isShow) {
            frontContainer.setVisibility(View.INVISIBLE);
        } else {
            frontContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The context is cast to Activity; isDestroyed is checked only from API 17, where it exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        if (context == null) {
            return false;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        if(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()){
            return false;
        }
        return true;
    }


    /**
     * Maps 1 to INVISIBLE, 0 to VISIBLE and 2 to GONE for the whole container; other values are
     * ignored.
     */
    public void setComponentVisibility(int show) {

        Logger.info(TAG, "setComponentVisibility " + show);
        if (frontContainer == null) {
            return;
        }

        if (show == 1) {
            frontContainer.setVisibility(View.INVISIBLE);
        } else if (show == 0) {
            frontContainer.setVisibility(View.VISIBLE);
        } else if (show == 2) {
            frontContainer.setVisibility(View.GONE);
        }

    }

    public void setWebEnabled(boolean show) {
        webEnabled = show;
    }

    /**
     * 是否处于全屏状态
     *
     * @return
     */
    private boolean isInFullScreen() {
        // Full screen here means the current activity from YYActivityManager is landscape, which
        // may differ from this controller's own context.
        Activity activity = YYActivityManager.INSTANCE.getCurrentActivity();
        return ActivityUtil.isLandscape(activity);
    }
}
