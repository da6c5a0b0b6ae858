// Stand-in for Firebase Performance: records nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public Trace newTrace(String traceName) {
        return new Trace();
    }

    /**
     * Ignores the flag, unlike Firebase Performance, which switches collection.
     */
    public void setPerformanceCollectionEnabled(boolean enable) {
        // Nothing is collected either way.
    }
}
