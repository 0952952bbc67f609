package com.garvato.core.webview.popup;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;

/** Stand-in for the host app's listener of a web popup being shown and dismissed. */
public interface IWebViewPopupDismissListener {

    /** The web component of the popup is shown. */
    void onWebComponentShow(BasePopupComponent popup);

    /** The popup is dismissed. */
    void onDismiss(BasePopupComponent popup);
}
