package com.yy.mobile.ui.utils.rest;

import android.net.Uri;

import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;
import com.yy.mobile.util.StringUtils;

import java.util.List;

final class UidRoute extends ApiAction {
    final MobileLiveRouteList owner;

    UidRoute(MobileLiveRouteList owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getHost() {
        return "MobileLive";
    }

    @Override
    public String getPathPattern() {
        return "Uid/*";
    }

    public void run() {
        RouteRequest request = (RouteRequest) getRequest();
        if (request == null || request.activity == null) {
            return;
        }
        Uri uri = request.uri;
        List<String> list = uri.getPathSegments();
        // Index 0 is the literal Uid segment, so the uid is at index 1; e.g. /Uid/42 gives uid 42.
        String pathUid = list.get(1);
        long uid = StringUtils.safeParseLong(pathUid);
        // The whole URI goes to the task, which reads sid and the other query values itself.
        request.activity.runOnUiThread(new MobileLiveJoinTask(this, uri, uid, request));
    }
}
