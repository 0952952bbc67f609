/*
 * Splits a URL at "?" into a path and a query, then reads only the w and h parameters as ints into
 * UrlInfo. Other keys are ignored, and a missing w or h leaves that field at 0.
 */
package com.yy.mobile.ui.utils;

import com.yy.mobile.util.StringUtils;

import java.util.regex.Pattern;

public class UrlParser {

    private static String paramPattern;
    static {
        paramPattern = "[^\\s]*=[^\\s]*";
    }

    public static UrlInfo parseUrl(String url) {
        Pattern p = Pattern.compile(paramPattern);
        UrlInfo info = new UrlInfo();
        // "[?]" matches a literal question mark. For "a?b?c", only "b" is read as the query.
        String[] pathAndparam = url.split("[?]");
        if (pathAndparam != null && pathAndparam.length > 0) {
            info.path = pathAndparam[0];
            if (1 < pathAndparam.length) {
                String[] params = pathAndparam[1].split("&");
                for (String param : params) {
                    // The pattern requires an "=" and no whitespace, so tokens such as "flag" are
                    // skipped. kv splits at every "=", so "w=10=2" still yields 10.
                    if (p.matcher(param).matches()) {
                        String[] kv = param.split("=");
                        // "w=" 之类的空值参数拆分后没有值
                        if (kv.length < 2) {
                            continue;
                        }
                        if (kv[0].equals("w")) {
                            info.width = StringUtils.safeParseInt(kv[1]);
                        } else if (kv[0].equals("h")) {
                            info.height = StringUtils.safeParseInt(kv[1]);
                        }
                    }
                }
            }
        }
        return info;
    }

    public static class UrlInfo {
        public String path;
        public int width;
        public int height;
    }
}
