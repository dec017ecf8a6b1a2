// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which the
// registry does not serve at a version with these members: traces are timed and counted on the
// device and written to the log when stopped; nothing is uploaded.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
