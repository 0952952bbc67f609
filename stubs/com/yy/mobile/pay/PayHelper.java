package com.yy.mobile.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's PayHelper, which opens the host's recharge page. This stand-in
 * records each request; no payment is made.
 */
public class PayHelper {
    private static final PayHelper INSTANCE = new PayHelper();

    /** The context of each request to open the recharge page. */
    public final List<Context> toRechargeCalls = new ArrayList<>();

    public static PayHelper getInstance() {
        return INSTANCE;
    }

    public void toRecharge(Context context) {
        toRechargeCalls.add(context);
    }
}
