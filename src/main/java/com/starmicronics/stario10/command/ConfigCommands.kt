/*
 * Returns constant command byte lists that take no arguments, each built as a new list. There is a
 * mode-setting command, a lone ETB byte, and three Esc GS ETX commands that differ only in their
 * p1 byte.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class ConfigCommands {
    class ModeSettingCommands {
        companion object ModeSetting {
            /**
             * Mode-setting command whose parameter byte is always 0x00.
             */
            fun getModeSettingCommand(): List<Byte> {
                return listOf(
                    // Esc RS 'E' 0x00
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.RS.byteValue(),

                    'E'.code.toByte(),

                    0x00.toByte()
                )
            }

            /**
             * ETB is sent on its own as a one-element list.
             */
            fun getEtbCommand(): List<Byte> {
                return listOf(
                    // ETB
                    AsciiControl.ETB.byteValue()
                )
            }
        }
    }

    /**
     * p1 is 0x00 for getConfigZero, 0x01 for getConfigOne and 0x02 for getConfigTwo, and sf1 and
     * sf2 are always zero. StatusCommands builds the same Esc GS ETX form with p1 values 3 and 4.
     */
    class StatusCommandSet {
        companion object ConfigFactory {
            fun getConfigTwo(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x02.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }

            fun getConfigOne(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x01.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }

            fun getConfigZero(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x00.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }
        }
    }
}
