// Stand-in for Firebase Performance's Trace: records nothing.
package com.google.firebase.perf.metrics;

public class Trace {

    public void start() {
        // Nothing is recorded.
    }

    public void stop() {
        // Nothing is recorded.
    }

    public void incrementCounter(String counterName) {
        // Nothing is recorded.
    }
}
