/*
 * Event dispatcher that keeps, for each event class, its handlers together with the Executor each
 * should run on. Handlers are added through a(Class, Executor, handler). Until a() is first
 * called, published events wait in queue b. a() detaches that queue under the lock, sets b to null
 * and publishes each stored event; after that, a(event) delivers at once.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.ab;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class k implements com.google.firebase.a.c, com.google.firebase.a.d
{
    /**
     * For each event class, a concurrent map from handler to executor. Registering the same
     * handler again replaces its executor.
     */
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>> a;
    /**
     * Non-null only until a() runs; null marks that queued delivery has ended.
     */
    private Queue<com.google.firebase.a.a_2<?>> b;
    private final Executor c;
    
    k(final Executor executor) {
        this.a = new HashMap<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>>();
        this.b = new ArrayDeque<com.google.firebase.a.a_2<?>>();
        this.c = executor;
    }
    
    public void a(final com.google.firebase.a.a_2<?> event) {
        ab.a(event);
        // Events are queued until the pending queue has been drained
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // Handlers are chosen by the class that event.a() returns, and each runs on its own
        // executor. An event with no registered handler is dropped. For example, with two handlers
        // registered, one event is submitted twice, once to each handler's executor. The loop runs
        // outside the lock.
        for (final Map.Entry<com.google.firebase.a.b_2<Object>, Executor> entry : this.b(event)) {
            entry.getValue().execute(() -> ((com.google.firebase.a.b_2)entry.getKey()).a(event));
        }
    }
    
    private synchronized Set<Map.Entry<com.google.firebase.a.b_2<Object>, Executor>> b(final com.google.firebase.a.a_2<?> event) {
        // The entry set of a ConcurrentHashMap is live. Handlers added while delivery iterates may
        // or may not be seen, and no ConcurrentModificationException is thrown.
        final ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor> handlers = this.a.get(event.a());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }
    
    @Override
    public synchronized <T> void a(final Class<T> clazz, final Executor executor, final com.google.firebase.a.b_2<? super T> handler) {
        ab.a(clazz);
        ab.a(handler);
        ab.a(executor);
        if (!this.a.containsKey(clazz)) {
            this.a.put(clazz, new ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>());
        }
        ((ConcurrentHashMap)this.a.get(clazz)).put(handler, executor);
    }
    
    final void a() {
        Queue<com.google.firebase.a.a_2<?>> pending = null;
        synchronized (this) {
            // Taking the queue and nulling it in one synchronized block means each queued event is
            // replayed only once. A second call to a() finds null and does nothing.
            if (this.b != null) {
                pending = this.b;
                this.b = null;
            }
        }
        if (pending != null) {
            for (final com.google.firebase.a.a_2<?> event : pending) {
                // Replayed through a(event), which now sees b as null and delivers directly.
                this.a(event);
            }
        }
    }
}
