/*
 * Routes events to handlers registered per event type, with each delivery run on the executor
 * stored beside that handler. Until drainPendingEvents is called, publish only appends to a queue.
 * The drain takes that queue and sets it to null, so every later publish dispatches at once. The
 * outer map and the queue are guarded by the instance lock, and handlers are always invoked
 * outside that lock.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, Subscriber {
    /**
     * Fallback executor used by the two-argument subscribe when the caller does not pass one.
     */
    private final Executor executor;
    /**
     * Inner maps are ConcurrentHashMaps so that publish can iterate a type's entry set after
     * releasing the lock while subscribe or unsubscribe change it, without a
     * ConcurrentModificationException.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribersByType;
    /**
     * Non-null only until drainPendingEvents runs; that method is the only place that sets it to
     * null.
     */
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents;

    EventBus(Executor executor) {
        this.subscribersByType = new HashMap<>();
        this.pendingEvents = new ArrayDeque<>();
        this.executor = executor;
    }

    /**
     * Returns the live entry view, not a copy. Lookup uses event.getType() as an exact key.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
        Map<EventHandler<Object>, Executor> subscribers = this.subscribersByType.get(event.getType());
        if (subscribers == null) {
            return Collections.emptySet();
        }
        return subscribers.entrySet();
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // The check and the append share the lock with the drain, so an event cannot be added
            // to a queue the drain has already taken.
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
            // An executor that runs tasks inline calls the handler on the publishing thread.
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        subscribe(cls, this.executor, eventHandler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        if (!this.subscribersByType.containsKey(cls)) {
            this.subscribersByType.put(cls, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again replaces its executor instead of adding a second
        // delivery.
        this.subscribersByType.get(cls).put((EventHandler<Object>) eventHandler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (!this.subscribersByType.containsKey(cls)) {
            return;
        }
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.subscribersByType.get(cls);
        handlers.remove(eventHandler);
        // Dropping an empty inner map makes getSubscribers fall back to its empty set.
        if (handlers.isEmpty()) {
            this.subscribersByType.remove(cls);
        }
    }

    /**
     * Queued events are republished in arrival order. Events published on other threads while this
     * loop runs may be delivered before the remaining queued ones. A second call finds null and
     * does nothing.
     */
    final void drainPendingEvents() {
        Queue<Event<?>> events;
        synchronized (this) {
            if (this.pendingEvents != null) {
                events = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                events = null;
            }
        }
        if (events != null) {
            Iterator<Event<?>> it = events.iterator();
            while (it.hasNext()) {
                publish(it.next());
            }
        }
    }
}
