// Stand-in for Firebase Performance's AppStartTrace: records nothing.
package com.google.firebase.perf.metrics;

public class AppStartTrace {

    private AppStartTrace() {
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
        // Nothing is recorded.
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        // Nothing is recorded.
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        // Nothing is recorded.
    }
}
