/*
 * Returns a constant seven-byte query under the Esc GS ) selector 'I'. The 1 and 0 after the
 * selector are raw byte values, not ASCII digits; only the final '1' is a character.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class QrCommands {
    class QrSettings {
        companion object QrFactory {
            fun getQuerySettings(): List<Byte> {
                return listOf(
                    // Esc GS ) I 1 0 '1'
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    ')'.code.toByte(),

                    'I'.code.toByte(),

                    1.toByte(),

                    0.toByte(),

                    '1'.code.toByte()
                )
            }
        }
    }
}
