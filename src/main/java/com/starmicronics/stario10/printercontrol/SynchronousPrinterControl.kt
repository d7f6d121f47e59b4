/*
 * Runs printer operations by blocking the calling thread until the printer answers or a time
 * budget runs out. Each method starts an ElapsedTimer, and every port call gets the budget that is
 * left (timeout minus elapsed), so all the steps share one timeout. Status-based methods write
 * commands and then poll readStatus at a fixed interval. Request/response methods build a parser,
 * write its expectedBytes, and feed everything read so far back into that parser until it reports
 * Success or Failure. Spooler and configuration calls first run ensureSpoolerReady or
 * ensureConfigReady, and each error the class raises is logged before it is thrown.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10AuthenticationException
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.command.AttributeCommands
import com.starmicronics.stario10.command.ConfigCommands
import com.starmicronics.stario10.command.ControlCommands
import com.starmicronics.stario10.command.StatusCommands
import com.starmicronics.stario10.commandparser.AreaTextParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.ConfigResponseParser
import com.starmicronics.stario10.commandparser.SpoolJobListParser
import com.starmicronics.stario10.commandparser.SpoolJobStatusParser
import com.starmicronics.stario10.commandparser.SpoolJobCommandParser
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.spooler.SpoolJobInfo
import com.starmicronics.stario10.util.ElapsedTimer

/**
 * useLongPoll only changes the polling interval in awaitPrintEnd, and strictMode is only reported
 * back through isStrict.
 */
internal class SynchronousPrinterControl(private val port: PrinterPort, private val useLongPoll: Boolean = false, private val strictMode: Boolean = false) : PrinterControl(port, useLongPoll, strictMode) {
    companion object {
        /**
         * Quiet period used by initializeDevice: once 50 ms pass with no bytes arriving, the port
         * is treated as drained.
         */
        private const val FLUSH_TIMEOUT_MS = 50
    }

    /**
     * Returns only when a status shows etbCounter 0 and no paper present, polling every 100 ms
     * after sending the status setup sequence. Device errors or an elapsed timeout end in an
     * exception.
     */
    override fun waitForPrintCompletion(timeout: Int) {
        val timer = ElapsedTimer()
        timer.start()

        // A device error found on this first read aborts before any command is written.
        var status = port.readStatus(timeout - timer.elapsed().toInt())

        if (status.hasError) {
            val exception = StarIO10UnprintableException(ErrorMessages.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        // All four command groups go out in one write, in this order: attribute start, paper-setup
        // enable, mode setting, status request.
        val commandBuffer = mutableListOf<Byte>()
        commandBuffer.addAll(AttributeCommands.AttributeSettings.getCommandStart().toList())
        commandBuffer.addAll(StatusCommands.PaperSetupCommands.getEnableCommand().toList())
        commandBuffer.addAll(ConfigCommands.ModeSettingCommands.getModeSettingCommand().toList())
        commandBuffer.addAll(ControlCommands.StatusRequests.getStatusRequest().toList())
        port.write(commandBuffer, timeout - timer.elapsed().toInt())

        try {
            do {
                status = port.readStatus(timeout - timer.elapsed().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException(ErrorMessages.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
                }

                // Both conditions are needed. For example, etbCounter 0 while paperPresent is true
                // keeps the loop polling until the paper is taken or time runs out.
                val etbConditionMet = (status.detailInternal.etbCounter == 0)
                val paperPresentConditionMet = (status.detailInternal.paperPresent == false)

                if (etbConditionMet && paperPresentConditionMet) {
                    break
                }

                // This check comes after the condition test, so a status read right at the
                // deadline that meets both conditions still counts as success. The exception only
                // moves control into the catch block, which swaps in a specific error because the
                // budget is spent.
                if (timeout < timer.elapsed()) {
                    throw StarIO10Exception("")
                }

                // The sleep plus a blocking read can push the real wait past the timeout by about
                // one interval.
                Thread.sleep(100)
            } while (true)
        } catch (e: StarIO10Exception) {
            // Catches device errors and any StarIO10Exception from the port. It replaces one only
            // when the budget is spent, using the last status read: paperPresent true gives
            // PrinterHoldingPaper, anything else gives InitializeFailed.
            var exception: StarIO10Exception = e
            if (timeout < timer.elapsed()) {
                if (status.detailInternal.paperPresent == true) {
                    exception = StarIO10UnprintableException(ErrorMessages.PrinterIsHoldingPaper.message, StarIO10ErrorCode.PrinterHoldingPaper, status)
                } else {
                    exception = StarIO10UnprintableException(ErrorMessages.InitializeFailed.message, status = status)
                }
            }

            Logger.of(this).error { exception.toString() }
            throw exception
        }
        // Closes the paper-setup block opened by getEnableCommand(). It is reached only after a clean break
        // from the loop, so the error and timeout paths leave without writing it.
        port.write(StatusCommands.PaperSetupCommands.getDisableCommand().toList(), timeout - timer.elapsed().toInt())
    }

    /**
     * Writes the ETB command and paper-setup enable together, then polls status until etbCounter
     * is exactly 1. Paper presence is not checked here. The interval is 200 ms with long polling
     * and 100 ms otherwise.
     */
    override fun awaitPrintEnd(timeout: Int) {
        val timer = ElapsedTimer()
        timer.start()

        val commandBuffer = mutableListOf<Byte>()
        commandBuffer.addAll(ConfigCommands.ModeSettingCommands.getEtbCommand().toList())
        commandBuffer.addAll(StatusCommands.PaperSetupCommands.getEnableCommand().toList())

        try {
            port.write(commandBuffer, timeout - timer.elapsed().toInt())
            do {
                val status = port.readStatus(timeout - timer.elapsed().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException(ErrorMessages.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
                }

                val etbConditionMet = (status.detailInternal.etbCounter == 1)
                if (etbConditionMet) {
                    break
                }

                if (timeout < timer.elapsed()) {
                    throw StarIO10Exception("")
                }

                if (isLongPoll()) {
                    Thread.sleep(200)
                } else {
                    Thread.sleep(100)
                }
            } while (true)
        } catch (e: Exception) {
            // This catches any Exception, including failures from the write and from Thread.sleep.
            // Only when the timeout has elapsed is it replaced by PrintTimedOut, which carries no
            // status.
            var exception: Exception = e
            if (timeout < timer.elapsed()) {
                exception = StarIO10UnprintableException(ErrorMessages.PrintTimedOut.message, StarIO10ErrorCode.PrintingTimeout)
            }

            Logger.of(this).error { exception.toString() }
            throw exception
        }
    }

    /**
     * Sends a flag command, then reads and discards incoming data until the port stays quiet for
     * FLUSH_TIMEOUT_MS. If data keeps arriving until the timeout, it throws.
     */
    fun initializeDevice(timeout: Int) {
        val timer = ElapsedTimer()
        timer.start()

        // The write gets the full timeout because no time has been spent yet.
        port.write(ControlCommands.StatusRequests.getFlagCommand(false, false).toList(), timeout)

        val flushTimer = ElapsedTimer()
        flushTimer.start()

        do {
            // Drain pending data from the port and discard it
            val data = this.port.read(1024)
            if (!data.isEmpty()) {
                // Each chunk of data restarts the quiet period. For example, bytes arriving at 0,
                // 20 and 40 ms mean the method returns a little after 90 ms.
                flushTimer.reset()
            }

            // Break when FLUSH_TIMEOUT_MS lapsed since no response received from port
            if (FLUSH_TIMEOUT_MS < flushTimer.elapsed()) {
                return
            }
        } while (timeout >= timer.elapsed())

        val exception = StarIO10BadResponseException(ErrorMessages.InitializeFailed.message)
        Logger.of(this).error { exception.toString() }
        throw exception
    }

    /**
     * Only writes the flag command with both flags true; no reply is read or checked.
     */
    fun sendReset(timeout: Int) {
        port.write(ControlCommands.StatusRequests.getFlagCommand(true, true).toList(), timeout)
    }

    /**
     * Fails fast if the spooler is not ready, then validates the job id against a 16-bit range (0
     * to 65535) before the timer starts.
     */
    override fun getSpoolJobStatus(jobId: Int, timeout: Int): StarSpoolJobStatus {
        ensureSpoolerReady()

        if ((jobId < 0) || (0xFFFF < jobId)) {
            val exception = StarIO10ArgumentException(ErrorMessages.SpecifiedArgumentValueIsOutOfSpecification.message)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        val timer = ElapsedTimer()
        timer.start()

        val commandParser = SpoolJobStatusParser(jobId)
        port.write(commandParser.expectedBytes, timeout - timer.elapsed().toInt())

        val buffer = mutableListOf<Byte>()

        // Each pass appends up to 1024 new bytes and re-parses the whole buffer from the start, so
        // the parser sees all bytes received so far. Polling is every 10 ms.
        do {
            buffer.addAll(port.read(1024))
            val parseResult = commandParser.parse(buffer, buffer.size)
            if (parseResult.state == ParseState.Success) {
                break
            }

            if (parseResult.state == ParseState.Failure) {
                val exception = StarIO10BadResponseException(ErrorMessages.BadResponseFromDevice.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            if (timeout < timer.elapsed()) {
                val exception = StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            Thread.sleep(10)
        } while (true)

        // A Success parse state only means the reply was well formed. The parser's flags then
        // separate a disabled spooler from an unknown job id.
        if (!commandParser.isSucceeded) {
            val exception = StarIO10InvalidOperationException(ErrorMessages.SpoolerIsDisabled.message, StarIO10ErrorCode.SpoolerIsDisabled)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        if (!commandParser.isJobPresent) {
            val exception = StarIO10ArgumentException(ErrorMessages.JobIdNotExist.message, StarIO10ErrorCode.SpoolerJobIdNotExists)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        return commandParser.job
    }

    /**
     * maxJobs must be between 0 and 2000 inclusive, so 2001 is rejected before anything is
     * written. The read/parse loop matches getSpoolJobStatus.
     */
    override fun getSpoolJobList(maxJobs: Int, timeout: Int): List<StarSpoolJobStatus> {
        ensureSpoolerReady()

        if ((maxJobs < 0) || (2000 < maxJobs)) {
            val exception = StarIO10ArgumentException(ErrorMessages.SpecifiedArgumentValueIsOutOfSpecification.message)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        val timer = ElapsedTimer()
        timer.start()

        val commandParser = SpoolJobListParser(maxJobs)
        port.write(commandParser.expectedBytes, timeout - timer.elapsed().toInt())

        val buffer = mutableListOf<Byte>()

        do {
            buffer.addAll(port.read(1024))
            val parseResult = commandParser.parse(buffer, buffer.size)
            if (parseResult.state == ParseState.Success) {
                break
            }

            if (parseResult.state == ParseState.Failure) {
                val exception = StarIO10BadResponseException(ErrorMessages.BadResponseFromDevice.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            if (timeout < timer.elapsed()) {
                val exception = StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            Thread.sleep(10)
        } while (true)

        // Only a disabled spooler is reported as an error here; otherwise the parsed list is
        // returned as is.
        if (!commandParser.isSucceeded) {
            val exception = StarIO10InvalidOperationException(ErrorMessages.SpoolerIsDisabled.message, StarIO10ErrorCode.SpoolerIsDisabled)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        return commandParser.jobs
    }

    override fun getPort(): PrinterPort {
        return port
    }

    /**
     * Read by awaitPrintEnd to choose its polling interval.
     */
    override fun isLongPoll(): Boolean {
        return useLongPoll
    }

    /**
     * content may be null. A non-null value may have up to 31 characters, so a 32-character string
     * is rejected. The result is the text the parser pulled out of the reply.
     */
    override fun getSettingValue(area: AreaCommand, content: String?, timeout: Int): String {
        ensureConfigReady()

        if ((content != null) && (31 < content.length)) {
            val exception = StarIO10ArgumentException(ErrorMessages.SpecifiedArgumentValueIsOutOfSpecification.message)
            Logger.of(this).error { exception.toString() }
            throw exception
        }

        val timer = ElapsedTimer()
        timer.start()

        val commandParser = AreaTextParser(area, content)
        port.write(commandParser.expectedBytes, timeout - timer.elapsed().toInt())

        val buffer = mutableListOf<Byte>()

        do {
            buffer.addAll(port.read(1024))
            val parseResult = commandParser.parse(buffer, buffer.size)
            if (parseResult.state == ParseState.Success) {
                break
            }

            if (parseResult.state == ParseState.Failure) {
                val exception = StarIO10BadResponseException(ErrorMessages.BadResponseFromDevice.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            if (timeout < timer.elapsed()) {
                val exception = StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            Thread.sleep(10)
        } while (true)

        return commandParser.content
    }

    /**
     * No arguments are checked here. The parser encodes data, settings and info into the request,
     * and on acceptance the job number it parsed is returned.
     */
    override fun spoolJob(data: List<Byte>, starSpoolJobSettings: StarSpoolJobSettings, additionalInfo: SpoolJobInfo, timeout: Int): Int {
        ensureSpoolerReady()

        val timer = ElapsedTimer()
        timer.start()

        val commandParser = SpoolJobCommandParser(data, starSpoolJobSettings, additionalInfo)
        port.write(commandParser.expectedBytes, timeout - timer.elapsed().toInt())

        val buffer = mutableListOf<Byte>()

        do {
            buffer.addAll(port.read(1024))
            val parseResult = commandParser.parse(buffer, buffer.size)
            if (parseResult.state == ParseState.Success) {
                break
            }

            if (parseResult.state == ParseState.Failure) {
                val exception = StarIO10BadResponseException(ErrorMessages.BadResponseFromDevice.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            if (timeout < timer.elapsed()) {
                val exception = StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            Thread.sleep(10)
        } while (true)

        if (!commandParser.isAccepted) {
            // Starts as a generic error. The status code then narrows it: 1 gives an argument
            // error, 2 gives SpoolerBufferIsNotEnough, 3 gives SpoolerIsDisabled, and any other
            // code keeps the generic one.
            var exception: StarIO10Exception = StarIO10Exception(ErrorMessages.UnknownError.message)
            if (commandParser.statusCode == 1) {
                exception = StarIO10ArgumentException(ErrorMessages.BadResponseFromDevice.message)
            }
            if (commandParser.statusCode == 2) {
                exception = StarIO10UnprintableException(ErrorMessages.SpoolerBufferIsNotEnough.message, StarIO10ErrorCode.SpoolerBufferIsNotEnough)
            }
            if (commandParser.statusCode == 3) {
                exception = StarIO10UnprintableException(ErrorMessages.SpoolerIsDisabled.message, StarIO10ErrorCode.SpoolerIsDisabled)
            }

            Logger.of(this).error { exception.toString() }

            throw exception
        }

        return commandParser.jobNumber
    }

    /**
     * Sends the configuration text and maps the reply. An enabled reply with code 0 gives Applied
     * and code 1 gives Accepted. Codes on a not-enabled reply map to format, parameter, file or
     * password errors.
     */
    override fun setConfiguration(starConfig: String, timeout: Int): StarConfigurationSetResult {
        ensureConfigReady()

        val timer = ElapsedTimer()
        timer.start()

        val commandParser = ConfigResponseParser(starConfig)
        port.write(commandParser.expectedBytes, timeout - timer.elapsed().toInt())

        val buffer = mutableListOf<Byte>()

        do {
            buffer.addAll(port.read(1024))
            val parseResult = commandParser.parse(buffer, buffer.size)
            if (parseResult.state == ParseState.Success) {
                break
            }

            if (parseResult.state == ParseState.Failure) {
                val exception = StarIO10BadResponseException(ErrorMessages.BadResponseFromDevice.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            if (timeout < timer.elapsed()) {
                val exception = StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
                Logger.of(this).error { exception.toString() }
                throw exception
            }

            Thread.sleep(10)
        } while (true)

        if (commandParser.isEnabled) {
            // Any other code on an enabled reply, for example 2, gives an unknown error rather
            // than a result.
            return when (commandParser.code) {
                0 -> StarConfigurationSetResult.Applied
                1 -> StarConfigurationSetResult.Accepted
                else -> {
                    val exception = StarIO10UnknownException(ErrorMessages.UnknownError.message)
                    Logger.of(this).error { exception.toString() }
                    throw exception
                }
            }
        } else {
            // Codes with no entry here, such as 9, end up as an unknown error.
            val exception = when (commandParser.code) {
                5 -> StarIO10ArgumentException(ErrorMessages.StarConfigFormatError.message, StarIO10ErrorCode.StarConfigurationFormatError)
                6 -> StarIO10ArgumentException(ErrorMessages.JsonFormatError.message, StarIO10ErrorCode.JsonFormatError)
                7 -> StarIO10ArgumentException(ErrorMessages.StarConfigParameterError.message, StarIO10ErrorCode.StarConfigurationParameterError)
                8 -> StarIO10ArgumentException(ErrorMessages.StarConfigSpecifiedFileError.message, StarIO10ErrorCode.StarConfigurationSpecifiedFileError)
                10 -> StarIO10AuthenticationException(ErrorMessages.InvalidPassword.message, StarIO10ErrorCode.InvalidPassword)
                11 -> StarIO10AuthenticationException(ErrorMessages.NeedToChangePassword.message, StarIO10ErrorCode.NeedToChangePassword)
                else -> StarIO10UnknownException(ErrorMessages.UnknownError.message)
            }

            Logger.of(this).error { exception.toString() }
            throw exception
        }
    }

    /**
     * Returns the constructor flag; nothing in this class reads it.
     */
    override fun isStrict(): Boolean {
        return strictMode
    }
}
