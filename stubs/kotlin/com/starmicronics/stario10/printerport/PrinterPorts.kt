// Stands in for the StarIO10 SDK's PrinterPort and the port classes that the SDK part names but
// does not hold (LanStarPrinterPort, UsbRawPort, UsbStarPrinterPortLegacy); the SDK is not served
// by any registry. Written from what the SDK part's files call and from the ports beside them.
package com.starmicronics.stario10.printerport

import android.util.Range
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.ControlCommands
import com.starmicronics.stario10.commandparser.StarStatusParser
import com.starmicronics.stario10.printercontrol.SynchronousPrinterControl
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.UsbDeviceRawPort
import com.starmicronics.stario10.rawport.UsbPrinterRawPort
import com.starmicronics.stario10.util.PrinterInfoReader

/** A printer reached through a raw port, speaking the printer's own command set. */
internal interface PrinterPort {
    val rawPort: RawPort
    var emulation: StarPrinterEmulation

    fun flush()
    fun readBytes(timeout: Int): List<Byte>
    fun readBytesInRange(range: Range<Int>): List<Byte>
    fun readAvailableBytes(maxSize: Int): List<Byte>
    fun readBytesWithTimeout(size: Int, timeout: Int): List<Byte>
    fun writeBytes(data: List<Byte>, timeout: Int)
    fun isConnected(): Boolean
    fun close()
    fun applyTimeout(timeout: Int)
    fun syncDevice(timeout: Int)
    fun getStatusFromPrinter(timeout: Int): StarPrinterStatus
    fun getStatusFromPort(timeout: Int): StarPrinterStatus

    fun readStatus(timeout: Int): StarPrinterStatus = getStatusFromPrinter(timeout)

    fun write(data: List<Byte>, timeout: Int) = writeBytes(data, timeout)

    fun read(maxSize: Int): List<Byte> = readAvailableBytes(maxSize)
}

/** Reads a StarPRNT printer's extended status in answer to a status request. */
private fun BasePrinterPort.queryStarStatus(timeout: Int): StarPrinterStatus {
    flush()
    return StarStatusParser().also { statusParser ->
        statusParser.rawBytes = ControlCommands.StatusRequests.getStatusRequest()
        PrinterInfoReader.readInto(rawPort, statusParser, timeout)
    }.getParsedStatus()
}

/** A Star printer on the LAN; extendedStatus tells whether the model answers with ASB status. */
internal class LanStarPrinterPort(override val rawPort: LanRawPort, private val extendedStatus: Boolean) : BasePrinterPort(rawPort) {
    override fun syncDevice(timeout: Int) {
        SynchronousPrinterControl(this, useLongPoll = !extendedStatus).initializeDevice(timeout)
    }

    override fun queryStatus(timeout: Int): StarPrinterStatus = queryStarStatus(timeout)

    override fun queryStatusFast(timeout: Int): StarPrinterStatus = queryStatus(timeout)
}

/** A Star printer on a USB printer class port of an older model. */
internal class UsbStarPrinterPortLegacy(override val rawPort: UsbPrinterRawPort) : BasePrinterPort(rawPort) {
    override fun syncDevice(timeout: Int) {
        SynchronousPrinterControl(this).initializeDevice(timeout)
    }

    override fun queryStatus(timeout: Int): StarPrinterStatus = queryStarStatus(timeout)

    override fun queryStatusFast(timeout: Int): StarPrinterStatus = queryStatus(timeout)
}

/** A USB device used as it is: bytes go through unchanged and it reports no status of its own. */
internal class UsbRawPort(override val rawPort: UsbDeviceRawPort) : BasePrinterPort(rawPort) {
    override fun syncDevice(timeout: Int) {}

    override fun queryStatus(timeout: Int): StarPrinterStatus = StarPrinterStatus()

    override fun queryStatusFast(timeout: Int): StarPrinterStatus = queryStatus(timeout)
}
