package com.garvato.core.pay;

import android.net.Uri;

/**
 * Stand-in for the host app's pay helpers: builds the pay page's link from the pay page address
 * the host stores (null until then) and the pay's parameters.
 */
public final class PayUtils {

    private static volatile String payPageUrl;

    private PayUtils() {
    }

    /** Stores the pay page's address. */
    public static void setPayPageUrl(String url) {
        payPageUrl = url;
    }

    /** The pay page's link for the pay, or null while no pay page address is stored. */
    public static String buildPayUrl(String payId, String payChannel, String payWay) {
        String base = payPageUrl;
        if (base == null) {
            return null;
        }
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("payId", payId)
                .appendQueryParameter("payChannel", payChannel)
                .appendQueryParameter("payWay", payWay)
                .build().toString();
    }
}
