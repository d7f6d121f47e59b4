/*
 * Returns two constant command sequences as new lists: the five-byte reset sequence Esc # * LF
 * NULL and the two-byte Esc GS lead-in. These are the same two bytes that begin the commands built
 * in AreaCommands and SpoolJobCommands.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class InitCommands {
    class ResetCommands {
        companion object ResetSetting {
            fun getResetCommand(): List<Byte> {
                return listOf(
                    // Esc # * LF NULL
                    AsciiControl.ESC.byteValue(),

                    '#'.code.toByte(),

                    '*'.code.toByte(),

                    AsciiControl.LF.byteValue(),

                    AsciiControl.NULL.byteValue()
                )
            }
        }
    }

    class ModelCommandSet {
        companion object InitFactory {
            /**
             * Yields only the Esc GS pair, with no selector or parameters after it.
             */
            fun getInitCommand(): List<Byte> {
                return listOf(
                    // Esc GS
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue()
                )
            }
        }
    }
}
