// Stands in for the StarIO10 SDK's StatusCommandSet, StatusFlagCommand and StatusRequestCommand (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.status

import com.starmicronics.stario10.command.ConfigCommands
import com.starmicronics.stario10.command.ControlCommands
import com.starmicronics.stario10.command.PrintModeCommands

internal object StatusCommandSet {
    fun etbBytes(): List<Byte> = ConfigCommands.StatusCommandSet.getConfigZero()
}

internal object StatusFlagCommand {
    fun create(): List<Byte> = PrintModeCommands.PrintMode.getModeCommand()
}

internal object StatusRequestCommand {
    fun bytes(): List<Byte> = ControlCommands.StatusRequests.getStatusRequest()
}
