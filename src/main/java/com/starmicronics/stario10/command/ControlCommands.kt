/*
 * Builds short control and status command byte lists grouped in nested classes, each returned as a
 * new list. Most are constant; only getFlagCommand and getRealtimeStatus depend on their
 * arguments. Several share leading bytes (Esc RS, GS a, DLE EOT), so the trailing bytes are what
 * tell them apart.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class ControlCommands {
    class StatusRequests {
        companion object StatusRequest {
            fun getStatusRequest(): List<Byte> {
                return listOf(
                    AsciiControl.EOT.byteValue()
                )
            }

            /**
             * higherNibble sets bit 0 and lowerNibble sets bit 1. So (true, false) gives 0x01,
             * (false, true) gives 0x02, both give 0x03 and neither gives 0x00.
             */
            fun getFlagCommand(higherNibble: Boolean, lowerNibble: Boolean): List<Byte> {
                var value = 0x00
                if (higherNibble) {
                    value = value or 0x01
                }
                if (lowerNibble) {
                    value = value or 0x02
                }

                return listOf(
                    // Esc RS a n
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.RS.byteValue(),

                    'a'.code.toByte(),

                    value.toByte()
                )
            }

            fun getAckCommand(): List<Byte> {
                return listOf(
                    // Esc ACK SOH
                    AsciiControl.ESC.byteValue(),

                    AsciiControl.ACK.byteValue(),

                    AsciiControl.SOH.byteValue()
                )
            }
        }
    }

    class PaddingCommands {
        companion object Padding {
            fun getPaddingBlock(): List<Byte> {
                // The first element, 0x32, equals the repeat count of 50, so the block is 51 bytes
                // long: that byte followed by 50 NULLs.
                val listWithSize = mutableListOf<Byte>(0x32)
                repeat(50) {
                    listWithSize.add(0x00)
                }

                return listWithSize
            }
        }
    }

    class ErrorCommandSet {
        companion object AutoStatus {
            /**
             * Same GS a command as getAutoStatusOn, with n = 0x00 instead of 0xFF.
             */
            fun getAutoStatusOff(): List<Byte> {
                return listOf(
                    // GS a
                    AsciiControl.GS.byteValue(),

                    'a'.code.toByte(),

                    0x00
                )
            }

            /**
             * The caller's serial byte is appended unchanged as the third byte, so this is the
             * only command in this class whose final byte comes from outside.
             */
            fun getRealtimeStatus(serial: Byte): List<Byte> {
                return listOf(
                    // DLE EOT serial
                    AsciiControl.DLE.byteValue(),

                    AsciiControl.EOT.byteValue(),

                    serial
                )
            }

            fun getAutoStatusOn(): List<Byte> {
                return listOf(
                    // GS a n (n == 0xFF)
                    AsciiControl.GS.byteValue(),

                    'a'.code.toByte(),

                    0xFF.toByte()
                )
            }
        }
    }

    class PaperCommandSet {
        companion object VersionRequest {
            fun getVersionRequest(): List<Byte> {
                return listOf(
                    // Esc 'v'
                    AsciiControl.ESC.byteValue(),

                    'v'.code.toByte()
                )
            }

            /**
             * Produces the same bytes as getRealtimeStatus called with the EOT byte value.
             */
            fun getCancelCommand(): List<Byte> {
                return listOf(
                    // DLE EOT EOT
                    AsciiControl.DLE.byteValue(),

                    AsciiControl.EOT.byteValue(),

                    AsciiControl.EOT.byteValue()
                )
            }
        }
    }
}
