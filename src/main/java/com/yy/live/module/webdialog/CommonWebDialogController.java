/*
 * Shows at most one web page as an overlay "dialog" for a single dialog type, inside a full-screen
 * layout built in `onCreateView`. A create event of the matching type calls `showOrUpdateDialog`.
 * When no dialog exists, a container layout is added and a web fragment is placed in it. When one
 * does exist, the page either switches URL or receives new data through `refreshJsWithData`. The
 * page answers through `invokeFromWebPage`: it can set the dialog's position, size and background
 * behaviour, or dismiss it. Update and close events apply only when both type and tag match.
 * `dialogInfo` and `webFragment` together mark a dialog as showing, and they are set and cleared
 * as a pair, except that `release` also clears them.
 */
package com.yy.live.module.webdialog;

import com.yy.mobile.util.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventExtListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.webdialog.CloseWebDialogEvent;
import com.garvato.core.webdialog.CreateWebDialogEvent;
import com.garvato.core.webdialog.UpdateWebDialogEvent;
import com.garvato.core.webdialog.WebDialogCore;
import com.garvato.core.webdialog.WebDialogInfo;

import org.json.JSONObject;

public class CommonWebDialogController extends AbstractViewController {
    public static String TAG = "CommonWebDialogController";
    /**
     * Full-screen root created in `onCreateView`; the dialog and style methods use it, so the view
     * must be created before any dialog event is handled.
     */
    private RelativeLayout            rootView;
    private LinearLayout dialogLayout;
    private FragmentManager           fragmentManager;
    /**
     * Used both as the view id of `dialogLayout` and as the fragment container id in transactions.
     */
    private int                       containerId;
    private BaseLinkFragment        webFragment         = null;
    /**
     * This controller's own copy of the shown dialog's info; null means no dialog is open.
     */
    WebDialogInfo dialogInfo = null;
    /**
     * Only create events whose info has this type are accepted, and update and close events must
     * also match it.
     */
    private int dialogType;
    /**
     * The last style sent by the page; `closeDialog` resets it to null.
     */
    private DialogStyle dialogStyle;
    private EventBinder eventBinder;
    /**
     * A negative pixel offset equal to 100 dp, which moves the dialog upward when the chat input
     * opens.
     */
    int chatInputTranslation = DensityUtil.dip2px(-100);

    /**
     * Holds the page's layout request. `optInt` yields 0 for missing keys and `optString` yields
     * an empty string, so absent fields mean zero size or position and no colour.
     */
    private static class DialogStyle {
        public int    left;
        public int    top;
        public int    width;
        public int    height;
        public int    bgClickState;
        public String bgColor;
        public int highlightX;
        public int highlightY;
        public int highlightWidth;
        public int highlightHeight;

        DialogStyle(JSONObject jo) {
            left = jo.optInt("x");
            top = jo.optInt("y");
            width = jo.optInt("width");
            height = jo.optInt("height");
            highlightX = jo.optInt("hx");
            highlightY = jo.optInt("hy");
            highlightWidth = jo.optInt("hwidth");
            highlightHeight = jo.optInt("hheight");
            bgClickState = jo.optInt("bgclickstate"); // 0无状态 1点击关闭 2遮罩
            bgColor = jo.optString("bgcolor");
        }
    }

    /**
     * Both modules shown here pass null for `dialogInfo`. A non-null value would make
     * `createDialog` decline until `closeDialog` clears it.
     */
    public CommonWebDialogController(FragmentManager fm, int containerId, int dialogType, WebDialogInfo dialogInfo) {
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.dialogInfo = dialogInfo;
        this.dialogType = dialogType;
        Logger.debug(TAG, "CommonWebDialogController  " + this +", mu=" + this.dialogType);
    }

    /**
     * The fragment's pull-to-refresh is turned off and the listener is attached only if the
     * fragment implements `IWebViewFragmentInterface`. Otherwise no page callbacks reach this
     * controller.
     */
    private BaseLinkFragment createWebFragment(String url, IWebViewEventExtListener l) {
        WebViewFragmentApi webViewFragmentApi = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        BaseLinkFragment bf = webViewFragmentApi.createWebViewFragment(url, false, true);
        if (bf instanceof IWebViewFragmentInterface) {
            ((IWebViewFragmentInterface) bf).setEnablePullRefresh(false);
            ((IWebViewFragmentInterface) bf).setWebViewEventLister(l);
        }
        return bf;
    }

    /**
     * Most callbacks are empty. The three that matter are: page-finished delivers pending data,
     * view-created records the web view, and `invokeFromWebPage` handles the page's requests.
     */
    private IWebViewEventExtListener createEventListener() {
        return new IWebViewEventExtListener() {

            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                Logger.warn(TAG, "onReceivedError " + errorCode + ",d=" + description + ",fu=" + failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(TAG, "onPageFinished " + url);
                // Delivers data held back while a new URL loaded. Example: while URL A is shown,
                // an update to URL B with data "x" sets `dialogInfo.url` to B and `jsData` to "x".
                // When B finishes loading, `updateDialog` sees equal URLs and calls
                // `refreshJsWithData("x")`. `jsData` is then nulled so later reloads do not resend
                // it.
                if (dialogInfo != null && dialogInfo.jsData != null) {
                    updateDialog(dialogInfo);
                    dialogInfo.jsData = null;
                }
            }

            @Override
            public void onActWebData(String data) {
            }

            @Override
            public Animation createAnim(int containerWidth, boolean activityanimation, int dir) {
                return null;
            }

            @Override
            public void onViewCreated(View webView) {
                // The web view is kept so `updateDialogStyle` can make it visible and
                // `closeDialog` can drop it.
                dialogView = webView;
            }

            @Override
            public void handleBackAction() {
            }

            @Override
            public void changeHeight(int currentHeight) {

            }

            // Only the "ui" module's two methods are handled; any other request, or params that
            // fail to parse as JSON, returns an empty string.
            @Override
            public String invokeFromWebPage(String js, String method, String params,
                    IApiModule.IJSCallback callback, Context context) {
                Logger.debug(TAG, js + "," + method + "," + params);
                if (js.equals("ui")) {
                    try {
                        JSONObject jo = new JSONObject(params);
                        if (method.equals("showCommonWebDialogStyle")) {
                            // The JSON of an empty `ResultData` is returned at once. The style
                            // change and the callback run later on the main thread, because they
                            // touch views; the callback gets the same JSON wrapped in single
                            // quotes.
                            final ResultData rd = new ResultData();
                            YYTaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateDialogStyle(jo);
                                    if (callback != null)
                                        callback.invokeCallback("'" + JsonUtil.toJson(rd) + "'");
                                }
                            });
                            return JsonUtil.toJson(rd);
                        } else if (method.equals("dismissCommonWebDialog")) {
                            final ResultData rd = new ResultData();
                            YYTaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes the dialog from `WebDialogCore` and closes it, then
                                    // reports back to the page in the same way as the style
                                    // request.
                                    dismissDialog();
                                    if (callback != null)
                                        callback.invokeCallback("'" + JsonUtil.toJson(rd) + "'");
                                }
                            });
                            return JsonUtil.toJson(rd);
                        }
                    } catch (Throwable t) {
                        Logger.warn(TAG, "invokeFromWebPage " + t + ",m=" + method);
                    }
                }
                return "";
            }
        };
    }

    View dialogView;

    /**
     * Every field is overwritten on each call, so keys the page omits fall back to 0 or an empty
     * string rather than keeping earlier values.
     */
    final void updateDialogStyle(JSONObject jo) {
        if (dialogStyle == null) {
            dialogStyle = new DialogStyle(jo);
        } else {
            dialogStyle.left = jo.optInt("x");
            dialogStyle.top = jo.optInt("y");
            dialogStyle.width = jo.optInt("width");
            dialogStyle.height = jo.optInt("height");
            dialogStyle.highlightX = jo.optInt("hx");
            dialogStyle.highlightY = jo.optInt("hy");
            dialogStyle.highlightWidth = jo.optInt("hwidth");
            dialogStyle.highlightHeight = jo.optInt("hheight");
            dialogStyle.bgClickState = jo.optInt("bgclickstate");
            dialogStyle.bgColor = jo.optString("bgcolor");
        }
        // An empty colour leaves the previous background in place.
        if (!StringUtils.isEmpty(dialogStyle.bgColor)) {
            rootView.setBackgroundColor(Color.parseColor(dialogStyle.bgColor));
        }
        // State 1 dismisses on a tap outside the dialog. State 0 lets taps pass through. State 2
        // consumes taps with an empty listener, so the background blocks input without closing.
        // Any other value keeps the previous listener.
        if (dialogStyle.bgClickState == 1) {
            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        } else if (dialogStyle.bgClickState == 0) {
            rootView.setOnClickListener(null);
            rootView.setClickable(false);
        } else if (dialogStyle.bgClickState == 2) {
            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        // Applies the new size, then shows the web view if it has been created.
        updateLayoutParams();
        if (dialogView != null) {
            dialogView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless a dialog is showing and a style has arrived. In landscape the highlight
     * rectangle is used, in portrait the main one. Values are used as pixels: a portrait style of
     * x=20, y=300, width=700, height=400 places a 700×400 box 20 px from the left and 300 px from
     * the top.
     */
    private void updateLayoutParams() {
        if (!isDialogShowing()) {
            return;
        }
        if(dialogLayout != null && dialogStyle != null) {
            RelativeLayout.LayoutParams params = null;
            if (isLandScape()) {
                params = new RelativeLayout.LayoutParams(dialogStyle.highlightWidth, dialogStyle.highlightHeight);
                params.setMargins(dialogStyle.highlightX, dialogStyle.highlightY, 0, 0);
            } else {
                params = new RelativeLayout.LayoutParams(dialogStyle.width, dialogStyle.height);
                params.setMargins(dialogStyle.left, dialogStyle.top, 0, 0);
            }
            dialogLayout.setLayoutParams(params);
            dialogLayout.invalidate();
        }
    }


    final void dismissDialog() {
        // The dialog is removed from `WebDialogCore` as well as closed. `closeDialog` receives
        // this controller's own info, so its tag always matches, and the dialog closes whenever
        // that tag is non-empty.
        CoreManager.getCore(WebDialogCore.class).removeDialog(dialogInfo);
        closeDialog(dialogInfo);
    }

    public void showOrUpdateDialog(WebDialogInfo dialogInfo) {
        // `createDialog` returns false when a dialog already exists, so a second create turns into
        // an update.
        if (!createDialog(dialogInfo)) {
            updateDialog(dialogInfo);
        }
    }

    /**
     * Needs a web fragment that implements `IWebViewFragmentInterface`; a null `jsData` is sent as
     * an empty string.
     */
    public void updateDialog(WebDialogInfo ai) {
        if (webFragment != null && ai != null) {
            if (webFragment instanceof IWebViewFragmentInterface) {
                String data = ai.jsData;
                if (StringUtils.isEmpty(data)) {
                    data = "";
                }
                // A different URL loads the new page and stores the data for `onPageFinished`
                // instead of sending it to the page that is being replaced.
                if (!ai.url.equals(dialogInfo.url)) {
                    Logger.debug(TAG, "updateCommonWebDialog " + this + ",old=" + dialogInfo.url + ",new=" + ai.url);
                    ((IWebViewFragmentInterface) webFragment).setUrl(ai.url, true);
                    dialogInfo.url = ai.url;
                    dialogInfo.jsData = data;
                    return;
                }
                ((IWebViewFragmentInterface) webFragment).loadJavaScript("javascript:refreshJsWithData(" + JSONObject.quote(data.trim()) + ")");
            }
        }
    }

    /**
     * Works only when no dialog exists. The info is copied so that later changes to the caller's
     * object do not affect this dialog. The container layout is added once and then found by id on
     * later dialogs. `commitAllowingStateLoss` lets the transaction run even after the state has
     * been saved. If `fragmentManager` is null, the fragment is created but never added, yet the
     * dialog still counts as showing.
     */
    public boolean createDialog(WebDialogInfo ai) {
        if (dialogInfo == null && webFragment == null) {
            dialogInfo = new WebDialogInfo(ai.tag, ai.url, ai.title, ai.type, ai.extra, ai.jsData);
            if (rootView.findViewById(containerId) == null) {
                dialogLayout = new LinearLayout(getActivity());
                dialogLayout.setId(containerId);
                rootView.addView(dialogLayout);
            }

            webFragment = createWebFragment(ai.url, createEventListener());
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().replace(containerId, webFragment, ai.tag).commitAllowingStateLoss();
            }
            return true;
        }
        return false;
    }

    /**
     * Closes only when ai's tag is non-empty and equals the current dialog's tag. The fragment is
     * removed even if its add is still pending, and dialogInfo is cleared in every matching case.
     */
    public void closeDialog(WebDialogInfo ai) {
        if (ai != null) {
            if (!StringUtils.isEmpty(ai.tag) && dialogInfo != null && ai.tag.equals(dialogInfo.tag)) {
                // Style, background and click handling are reset, so the next dialog starts
                // transparent and lets taps pass through.
                dialogStyle = null;
                rootView.setBackgroundResource(android.R.color.transparent);
                rootView.setOnClickListener(null);
                rootView.setClickable(false);
                if (webFragment != null && fragmentManager != null) {
                    // The web view reference is dropped only when the fragment had already been
                    // added; if its add was still pending, `dialogView` keeps its value.
                    if (webFragment.isAdded()) {
                        dialogView = null;
                    }
                    fragmentManager.beginTransaction().remove(webFragment).commitAllowingStateLoss();
                    webFragment = null;
                }
                dialogInfo = null;
            }
        }
    }

    /**
     * Re-applies the layout, so a change in orientation switches between the highlight rectangle
     * and the main rectangle.
     */
    public void onHiddenChanged(boolean b) {
        updateLayoutParams();
    }

    public void release() {
        // Clears both fields, so `isDialogShowing` returns false afterwards. The root's background
        // and click state are not reset here.
        destroy();
        if (webFragment != null && fragmentManager != null) {
            fragmentManager.beginTransaction().remove(webFragment).commitAllowingStateLoss();
        }
        dialogInfo = null;
        webFragment = null;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root fills the parent container; the dialog layout is later added to it with
        // explicit margins.
        rootView = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rlp);
        return rootView;
    }


    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void createCommonWebDialog(CreateWebDialogEvent event) {
        // The tag is not checked. If a dialog is showing and a create arrives with another tag of
        // the same type, it updates the current dialog, which keeps its old tag.
        if (event != null && event.dialogInfo != null && event.dialogInfo.type == dialogType) {
            Logger.debug(TAG,
                    "createCommonWebDialog " + this + ", t=" + event.dialogInfo.tag + ",u=" + event.dialogInfo.url + ",s=" + dialogInfo + ",mv" + webFragment);
            showOrUpdateDialog(event.dialogInfo);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void updateCommonWebDialog(UpdateWebDialogEvent event) {
        // Only the dialog with the same type and tag is updated.
        if (event != null && event.dialogInfo != null && isSameDialog(event.dialogInfo)) {
            updateDialog(event.dialogInfo);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void closeCommonWebDialog(CloseWebDialogEvent event) {
        // Closes without removing the dialog from `WebDialogCore`, unlike a dismiss from the page.
        if (event != null && event.dialogInfo != null && isSameDialog(event.dialogInfo)) {
            Logger.debug(TAG,
                    "createCommonWebDialog " + this + ", t=" + event.dialogInfo.tag + ",u=" + event.dialogInfo.url + ",mv=" + webFragment + ",sf=" + dialogInfo);
            closeDialog(event.dialogInfo);
        }
    }

    /**
     * Returns false when no dialog is open or when either the type or the tag differs.
     */
    public boolean isSameDialog(WebDialogInfo ai) {
        if (ai.type != dialogType) return false;
        if (dialogInfo != null && ai.tag.equals(dialogInfo.tag)) {
            return true;
        }
        return false;
    }

    /**
     * Becomes true as soon as `createDialog` succeeds, before the page has loaded or any style has
     * arrived.
     */
    public boolean isDialogShowing() {
        if(dialogInfo != null && webFragment != null) {
            return true;
        }
        return false;
    }

    @BusEvent(sync=true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        // Leaving the channel closes the current dialog; `closeDialog` receives this controller's
        // own info.
        if (isDialogShowing()) {
            closeDialog(dialogInfo);
        }
    }


    @BusEvent
    public void onShowChatInputBroadcast(ShowChatInputEvent showChatInputEvent) {
        boolean showing = showChatInputEvent.isShow();
        // Moves the dialog up only in portrait, only while it is showing, and only when the input
        // opens. An input-hidden event does nothing here; the dialog moves back only when the
        // emotion component is dismissed.
        if (!isLandScape() && dialogLayout != null && isDialogShowing() && showing) {
            // 输入控件跟着上移动画
            if (dialogLayout.getTranslationY() == 0) {
                // Animates only from the rest position, so repeated show events do not push the
                // dialog further up.
                dialogLayout.animate().translationY(chatInputTranslation);

            }
        }
    }

    @BusEvent
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent event) {
        // 恢复原位置动画
        if (!isLandScape() && dialogLayout != null && isDialogShowing()) {
            // The reset runs only in portrait, matching the single direction in which the dialog
            // is moved up.
            dialogLayout.animate().translationY(0);

        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused. Its own guard makes a repeated `bindEvent`
        // harmless while it is still bound.
        if (eventBinder == null) {
            eventBinder = new CommonWebDialogController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();

        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
