/*
 * Routes events by name: post pushes a name and payload through one shared subject, and register
 * gives a typed stream of just the matching events posted after subscribing.
 */
package com.fentaza.dm.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 按事件名分发的事件总线
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(String name, Object data) {
        bus.onNext(new Event(name, data));
    }

    /**
     * 订阅名为name且数据类型为clazz的事件
     */
    public <T> Observable<T> register(final String name, final Class<T> clazz) {
        // A payload of another type, or a null one, is dropped here rather than failing in cast.
        return bus.filter(e -> e.name.equals(name) && clazz.isInstance(e.data))
                .map(e -> clazz.cast(e.data));
    }

    private static class Event {
        final String name;
        final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }
}
