/*
 * Receives location-mode updates and always stores the newest one on the controller as
 * revenueState. Only when the mode is non-zero and differs from the stored value does it also
 * resync the video state and notify the anchor mode.
 */
package com.yy.mobile.ui.webview;

import com.yy.mobile.liveapi.revenue.WebActLocationMode;
import com.yy.mobile.util.log.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class WebViewController$12 implements Consumer<WebActLocationMode> {
    final WebViewController controller;

    WebViewController$12(WebViewController this$0) {
        this.controller = this$0;
    }

    @Override
    public final void accept(@NonNull WebActLocationMode webActLocationMode) throws Exception {
        // A non-zero mode triggers a refresh when no state is stored yet or when equals reports a
        // difference. For example, stored mode 2 followed by an equal mode-2 object only gets
        // stored and logged, and mode 0 is never refreshed.
        if (webActLocationMode.getMode() != 0 && (this.controller.revenueState == null || !this.controller.revenueState.equals(webActLocationMode))) {
            this.controller.revenueState = webActLocationMode;
            Logger.info("WebViewController", " mWebActLocationMode=" + this.controller.revenueState.toString(), new Object[0]);
            // syncVideoState runs first, so notifyAncMode receives videoState after any change
            // that call makes.
            this.controller.syncVideoState();
            this.controller.notifyAncMode(this.controller.videoState);
            return;
        }
        // The value is stored even without a refresh, so the next comparison is made against this
        // latest value.
        this.controller.revenueState = webActLocationMode;
        Logger.info("WebViewController", "return mWebActLocationMode=" + webActLocationMode.toString(), new Object[0]);
    }
}
