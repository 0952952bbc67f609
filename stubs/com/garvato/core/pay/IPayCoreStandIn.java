package com.garvato.core.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's pay core: records each balance query; the answer reaches the
 * plug-in only when the host (or a test) posts a QueryMoneyBalanceEvent, as the server would.
 */
public class IPayCoreStandIn implements IPayCore {

    /** Each query: {uid, currency types}. */
    public final List<Object[]> queryMoneyBalanceCalls = new ArrayList<>();

    @Override
    public void queryMoneyBalance(long uid, List<Integer> currencyTypes) {
        queryMoneyBalanceCalls.add(new Object[]{uid, new ArrayList<>(currencyTypes)});
    }
}
