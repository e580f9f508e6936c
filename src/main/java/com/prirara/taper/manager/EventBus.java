package com.prirara.taper.manager;

import c.h.b.c_2;

/**
 * 事件系统
 */
public class EventBus
{
    /**
     * Holder class makes the instance lazily and once, without locking.
     */
    private static class SingletonHolder
    {
        private static final EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private final c_2<Object> bus;

    private EventBus()
    {
        this.bus = c.h.b.b_2.f().e();
    }

    /**
     * Null or already disposed handles are ignored, so calling this twice is harmless.
     */
    public static void dispose(d.c.l.b_2 disposable)
    {
        if (disposable == null || disposable.a())
        {
            return;
        }

        disposable.b();
    }

    public void post(Object message)
    {
        this.bus.accept(message);
    }

    /**
     * Only posted messages of eventType reach the returned stream.
     */
    public <T> d.c.e_2<T> toObservable(Class<T> eventType)
    {
        return this.bus.b(eventType);
    }
}
