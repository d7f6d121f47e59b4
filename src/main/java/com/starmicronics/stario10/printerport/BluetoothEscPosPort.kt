/*
 * Talks to an ESC/POS printer over Bluetooth. Sync prepares the device through PrinterControl, and
 * status is read through a chained parser. queryStatus flushes before reading, while
 * queryStatusFast reads whatever is pending.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.ChainedStatusParser
import com.starmicronics.stario10.printercontrol.PrinterControl
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.PrinterInfoReader

internal class BluetoothEscPosPort(override val rawPort: BluetoothRawPort) : BasePrinterPort(rawPort) {
    override fun syncDevice(timeout: Int) {
        initialize(timeout)
    }

    private fun readStatus(port: RawPort, timeout: Int): StarPrinterStatus {
        return ChainedStatusParser().also { statusParser ->
            PrinterInfoReader.readInto(port, statusParser, timeout)
        }.getStatus()
    }

    private fun initialize(timeout: Int) {
        // Runs during applyTimeout with the budget left after the raw port timeout is set.
        PrinterControl(this).prepareDevice(timeout)
    }

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()
        return readStatus(rawPort, timeout)
    }

    override fun queryStatusFast(timeout: Int): StarPrinterStatus {
        // Skips the flush, so bytes already waiting are parsed as part of the status.
        return readStatus(rawPort, timeout)
    }
}
