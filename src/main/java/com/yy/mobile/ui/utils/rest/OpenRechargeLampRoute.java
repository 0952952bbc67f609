/*
 * Handles the LikeLamp/OpenRechargeLamp route by posting a JsCallCloseWebEvent through EventCenter
 * on the request activity's UI thread. It reads nothing from the URI and returns without posting
 * when the request or its activity is missing.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JsCallCloseWebEvent;
import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;

final class OpenRechargeLampRoute extends ApiAction {
    final LikeLampRouteList owner;

    OpenRechargeLampRoute(LikeLampRouteList owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getHost() {
        return "LikeLamp";
    }

    @Override
    public String getPathPattern() {
        return "OpenRechargeLamp";
    }

    public void run() {
        RouteRequest request = (RouteRequest) getRequest();
        if (request == null || request.activity == null) {
            return;
        }
        Activity activity = request.activity;

        // The activity serves only to reach the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventCenter.getDefault().post(new JsCallCloseWebEvent());
            }
        });
    }
}
