package com.garvato.core.comfunctionnotice;

import org.json.JSONObject;

/**
 * Stand-in for the host app's common function notice: a notice of the room (1 marquee, 2 public
 * chat message, 4 dialog, 5 toast, 6 animation) with its JSON data, posted on the host bus by
 * the function-notice service or by a web page's JS call.
 */
public class CommonFuncNoticeEvent {

    /** A label of where the notice comes from, for logs. */
    public final String name;

    /** The notice kind: 1 marquee, 2 public chat, 4 dialog, 5 toast, 6 animation. */
    public final int type;

    /** The notice's data. */
    public final JSONObject data;

    public CommonFuncNoticeEvent(String name, int type, JSONObject data) {
        this.name = name;
        this.type = type;
        this.data = data;
    }
}
