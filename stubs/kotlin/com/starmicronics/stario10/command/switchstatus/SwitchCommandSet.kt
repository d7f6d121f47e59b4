// Stands in for the StarIO10 SDK's SwitchCommandSet (not served by any registry); it hands on to the SDK
// part's own command class that builds the request whose reply its parser reads.
package com.starmicronics.stario10.command.switchstatus

import com.starmicronics.stario10.command.PresetCommands

internal object SwitchCommandSet {
    fun firstFlagBytes(): List<Byte> = PresetCommands.SwitchCommandSet.getPresetOne()

    fun secondFlagBytes(): List<Byte> = PresetCommands.SwitchCommandSet.getPresetTwo()
}
