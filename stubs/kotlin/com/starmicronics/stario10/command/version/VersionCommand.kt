// Stands in for the StarIO10 SDK's VersionCommand (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.version

import com.starmicronics.stario10.command.InitCommands

internal object VersionCommand {
    fun create(): List<Byte> = InitCommands.ResetCommands.getResetCommand()
}
