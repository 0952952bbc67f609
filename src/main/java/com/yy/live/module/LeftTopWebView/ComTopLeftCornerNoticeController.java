/*
 * Shows a small web-page notice in the top-left corner of a live channel screen and decides which
 * broadcast activity it displays. Broadcast events arrive in onCommonLeftBc and are stored in
 * actInfoMap by activity name with a priority. Grouped broadcasts are first merged into one
 * combined JSON whose generated actId serves as the key. handleActInfo then creates, refreshes or
 * reloads a web view fragment for the chosen activity. Visibility comes from four flags checked in
 * refreshVisibility, and plugin changes reach it as bus events posted by a static data observer.
 * Leaving the channel, closeAct and destroy clear the shared state.
 */
package com.yy.live.module.LeftTopWebView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.CommonLeftBcEvent;
import com.duowan.mobile.entlive.events.PluginStateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.datacenter.action.PluginIdAction;
import com.yy.datacenter.PluginDataCenter;
import com.yy.datacenter.PluginState;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.model.DataAction;
import com.yy.mobile.model.DataChange;
import com.yy.mobile.model.DataObserver;
import com.yy.mobile.plugin.Plugins;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.utils.UrlParser;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ProtocolFilterUtils;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.CoreManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 左上角活动公告控制器
 *
 */
public class ComTopLeftCornerNoticeController implements EventCompat {

    /**
     * Log tag used by every message here, including those from the static observer.
     */
    public static final String TAG = "ComTopLeftCornerNoticeController";

    /**
     * Static and shared by every instance: each controller's initView subscribes this same object,
     * and each subscription is disposed in destroy.
     */
    private static DataObserver<PluginState> pluginIdObserver = new DataObserver<PluginState>() {

        // Lists PluginIdAction as the only action class this observer depends on.
        @Override
        public List<Class<? extends DataAction>> getDependencies() {
            List<Class<? extends DataAction>> dependencies = new ArrayList<>();
            dependencies.add(PluginIdAction.class);
            return dependencies;
        }

        @Override
        public void onDataChanged(DataChange<PluginState> dataChange) {
            // The observer is static and holds no controller, so it re-posts the new id on the
            // event bus, where onPluginStateChange receives it.
            String pluginId = dataChange.data.getPluginId();
            Logger.info(TAG, this + "  currentPluginId changed %s", pluginId);
            EventCenter.getDefault().post(new PluginStateEvent(pluginId));
        }
    };
    /**
     * Keys looked up in eventArgs.extras; their values are cast to Uint32, so a value of another
     * type throws ClassCastException out of the handler.
     */
    public static final String ACT_DIS_PRIORITY_KEY = "__act_dis_priority__"; // 定义tag的广播优先级key、互动游戏配置的优先级
    /**
     * A nonzero value marks the broadcast as part of a group, which sends it through
     * updateActInfoJson.
     */
    public static final String ACT_GROUP_FLAG_KEY = "__act_group_flag__"; // key、互动游戏配置的是否组合广播
    /**
     * Read only when the group flag is nonzero; it is stored as "dispriority" for the member in
     * the combined JSON.
     */
    public static final String ACT_GROUP_DIS_PRIORITY_KEY = "__act_group_dis_priority__";// key 组合广播优先级
    /**
     * Task ids of the plugins whose activity hides the notice; filled in initView and compared
     * with parsed plugin ids.
     */
    private ArrayList<Integer> pluginTaskIds = new ArrayList<>();
    /**
     * While true, refreshVisibility hides the notice even if no other flag is set.
     */
    private boolean isTargetPluginActive = false;
    private Disposable pluginSubscription;
    /**
     * Default size of 110 by 20 dp in pixels; updateSizeFromUrl replaces both when an activity URL
     * carries a width and height.
     */
    int viewWidth = DensityUtil.dip2px(110, AppConfig.getInstance().getAppContext());
    int viewHeight = DensityUtil.dip2px(20, AppConfig.getInstance().getAppContext());
    /**
     * Top margin choices: 85 dp with the banner, 130 dp with the banner in an official channel,
     * and 77 dp without the banner.
     */
    private int marginTopDefault = DensityUtil.dip2px(85, AppConfig.getInstance().getAppContext());
    private int marginTopInTopChannel = DensityUtil.dip2px(130, AppConfig.getInstance().getAppContext());
    private int marginTopNoBanner = DensityUtil.dip2px(77, AppConfig.getInstance().getAppContext());
    private int marginLeft = DensityUtil.dip2px(10, AppConfig.getInstance().getAppContext());
    /**
     * Inflated placeholder whose visibility and layout params this class toggles; the fragment
     * itself goes into the container R.id.rl_root_webcontainer.
     */
    private View noticeView;
    /**
     * Null until the first activity is shown; closeAct nulls it after removing it, and destroy
     * nulls it.
     */
    private BaseLinkFragment webViewFragment;
    private boolean isLandscape;
    private FragmentManager fragmentManager;
    /**
     * isPaused and isHiddenByUser each block showing in refreshVisibility, and resetState sets
     * both to false.
     */
    private boolean isPaused;
    private boolean isHiddenByUser;
    private Context context;

    /**
     * Created on first use and then reused, with width, height and top margin rewritten on every
     * layout pass.
     */
    private RelativeLayout.LayoutParams portraitLayoutParams;
    private RelativeLayout.LayoutParams landscapeLayoutParams;

    // 是否显示顶部横幅
    private boolean isTopBannerShown = true;
    /**
     * Set by setSuspendedState; while true the notice stays hidden.
     */
    private boolean isSuspended = false;//是否处于暂停显示状态
    /**
     * Captured once in initView; isInTopChannel reads its channel state fresh on each call.
     */
    private ChannelCore currentChannelInfo;

    /**
     * The context must be an Activity: initView casts it, and if the cast fails the whole setup is
     * skipped and only a log line is written.
     */
    public ComTopLeftCornerNoticeController(Context context, RelativeLayout rlRootWebContainer, FragmentManager supportFragmentManager) {
        this.context = context;
        this.fragmentManager = supportFragmentManager;
        initView(rlRootWebContainer, context);
    }

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new ComTopLeftCornerNoticeController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }


    @Override
    public void onEventUnBind() {
        // Does nothing if binding never happened, for example when initView failed before reaching
        // onEventBind.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    private Map<String, ActInfo> actInfoMap = new HashMap<>();//整理过后的互动游戏数据

    private void initView(ViewGroup rlRootWebContainer, Context context) {
        try {
            // Inflated with a null parent, so its size is supplied by addView; RelativeLayout
            // params replace it on the first layout pass.
            noticeView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_city_new_star, null);
            if (noticeView != null && rlRootWebContainer != null) {
                rlRootWebContainer.addView(noticeView, new ViewGroup.LayoutParams(viewWidth, viewHeight));
            }
            // Cast to int so they compare directly with StringUtils.safeParseInt results.
            pluginTaskIds.add((int) Plugins.BasketBall.taskId());
            pluginTaskIds.add((int) Plugins.FaceLiminate.taskId());
            pluginTaskIds.add((int) Plugins.GreedyFace.taskId());
            // The returned Disposable is kept so destroy can end this subscription.
            pluginSubscription = PluginDataCenter.pluginStateSubject
                    .subscribe(pluginIdObserver);

            if (context != null) {
                // Only the starting orientation; setLandscape overrides it later.
                isLandscape = (context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE);
            } else {
                isLandscape = false;
            }

            currentChannelInfo = CoreManager.getChannelCore();
            // Starts hidden; it is shown only once an activity is handled.
            hideView();
            onEventBind();
        } catch (Exception e) {
            Logger.info(TAG, "initView is error" + e.toString());
        }
    }


    /**
     * caution that this method must be called before setLandscape
     */
    public void setTopBannerShown(boolean show) {
        // Only stores the flag; nothing is laid out again until setLandscape runs or a new
        // activity applies the layout.
        this.isTopBannerShown = show;
    }

    public void setLandscape(boolean isLandscape) {
        // Stores the orientation so later applyLayout calls use it, then lays out the view right
        // away.
        this.isLandscape = isLandscape;
        if (!isLandscape) {
            applyPortraitLayout();
        } else {
            applyLandscapeLayout();
        }
    }

    /**
     * Example: with the banner shown in an official channel the top margin is 130 dp; with the
     * banner hidden it is 77 dp whatever the channel. leftMargin is set only when the params are
     * created.
     */
    private void applyPortraitLayout() {
        if (portraitLayoutParams == null) {
            portraitLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            portraitLayoutParams.leftMargin = marginLeft;
        } else {
            portraitLayoutParams.width = viewWidth;
            portraitLayoutParams.height = viewHeight;
        }
        if (isTopBannerShown) {
            if (!isInTopChannel()) {
                portraitLayoutParams.topMargin = marginTopDefault;
            } else {
                portraitLayoutParams.topMargin = marginTopInTopChannel;
            }
        } else {
            portraitLayoutParams.topMargin = marginTopNoBanner;
        }
        if (noticeView != null) {
            noticeView.setLayoutParams(portraitLayoutParams);
        }
    }

    /**
     * Same margin rules as portrait, but with a separate params object so each orientation keeps
     * its own instance.
     */
    private void applyLandscapeLayout() {
        if (landscapeLayoutParams == null) {
            landscapeLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            landscapeLayoutParams.leftMargin = marginLeft;
        } else {
            landscapeLayoutParams.width = viewWidth;
            landscapeLayoutParams.height = viewHeight;
        }
        if (isTopBannerShown) {
            if (!isInTopChannel()) {
                landscapeLayoutParams.topMargin = marginTopDefault;
            } else {
                landscapeLayoutParams.topMargin = marginTopInTopChannel;
            }
        } else {
            landscapeLayoutParams.topMargin = marginTopNoBanner;
        }
        if (noticeView != null) {
            noticeView.setLayoutParams(landscapeLayoutParams);
        }
    }

    private BaseLinkFragment createWebViewFragment2(String url) {
        // Gets the fragment from the bridge API and turns off pull-to-refresh when it implements
        // IWebViewFragmentInterface; other methods later cast to that interface without checking.
        WebViewFragmentApi api = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        BaseLinkFragment fragment = api.createWebViewFragment(url, true, true);
        if (fragment instanceof IWebViewFragmentInterface) {
            ((IWebViewFragmentInterface) fragment).setEnablePullRefresh(false);
        }
        return fragment;
    }


    //后台下发互动游戏的数据
    @BusEvent(sync = true)
    public void onCommonLeftBc(CommonLeftBcEvent eventArgs) {
        // Priority stays 0 when the extras lack the key, so such broadcasts lose to any shown
        // activity with a higher priority.
        long priority = 0;
        if (eventArgs.extras != null && eventArgs.extras.containsKey(ACT_DIS_PRIORITY_KEY)) {
            priority = ((Uint32) eventArgs.extras.get(ACT_DIS_PRIORITY_KEY)).longValue();//互动游戏正常的广播优先级
        }

        String newActUrl = (String) eventArgs.strings.get("newActUrl");
        // The broadcast's hasActivity value counts as present only when it equals exactly 1; any
        // other value takes the removal path.
        boolean hasActivity = (eventArgs.hasActivity.intValue() == 1);
        String actInfoJsonText = eventArgs.actInfoJson;
        String actName = (String) eventArgs.tags.get("tag_ActName");

        boolean isLoopGroup = false;
        int groupDisPriority = 0; //首页互动游戏组合广播优先级
        if (eventArgs.extras != null && eventArgs.extras.containsKey(ACT_GROUP_FLAG_KEY)) {
            isLoopGroup = ((Uint32) eventArgs.extras.get(ACT_GROUP_FLAG_KEY)).intValue() != 0;
            if (isLoopGroup && eventArgs.extras.containsKey(ACT_GROUP_DIS_PRIORITY_KEY)) {
                groupDisPriority = ((Uint32) eventArgs.extras.get(ACT_GROUP_DIS_PRIORITY_KEY)).intValue();
            }
        }
        // A filtered broadcast is logged and dropped. If the filter itself throws, the error is
        // logged and the broadcast is handled as unfiltered.
        try {
            //是否过滤
            if (ProtocolFilterUtils.shouldFilter(eventArgs.tags)) {
                Logger.info(TAG, "actName=" + actName + ",hasActivity=" + hasActivity + ", newActUrl=" + newActUrl + ",isLoopGroup=" + isLoopGroup + ",groupDisPriority=" + groupDisPriority);
                return;
            }
        } catch (Throwable e) {
            Logger.error(TAG, "onCommonLeftBc: ProtocolFilterUtils e=" + e);
        }

        // The name is the key in actInfoMap, so a broadcast without one is dropped before any
        // state changes.
        if (StringUtils.isEmpty(actName)) {
            Logger.warn(TAG, " actname is empty!!!");
            return;
        }
        boolean orHasa = false;
        String orAc = "";
        // Group path: the member is merged into actInfoJson. A result of 1 means members remain, 2
        // means none remain, and 0 means merging failed and the broadcast is dropped. Example:
        // members A and B are shown and B ends, so the result is 1 and the combined entry stays
        // with only A.
        if (isLoopGroup) {
            int res = updateActInfoJson(groupDisPriority, hasActivity, actName, actInfoJsonText);
            if (res == 1) { //组合中仍有活动
                orHasa = true;
            } else {
                if (res == 2) { //组合中已无活动，取消显示
                    orHasa = false;
                } else {
                    return;
                }
            }
            // Only the member's own name is kept, for the log line below; from here on the
            // combined activity replaces the member.
            orAc = actName;

            hasActivity = orHasa;
            // The combined actId, the whole combined JSON and the group URL stand in for the
            // member's own name, data and URL.
            actName = actInfoJson.optString("actId");
            actInfoJsonText = actInfoJson.toString();
            newActUrl = eventArgs.groupNewActUrl;
        }
        Logger.info(TAG, "hasActivity = " + hasActivity + ",oldha=" + orHasa + ",actName = " + actName + ",oac=" + orAc + ",p=" + priority + ",isGroup=" + isLoopGroup + ",groupDisPriority=" + groupDisPriority + "，newActUrl = " + newActUrl);
        // Choice rule: with nothing shown the new activity wins, a strictly higher priority
        // replaces the current one, and otherwise only an update to the current activity is shown.
        // Example: current priority 5 and a new "X" at 3 leaves chooseActName empty.
        if (hasActivity) { //有活动
            if (StringUtils.isEmpty(newActUrl)) { //无活动地址

            } else { //有活动
                String chooseActName = ""; //要展示的活动
                if (currentAct == null) {
                    chooseActName = actName;
                } else { //如果有当前页面展示，则当前优先级大展示当前
                    if (priority > currentAct.priority) {
                        chooseActName = actName;
                    } else {
                        if (actName.equals(currentAct.actName)) {
                            chooseActName = actName;
                        }
                    }
                }

                // The map is updated even when the activity is not chosen, so a lower-priority
                // activity waits there until findHighestPriorityAct picks it.
                if (actInfoMap.containsKey(actName)) {
                    actInfoMap.get(actName).update(newActUrl, hasActivity, actInfoJsonText, actName, priority);
                } else {
                    ActInfo act = new ActInfo(newActUrl, hasActivity, actInfoJsonText, actName, priority);
                    actInfoMap.put(actName, act);
                }

                // When currentAct is null chooseActName was set to the non-empty actName, so in
                // practice this shows only when a name was chosen.
                if (currentAct == null || !StringUtils.isEmpty(chooseActName)) {
                    showAct(actInfoMap.get(chooseActName));
                }

            }
        } else {
            // Removal: if the map becomes empty the notice closes; if the removed activity was the
            // one on screen, the highest remaining one takes its place; otherwise nothing on
            // screen changes.
            actInfoMap.remove(actName);
            if (actInfoMap.size() == 0) { //当前活动总件数为0，则去除当前活动展示
                closeAct();
            } else {
                if (!StringUtils.isEmpty(actInfoMap)) {  //如果当前等于刚取消的活动则换成剩余的最高的
                    if (currentAct != null && actName.equals(currentAct.actName)) {
                        showAct(findHighestPriorityAct());
                    }
                }

            }
        }
    }


    /**
     * Shape: {"data": {memberName: {"dispriority": n, "content": {...}}}, "actId": id}. closeAct
     * and resetState clear it, so the next group starts a fresh JSON with a new actId.
     */
    private JSONObject actInfoJson;//所有组合互动游戏的信息

    private int updateActInfoJson(int groupDisPriority, boolean hasActivity, String actName, String actInfoJsonText) {
        // Returns 0 when anything throws. For example, invalid member JSON fails after the member
        // entry has already been added to "data", leaving it with only its dispriority.
        int res = 0;
        if (actInfoJson == null) {
            actInfoJson = new JSONObject();
            // The first member's name plus the current time in milliseconds, so each fresh group
            // gets its own key in actInfoMap.
            String actId = actName + System.currentTimeMillis();
            try {
                actInfoJson.put("data", new JSONObject());
                actInfoJson.put("actId", actId);
            } catch (JSONException e) {
                Logger.error(TAG, "combinateActInfo jsonerror=" + e);
            }
            Logger.info(TAG, "combinateActInfo aid=" + actId);
        }
        try {
            JSONObject dataJson = actInfoJson.getJSONObject("data");
            if (hasActivity) {
                JSONObject json = null;
                if (dataJson.has(actName)) {
                    json = dataJson.optJSONObject(actName);
                } else {
                    json = new JSONObject();
                    dataJson.put(actName, json);
                }
                json.put("dispriority", groupDisPriority);
                json.put("content", new JSONObject(actInfoJsonText));
                res = 1;
            } else {
                // Removing a name that is not present leaves "data" unchanged, so the result still
                // reflects how many members remain.
                dataJson.remove(actName);
                if (dataJson.length() > 0) {
                    res = 1;
                } else {
                    res = 2;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "combinateActInfo getdata=" + e + ",actName=" + actName);
        }
        return res;
    }

    private void showAct(ActInfo act) {
        // Every display path goes through handleActInfo.
        handleActInfo(act);
    }

    //取优先级最高的活动
    private ActInfo findHighestPriorityAct() {
        // Returns null for an empty map; the caller runs it only when the map is non-empty. On
        // equal priorities the strict comparison keeps whichever entry the HashMap yields first.
        ActInfo act = null;
        for (Map.Entry<String, ActInfo> entry : actInfoMap.entrySet()) {
            if (act == null || entry.getValue().priority > act.priority) {
                act = entry.getValue();
            }
        }
        return act;
    }

    //判断当前是否为官方频道
    private boolean isInTopChannel() {
        // False unless in a channel with a positive topSid; only then does it ask
        // OfficialChannelCore whether that top channel is official.
        if (currentChannelInfo == null || currentChannelInfo.getChannelState() != ChannelState.In_Channel
                || currentChannelInfo.getCurrentChannelInfo() == null || currentChannelInfo.getCurrentChannelInfo().topSid <= 0) {
            return false;
        }
        return ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).isOfficialChannel
                (currentChannelInfo.getCurrentChannelInfo().topSid);
    }

    private void checkCurrentPlugin() {
        // Reads the data center's current plugin state when an activity is first shown, then
        // applies it through refreshVisibility.
        String pluginId = PluginDataCenter.pluginStateSubject.getState().getPluginId();
        if (!StringUtils.isEmpty(pluginId)) {
            for (int taskId : pluginTaskIds) {
                // A non-numeric id is parsed by safeParseInt and compared against the task ids.
                // This only ever sets the flag to true. Clearing it is left to onPluginStateChange.
                if (StringUtils.safeParseInt(pluginId) == taskId) {
                    isTargetPluginActive = true;
                    break;
                }
            }
        }
        refreshVisibility();
    }

    public void refreshVisibility() {
        // Without an activity the view is left as it is; it is already hidden by initView or
        // closeAct.
        if (currentAct == null) {
            return; // No act.
        }
        // The view shows only when all four flags are false. Example: an active target plugin
        // hides it even when nothing is suspended.
        if (!isPaused && !isHiddenByUser && !isTargetPluginActive && !isSuspended) {
            showView();
        } else {
            hideView();
        }
    }

    /**
     * resetState nulls currentAct before closeAct runs, and closeAct still removes the fragment
     * because it checks webViewFragment, not currentAct.
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        hideView();
        resetState();
        closeAct();
    }

    /**
     * Leaves webViewFragment, isTargetPluginActive and isSuspended untouched; the fragment is
     * handled by closeAct.
     */
    private void resetState() {
        isTopBannerShown = true;
        isPaused = false;
        isHiddenByUser = false;
        currentAct = null;
        actInfoJson = null;
        actInfoMap.clear();
    }

    public void destroy() {
        // Clears state, stops events and the plugin subscription, and drops the references. Later
        // closeAct or addWebViewFragment calls then skip their fragment transactions because
        // fragmentManager is null.
        resetState();
        onEventUnBind();
        if (pluginSubscription != null) {
            pluginSubscription.dispose();
        }
        webViewFragment = null;
        fragmentManager = null;
    }

    /**
     * 判断当前频道
     *
     * @param topSid 频道的顶级频道ID
     * @param subSid 频道的子频道ID
     */
    private boolean isCurrentChannel(long topSid, long subSid) {
        // Looks up the channel core's current info on every comparison; both the top and sub ids
        // must match.
        if (Logger.isDebugEnabled()) {
            Logger.debug("yChannelRevenue", "topSid = " + topSid + ", subSid = " + subSid + ", curTopSid=" + CoreManager.getChannelCore().getCurrentChannelInfo().topSid + ", curSubSid=" + CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
        }
        return topSid == CoreManager.getChannelCore().getCurrentChannelInfo().topSid && subSid == CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
    }

    public void handleActInfo(ActInfo act) {
        // Three cases: a first activity creates the fragment, the same activity again refreshes or
        // reloads it, and a different activity reloads it once the WebView is ready. In the first
        // case checkCurrentPlugin runs right after showView, so an active target plugin hides the
        // view again.
        String tag = act.actName;
        if (currentAct == null) {
            currentAct = act;
            updateSizeFromUrl(act.url);
            applyLayout();
            Logger.info(TAG, "webViewFragment is created! " + act.actName + ",w=" + viewWidth + ",h=" + viewHeight);
            showView();
            checkCurrentPlugin();
            webViewFragment = createWebViewFragment2(act.url);
            setWebViewListener(webViewFragment);
            addWebViewFragment(tag);
        } else if (currentAct.actName.equals(act.actName)) {
            if (isWebViewReady()) {
                //判断url是否一致，一致则刷新数据，不同则重新加载
                if (act.url.equals(((IWebViewFragmentInterface) webViewFragment).getWebView().getUrl())) {
                    executeJs("refreshJSWithData", act.data);
                } else {
                    Logger.info(TAG, "webView reload url=" + act.url + "," + act.actName);
                    reloadWebView(act);
                }
            } else {
                // Data for a WebView that is not ready is only logged here; onPageFinished later
                // pushes currentAct.data.
                Logger.info(TAG, "webView exeJs webview is null ," + act.actName);
            }
        } else {
            if (isWebViewReady()) {
                Logger.info(TAG, "webView reload3 url= " + act.url + "," + act.actName);
                // currentAct switches before the reload so that onPageFinished pushes the new
                // activity's data.
                currentAct = act;
                reloadWebView(act);
            } else {
                // The fragment exists but its WebView is not ready yet, so this retries every 5
                // seconds on the main thread until it is. currentAct is not changed while waiting.
                // No Disposable is kept; a pending retry does nothing once there is no current act
                // or the act is no longer stored.
                Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                // Checked when the timer fires, so an activity removed or closed
                                // in the meantime is not shown again.
                                if (currentAct != null && actInfoMap.containsKey(act.actName)) {
                                    handleActInfo(act);
                                }
                            }
                        }, RxErrorHandler.errorConsumer(TAG, "Timer error"));
            }
        }
    }

    public void reloadWebView(ActInfo act) {
        // Resizes and lays out again before loading, since the new URL may carry a different width
        // and height. Callers check isWebViewReady first, because the fragment is cast without a
        // null check.
        updateSizeFromUrl(act.url);
        applyLayout();
        ((IWebViewFragmentInterface) webViewFragment).setUrl(act.url, true);
    }

    //判断webview当前状态
    private boolean isWebViewReady() {
        // Ready means the fragment exists and its WebView has been created.
        if (webViewFragment == null || ((IWebViewFragmentInterface) webViewFragment).getWebView() == null) {
            return false;
        } else {
            return true;
        }
    }

    private void applyLayout() {
        // Uses the orientation saved by setLandscape, or the one read at startup.
        if (isLandscape) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
    }

    private void updateSizeFromUrl(String url) {
        try {
            // On any parse failure the previous width and height stay in use and only an error is
            // logged.
            UrlParser.UrlInfo info = UrlParser.parseUrl(url);
            viewWidth = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), info.width);
            viewHeight = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), info.height);
        } catch (Exception e) {
            Logger.error(TAG, "parse url is error, the url is:" + url);
        }
    }

    //调用页面中的js方法
    public void executeJs(String methodName, String arg) {
        // Builds a call with one string argument. Example: arg " {\"a\":1} " is trimmed and quoted
        // by JSONObject.quote, giving javascript:refreshJSWithData("{\"a\":1}"). A null or empty
        // arg becomes "".
        if (webViewFragment == null) {
            return;
        }
        if (webViewFragment != null && webViewFragment instanceof IWebViewFragmentInterface) {
            if (StringUtils.isEmpty(arg)) {
                arg = "";
            }
            String js = "javascript:" + methodName + "(" + JSONObject.quote(arg.trim()) + ")";

            ((IWebViewFragmentInterface) webViewFragment).loadJavaScript(js);
        }
    }


    /**
     * Only onPageFinished and onReceivedError do anything; the other callbacks are empty, and
     * createAnim returns null.
     */
    private void setWebViewListener(BaseLinkFragment fragment) {
        //IWebViewFragmentInterface接口用于设置WebViewListener监听
        ((IWebViewFragmentInterface) fragment).setWebViewEventLister(new IWebViewEventListener() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void shouldOverrideUrlLoading(WebView webView, String s) {

            }


            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }

            @Override
            public void changeHeight(int i) {

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Logger.info(TAG, "web is onPageFinished!");
                // Makes the fragment's view visible if needed, then pushes the current activity's
                // data after each load, including reloads from reloadWebView.
                if (fragment != null && fragment.getView() != null && fragment.getView().getVisibility() != View.VISIBLE) {
                    fragment.getView().setVisibility(View.VISIBLE);
                }
                if (currentAct != null) {
                    executeJs("refreshJSWithData", currentAct.data);
                }
            }

            @Override
            public Animation createAnim(int type, boolean enter, int duration) {
                return null;
            }

            @Override
            public void handleBackAction() {

            }

            @Override
            public void onActWebData(String s) {

            }

            @Override
            public void onViewCreated(View view) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error(TAG, "error code:" + errorCode + ",description:" + description + ",url:" + failingUrl);
            }
        });
    }

    private void closeAct() {

        // The fragment is removed only if the activity is alive and the fragment is added;
        // otherwise the reference is kept. commitAllowingStateLoss lets this commit even after the
        // state has been saved.
        if (isActivityAlive() && fragmentManager != null) {
            if (webViewFragment != null && webViewFragment.isAdded()) { // 已添加的碎片
                fragmentManager.beginTransaction().remove(webViewFragment)
                        .commitAllowingStateLoss();
                webViewFragment = null;
            }
        }
        // With currentAct null, refreshVisibility returns early until another activity is shown.
        // actInfoMap is not cleared here.
        currentAct = null;
        actInfoJson = null;
        hideView();
        Logger.info(TAG, "closeAct");
    }

    private void addWebViewFragment(String tag) {
        try {
            // Adds the fragment into the container under the activity name as its tag; it is
            // skipped if already added or if the activity is gone, and a thrown exception is only
            // logged.
            if (isActivityAlive() && fragmentManager != null) {
                if (webViewFragment != null && !webViewFragment.isAdded()) { //未添加的碎片
                    fragmentManager.beginTransaction().add(R.id.rl_root_webcontainer, webViewFragment, tag)
                            .commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "add webviewFragment is error!");
        }
    }

    @BusEvent(sync = true)
    public void onPluginStateChange(PluginStateEvent event) {
        // Unlike checkCurrentPlugin, this recomputes the flag from scratch: an id whose parsed
        // value matches one of the task ids sets it, and anything else, including an empty id,
        // clears it.
        String pluginId = event.pluginId;
        if (!StringUtils.isEmpty(pluginId)) {
            isTargetPluginActive = false;
            for (int taskId : pluginTaskIds) {
                if (StringUtils.safeParseInt(pluginId) == taskId) {
                    isTargetPluginActive = true;
                    break;
                }
            }
            refreshVisibility();
        } else {
            isTargetPluginActive = false;
            refreshVisibility();
        }
    }

    private void hideView() {
        // INVISIBLE rather than GONE, so the view keeps its layout space; the check skips
        // redundant visibility calls.
        if (noticeView != null && noticeView.getVisibility() != View.INVISIBLE) {
            noticeView.setVisibility(View.INVISIBLE);
        }
    }

    private void showView() {
        if (noticeView != null && noticeView.getVisibility() != View.VISIBLE) {
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isActivityAlive() {
        // Activity.isDestroyed exists only from API 17, so on older versions only isFinishing
        // counts. A null context counts as not alive.
        if (context == null || ((Activity) context).isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Created lazily by onEventBind and reused on later binds.
     */
    private EventBinder eventBinder;
    /**
     * The activity now on screen; null means nothing is shown.
     */
    ActInfo currentAct; //当前活动



    //正常显示
    private static final int STATE_NORMAL = 0x00;
    //暂停显示
    private static final int STATE_PAUSED = 0x01;
    //隐藏
    private static final int STATE_HIDDEN = 0x02;

    /**
     * 当前状态修改 --- 正常显示、暂停显示
     *
     * @param state 控件状态
     */
    public void setSuspendedState(int state) {
        // Paused and hidden states both suspend the notice. Example: setSuspendedState(2) sets
        // isSuspended and hides the view. Any value other than 0, 1 or 2 is ignored without a
        // refresh.
        if (state == STATE_PAUSED || state == STATE_HIDDEN) {
            isSuspended = true;
            refreshVisibility();
        } else if (state == STATE_NORMAL) {
            isSuspended = false;
            refreshVisibility();
        }
    }
}
