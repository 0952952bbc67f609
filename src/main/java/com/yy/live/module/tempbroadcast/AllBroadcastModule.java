/*
 * Shows server-wide broadcasts in a banner area and a top web page layered over the live room.
 * Incoming QuanfuBroadcastEvents are filtered, their display time is parsed into the shared
 * showTime field, and each is enqueued on BroadcastQueue as a WebBroadcastMessage. When the queue
 * posts a BroadcastNotifyEvent, the message's URL and JSON are sent to a single web fragment
 * tagged "top_webview". Depending on the fragment's state, that fragment is created, reloaded or
 * given the data directly. The page itself then asks, through show, close and channel-change
 * events, to be shown, hidden or to switch the user to another channel.
 */
package com.yy.live.module.tempbroadcast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.BroadcastNotifyEvent;
import com.duowan.mobile.entlive.events.QuanfuBroadcastEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.helper.DialogHelper;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.main.events.CloseTopWebViewEvent;
import com.yy.mobile.plugin.main.events.ShowTopWebViewEvent;
import com.yy.mobile.plugin.main.events.TopWebChannelChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.channel.ProtocolFilterUtils;
import com.garvato.core.live.LiveCore.JoinChannelIntent;
import com.garvato.core.messagequeue.BroadcastMessage;
import com.garvato.core.messagequeue.BroadcastQueue;
import com.garvato.core.messagequeue.WebBroadcastMessage;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AllBroadcastModule extends ELBasicModule implements EventCompat{

    private static final int busTypeDefault = 1;

    private static final String TAG = "AllBroadcastModule";

    private static final String topWebviewTag = "top_webview";

    /**
     * Set true only by showTopWebView, once the loaded page has asked to be shown. Any create,
     * remove or reload path resets it to false, so new data is pushed straight into the page only
     * after that confirmation.
     */
    boolean isTopWebViewLoaded = false;
    protected Activity activity2;
    BaseLinkFragment topWebFragment;
    /**
     * Display duration of the latest broadcast, in milliseconds. It is written by parseShowTime
     * and keeps its previous value when a later broadcast's JSON cannot be parsed.
     */
    protected int showTime;
    protected View broadcastView ;
    /**
     * An extendInfo entry under this key whose value parses to notShowInMiAppValue (1) causes the
     * broadcast to be dropped.
     */
    private String notShowInMiAppKey = "NotShowInMiAppKey";
    private int notShowInMiAppValue = 1;
    private ELModuleContext moduleContext;
    private EventBinder eventBinder;

    @Override
    public void init(ELModuleContext context, String tag) {
        super.init(context, tag);
        moduleContext = context;
        // Captured before initBroadcastView, which inflates the banner with it.
        activity2 = context.getComponent().getActivity();
        initBroadcastView();

    }

    protected void initBroadcastView() {
        ViewGroup viewGroup = context.getContainer(0);
        // Inflated with a null parent, so the layout params given to addView below decide its
        // size: full width, a height taken from a dimension resource, and a 40dp top margin.
        broadcastView = LayoutInflater.from(activity2).inflate(R.layout.allserverbroadcast_layout,null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity2.getResources().getDimensionPixelOffset(R.dimen.all_channel_bc_height));
        layoutParams.topMargin = DensityUtil.dip2px(40,activity);
        viewGroup.addView(broadcastView,layoutParams);
    }

    /**
     * 横竖屏切换时调整公告栏的宽度和上边距
     */
    @Override
    public void onOrientationChanged(boolean orientationEvent) {

        // When the flag is true the banner's width is set to the shorter screen side. When it is
        // false only the 40dp top margin is reapplied and the width is left as it is.
        if(orientationEvent){
            expandBroadcastView();
        }else{
            resetBroadcastViewMargin();
        }
    }

    protected void resetBroadcastViewMargin() {
        if(broadcastView != null){
            ((RelativeLayout.LayoutParams)broadcastView.getLayoutParams()).topMargin = DensityUtil.dip2px(40,activity);
            broadcastView.requestLayout();
        }
    }

    protected void expandBroadcastView() {
        if(broadcastView != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) broadcastView.getLayoutParams();
            // Uses the shorter screen side so the banner has the same width whichever way the
            // screen is turned.
            layoutParams.width = getMinScreenSide();
            layoutParams.topMargin = DensityUtil.dip2px(40,activity);
            broadcastView.requestLayout();
        }
    }


    /**
     * 全频道广播
     */
    @BusEvent(busType = busTypeDefault, busName = "plugin_pluginunionlive",sync = true)
    public void onQuanfuBroadcast(QuanfuBroadcastEvent event) {
        processQuanfuBroadcast(event);
    }


    protected void processQuanfuBroadcast(QuanfuBroadcastEvent event){
        // extendInfo must be non-null here, since containsKey is called on it directly.
        if(event == null) return ;
        if(event.extendInfo.containsKey(notShowInMiAppKey)){
            if(StringUtils.safeParseInt(event.extendInfo.get(notShowInMiAppKey)) == notShowInMiAppValue){
                return ;
            }
        }
        try {
            // Filtering depends on whether the user is currently broadcasting live:
            // shouldFilterWhenLiving applies then, and shouldFilter otherwise. If either check
            // throws, the error is only logged and the broadcast goes on to be enqueued.
            if (((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isLiving()) {
                if (ProtocolFilterUtils.shouldFilterWhenLiving(event.extendInfo)) {
                    return;
                }
            } else if (ProtocolFilterUtils.shouldFilter(event.extendInfo)) {
                return;
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "onQuanfuBroadcast: ProtocolFilterUtils e=" + e, new Object[0]);
        }

        final String url = event.url;
        final String json = event.json;
        // Must run before showTime is copied into the message, because parseShowTime writes the
        // shared field rather than returning a value.
        parseShowTime(json);
        WebBroadcastMessage webBroadCastMessage = new WebBroadcastMessage();
        webBroadCastMessage.json = json;
        webBroadCastMessage.url = url;
        webBroadCastMessage.showTime = showTime;
        BroadcastQueue.getInstance().enqueue(webBroadCastMessage);
        if (Logger.isDebugEnabled()) {
            Logger.debug("qa_tester", ",onQuanfuBroadcast,time::" + showTime + "," + "url=" + url + "," + "json=" + json, new Object[0]);
        }
    }

    /**
     * 广播队列通知展示一条广播
     */
    @BusEvent(busType = busTypeDefault, busName = "plugin_pluginunionlive",sync = true)
    public void onBroadCastNotify(BroadcastNotifyEvent event){
        dispatchWebBroadcast(event.message);
    }

    protected void dispatchWebBroadcast(BroadcastMessage obj){
        // Only WebBroadcastMessage is handled; other message types, and every message while the
        // channel core reports broadcasts as blocked, are ignored.
        if (obj != null && obj instanceof WebBroadcastMessage && !CoreManager.getChannelCore().isBroadcastBlocked()) {
            WebBroadcastMessage message = (WebBroadcastMessage)obj;
            if (Logger.isDebugEnabled()) {
                Logger.debug("qa_tester", ",webBroadCastMessage,time::" + message.showTime + "," + "url=" + message.url + "," + "json=" + message.json, new Object[0]);
            }
            createOrShowTopWebView(message.url, message.json);
        }
    }

    protected void createOrShowTopWebView(final String url, final String json) {
        if(activity == null) return ;
        String json1 = json;
        try {
            // Round-trips the JSON through JSONObject to normalise it. If parsing fails, the error
            // is logged and the raw string is still sent to the page.
            JSONObject object = new JSONObject(json);
            json1 = object.toString();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "url==" + url + ",json==" + json1, new Object[0]);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "createOrShowTopWebView json error", e, new Object[0]);
        }
        final String jsonText = escapeForJs(json1);
        // Once a page finishes loading, its background is made transparent and the escaped JSON is
        // passed to the page's ys_sendData function.
        WebViewEventListener listener = new WebViewEventListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                webView.setBackgroundColor(0);
                webView.loadUrl("javascript:ys_sendData(\'" + jsonText + "\')");
            }
        };
        FragmentManager fragmentManager = context.getComponent().getChildFragmentManager();
        Fragment topWebFragment1 = fragmentManager.findFragmentByTag(topWebviewTag);
        // No fragment yet: create one and keep its container invisible until the page fires a show
        // event, which calls showTopWebView.
        if (topWebFragment1 == null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[createOrShowTopWebView] create",new Object[0]);
            }
            isTopWebViewLoaded = false;
            topWebFragment = createTopWebFragment(url);
            ((IWebViewFragmentInterface)topWebFragment).setWebViewEventLister(listener);
            View topWebView =  activity.findViewById(R.id.topWebviewFragment_container);
            if(topWebView != null){
                topWebView.setVisibility(View.INVISIBLE);
            }
            fragmentManager.beginTransaction().replace(R.id.topWebviewFragment_container, topWebFragment, topWebviewTag).commitAllowingStateLoss();
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[createOrShowTopWebView] show",new Object[0]);
            }
            topWebFragment = (BaseLinkFragment)topWebFragment1;
            // A fragment without a WebView or a loaded URL is removed and this message is not
            // shown. The next broadcast finds no fragment and creates a fresh one.
            if(((IWebViewFragmentInterface)topWebFragment).getWebView() == null|| ((IWebViewFragmentInterface)topWebFragment).getWebView().getUrl() == null){
                isTopWebViewLoaded = false;
                fragmentManager.beginTransaction().remove(topWebFragment).commitAllowingStateLoss();
            }else{
                ((IWebViewFragmentInterface)topWebFragment).setEnablePullRefresh(false);
                // Same URL and already confirmed as shown: reuse the page by pushing the new data
                // directly, with no reload.
                if (((IWebViewFragmentInterface)topWebFragment).getWebView().getUrl().equals(url) && isTopWebViewLoaded) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "webview is not null", new Object[0]);
                    }
                    ((IWebViewFragmentInterface)topWebFragment).getWebView().loadUrl("javascript:ys_sendData(\'" + jsonText + "\')");
                } else {
                    // Different URL, or not confirmed yet: reload with a new listener and hide the
                    // fragment until the page asks to be shown again.
                    isTopWebViewLoaded = false;
                    ((IWebViewFragmentInterface)topWebFragment).setWebViewEventLister(listener);
                    ((IWebViewFragmentInterface)topWebFragment).setUrl(url,true);
                    fragmentManager.beginTransaction().hide(topWebFragment).commitAllowingStateLoss();
                }
            }

        }
    }

    // 拼进JS单引号字符串前转义，避免内容中的引号、反斜杠或换行破坏脚本
    private static String escapeForJs(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private BaseLinkFragment createTopWebFragment(String url){
        WebViewFragmentApi webViewFragmentApi = (WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        // Pull-to-refresh is turned off on each new fragment, so a pull gesture does not reload
        // the overlay page.
        BaseLinkFragment fragment = webViewFragmentApi.createWebViewFragment(url);
        ((IWebViewFragmentInterface)fragment).setEnablePullRefresh(false);
        return fragment;
    }

    /**
     * The three ys_ handlers below are fired on the default bus by the top web page and forward to
     * public methods that can also be called directly.
     */
    @BusEvent
    public void ys_showTopWebView(ShowTopWebViewEvent event) {
        showTopWebView();
    }

    @BusEvent
    public void ys_closeTopWebView(CloseTopWebViewEvent event) {
        closeTopWebView();
    }

    @BusEvent
    public void ys_channelChange(final TopWebChannelChangeEvent channelEvent) {
        handleChannelChange(channelEvent.getTopCid(),channelEvent.getSubCid());
    }

    public void showTopWebView() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "showTopWebView", new Object[0]);
        }
        if(activity == null) return ;
        if(activity2 == null) return ;
        if (topWebFragment != null) {
            // Marks the page as confirmed, so later broadcasts for the same URL are sent with
            // ys_sendData instead of a reload.
            isTopWebViewLoaded = true;
            // Restores the container that createOrShowTopWebView made invisible when it created
            // the fragment.
            activity.findViewById(R.id.topWebviewFragment_container).setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = context.getComponent().getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(topWebFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the fragment but leaves the container's visibility and isTopWebViewLoaded unchanged,
     * so the same page can be reused.
     */
    public void closeTopWebView() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "closeTopWebView", new Object[0]);
        }
        if(activity == null) return ;
        if (topWebFragment != null) {
            FragmentManager fragmentManager = context.getComponent().getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(topWebFragment);
            transaction.commitAllowingStateLoss();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "closeTopWebView end!", new Object[0]);
            }
        }

    }

    public void handleChannelChange(final long topCid, final long subCid) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "channelChange topcid=%d,subcid=%d", topCid,subCid);
        }

        if(activity == null) return ;

        NavigationUtilApi naviUtilApi = (NavigationUtilApi)CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        // The dialog is offered only when the navigation API is available and the user is not
        // already in the target sub-channel. That is the case when there is no current channel, or
        // when its subSid differs from subCid.
        if(naviUtilApi != null && (CoreManager.getChannelCore().getCurrentChannelInfo() == null || CoreManager.getChannelCore().getCurrentChannelInfo().subSid != subCid)){
            helper.showOkCancelDialog(String.format("是否切换至%d频道?",topCid),
                "确定","取消",false,new DialogHelper.OkCancelListener() {
                    @Override
                    public void onOkClick() {
                        // Before joining, the overlay is hidden and the queue is cleared, so
                        // broadcasts queued for the old room are not shown after the switch.
                        closeTopWebView();
                        BroadcastQueue.getInstance().clear();
                        JoinChannelIntent.builder(topCid, subCid).build().joinChannel(activity);
                    }

                    @Override
                    public void onCancelClick() { }
                });
        }else{
            return ;
        }
    }


    @Override
    public void onDispose() {
        super.onDispose();
        // Drops the fragment reference and clears BroadcastQueue, which is a shared singleton, so
        // no pending broadcast is shown after disposal.
        topWebFragment = null;
        BroadcastQueue.getInstance().clear();
    }

    protected void parseShowTime(String json) {
        try {
            JSONObject ob = new JSONObject(json);
            // Adds one second to the page's showtime. For example, showtime 5000 gives 6000, and a
            // missing showtime gives 0 + 1000 = 1000.
            showTime = 1000 + ob.optInt("showtime");
        } catch (Exception e) {
            if(Logger.isDebugEnabled())
            Logger.debug(TAG, "wwd onQuanfuBroadcast=" + e.toString(), new Object[0]);
        }
        // Zero remains only when parsing failed before any showTime was set, or when showtime is
        // -1000. In that case the default is 11000 ms.
        if(showTime==0){
            showTime = 11000;
        }
    }

    public int getMinScreenSide() {
        Point screenSize  = getScreenSize(activity,null);
        // Returns the smaller dimension whatever the orientation: a 1080x1920 or a 1920x1080
        // display both give 1080.
        if(screenSize.x < screenSize.y) return screenSize.x;
        return screenSize.y;
    }

    public Point getScreenSize(Context context, Point point) {
        WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills the point given by the caller if there is one, otherwise a new one.
        if(point == null) point = new Point();
        Display display = win.getDefaultDisplay();
        // Display.getSize exists from API 13 (HONEYCOMB_MR2). Older releases fall back to getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    @Override
    public void onGone() {
        super.onGone();
        if(broadcastView != null) {
            broadcastView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if(broadcastView != null){
            broadcastView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if(broadcastView != null){
            broadcastView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, so binding again after an unbind goes through the
        // same proxy instance.
        if(eventBinder == null) {
            eventBinder = new AllBroadcastModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
