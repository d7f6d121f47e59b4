/*
 * Talks to a Star-emulation printer over Bluetooth. Sync initializes the device through
 * SynchronousPrinterControl. Both status queries flush, seed the parser with the status request
 * bytes and read the reply until the timeout.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.ControlCommands
import com.starmicronics.stario10.commandparser.StarStatusParser
import com.starmicronics.stario10.printercontrol.SynchronousPrinterControl
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.util.PrinterInfoReader

internal class BluetoothStarPrinterPort(override val rawPort: BluetoothRawPort) : BasePrinterPort(rawPort) {
    override fun syncDevice(timeout: Int) {
        initialize(timeout)
    }

    private fun initialize(timeout: Int) {
        // Runs from applyTimeout after the raw port timeout is applied.
        SynchronousPrinterControl(this).initializeDevice(timeout)
    }

    /** Return Star Printer Status
     *
     * @param timeout milliseconds
     * @return StarPrinterStatus
     *
     */
    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()
        return StarStatusParser().also { statusParser ->
            statusParser.rawBytes = ControlCommands.StatusRequests.getStatusRequest().toList()
            PrinterInfoReader.readInto(rawPort, statusParser, timeout)
        }.getParsedStatus()
    }

    override fun queryStatusFast(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout)
    }
}
