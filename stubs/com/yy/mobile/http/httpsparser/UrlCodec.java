package com.yy.mobile.http.httpsparser;

import java.nio.charset.Charset;

/**
 * Stand-in for the host app's URL codec: makes a full address safe to load by percent-encoding
 * (UTF-8) every character that may not stand in a URL, such as spaces and non-ASCII text, while
 * the URL's own structure (scheme, path, query, fragment and existing %XX escapes) is kept.
 */
public final class UrlCodec {

    private static final String KEEP = "-_.~!*'();:@&=+$,/?#[]%";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private UrlCodec() {
    }

    /**
     * @return the address with the unsafe characters percent-encoded; null stays null
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url.length());
        for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c < 0x80 && KEEP.indexOf(c) >= 0)) {
                out.append((char) c);
            } else {
                out.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
            }
        }
        return out.toString();
    }
}
