package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL routes of the plug-in: the route lists registered at the start, asked in the order of
 * registration (and of each list) for the first entry that matches a link. The host's link
 * handling hands the plug-in's links to {@link #handle(Activity, Uri)}.
 */
public final class ApiRouter {

    private static final String TAG = "ApiRouter";
    private static final ApiRouter INSTANCE = new ApiRouter();

    /**
     * Guarded by the router's lock. Registration order is match order, so a broader pattern
     * registered earlier hides a later, more specific one on the same host.
     */
    private final List<ApiItem> items = new ArrayList<>();

    private ApiRouter() {
    }

    public static ApiRouter getInstance() {
        return INSTANCE;
    }

    /** Adds the routes of a list. */
    public synchronized void register(ApiListProvider provider) {
        for (ApiItem item : provider.getApiItems()) {
            // Null entries are skipped, so find() never meets one.
            if (item != null) {
                items.add(item);
            }
        }
    }

    /** The first registered route that answers {@code uri}, or null. */
    public synchronized ApiItem find(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        for (ApiItem item : items) {
            // Hosts are compared ignoring case. An entry with a null host never matches.
            if (uri.getHost().equalsIgnoreCase(item.getHost()) && matches(item.getPathPattern(), uri.getPathSegments())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Runs the route that answers {@code uri}, opened from {@code activity}.
     *
     * @return false when no route answers it
     */
    public boolean handle(Activity activity, Uri uri) {
        ApiItem item = find(uri);
        // An entry that matches but is not an ApiAction is treated like no match.
        if (!(item instanceof ApiAction)) {
            Logger.info(TAG, "no route for " + uri);
            return false;
        }
        ApiAction action = (ApiAction) item;
        // The run is outside the router's lock, so find() is not blocked. The lock on the action
        // keeps the request from being set and run for two links at once.
        synchronized (action) {
            action.setRequest(new RouteRequest(activity, uri));
            action.run();
        }
        return true;
    }

    private static boolean matches(String pattern, List<String> segments) {
        String[] parts = pattern == null || pattern.isEmpty() ? new String[0] : pattern.split("/");
        if (parts.length != segments.size()) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            String segment = segments.get(i);
            if ("*".equals(part)) {
                continue;
            }
            if ("#".equals(part)) {
                // Only the digits 0-9, at least one, with no sign, so "-5" and "" fail.
                if (!segment.matches("\\d+")) {
                    return false;
                }
            } else if (!part.equalsIgnoreCase(segment)) {
                return false;
            }
        }
        return true;
    }
}
