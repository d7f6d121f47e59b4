// Stands in for the StarIO10 SDK's PrinterControl; the SDK is not served by any registry. Written
// from what the SDK part's files call: the plain control that the ESC/POS ports use, and the base
// whose jobs SynchronousPrinterControl does for Star printers.
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.spooler.SpoolJobInfo
import com.starmicronics.stario10.util.ElapsedTimer

internal open class PrinterControl(
    private val port: PrinterPort,
    private val useLongPoll: Boolean = false,
    private val strictMode: Boolean = false
) {
    /** Drops whatever the printer sent before, so the next reply starts clean. */
    fun prepareDevice(timeout: Int) {
        val timer = ElapsedTimer()
        timer.start()
        while (port.readAvailableBytes(1024).isNotEmpty() && timer.elapsed() < timeout) {
            Thread.sleep(10)
        }
    }

    protected fun ensureSpoolerReady() = ensureConnected()

    protected fun ensureConfigReady() = ensureConnected()

    private fun ensureConnected() {
        if (!port.isConnected()) {
            throw StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
        }
    }

    private fun unsupported(): Nothing =
        throw StarIO10InvalidOperationException(ErrorMessages.UnknownError.message)

    open fun waitForPrintCompletion(timeout: Int): Unit = unsupported()

    open fun awaitPrintEnd(timeout: Int): Unit = unsupported()

    open fun getSpoolJobStatus(jobId: Int, timeout: Int): StarSpoolJobStatus = unsupported()

    open fun getSpoolJobList(maxJobs: Int, timeout: Int): List<StarSpoolJobStatus> = unsupported()

    open fun getSettingValue(area: AreaCommand, content: String?, timeout: Int): String = unsupported()

    open fun spoolJob(data: List<Byte>, starSpoolJobSettings: StarSpoolJobSettings, additionalInfo: SpoolJobInfo, timeout: Int): Int =
        unsupported()

    open fun setConfiguration(starConfig: String, timeout: Int): StarConfigurationSetResult = unsupported()

    open fun getPort(): PrinterPort = port

    open fun isLongPoll(): Boolean = useLongPoll

    open fun isStrict(): Boolean = strictMode
}
