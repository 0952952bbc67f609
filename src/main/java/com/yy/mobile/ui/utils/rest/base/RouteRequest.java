package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;

/**
 * A link to handle: the link and the activity it was opened from.
 */
public class RouteRequest {

    /** The activity the link was opened from. */
    public final Activity activity;

    /** The link. */
    public final Uri uri;

    /**
     * The activity may be null; the router passes on whatever handle() received.
     */
    public RouteRequest(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
}
