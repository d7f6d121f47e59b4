// Stands in for the StarIO10 SDK's AreaTextCommandSet (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.areatext

import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.command.AreaCommands

internal object AreaTextCommandSet {
    fun bytesFor(area: AreaCommand, areaName: String?): List<Byte> = AreaCommands.AreaTextCommandSet.buildAreaCommand(area, areaName)
}
