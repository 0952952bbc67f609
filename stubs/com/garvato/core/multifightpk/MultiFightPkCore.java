package com.garvato.core.multifightpk;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's multi-person PK core: the guests' contribution ranks.
 */
public interface MultiFightPkCore {

    /** Asks for the all-guest contribution rank of this type (1 today, 7 this week). */
    Observable<ContRankEvent> queryAllGuestContRank(int rankType);
}
