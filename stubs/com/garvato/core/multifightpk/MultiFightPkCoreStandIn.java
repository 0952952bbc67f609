package com.garvato.core.multifightpk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in implementation of the host app's MultiFightPkCore: records the rank types asked for; the
 * server's answers reach the askers through {@link #onContRank(ContRankEvent)}.
 */
public class MultiFightPkCoreStandIn implements MultiFightPkCore {

    /** The rank types asked for, in order. */
    public final List<Integer> queryAllGuestContRankCalls = Collections.synchronizedList(new ArrayList<Integer>());

    private final Subject<ContRankEvent> answers = PublishSubject.<ContRankEvent>create().toSerialized();

    @Override
    public Observable<ContRankEvent> queryAllGuestContRank(int rankType) {
        queryAllGuestContRankCalls.add(rankType);
        return answers;
    }

    /** Hands a rank answer to everyone who asked and is still subscribed. */
    public void onContRank(ContRankEvent event) {
        answers.onNext(event);
    }
}
