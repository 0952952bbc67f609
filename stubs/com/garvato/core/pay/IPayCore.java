package com.garvato.core.pay;

/**
 * Stand-in for the host app's pay core.
 */
public interface IPayCore {

    /** Asks the server for the user's balances of the given currency types; the answer comes as a QueryMoneyBalanceEvent. */
    void queryMoneyBalance(long uid, java.util.List<Integer> currencyTypes);
}
