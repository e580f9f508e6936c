/*
 * Process-wide publish/subscribe bus built on a PublishRelay: post pushes any object to the
 * current subscribers, and toObservable narrows the stream to one event type. A subscriber only
 * sees events posted after it subscribes.
 */
package com.prirara.taper.manager;

import com.jakewharton.rxrelay2.Relay;

/**
 * 事件系统
 */
public class EventBus
{
    private static class SingletonHolder
    {
        private static final EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private final Relay<Object> bus;

    private EventBus()
    {
        // toSerialized lets post be called from several threads at once.
        this.bus = com.jakewharton.rxrelay2.PublishRelay.create().toSerialized();
    }

    public static void dispose(io.reactivex.disposables.Disposable disposable)
    {
        if (disposable == null || disposable.isDisposed())
        {
            return;
        }

        disposable.dispose();
    }

    public void post(Object message)
    {
        this.bus.accept(message);
    }

    public <T> io.reactivex.Observable<T> toObservable(Class<T> eventType)
    {
        return this.bus.ofType(eventType);
    }
}
