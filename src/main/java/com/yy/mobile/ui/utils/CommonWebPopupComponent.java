/*
 * Shows a web page inside a dialog fragment. Callers configure it with chained setters before
 * showing it. onCreateDialog turns width, height, gravity, animation, dimming and outside-touch
 * settings into window attributes. onCreateView inflates a container and places a web fragment
 * from WebViewFragmentApi in it as a child fragment. onEventBind creates and binds the generated
 * event binder, and after that a CloseTaskWebDialogEvent dismisses the popup.
 */
package com.yy.mobile.ui.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.main.events.CloseTaskWebDialogEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class CommonWebPopupComponent extends BasePopupComponent implements EventCompat {
    private String url;
    /**
     * Zero means unset; onCreateDialog rewrites the field to a default, so it no longer reads zero
     * after the dialog is built.
     */
    private int width;
    private int height;
    private float backgroundAlpha;
    private boolean backgroundGray = false;
    /**
     * Zero selects bottom, horizontally centred placement in onCreateDialog.
     */
    private int gravity;
    /**
     * onCreateDialog applies this after an unconditional true, so this value is the one that takes
     * effect.
     */
    private boolean isEnableCloseOutside = true;
    /**
     * When true, onCreateView clears the web container's background colour.
     */
    private boolean isTransparent = false;
    //弹窗动画的id
    private int windowAnimationId = 0;

    /**
     * Created lazily on the first onEventBind and reused by later bind and unbind calls.
     */
    private EventBinder mCommonWebPopupComponentSniperEventBinder;

    public CommonWebPopupComponent setUrl(String url) {
        this.url = url;
        return this;
    }

    public CommonWebPopupComponent setWidth(int width) {
        this.width = width;
        return this;
    }

    public CommonWebPopupComponent setHeight(int height) {
        this.height = height;
        return this;
    }

    public CommonWebPopupComponent setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * If this is left null, getOrCreatWebViewFragment fills in a new WebViewEventListener before
     * creating the fragment.
     */
    private IWebViewEventListener webViewEventListener;

    public CommonWebPopupComponent setWebViewEventListener(IWebViewEventListener webViewEventListener) {
        this.webViewEventListener = webViewEventListener;
        return this;
    }

    public CommonWebPopupComponent setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        return this;
    }
    public CommonWebPopupComponent setBackgroundTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
        return this;
    }
    public CommonWebPopupComponent setBackground(boolean background) {
        // True turns on the 0.5 dim behind the dialog in onCreateDialog.
        this.backgroundGray = background;
        return this;
    }

    public CommonWebPopupComponent setCanceledOnTouchOutside(boolean enable) {
        this.isEnableCloseOutside = enable;
        return this;
    }

    public CommonWebPopupComponent setWindowAnimationId(int windowAnimationId) {
        this.windowAnimationId = windowAnimationId;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog runs, so that the dialog built by the
        // super call uses it.
        setStyle(STYLE_NORMAL, 16973834);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // DialogFragment sets the fragment's view as the dialog content later, so the title
        // feature is still removed here, before any content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A caller-set animation wins; zero falls back to the module's DialogAnimation style.
        if (windowAnimationId != 0) {
            dialog.getWindow().setWindowAnimations(windowAnimationId);
        } else {
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An unset gravity of 0 becomes BOTTOM | CENTER_HORIZONTAL. Any non-zero value, for
        // example Gravity.CENTER, is used as given.
        dialog.getWindow().setGravity(gravity != 0 ? gravity : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(isEnableCloseOutside);
        // Zero width becomes MATCH_PARENT and zero height becomes WRAP_CONTENT. A call with only
        // setHeight(400) therefore gives a full-width window 400 pixels high.
        if (width == 0) width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height == 0) height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        // Dimming needs both a non-zero dimAmount and FLAG_DIM_BEHIND. Without the flag, the
        // amount has no visible effect.
        if (backgroundGray) {
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(windowParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_web_popup_component, container, false);
        RelativeLayout web_container = (RelativeLayout) view.findViewById(R.id.webview_layout);
        if (isTransparent) {
            web_container.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // May be null when the web API is unavailable. In that case the view is returned with an
        // empty container.
        BaseLinkFragment webViewFragment = getOrCreatWebViewFragment(url);
        if (webViewFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // A detached fragment is re-attached and a new one is added into webview_layout. A
            // fragment that is already added and attached needs no transaction.
            if (webViewFragment.isDetached()) {
                fragmentTransaction.attach(webViewFragment);
                // Commit allowing state loss so that building the view after the host has saved
                // its state does not throw.
                fragmentTransaction.commitAllowingStateLoss();
            } else if (!webViewFragment.isAdded()) {
                fragmentTransaction.add(R.id.webview_layout, webViewFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return view;
    }

    public BaseLinkFragment getOrCreatWebViewFragment(String url) {
        if (webViewEventListener == null) webViewEventListener = new WebViewEventListener();
        // Both the manager and the registered WebViewFragmentApi are checked, and null is returned
        // if either is missing.
        if (CoreApiManager.getInstance()==null || CoreApiManager.getInstance().getApi(WebViewFragmentApi.class) == null) return null;
        return ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)).createWebViewFragment(url, true, webViewEventListener, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @BusEvent
    public void onCloseTaskWebDialog(CloseTaskWebDialogEvent evt) {
        // Allows state loss so the event can close the popup even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mCommonWebPopupComponentSniperEventBinder == null) {
            mCommonWebPopupComponentSniperEventBinder = new CommonWebPopupComponent$$EventBinder();
        }
        // bindEvent registers only once, so calling onEventBind again does not duplicate the
        // subscription.
        mCommonWebPopupComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Calling unbind before any bind finds no binder and does nothing.
        if (mCommonWebPopupComponentSniperEventBinder != null) {
            mCommonWebPopupComponentSniperEventBinder.unBindEvent();
        }
    }
}
