// Stands in for the StarIO10 SDK's DrawerCommandSet (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.drawer

import com.starmicronics.stario10.command.StatusCommands

internal object DrawerCommandSet {
    fun bytes(): List<Byte> = StatusCommands.DrawerCommandSet.getEnableCommand()
}
