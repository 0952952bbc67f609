package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the host app's event bus: a working publish/subscribe bus built on RxJava 2.
 * <p>
 * The host's default bus is {@link #getDefault()}; a plug-in keeps a bus of its own (a separate
 * instance made with the public constructor) that it registers with
 * {@code com.yy.android.sniper.api.event.EventApi} under its name.
 * <p>
 * Subscription is by exact event class: an event reaches the subscribers of its own class only,
 * never those of a superclass (the generated binders feed several subscriptions into one consumer
 * that dispatches with {@code instanceof}, so a wider match would hand it the same event twice).
 * The two flags of {@link #register(Class, boolean, boolean)} say where and when the subscriber
 * gets the event; they correspond to {@code @BusEvent(sync = ...)} on the handler.
 */
public class EventCenter {

    private static final EventCenter DEFAULT = new EventCenter();

    /** One subject per event class, created on first use. */
    private final Map<Class<?>, Subject<Object>> subjects = new ConcurrentHashMap<>();

    private volatile Handler mainHandler;

    /** Creates a bus of its own, separate from the host's default bus. */
    public EventCenter() {
    }

    /** Returns the host's default bus. */
    public static EventCenter getDefault() {
        return DEFAULT;
    }

    /**
     * Posts an event to the subscribers of its exact class. A null event is ignored.
     *
     * @param event the event object
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        Subject<Object> subject = subjects.get(event.getClass());
        if (subject != null) {
            subject.onNext(event);
        }
    }

    /**
     * Subscribes to events of exactly the given class.
     *
     * @param eventClass the event class
     * @param mainThread deliver on the main thread (false: on the thread that posts)
     * @param sync       deliver synchronously, within {@link #post(Object)}, when the posting thread
     *                   is allowed (always when {@code mainThread} is false, else when posting on
     *                   the main thread); otherwise the event is handed over asynchronously: posted
     *                   to the main looper when {@code mainThread}, else to a background thread
     * @return a stream of the events; subscribing starts delivery, disposing stops it
     */
    public <T> Observable<T> register(final Class<T> eventClass, final boolean mainThread, final boolean sync) {
        return Observable.create(emitter -> {
            Disposable d = subjectFor(eventClass).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object event) {
                    dispatch(emitter, eventClass.cast(event), mainThread, sync);
                }
            });
            emitter.setDisposable(d);
        });
    }

    private <T> void dispatch(final ObservableEmitter<T> emitter, final T event, boolean mainThread, boolean sync) {
        if (sync && (!mainThread || isMainThread())) {
            emit(emitter, event);
        } else if (mainThread) {
            mainHandler().post(() -> emit(emitter, event));
        } else {
            Schedulers.io().scheduleDirect(() -> emit(emitter, event));
        }
    }

    private static <T> void emit(ObservableEmitter<T> emitter, T event) {
        if (!emitter.isDisposed()) {
            emitter.onNext(event);
        }
    }

    private Subject<Object> subjectFor(Class<?> eventClass) {
        Subject<Object> subject = subjects.get(eventClass);
        if (subject == null) {
            synchronized (subjects) {
                subject = subjects.get(eventClass);
                if (subject == null) {
                    subject = PublishSubject.create().toSerialized();
                    subjects.put(eventClass, subject);
                }
            }
        }
        return subject;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
