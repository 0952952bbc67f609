/*
 * Lists the two LikeLamp routes, TryMoreInfo and OpenRechargeLamp, as new instances given this
 * list as owner; both post a JsCallCloseWebEvent on the UI thread when run.
 */
package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.ui.utils.rest.base.ApiItem;
import com.yy.mobile.ui.utils.rest.base.ApiListProvider;

import java.util.ArrayList;
import java.util.List;

public class LikeLampRouteList implements ApiListProvider {
    private static final String LIKE_LAMP_HOST = "LikeLamp";
    private static final String LAMP_TAG = "lamp_tag";


    @Override
    public List<ApiItem> getApiItems() {
        List<ApiItem> routes = new ArrayList<>();
        routes.add(createTryMoreInfoRoute());
        routes.add(createOpenRechargeLampRoute());
        return routes;
    }

    public ApiItem createTryMoreInfoRoute() {
        return new TryMoreInfoRoute(this);
    }

    public ApiItem createOpenRechargeLampRoute() {
        return new OpenRechargeLampRoute(this);
    }
}
