package com.yy.mobile.ui.utils.dialog;

import android.app.Activity;

import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

/**
 * Opens the host's feedback page from a live-room dialog ("contact service"), for a problem of
 * a given source and type.
 */
public final class MobileLiveFeedback {
    private static final String TAG = "MobileLiveFeedback";

    private MobileLiveFeedback() {
    }

    /**
     * source and type are passed on unchanged. With no activity or no navigation API from the
     * host, nothing opens and only a warning is logged.
     */
    public static void showFeedback(Activity activity, int source, int type) {
        NavigationUtilApi api = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        if (activity == null || api == null) {
            Logger.warn(TAG, "showFeedback skipped: activity = " + activity + ", api = " + api);
            return;
        }
        api.toFeedback(activity, source, type);
    }
}
