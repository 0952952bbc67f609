package com.yy.mobile.util;

import android.util.Base64;

/**
 * Stand-in for the host app's Base64 helper.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /** Decodes Base64 text; {@code flags} are those of {@link Base64}. */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
