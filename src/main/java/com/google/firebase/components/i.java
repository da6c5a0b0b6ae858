/*
 * Collects component definitions from three sources: an internal k entry, each registrar's
 * getComponents, and the varargs array. The result of j.a is stored as an unmodifiable list, and
 * every class a component lists is mapped to one shared m provider. The constructor then checks
 * that each dependency whose b() is true names a class present in that map, throwing
 * MissingDependencyException otherwise. Lookups through b return the provider for a class, or
 * null. a(boolean) requests selected components and then releases the events queued in k.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.ab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class i implements b_2
{
    private final Map<Class<?>, m<?>> b;
    private final k c_3;
    private final List<a_2<?>> a;
    
    public i(final Executor executor, final Iterable<e> iterable, final a_2<?>... array) {
        this.b = new HashMap<Class<?>, m<?>>();
        this.c_3 = new k(executor);
        final ArrayList<a_2<?>> list = new ArrayList<a_2<?>>();
        // Added first, so the list holds the k entry even when there are no registrars and the
        // array is empty.
        list.add(a_2.a(this.c_3, k.class, new Class[] { com.google.firebase.a.d.class, com.google.firebase.a.c.class }));
        final Iterator<e> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            list.addAll(iterator.next().getComponents());
        }
        Collections.addAll(list, array);
        // The list is wrapped as unmodifiable after j.a, so the set of components is fixed from
        // here on.
        this.a = Collections.unmodifiableList(j.a(list));
        final Iterator<a_2<?>> iterator2 = this.a.iterator();
        while (iterator2.hasNext()) {
            this.a(iterator2.next());
        }
        // Runs only after every component is in the map, so a dependency on a component that
        // appears later in the list still passes.
        this.a();
    }
    
    @Override
    public final <T> com.google.firebase.b.a_2<T> b(final Class<T> clazz) {
        ab.a(clazz, "Null interface requested.");
        // Returns null for a class that no component lists.
        return (com.google.firebase.b.a_2<T>)this.b.get(clazz);
    }
    
    public final void a(final boolean z) {
        for (final a_2<?> component : this.a) {
            // Selects a component when its e() is true, or when its f() is true and z is true. For
            // each selected component, the first class its a() yields goes to a(Class), which
            // hands it to c.a.
            if (component.e() || (component.f() && z)) {
                this.a((Class)component.a().iterator().next());
            }
        }
        // Afterwards k delivers every event queued since construction, and from then on it
        // delivers new events at once.
        this.c_3.a();
    }
    
    private <T> void a(final a_2<T> component) {
        final m<T> provider = new m<T>(component.c(), new o(component, this));
        final Iterator<Class<? super T>> iterator = component.a().iterator();
        while (iterator.hasNext()) {
            // Every class a component lists maps to the same m, so asking for any of them returns
            // one provider. A later component listing the same class replaces the earlier entry.
            this.b.put(iterator.next(), provider);
        }
    }
    
    private void a() {
        for (final a_2<?> component : this.a) {
            for (final f dependency : component.b()) {
                if (dependency.b() && !this.b.containsKey(dependency.a())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }
    
    @Override
    public final Object a(final Class clazz) {
        return c.a(this, clazz);
    }
}
