/*
 * Finishes a kick notice after an image download succeeds: it decodes the image saved locally for
 * the url and passes it to publishKickNotice, together with the title and the giftNum and kickNum
 * entries from the params map.
 */
package com.yy.mobile.ui.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.util.log.Logger;

import java.util.Map;

final class WebViewController$15 implements HttpResponseListener<String> {
    final WebViewController controller;
    final String val$title;
    final String val$url;
    final Map val$params;

    /**
     * The second argument is the url and the third is the title, the reverse of the field
     * declaration order.
     */
    WebViewController$15(WebViewController this$0, String str, String str2, Map map) {
        this.controller = this$0;
        this.val$url = str;
        this.val$title = str2;
        this.val$params = map;
    }

    /**
     * The response body is not used; the bitmap is read from the path getLocalImagePath derives
     * from the url. decodeFile returns null for a file it cannot decode, and that null is passed
     * on as it is.
     */
    public final void onResponse(String result) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("webviewcontrol", "download success", new Object[0]);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(this.controller.getLocalImagePath(this.val$url));
        this.controller.publishKickNotice(bitmap, this.val$title, (String) this.val$params.get("giftNum"), (String) this.val$params.get("kickNum"));
    }
}
