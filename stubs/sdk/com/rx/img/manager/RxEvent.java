// Stand-in for rx-img's RxEvent: a process-wide event bus over an RxJava2 PublishSubject.
package com.rx.img.manager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events reach the subscribers on the thread that posts them; only subscribers present at the
 * time of a post get it.
 */
public class RxEvent {
    private static final RxEvent INSTANCE = new RxEvent();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxEvent singleton() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** The posted events that are instances of type. */
    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
