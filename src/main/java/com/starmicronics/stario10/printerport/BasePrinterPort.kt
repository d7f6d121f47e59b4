/*
 * Forwards flushing, reading, writing, connection checks and closing to the wrapped raw port, and
 * leaves device sync and the two status queries to subclasses. The public status calls run those
 * queries and log the result. applyTimeout sets the raw port timeout and then syncs the device,
 * both from one time budget.
 */
package com.starmicronics.stario10.printerport

import android.util.Range
import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.Stopwatch

internal abstract class BasePrinterPort(override val rawPort: RawPort) : PrinterPort {
    /**
     * Stays Unknown until set; PrinterPortFactory.create sets it right after building the port.
     */
    override var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown

    override fun flush() {
        rawPort.flush()
    }

    override fun readBytes(timeout: Int): List<Byte> {
        return rawPort.read(timeout)
    }

    override fun readBytesInRange(range: Range<Int>): List<Byte> {
        return rawPort.readBytesInRange(range)
    }

    override fun readAvailableBytes(maxSize: Int): List<Byte> {
        return rawPort.readAvailable(maxSize)
    }

    override fun isConnected(): Boolean {
        return rawPort.isConnected()
    }

    override fun close() {
        rawPort.close()
    }

    override fun applyTimeout(timeout: Int) {
        val watch = Stopwatch()
        watch.start()
        rawPort.applyTimeout(timeout - watch.elapsedMillis().toInt())
        // Time used by the raw port step comes off the sync budget. For example, a 3000 ms timeout
        // with 400 ms already spent leaves syncDevice 2600 ms.
        syncDevice(timeout - watch.elapsedMillis().toInt())
    }

    protected abstract fun queryStatus(timeout: Int): StarPrinterStatus

    protected abstract fun queryStatusFast(timeout: Int): StarPrinterStatus

    /**
     * Runs the fast query. getStatusFromPort below runs queryStatus, which some subclasses start
     * with a flush.
     */
    override fun getStatusFromPrinter(timeout: Int): StarPrinterStatus {
        return queryStatusFast(timeout).also {
            Logger.log(this).v { Logger.logp(it) }
        }
    }

    override fun getStatusFromPort(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout).also {
            Logger.log(this).v { Logger.logp(it) }
        }
    }

    /**
     * Returns exactly size bytes by asking each pass only for what is still missing. When size is
     * 0, the first check matches and an empty list is returned.
     */
    override fun readBytesWithTimeout(size: Int, timeout: Int): List<Byte> {
        val buffer = mutableListOf<Byte>()
        val watch = Stopwatch()
        watch.start()
        while (true) {
            val availableReceived = readAvailableBytes(size - buffer.size)
            buffer.addAll(availableReceived)
            if (buffer.size == size) {
                break
            }
            // The deadline is checked only after a read, so at least one read always happens. On
            // timeout the bytes gathered so far are dropped.
            if (timeout < watch.elapsedMillis()) {
                StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message).let { error ->
                    Logger.log(this).v { Logger.logp(error) }
                    throw error
                }
            }
            Thread.sleep(10)
        }
        return buffer
    }

    override fun writeBytes(data: List<Byte>, timeout: Int) {
        rawPort.writeBytes(data, timeout)
    }
}
