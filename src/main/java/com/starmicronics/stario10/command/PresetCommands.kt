/*
 * Returns four-byte preset switch commands whose last byte is the ASCII digit '1', '2' or '3'.
 * getPresetOne uses Esc RS B, while getPresetTwo and getPresetThree use Esc GS B, so the second
 * byte differs as well as the digit.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class PresetCommands {
    class SwitchCommandSet {
        companion object PresetFactory {
            fun getPresetThree(): List<Byte> {
                return listOf(
                    // Esc GS B Byte
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    'B'.code.toByte(),

                    '3'.code.toByte()
                )
            }

            /**
             * Differs from PrintModeCommands' Esc RS B 'A' only in its last byte.
             */
            fun getPresetOne(): List<Byte> {
                return listOf(
                    // Esc RS B Byte
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.RS.byteValue(),

                    'B'.code.toByte(),

                    '1'.code.toByte()
                )
            }

            fun getPresetTwo(): List<Byte> {
                return listOf(
                    // Esc GS B Byte
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    'B'.code.toByte(),

                    '2'.code.toByte()
                )
            }
        }
    }
}
