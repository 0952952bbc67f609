package com.garvato.core.pay;

/**
 * Stand-in for the host app's BalanceResult: the user's balance as the server answered it.
 */
public class BalanceResult {
    /** The balance, in the currency's smallest unit as the server counts it. */
    public long balance;

    public BalanceResult() {
    }

    public BalanceResult(long balance) {
        this.balance = balance;
    }
}
