/*
 * Returns the constant four-byte Esc RS 'B' 'A' mode command as a new list. It shares its first
 * three bytes with getPresetOne in PresetCommands, which ends in '1'.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class PrintModeCommands {
    class PrintMode {
        companion object Factory {
            fun getModeCommand(): List<Byte> {
                return listOf(
                    // Esc RS 'B' 'A'
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.RS.byteValue(),

                    'B'.code.toByte(),

                    'A'.code.toByte()
                )
            }
        }
    }
}
