/*
 * Handles the MobileLive/Pure route: it reads the mediaUri query parameter and, on the UI thread,
 * opens the pure video player for it through NavigationUtilApi when the network is available, or
 * shows a toast instead.
 */
package com.yy.mobile.ui.utils.rest;

import android.annotation.SuppressLint;

import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

final class PureRoute extends ApiAction {
    final MobileLiveRouteList owner;

    PureRoute(MobileLiveRouteList owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getHost() {
        return "MobileLive";
    }

    @Override
    public String getPathPattern() {
        return "Pure";
    }

    public void run() {
        RouteRequest request = (RouteRequest) getRequest();
        // Nothing happens without a request or an activity, because both the UI-thread post and
        // the navigation need it.
        if (request == null || request.activity == null) {
            return;
        }

        final RouteRequest finalRequest = request;
        // url is null when mediaUri is absent and is passed on unchanged; it is read and logged
        // before the hop to the UI thread.
        final String url = request.uri.getQueryParameter("mediaUri");

        Logger.info("MobileLiveApiList", "gotoPureReplay->url:" + url, new Object[0]);

        request.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    @SuppressLint("BadNavigation")
                    public void run() {
                        // Connectivity is checked when the Runnable runs, not when the route runs;
                        // without it only the toast appears and the player is not opened.
                        if (NetUtil.isNetworkAvailable(finalRequest.activity)) {
                            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toPurePlayVideo(
                                    finalRequest.activity, url);
                        } else {
                            Toast.makeText(finalRequest.activity, "网络不给力", 0).show();
                        }
                    }
                }
        );
    }
}
