/*
 * Reads ESC/POS status over LAN from a separate connection to port 9101, retrying until the time
 * budget runs out, and then writes a NULL byte to the main port. The fast query adds an ETB
 * counter parsed from bytes collected on the main port.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.BaseStatusParser
import com.starmicronics.stario10.commandparser.EtbCounterParser
import com.starmicronics.stario10.commandparser.LanStatusParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.printercontrol.PrinterControl
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.ElementBuffer
import com.starmicronics.stario10.util.PrinterInfoReader
import com.starmicronics.stario10.util.Stopwatch

internal class LanEscPosPort(override val rawPort: LanRawPort) : BasePrinterPort(rawPort) {
    /**
     * Keeps main-port bytes across queryStatusFast calls until an ETB counter parse consumes them.
     * close clears it.
     */
    private val receiveBuffer = ElementBuffer<Byte>()

    override fun close() {
        super.close()
        receiveBuffer.clear()
    }

    override fun syncDevice(timeout: Int) {
        initialize(timeout)
    }

    private fun initialize(timeout: Int) {
        PrinterControl(this).prepareDevice(timeout)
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
        // One parser serves all retry attempts.
        val parser: BaseStatusParser = LanStatusParser()
        while (true) {
            try {
                // Each attempt opens its own connection to port 9101 on the same host with the
                // main port's connection timeout. That connection is closed after the read, also
                // when the read fails.
                LanRawPort(rawPort.host, 9101).also {
                    it.setConnectionTimeout(rawPort.connectionTimeout)
                }.let { statusPort ->
                    try {
                        // Each step gets only the time still left. For example, with a 2000 ms
                        // timeout and 600 ms elapsed, the step gets 1400 ms.
                        statusPort.applyTimeout(timeout - watch.elapsedMillis().toInt())
                        PrinterInfoReader.readInto(statusPort, parser, timeout - watch.elapsedMillis().toInt())
                    } finally {
                        statusPort.close()
                    }
                }

                break
            } catch (e: StarIO10Exception) {
                // Retries until the budget is negative. For example, with a timeout of 5000 and
                // 5200 ms elapsed, the remainder is -200 and the error is rethrown; otherwise the
                // query waits 100 ms and tries again.
                if (timeout - watch.elapsedMillis().toInt() < 0) {
                    throw e
                } else {
                    Thread.sleep(100)
                }
            }
        }
        // The NULL byte goes to the main port only after a status was read.
        rawPort.writeBytes(listOf(AsciiControl.NULL.code), timeout - watch.elapsedMillis().toInt())
        return parser.getParsedStatus()
    }

    override fun queryStatusFast(timeout: Int): StarPrinterStatus {
        val trustedStatus = queryStatus(timeout)
        EtbCounterParser().also { etb ->
            readAvailableBytes(1024).let {
                receiveBuffer.append(it)
            }
            etb.parse(receiveBuffer.contents().toList(), receiveBuffer.size()).let { result ->
                if (result.state == ParseState.Success) {
                    trustedStatus.detailInternal.etbCounter = etb.etbCounter
                    receiveBuffer.discard(result.range)
                }
            }
        }
        return trustedStatus
    }
}
