// Stands in for the StarIO10 SDK's ErrorCommandSet and PaperCommandSet (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.printerstatus

import com.starmicronics.stario10.command.ControlCommands

internal object ErrorCommandSet {
    fun bytesFor(code: Byte): List<Byte> = ControlCommands.ErrorCommandSet.getRealtimeStatus(code)
}

internal object PaperCommandSet {
    fun bytes(): List<Byte> = ControlCommands.PaperCommandSet.getVersionRequest()
}
