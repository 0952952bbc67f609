/*
 * Handles the LikeLamp/TryMoreInfo route just as OpenRechargeLamp does: it posts a
 * JsCallCloseWebEvent through EventCenter on the request activity's UI thread and reads nothing
 * from the URI.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JsCallCloseWebEvent;
import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;

final class TryMoreInfoRoute extends ApiAction {
    final LikeLampRouteList owner;

    TryMoreInfoRoute(LikeLampRouteList owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getHost() {
        return "LikeLamp";
    }

    @Override
    public String getPathPattern() {
        return "TryMoreInfo";
    }

    public void run() {
        RouteRequest request = (RouteRequest) getRequest();
        // Without a request or activity nothing is posted, since there is no activity to reach the
        // UI thread through.
        if (request == null || request.activity == null) {
            return;
        }
        Activity activity = request.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventCenter.getDefault().post(new JsCallCloseWebEvent());
            }
        });
    }
}
