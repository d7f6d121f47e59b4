// Stands in for the StarIO10 SDK's timing helpers Stopwatch, ElapsedTimer and CancellationToken;
// the SDK is not served by any registry. Written from what the SDK part's files call.
package com.starmicronics.stario10.util

import android.os.SystemClock

/** Milliseconds since start. */
internal class Stopwatch {
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun elapsedMillis(): Long = SystemClock.elapsedRealtime() - startedAt
}

/** Milliseconds since start or the last reset. */
internal class ElapsedTimer {
    private val stopwatch = Stopwatch()

    fun start() = stopwatch.start()

    fun reset() = stopwatch.start()

    fun elapsed(): Long = stopwatch.elapsedMillis()
}

/** Tells a running discovery to stop. */
class CancellationToken {
    @Volatile
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }
}
