// Stands in for the StarIO10 SDK's ModelCommandSet (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.model

import com.starmicronics.stario10.command.InitCommands

internal object ModelCommandSet {
    fun bytes(): List<Byte> = InitCommands.ModelCommandSet.getInitCommand()
}
