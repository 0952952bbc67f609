package com.garvato.core.webview.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host app's builder of web popups. {@link #show} shows an empty popup component
 * (the page itself is the host's), hands back the popup and records it (see
 * {@link #getShownPopups()}); the popup's listener hears when the component shows and when it is
 * dismissed.
 */
public class WebViewPopupBuilder {

    private static final List<WebViewPopup> SHOWN = Collections.synchronizedList(new ArrayList<WebViewPopup>());

    private final WebViewPopupParam param = new WebViewPopupParam();
    private IWebViewPopupDismissListener dismissListener;

    public WebViewPopupBuilder setUrl(String url) {
        param.url = url;
        return this;
    }

    public WebViewPopupBuilder setLandscapeSize(int width, int height, WebViewPopupParam.WebViewPopupPosParam.SizeType sizeType) {
        return setSize(param.landscape, width, height, sizeType);
    }

    public WebViewPopupBuilder setPortraitSize(int width, int height, WebViewPopupParam.WebViewPopupPosParam.SizeType sizeType) {
        return setSize(param.portrait, width, height, sizeType);
    }

    public WebViewPopupBuilder setLandscapeGravity(WebViewPopupParam.WebViewPopupPosParam.HorizontalGravity horizontal,
                                                   WebViewPopupParam.WebViewPopupPosParam.VerticalGravity vertical) {
        param.landscape.horizontalGravity = horizontal;
        param.landscape.verticalGravity = vertical;
        return this;
    }

    public WebViewPopupBuilder setPortraitGravity(WebViewPopupParam.WebViewPopupPosParam.HorizontalGravity horizontal,
                                                  WebViewPopupParam.WebViewPopupPosParam.VerticalGravity vertical) {
        param.portrait.horizontalGravity = horizontal;
        param.portrait.verticalGravity = vertical;
        return this;
    }

    public WebViewPopupBuilder setDismissListener(IWebViewPopupDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Shows the popup over {@code activity}: a popup component of its own, whose page the host
     * loads. No popup without a fragment activity.
     */
    public WebViewPopup show(Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return null;
        }
        WebViewPopup popup = new WebViewPopup(param, dismissListener);
        WebPopupComponent component = new WebPopupComponent();
        component.popup = popup;
        popup.setPopupComponent(component);
        component.show(((FragmentActivity) activity).getSupportFragmentManager(), "WebViewPopup");
        SHOWN.add(popup);
        return popup;
    }

    /** The popups shown so far, oldest first. */
    public static List<WebViewPopup> getShownPopups() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }

    private WebViewPopupBuilder setSize(WebViewPopupParam.WebViewPopupPosParam pos, int width, int height,
                                        WebViewPopupParam.WebViewPopupPosParam.SizeType sizeType) {
        pos.width = width;
        pos.height = height;
        pos.sizeType = sizeType;
        return this;
    }

    /** The popup component the host shows; it tells the popup's listener of showing and dismissal. */
    public static class WebPopupComponent extends BasePopupComponent {

        WebViewPopup popup;
        private boolean shown;

        @Override
        public void onStart() {
            super.onStart();
            if (!shown && popup != null) {
                shown = true;
                popup.notifyShown();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (popup != null) {
                popup.notifyDismissed();
                popup = null;
            }
        }
    }
}
