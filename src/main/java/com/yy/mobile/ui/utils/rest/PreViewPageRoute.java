/*
 * Handles the MobileLive/PreViewPage route: it logs and then asks NavigationUtilApi, obtained
 * through CoreApiManager, to open the camera preview activity from the request's activity. The URI
 * is not read.
 */
package com.yy.mobile.ui.utils.rest;

import android.annotation.SuppressLint;

import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

final class PreViewPageRoute extends ApiAction {
    final MobileLiveRouteList owner;

    PreViewPageRoute(MobileLiveRouteList owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getHost() {
        return "MobileLive";
    }

    @Override
    public String getPathPattern() {
        return "PreViewPage";
    }

    /**
     * Opens the camera preview screen on the UI thread. Like Pure, it returns quietly when there is
     * no request or no activity.
     */
    public void run() {
        RouteRequest request = (RouteRequest) getRequest();
        if (request == null || request.activity == null) {
            return;
        }
        // The final local lets the anonymous Runnable capture the request.
        final RouteRequest finalRequest = request;
        // Both the log and the navigation sit inside the Runnable, so they happen on the UI thread
        // even if run is called from another thread.
        request.activity.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("BadNavigation")
            public void run() {

                Logger.info("MobileLiveApiList", "startMobileLive from MobileLiveApiList", new Object[0]);
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toCameraPerviewActivity(finalRequest.activity);
            }
        });

    }
}
