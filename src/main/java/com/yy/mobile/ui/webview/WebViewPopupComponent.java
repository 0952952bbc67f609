/*
 * Shows a web page in a dialog whose position and size come from a JSON description. newInstance
 * first copies the JSON into static fields through loadJson. onCreateDialog then sizes and places
 * the window, and onCreateView sizes the web container and adds the web fragment, plus an optional
 * title fragment, in a child fragment transaction. The settings are static, so every instance
 * shares them and the last loadJson call wins. A leave-channel event dismisses the dialog, and
 * onDismiss posts EmptyWebViewEvent and tells the registered OperationReporter so the owner can
 * drop its entry.
 */
package com.yy.mobile.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.webview.event.EmptyWebViewEvent;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewTitleFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPopupComponent extends BasePopupComponent implements EventCompat {
    public static final String TAG = "WebViewPopupComponent";

    /**
     * Page address and tag info from the last loadJson call; onDestroy clears actTagInfo but
     * leaves url.
     */
    private static String url;
    private static ActTagInfo actTagInfo;
    private BaseLinkFragment commonTitleFragment;
    private IWebViewTitleFragmentInterface mWebViewTitleFragmentInterface;
    private EventBinder mWebViewPopupComponentSniperEventBinder;


    /**
     * The web fragment added in onCreateView, null until then; the controller reads it to push
     * JavaScript into the page.
     */
    private BaseLinkFragment rootFragment;

    public BaseLinkFragment getRootFragment() {
        return rootFragment;
    }

    /**
     * Portrait offsets and size in dp, read from the "portrait" object; x and y go to the window
     * unscaled, while width and height pass through DensityUtil.dip2px.
     */
    private static int portraitDistanceX;
    private static int portraitDistanceY;
    private static int portraitWidth;
    private static int portraitHeight;

    /**
     * Landscape counterparts of the portrait fields, used whenever the screen is not portrait.
     */
    private static int landscapeDistanceX;
    private static int landscapeDistanceY;
    private static int landscapeWidth;
    private static int landscapeHeight;
    /**
     * isTitle adds a title fragment above the page and gives the window a white background;
     * resizeSoftInput keeps the decor padding and makes the window resize for the soft keyboard.
     */
    private static boolean isTitle;
    private static boolean resizeSoftInput;

    /**
     * Last instance made by newInstance; onDestroy clears it.
     */
    private static WebViewPopupComponent component;

    /**
     * loadJson must run before construction, so that onCreateDialog and onCreateView, which read
     * the static fields, see this window's settings.
     */
    public static WebViewPopupComponent newInstance(JSONObject json) {
        loadJson(json);
        component = new WebViewPopupComponent();
        return component;
    }

    /**
     * Uses the given context when it is an Activity; otherwise, including null, falls back to the
     * current Activity from YYActivityManager.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        if (context instanceof Activity)
            return ActivityUtil.isScreenPortrait((Activity) context);
        return ActivityUtil.isScreenPortrait(YYActivityManager.INSTANCE.getCurrentActivity());
    }

    /**
     * Pairs a tag with an act id; loadJson sets actTag to this component's TAG and tagId to the
     * JSON actId.
     */
    public static class ActTagInfo {
        public static final String TAG_ACT_ID = "tag_ActId";
        public static final String TAG_ACT_NAME = "tag_ActName";

        public ActTagInfo() {
        }

        public ActTagInfo(String actTag, String tagId) {
            this.actTag = actTag;
            this.tagId = tagId;
        }

        public String actTag;

        public String tagId;


        @Override
        public String toString() {
            return "MobileActTagInfo{" +
                    "actTag='" + actTag + '\'' +
                    ", tagId='" + tagId + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActTagInfo that = (ActTagInfo) o;

            return actTag != null ? actTag.equals(that.actTag) : that.actTag == null ;
        }

        @Override
        public int hashCode() {
            int result = actTag != null ? actTag.hashCode() : 0;
            result = 31 * result + (tagId != null ? tagId.hashCode() : 0);
            return result;
        }
    }


    /**
     * Each getString, getJSONObject and getInt throws JSONException when its key is missing or has
     * the wrong type. The exception is only logged, so fields assigned before the failure keep
     * their new values and the rest keep earlier ones. For example, without a "landscape" object,
     * url, actTagInfo and the four portrait values change, but the landscape values, isTitle and
     * resizeSoftInput stay as before. A null json changes nothing.
     */
    public static void loadJson(JSONObject json) {
        if (json != null) {
            try {
                String actId = json.getString("actId");
                url = json.getString("actUrl");
                actTagInfo = new ActTagInfo(TAG, actId);

                JSONObject portraitJson = json.getJSONObject("portrait");
                portraitDistanceX = portraitJson.getInt("x");
                portraitDistanceY = portraitJson.getInt("y");
                portraitWidth = portraitJson.getInt("width");
                portraitHeight = portraitJson.getInt("height");
                Log.d(TAG, "portraitDistanceX:" + portraitDistanceX + " portraitDistanceY:"
                        + portraitDistanceY + " portraitWidth:" + portraitWidth
                        + " portraitHeight:" + portraitHeight);

                JSONObject landScapeJson = json.getJSONObject("landscape");
                landscapeDistanceX = landScapeJson.getInt("x");
                landscapeDistanceY = landScapeJson.getInt("y");
                landscapeWidth = landScapeJson.getInt("width");
                landscapeHeight = landScapeJson.getInt("height");

                // optBoolean does not throw, and absent keys give false.
                isTitle =  json.optBoolean("isTitle", false);
                resizeSoftInput = json.optBoolean("resizeSoftInput", false);

                Logger.info(TAG, "landscapeDistanceX:" + landscapeDistanceX + " landscapeDistanceY:"
                        + landscapeDistanceY + " landscapeWidth:" + landscapeWidth
                        + " landscapeHeight:" + landscapeHeight + " isTitle:" + isTitle);
            } catch (JSONException e) {
                Log.e(TAG, "Empty Catch on loadJson", e);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the window cancels and dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets only the sized content show; the isTitle branch below
        // replaces it with white.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without soft-input resizing, the decor padding is removed so the content fills the
        // requested size; with resizing, the padding stays.
        if(!resizeSoftInput){
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        if(isTitle) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        }
        // Positions and sizes the window after the flags and background are applied.
        setDialogPrepare(dialog);
        if(resizeSoftInput) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }


    private WebViewPopupController.OperationReporter mOperationReporter;


    public void setComponent(WebViewPopupController.OperationReporter me) {
        mOperationReporter = me;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reporter and the statics after destruction drops the references to the
        // controller and to this instance.
        mOperationReporter = null;
        actTagInfo = null;
        component = null;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_dialog, container);
        RelativeLayout.LayoutParams lp_webview;
        // The web container gets the same dp size as the window in setDialogPrepare, chosen by the
        // current orientation; with a title, it is laid out below web_title.
        RelativeLayout mLayout = (RelativeLayout) view.findViewById(R.id.webview_fragment);
        if (isScreenOriatationPortrait(getActivity())) {
            if (isTitle) {
                lp_webview = new RelativeLayout.LayoutParams(DensityUtil.dip2px(portraitWidth, getActivity()), DensityUtil.dip2px(portraitHeight, getActivity()));
                lp_webview.addRule(RelativeLayout.BELOW, R.id.web_title);
                mLayout.setLayoutParams(lp_webview);
            } else {
                mLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(portraitWidth, getActivity())
                        , DensityUtil.dip2px(portraitHeight, getActivity())));
            }
        } else {
            if (isTitle) {
                lp_webview = new RelativeLayout.LayoutParams(DensityUtil.dip2px(landscapeWidth, getActivity()), DensityUtil.dip2px(landscapeHeight, getActivity()));
                lp_webview.addRule(RelativeLayout.BELOW, R.id.web_title);
                mLayout.setLayoutParams(lp_webview);
            } else {
                mLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(landscapeWidth, getActivity())
                        , DensityUtil.dip2px(landscapeHeight, getActivity())));
            }
        }
        // One child transaction carries both fragments. It is committed only in the web fragment
        // branches below, so when the web fragment is already added and attached, nothing in it is
        // committed.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 根据需要添加的Fragment，如果isTitle==true,那么就添加标题部分的Fragment
        if (isTitle) {
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.web_title);
            titleLayout.setVisibility(View.VISIBLE);
            // The title interface comes from WebViewFragmentApi; WebViewListener later uses it to
            // set the title text and the back button.
            commonTitleFragment = getOrCreateWebViewTitleFragment();
            mWebViewTitleFragmentInterface = ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class))
                    .getWebViewTitleFragmentMethod(commonTitleFragment);
            // A detached fragment is reattached, an attached one that is not yet added is added to
            // its container, and an already added one is left as it is.
            if (commonTitleFragment.isDetached()) {
                transaction.attach(commonTitleFragment);
            } else {
                if (!commonTitleFragment.isAdded()) {
                    transaction.add(R.id.web_title, commonTitleFragment);
                }
            }
        }
        BaseLinkFragment mBaseLinkFragment = getOrCreatWebViewFragment(url, actTagInfo);
        // Stored so that WebViewPopupController can reach the page for JavaScript calls.
        rootFragment = mBaseLinkFragment;
        if (mBaseLinkFragment.isDetached()) {
            transaction.attach(mBaseLinkFragment);
            // commitAllowingStateLoss lets the transaction go through even after the host state
            // has been saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        } else {
            if (!mBaseLinkFragment.isAdded()) {
                transaction.add(R.id.webview_fragment, mBaseLinkFragment);
                transaction.commitAllowingStateLoss();
            }
        }

        return view;
    }


    /**
     * Asks WebViewFragmentApi for a web fragment that loads url, with a fresh WebViewListener so
     * page events reach this dialog.
     */
    private BaseLinkFragment getOrCreatWebViewFragment(String url, ActTagInfo actTagInfo) {
        WebViewListener mWebviewListener = new WebViewListener();
        return ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class))
                .createWebViewFragment(url, true, mWebviewListener, false);
    }


    /**
     * Receives page events from the web fragment. Only onPageStarted and onReceivedTitle act, and
     * both only when a title bar is present; the other callbacks do nothing, and createAnim
     * returns null.
     */
    final class WebViewListener implements IWebViewEventListener {
        @Override
        public void changeHeight(final int height) {
        }

        @Override
        public void handleBackAction() {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onViewCreated(View mLoadView) {
        }

        @Override
        public Animation createAnim(int viewId, boolean enter, int duration) {
            return null;
        }

        @Override
        public void shouldOverrideUrlLoading(WebView view, final String url) {
        }

        @Override
        public void onActWebData(String hiidoStat) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start re-enables the back button and sets a listener whose click dismisses
            // the whole dialog.
            if(isTitle && (commonTitleFragment != null)) {
                if(null != mWebViewTitleFragmentInterface){
                    mWebViewTitleFragmentInterface.setBackBtnEnableState(true);
                    mWebViewTitleFragmentInterface.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(isTitle && (commonTitleFragment != null)) {
                if(null != mWebViewTitleFragmentInterface){
                    // Shows the page's title in the title fragment.
                    mWebViewTitleFragmentInterface.setTitleText(title);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }


    private BaseLinkFragment getOrCreateWebViewTitleFragment() {
        WebViewFragmentApi webViewFragmentApi = ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class));
        return webViewFragmentApi.createWebViewTitleFragment();
    }


    /**
     * Copies the current orientation's offsets into the window attributes as given, converts width
     * and height from dp with DensityUtil.dip2px, then applies them with setAttributes. The x and
     * y offsets are read relative to the window gravity, which is not changed here.
     */
    private void setDialogPrepare(Dialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams windowParams = win.getAttributes();
        if (isScreenOriatationPortrait(getActivity())) {
            windowParams.x = portraitDistanceX;
            windowParams.y = portraitDistanceY;
            windowParams.width = DensityUtil.dip2px(portraitWidth, getActivity());
            windowParams.height = DensityUtil.dip2px(portraitHeight, getActivity());

            if (Logger.isDebugEnabled())
                Logger.debugToFile("qmt", TAG,"portraitDistanceX:" + windowParams.x + " portraitDistanceY:"
                        + windowParams.y + " portraitWidth:" + windowParams.width
                        + " portraitHeight:" + windowParams.height);
        } else {
            windowParams.x = landscapeDistanceX;
            windowParams.y = landscapeDistanceY;
            windowParams.width = DensityUtil.dip2px(landscapeWidth, getActivity());
            windowParams.height = DensityUtil.dip2px(landscapeHeight, getActivity());

            if (Logger.isDebugEnabled())
                Logger.debugToFile("qmt", TAG,"landscapeDistanceX:" + windowParams.x + " landscapeDistanceY:"
                        + windowParams.y + " landscapeWidth:" + windowParams.width
                        + " landscapeHeight:" + windowParams.height);
        }
        win.setAttributes(windowParams);
    }


    /**
     * Runs synchronously on the event (sync = true) and marks it handled. Dismissal is skipped
     * once the activity is gone or finishing, and allowing state loss avoids an exception when the
     * state is already saved.
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.markHandled();
        if (getActivity() != null && !getActivity().isFinishing())
            dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After the base dismissal, EmptyWebViewEvent is posted; then the reporter, if still set,
        // removes this instance from the controller's window list.
        super.onDismiss(dialog);
        EventCenter.getDefault().post(new EmptyWebViewEvent());
        if (mOperationReporter != null) {
            mOperationReporter.onComponentDismissed(this);
        }
    }


    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created on the first bind and reused, so unbinding and binding again go
        // through the same EventBinder.
        if (mWebViewPopupComponentSniperEventBinder == null) {
            mWebViewPopupComponentSniperEventBinder = new WebViewPopupComponent$$EventBinder();
        }
        mWebViewPopupComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mWebViewPopupComponentSniperEventBinder != null) {
            mWebViewPopupComponentSniperEventBinder.unBindEvent();
        }
    }
}
