// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which the
// registry does not serve at a version with these members: one named trace with its duration and
// counters, logged (tag FirebasePerformance) when stopped; nothing is uploaded.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> counters = new LinkedHashMap<>();
    private long startMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        startMs = SystemClock.elapsedRealtime();
    }

    public synchronized void incrementCounter(String counterName) {
        Long count = counters.get(counterName);
        counters.put(counterName, count == null ? 1L : count + 1);
    }

    public synchronized void stop() {
        if (startMs < 0) return;
        Log.i("FirebasePerformance", "trace " + name + ": " + (SystemClock.elapsedRealtime() - startMs) + " ms, counters " + counters);
        startMs = -1;
    }
}
