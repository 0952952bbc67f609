package com.yy.mobile.ui.ylink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.BusinessService;
import com.yy.mobile.util.log.Logger;

/**
 * The route {@code /Live/Template}: how the host opens the plug-in's live room. Running it starts
 * {@link LiveTemplateActivity} with the extras it is given (the room kind under
 * {@link LiveTemplateActivity#EXTRA_ROOM_KIND}, the room's arguments) and the link's query
 * parameters as string extras.
 */
@Route(path = "/Live/Template")
public class LiveTemplateProvider implements BusinessService {

    private static final String TAG = "LiveTemplateProvider";

    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    @Override
    public void run(Uri uri, Context context, Bundle bundle) {
        // The caller's context comes first, else the one from init. Without either, nothing opens.
        Context from = context != null ? context : appContext;
        if (from == null) {
            Logger.error(TAG, "no context to open the live room from");
            return;
        }
        Intent intent = new Intent(from, LiveTemplateActivity.class);
        // Non-hierarchical URIs throw on getQueryParameterNames, so they add no parameters.
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // Only the first value of a repeated parameter is kept.
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        // The bundle is added after the query parameters, so its keys win over query parameters of
        // the same name.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(from instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.info(TAG, "open live room " + uri);
        from.startActivity(intent);
    }
}
