// Stands in for the StarIO10 SDK's timing helpers Stopwatch, ElapsedTimer and CancellationToken;
// the SDK is not served by any registry. Written from what the SDK part's files call.
package com.starmicronics.stario10.util

/** Milliseconds since start, in real time also where the host simulates Android's clock. */
internal class Stopwatch {
    private var startedAt = 0L

    fun start() {
        startedAt = System.nanoTime()
    }

    fun elapsedMillis(): Long = (System.nanoTime() - startedAt) / 1_000_000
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
