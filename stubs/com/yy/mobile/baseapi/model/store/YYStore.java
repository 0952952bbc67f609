package com.yy.mobile.baseapi.model.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's store: records each dispatched action and answers it with what
 * the host stored for that kind of action ({@link #setAnswer}); with nothing stored the answer
 * completes empty.
 */
public final class YYStore {
    public static final YYStore INSTANCE = new YYStore();

    public final List<StoreAction<?>> dispatched = new ArrayList<>();
    private final Map<Class<?>, Object> answers = new ConcurrentHashMap<>();

    private YYStore() {
    }

    public <R> void setAnswer(Class<? extends StoreAction<R>> actionClass, R answer) {
        answers.put(actionClass, answer);
    }

    @SuppressWarnings("unchecked")
    public <R> Observable<R> dispatch(StoreAction<R> action) {
        dispatched.add(action);
        Object answer = answers.get(action.getClass());
        return answer == null ? Observable.<R>empty() : Observable.just((R) answer);
    }
}
