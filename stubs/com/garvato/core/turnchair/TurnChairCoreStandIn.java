package com.garvato.core.turnchair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in implementation of the host app's turn chair core. It sends nothing: each request is
 * recorded ({@link #getRequests()}: the member name, then its arguments). A main-state query
 * stays pending until {@link #onMainStateAnswered()} is called by whoever plays the server; the
 * server's answers themselves are posted on the plug-in bus by the host example or a test.
 */
public class TurnChairCoreStandIn implements TurnChairCore {

    private final List<Object[]> requests = new ArrayList<>();
    private boolean queryPending;
    private int bettingTotal;
    private int timeOffset;

    @Override
    public synchronized void queryMainState() {
        queryPending = true;
        requests.add(new Object[]{"queryMainState"});
    }

    @Override
    public synchronized boolean isQueryPending() {
        return queryPending;
    }

    /** The server answered the last main-state query. */
    public synchronized void onMainStateAnswered() {
        queryPending = false;
    }

    @Override
    public synchronized void queryResult(String roundId) {
        requests.add(new Object[]{"queryResult", roundId});
    }

    @Override
    public synchronized void queryPublic() {
        requests.add(new Object[]{"queryPublic"});
    }

    @Override
    public synchronized void queryRecord() {
        requests.add(new Object[]{"queryRecord"});
    }

    @Override
    public synchronized void requestUserInfo(long uid) {
        requests.add(new Object[]{"requestUserInfo", uid});
    }

    @Override
    public synchronized void requestMyRecord(long uid, int pageNo, int pageSize) {
        requests.add(new Object[]{"requestMyRecord", uid, pageNo, pageSize});
    }

    @Override
    public synchronized void sendCartOperation(long uid, int operation, String roundId,
            Map<Integer, Integer> bets) {
        requests.add(new Object[]{"sendCartOperation", uid, operation, roundId,
                bets == null ? null : new HashMap<>(bets)});
    }

    @Override
    public synchronized void setBettingTotal(int total) {
        bettingTotal = total;
    }

    /** The total last kept by {@link #setBettingTotal(int)}. */
    public synchronized int getBettingTotal() {
        return bettingTotal;
    }

    @Override
    public synchronized void endGame(String gameId) {
        requests.add(new Object[]{"endGame", gameId});
    }

    @Override
    public synchronized void resetGame() {
        requests.add(new Object[]{"resetGame"});
    }

    @Override
    public synchronized int getTimeOffset() {
        return timeOffset;
    }

    /** Keeps the clock offset that the host measured against the server. */
    public synchronized void setTimeOffset(int offsetMs) {
        timeOffset = offsetMs;
    }

    /** The requests sent so far, oldest first. */
    public synchronized List<Object[]> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Forgets the recorded requests. */
    public synchronized void clearRequests() {
        requests.clear();
    }
}
