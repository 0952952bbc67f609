package com.yy.mobile.ui.utils.rest.base;

import java.util.List;

/**
 * A list of URL routes that the plug-in registers with {@link ApiRouter} when it starts.
 */
public interface ApiListProvider {

    /** The routes, the more specific patterns of a host first. */
    List<ApiItem> getApiItems();
}
