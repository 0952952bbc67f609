package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.ApiItem;
import com.yy.mobile.ui.utils.rest.base.ApiListProvider;

import java.util.ArrayList;
import java.util.List;

public class MobileLiveRouteList implements ApiListProvider {


    private static final String LOG_TAG = "MobileLiveApiList";
    /**
     * Only the inline Descant route reads this constant; the separate route classes return their
     * own "MobileLive" literal, so changing it does not move them.
     */
    private static final String MOBILE_LIVE_HOST = "MobileLive";


    @Override
    public List<ApiItem> getApiItems() {
        List<ApiItem> routes = new ArrayList<>();
        routes.add(createUidRoute());
        routes.add(createPreViewPageRoute());
        routes.add(createDescantRoute());
        routes.add(createPureRoute());
        return routes;
    }

    public ApiItem createUidRoute() {
        return  new UidRoute(this);
    }

    public ApiItem createDescantRoute() {

        return new ApiAction() {
            @Override
            public String getHost() {
                return MOBILE_LIVE_HOST;
            }

            @Override
            public String getPathPattern() {
                return "Descant/*/*";
            }

            @Override
            public void run() {
            }
        };
    }

    public ApiItem createPureRoute() {
        return new PureRoute(this);
    }

    public ApiItem createPreViewPageRoute() {
        return new PreViewPageRoute(this);
    }
}
