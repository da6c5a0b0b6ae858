/*
 * Lazily creates one process-wide instance wrapping an AppMeasurement, using double-checked
 * locking on the class together with a volatile field. Factory method a builds a one-entry Bundle.
 * When firebaseApp.d() is true, it stores isDataCollectionDefaultEnabled under
 * "dataCollectionDefaultEnabled" and subscribes to com.google.firebase.a_2 events, so later events
 * pass their flag to the wrapped measurement. Map field a starts as an empty ConcurrentHashMap.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.ab;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.av;
import com.google.android.gms.measurement.a.l;
import com.google.firebase.FirebaseApp;
import com.google.firebase.a.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2
{
    /**
     * Volatile, so the unlocked first check in a sees an instance that another thread has fully
     * published.
     */
    private static volatile a_2 b;
    private final AppMeasurement c;
    final Map<String, Object> a;
    
    private b_2(final AppMeasurement appMeasurement) {
        ab.a(appMeasurement);
        this.c = appMeasurement;
        this.a = new ConcurrentHashMap<String, Object>();
    }
    
    public static a_2 a(final FirebaseApp firebaseApp, final Context context, final d subscriber) {
        ab.a(firebaseApp);
        ab.a(context);
        ab.a(subscriber);
        ab.a(context.getApplicationContext());
        // The outer check avoids taking the lock once the instance exists. The inner check, made
        // under the class lock, stops two threads from both constructing it.
        if (b_2.b == null) {
            synchronized (b_2.class) {
                if (b_2.b == null) {
                    final Bundle bundle = new Bundle(1);
                    if (firebaseApp.d()) {
                        // Keep the measurement collection flag in sync with later changes
                        subscriber.a(com.google.firebase.a_2.class, Runnable::run, (event -> {
                            // Runnable::run as the executor runs this handler on the thread that
                            // publishes the event. The flag is then applied under the same class
                            // lock that guards creation.
                            final boolean enabled = ((com.google.firebase.a_2)event.b()).a;
                            synchronized (b_2.class) {
                                ((b_2)b_2.b).c.b(enabled);
                            }
                        }));
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    // Assigned while holding the class lock, so every concurrent first caller
                    // receives this same object.
                    b_2.b = new b_2(av.a(context, l.a(bundle)).i());
                }
            }
        }
        return b_2.b;
    }
}
