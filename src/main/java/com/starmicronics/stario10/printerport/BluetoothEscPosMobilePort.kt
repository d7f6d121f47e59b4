/*
 * Talks to a Bluetooth mobile ESC/POS printer. Device sync does nothing, and both status queries
 * flush and then read one status through a single-byte parser.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.SingleByteStatusParser
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.util.PrinterInfoReader

internal class BluetoothEscPosMobilePort(override val rawPort: BluetoothRawPort) : BasePrinterPort(rawPort) {
    /**
     * Left empty, so applyTimeout does nothing beyond setting the raw port timeout.
     */
    override fun syncDevice(timeout: Int) {
    }

    /** Return Star Printer Status
     *
     * @param timeout milliseconds
     * @return StarPrinterStatus
     *
     */
    override fun queryStatus(timeout: Int): StarPrinterStatus {
        // Clears stale input so the parser reads only a fresh reply.
        flush()

        return SingleByteStatusParser().also { statusParser ->
            PrinterInfoReader.readInto(rawPort, statusParser, timeout)
        }.status
    }

    override fun queryStatusFast(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout)
    }
}
