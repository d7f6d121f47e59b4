/*
 * Returns constant six-byte enable and disable commands, each as a new list. PaperSetupCommands
 * and DrawerCommandSet produce identical bytes: Esc GS ETX with p1 4 to enable and 3 to disable,
 * then two zero bytes. This is the same form ConfigCommands uses with p1 0 to 2.
 * ReceiptSetupCommands instead uses Esc FS NAK with p1 6 to enable and 5 to disable.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class StatusCommands {
    class PaperSetupCommands {
        companion object PaperSetup {
            fun getEnableCommand(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x04.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }

            /**
             * Differs from getEnableCommand only in p1: 0x03 here, 0x04 there.
             */
            fun getDisableCommand(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x03.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }
        }
    }

    /**
     * Byte for byte the same output as PaperSetupCommands, so the printer receives identical
     * commands from either class.
     */
    class DrawerCommandSet {
        companion object Sensor {
            fun getEnableCommand(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x04.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }

            fun getDisableCommand(): List<Byte> {
                return listOf(
                    // Esc GS ETX p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.GS.byteValue(),

                    AsciiControl.ETX.byteValue(),

                    0x03.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }
        }
    }

    /**
     * Uses the control bytes FS NAK instead of GS ETX. Its p1 values, 6 to enable and 5 to
     * disable, are the reverse order of the enable-is-higher pattern above only in value, not in
     * meaning: enable is still the larger number.
     */
    class ReceiptSetupCommands {
        companion object ReceiptSetup {
            fun getEnableAltCommand(): List<Byte> {
                return listOf(
                    // Esc FS NAK p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.FS.byteValue(),

                    AsciiControl.NAK.byteValue(),

                    0x06.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }

            /**
             * Differs from getEnableAltCommand only in p1: 0x05 here, 0x06 there.
             */
            fun getDisableAltCommand(): List<Byte> {
                return listOf(
                    // Esc FS NAK p1 sf1 sf2
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.FS.byteValue(),

                    AsciiControl.NAK.byteValue(),

                    0x05.toByte(),

                    0x00.toByte(),

                    0x00.toByte()
                )
            }
        }
    }
}
