/*
 * Tracks the act popup windows opened in one FragmentActivity and opens, closes and feeds them
 * from bus events. register stores the context and its support FragmentManager and must come
 * before openActWindow, which builds a WebViewPopupComponent from the event's JSON, shows it and
 * appends it to actWindows. actWindows keeps opening order, so its last entry is the newest
 * window. closeActWindowInternal dismisses a window by actKey, or the newest one, and
 * onChatInputSwitch forwards the keyboard state to the newest window's page. Windows that close by
 * themselves leave the list through the OperationReporter they are given.
 */
package com.yy.mobile.ui.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.main.events.OpenActWindowEvent;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.garvato.core.media.MediaCore;
import com.garvato.core.CoreManager;
import com.garvato.event.keyboard.KeyboardSwitchEvent;
import com.yy.mobile.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPopupController implements EventCompat {

    private static final String TAG = "WebViewPopupController";

    /**
     * Pairs a window with its actKey; a null key is stored as an empty string, so the equals
     * comparisons below never see null.
     */
    private static class ActWindowEntry {
        @NonNull
        private String actKey;
        @NonNull
        private WebViewPopupComponent component;

        ActWindowEntry(@Nullable String actKey, @NonNull WebViewPopupComponent component) {
            this.actKey = actKey == null ? "" : actKey;
            this.component = component;
        }

        @NonNull
        public final String getActKey() {
            return actKey;
        }

        @NonNull
        public final WebViewPopupComponent getComponent() {
            return component;
        }
    }

    /**
     * The open act windows with their keys.
     */
    private final List<ActWindowEntry> actWindows = new LinkedList<>();

    private Context context;

    private FragmentManager fragmentManager;


    /**
     * Every component is given this reporter. On dismissal it removes the first entry holding that
     * exact instance, compared by reference. Returning right after the remove keeps the loop from
     * advancing the iterator over a modified list. If closeActWindowInternal already removed the
     * entry, nothing matches and nothing changes.
     */
    private OperationReporter operationReporter = new OperationReporter() {
        @Override
        public final void onComponentDismissed(@NonNull WebViewPopupComponent component) {
            // release component
            for (Iterator<ActWindowEntry> iterator = actWindows.iterator(); iterator.hasNext(); ) {
                ActWindowEntry entry = iterator.next();
                if (entry.getComponent() == component) {
                    actWindows.remove(entry);
                    return;
                }
            }
        }
    };

    private EventBinder eventBinder;

    public void onPause() {
    }

    public void onResume() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new WebViewPopupController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public interface OperationReporter {
        void onComponentDismissed(@NonNull WebViewPopupComponent component);
    }

    public void register(Context context) {
        this.context = context;
        // The context must be a FragmentActivity; any other type makes this cast throw
        // ClassCastException.
        fragmentManager = (((FragmentActivity) context).getSupportFragmentManager());
        CoreManager.addClient(this);
    }

    public void unregister() {
        CoreManager.removeClient(this);
        fragmentManager = null;
    }


    @BusEvent
    public void openActWindow(OpenActWindowEvent event) {
        String actJson = event.getParams();
        JSONObject json;
        try {
            // Params that are not valid JSON, including null, end the handler silently, without
            // calling the callback.
            json = new JSONObject(actJson);
        } catch (Exception e) {
            return;
        }

        boolean existsAct = false;
        String actKey = json.optString("actKey");

        // The callback gets code 1 if the key is already open and code 0 if not, wrapped in single
        // quotes as a JS string literal. A new window opens either way, so a repeated key adds a
        // second entry.
        if (event.getCallback() != null) {
            for (ActWindowEntry entry : actWindows) {
                if (entry.getActKey().equals(actKey)) {
                    existsAct = true;
                    break;
                }
            }

            ResultData result = new ResultData();
            result.code = existsAct ? 1 : 0;
            event.getCallback().invokeCallback("'" + JsonUtil.toJson(result) + "'");
        }

        WebViewPopupComponent newComponent = WebViewPopupComponent.newInstance(json);
        newComponent.setComponent(operationReporter);
        newComponent.show(fragmentManager, "WebViewPopupComponent");
        // A missing actKey is stored as the empty string that optString returns.
        actWindows.add(new ActWindowEntry(json.optString("actKey"), newComponent));
    }


    @BusEvent
    public void closeActWindow(DialogCloseEvent event) {
        closeActWindowInternal(event.getCallback(), event.getParams());
    }

    /**
     * An empty or null argument means no key. Invalid JSON is logged and ends the call, and JSON
     * with a "from" field ends it with no action. These early returns also skip the MediaCore
     * notification at the end.
     */
    public void closeActWindowInternal(final IApiModule.IJSCallback callbackObj, final String acturl) {
        Logger.info(TAG, " closeActWindow -> " + acturl, new Object[0]);
        String actKey = "";
        if (!StringUtils.isEmpty(acturl)) {
            JSONObject json = null;
            try {
                json = new JSONObject(acturl);


            } catch (JSONException e) {
                Logger.error(TAG, "->closeActWindow error" + e, new Object[0]);
                return;
            }

            if (json.has("from")) {
                return;
            }
            actKey = json.optString("actKey");
        }
        if (!actWindows.isEmpty()) {


            // With a key, the first entry holding it is removed and dismissed, and the callback
            // gets code 0 when found and 1 when not, the reverse of openActWindow's codes.
            // Breaking right after the remove stops the for-each from continuing over the modified
            // list.
            if (!TextUtils.isEmpty(actKey)) {
                boolean bingo = false;
                for (ActWindowEntry entry : actWindows) {
                    if (entry.getActKey().equals(actKey)) {
                        actWindows.remove(entry);
                        WebViewPopupComponent component = entry.getComponent();
                        component.dismissAllowingStateLoss();
                        bingo = true;
                        break;
                    }
                }
                if (callbackObj != null) {
                    ResultData result = new ResultData();
                    result.code = bingo ? 0 : 1;
                    callbackObj.invokeCallback("'" + JsonUtil.toJson(result) + "'");
                }

            } else {
                // Without a key, the newest window is closed and no callback is made.
                WebViewPopupComponent component = actWindows.remove(actWindows.size() - 1).getComponent();
                component.dismissAllowingStateLoss();
            }
        }

        // MediaCore is told the act window closed only when the context is a resumed
        // LiveTemplateActivity and a MediaCore exists; this step runs even when the list was
        // empty.
        if (context != null && context instanceof LiveTemplateActivity
                && ((LiveTemplateActivity) context).isResume()) {
            if (CoreManager.getCore(MediaCore.class) != null) {
                ((MediaCore) CoreManager.getCore(MediaCore.class)).notifyActWindowClosed(true);
            }
        }
    }


    /**
     * 软键盘弹起，底层监听到事件后会通知js
     */
    @BusEvent
    public void onChatInputSwitch(KeyboardSwitchEvent event) {
        boolean isShown = event.isShown();

        if (!actWindows.isEmpty()) {
            // Only the newest window receives the keyboard state.
            final ActWindowEntry windowEntry = actWindows.get(actWindows.size() - 1);
            BaseLinkFragment rootFragment = windowEntry.getComponent().getRootFragment();
            if (rootFragment != null && rootFragment instanceof IWebViewFragmentInterface) {
                // For example, a shown keyboard yields javascript:dealKeyboardEvent(true). Nothing
                // happens when no window is open, when its fragment is not yet created, or when
                // the fragment does not implement IWebViewFragmentInterface.
                String url = "javascript:dealKeyboardEvent(" + isShown + ")";
                ((IWebViewFragmentInterface)rootFragment).loadJavaScript(url);
            }
        }

    }

}
