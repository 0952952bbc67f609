/*
 * Bundles the six values of a top-left game broadcast into final fields. Maps and strings are
 * stored by reference, not copied.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Carries the data of an interactive game shown at the top left corner.
 */
public class CommonLeftBcEvent {
    public final Map<String, Object> extras;
    public final Map<String, Object> strings;
    /**
     * Held in the protocol Uint32 type exactly as given, not converted to a Java int.
     */
    public final Uint32 hasActivity;
    /**
     * Raw JSON text; this class neither parses nor checks it.
     */
    public final String actInfoJson;
    public final Map<String, String> tags;
    public final String groupNewActUrl;

    public CommonLeftBcEvent(Map<String, Object> extras, Map<String, Object> strings, Uint32 hasActivity,
            String actInfoJson, Map<String, String> tags, String groupNewActUrl) {
        this.extras = extras;
        this.strings = strings;
        this.hasActivity = hasActivity;
        this.actInfoJson = actInfoJson;
        this.tags = tags;
        this.groupNewActUrl = groupNewActUrl;
    }

    @Override
    public String toString() {
        return "CommonLeftBcEvent{extras=" + extras + ", strings=" + strings + ", hasActivity=" + hasActivity
                + ", actInfoJson=" + actInfoJson + ", tags=" + tags + ", groupNewActUrl=" + groupNewActUrl + "}";
    }
}
