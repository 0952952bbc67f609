package com.garvato.core.webview.popup;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's web popup as the plug-in holds it: the parameters it was shown with,
 * its web interface (which records the scripts it is asked to run) and its popup component, which
 * the host sets once it has made one. Its component tells of showing and dismissing through
 * {@link #notifyShown()} and {@link #notifyDismissed()}.
 */
public class WebViewPopup {

    private final WebViewPopupParam param;
    private final IWebViewPopupDismissListener dismissListener;
    private final WebViewInterface webViewInterface = new WebViewInterface();
    private BasePopupComponent popupComponent;

    public WebViewPopup(WebViewPopupParam param, IWebViewPopupDismissListener dismissListener) {
        this.param = param;
        this.dismissListener = dismissListener;
    }

    public WebViewPopupParam getParam() {
        return param;
    }

    public WebViewInterface getWebViewInterface() {
        return webViewInterface;
    }

    public BasePopupComponent getPopupComponent() {
        return popupComponent;
    }

    public void setPopupComponent(BasePopupComponent popupComponent) {
        this.popupComponent = popupComponent;
    }

    /** The web component is shown. */
    void notifyShown() {
        if (dismissListener != null) {
            dismissListener.onWebComponentShow(popupComponent);
        }
    }

    /** The popup is dismissed. */
    void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss(popupComponent);
        }
    }

    /** The popup's web page: records each script it is asked to run, in order. */
    public static class WebViewInterface {

        private final List<String> loaded = new ArrayList<>();

        public void loadJavaScript(String javascript) {
            loaded.add(javascript);
        }

        public List<String> getLoadedJavaScripts() {
            return new ArrayList<>(loaded);
        }
    }
}
