/*
 * Reads Star-emulation status over USB by polling the status bytes the port delivers, using a
 * fresh parser on each chunk. The same polling replaces flush, and queryStatus repeats it until a
 * status appears or the timeout passes. Sync sends a reset through SynchronousPrinterControl.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.StarStatusParser
import com.starmicronics.stario10.printercontrol.SynchronousPrinterControl
import com.starmicronics.stario10.rawport.UsbPrinterRawPort
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.Stopwatch

internal class UsbStarPrinterPort(rawPort: UsbPrinterRawPort) : BasePrinterPort(rawPort) {
    // Drains the pending status bytes and returns the last successfully parsed status, if any.
    private fun pollStatus(): StarPrinterStatus? {
        var portStatus: StarPrinterStatus? = null
        // Counts successful parses and is never reset inside the loop.
        var consecutiveCount = 0
        do {
            val statusParser = StarStatusParser()

            val receivedData = readAvailableBytes(1024)
            val parseResult = statusParser.parse(receivedData, receivedData.size)
            // The loop stops when a read is empty, or when a chunk is fully parsed after at least
            // two successes. For example, two 9-byte chunks that each parse fully stop the loop
            // with the second status.
            val consecutiveReferenceCount = parseResult.range.upper - parseResult.range.lower
            if (parseResult.state == ParseState.Success) {
                consecutiveCount++
                portStatus = statusParser.getParsedStatus()
            }
        } while (receivedData.isNotEmpty() && (consecutiveReferenceCount != receivedData.size || consecutiveCount < 2))
        return portStatus
    }

    override fun syncDevice(timeout: Int) {
        // A reset is sent rather than an initialize.
        resetDevice(timeout)
    }

    override fun flush() {
        // Overrides the raw flush. Pending status bytes are read and parsed, then discarded.
        pollStatus()
    }

    private fun resetDevice(timeout: Int) {
        SynchronousPrinterControl(this).sendReset(timeout)
    }

    /** Return Star Printer Status
     *
     * @param timeout milliseconds
     * @return StarPrinterStatus
     *
     */
    override fun queryStatus(timeout: Int): StarPrinterStatus {
        val watch = Stopwatch()
        watch.start()
        var portStatus: StarPrinterStatus?
        do {
            portStatus = pollStatus()
            // Time is checked after polling, so at least one poll runs. The wait between polls is
            // 10 ms.
            if (portStatus != null || timeout <= watch.elapsedMillis()) {
                break
            }
            Thread.sleep(10)
        } while (true)
        // Reached only on timeout with no status, which throws RequestTimedOut.
        if (portStatus == null) {
            StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message).let {
                Logger.log(this).v { Logger.logp(it) }
                throw it
            }
        }
        return portStatus
    }

    override fun queryStatusFast(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout)
    }
}
