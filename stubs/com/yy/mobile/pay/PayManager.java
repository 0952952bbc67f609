package com.yy.mobile.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's pay manager, which opens the host's recharge dialog. This stand-in
 * records each request; no payment is made.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    /** Each recharge request: {context, amount (yuan), flag}. */
    public final List<Object[]> showRechargeDialogCalls = new ArrayList<>();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** Records the request to open the recharge dialog for {@code amount} yuan. */
    public void showRechargeDialog(Context context, int amount, boolean flag) {
        showRechargeDialogCalls.add(new Object[]{context, amount, flag});
    }
}
