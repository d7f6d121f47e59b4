// Stands in for the StarIO10 SDK's command sets that the parsers name (AreaCommand,
// AreaTextCommandSet, DeviceInfoCommand, InterinterfaceCommandAnalyzerRequest, SpoolerCommand, and
// the sets of the areatext, drawer, model, printerstatus, status, switchstatus and version
// packages); the SDK is not served by any registry. The bytes themselves are built by the SDK
// part's own command classes, which hold the same commands under other names: each set here hands
// on to the one whose request matches the reply that its parser reads.
package com.starmicronics.stario10.command

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.spooler.SpoolJobInfo

/** A settings area of the printer, sent as its code byte. The SDK part names no area. */
internal enum class AreaCommand(val code: Byte) {
    ;

    fun byteValue(): Byte = code
}

internal object AreaTextCommandSet {
    fun create(starConfig: String): List<Byte> = AreaCommands.AreaTextCommandSet.buildConfigCommand(starConfig)
}

internal object DeviceInfoCommand {
    fun create(): List<Byte> = QrCommands.QrSettings.getQuerySettings()
}

internal object InterinterfaceCommandAnalyzerRequest {
    fun create(version: String): List<Byte> = BroadcastCommand.buildBroadcastRequest(version)
}

internal object SpoolerCommand {
    fun createJobStatusCommand(jobId: Int): List<Byte> = SpoolJobCommands.SpoolJobSettings.buildPageHeader(jobId)

    fun createJobListCommand(maxJobs: Int): List<Byte> = SpoolJobCommands.SpoolJobSettings.buildLimitedHeader(maxJobs)

    fun createSpoolJobCommand(data: List<Byte>, settings: StarSpoolJobSettings, info: SpoolJobInfo): List<Byte> =
        SpoolJobCommands.SpoolJobSettings.buildSpoolJob(data, settings, info)
}
