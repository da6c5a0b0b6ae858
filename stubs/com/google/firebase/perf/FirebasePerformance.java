// Stand-in for Firebase Performance: records nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private boolean collectionEnabled;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    public void setPerformanceCollectionEnabled(boolean enable) {
        // Only the flag is kept; nothing is collected either way.
        this.collectionEnabled = enable;
    }
}
