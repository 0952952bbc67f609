package com.garvato.core.turnchair;

import java.util.Map;

/**
 * Stand-in for the host app's turn chair (swivel chair game) core: it sends the game's requests
 * to the game server. The answers come back on the plug-in bus as the {@code TurnChair*Event}s
 * (main state, bet, lottery, user info, records, marquee).
 */
public interface TurnChairCore {

    /** Asks for the current round's snapshot (round id, phase, time left, anchors, bet steps). */
    void queryMainState();

    /** True while a {@link #queryMainState()} has had no answer yet. */
    boolean isQueryPending();

    /** Asks for the result of round {@code roundId}. */
    void queryResult(String roundId);

    /** Asks for the marquee messages of other players' wins. */
    void queryPublic();

    /** Asks for the history of the last rounds' winners. */
    void queryRecord();

    /** Asks for the diamond balance, today's income and current bets of user {@code uid}. */
    void requestUserInfo(long uid);

    /** Asks for page {@code pageNo} ({@code pageSize} entries) of user {@code uid}'s own records. */
    void requestMyRecord(long uid, int pageNo, int pageSize);

    /**
     * Sends a cart operation for round {@code roundId}: operation 1 places the bets in
     * {@code bets} (chair rank to diamonds), operation 2 clears the user's bets.
     */
    void sendCartOperation(long uid, int operation, String roundId, Map<Integer, Integer> bets);

    /** Keeps the total the user has bet in the current round. */
    void setBettingTotal(int total);

    /** Tells the server that game {@code gameId}'s countdown has run its course. */
    void endGame(String gameId);

    /** Resets the game when it is started again after it ended. */
    void resetGame();

    /** The server clock's lead over the local clock, in milliseconds. */
    int getTimeOffset();
}
