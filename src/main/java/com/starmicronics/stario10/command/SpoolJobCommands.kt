/*
 * Builds Esc GS ) ' ' spool-job command sequences, told apart by the marker byte after the length.
 * Marker '0' wraps print data with job settings, '1' forms a page header and '2' a limited header.
 * The '0' command encodes its total length over every byte after the length field. The two header
 * builders always encode a length of 3. Multi-byte numbers are written low byte first, using % 256
 * and / 256.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.spooler.SpoolJobInfo
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.ByteUtils

internal class SpoolJobCommands {
    class SpoolJobSettings {
        companion object SpoolJobFactory {
            /**
             * length is written as two bytes, low then high, so 1000 becomes 0xE8, 0x03. Values of
             * 65536 or more lose their upper bits in toByte.
             */
            fun buildPageHeader(length: Int): List<Byte> {

                val data = mutableListOf<Byte>()

                val escapeString = byteArrayOf(
                        // Esc GS ) ' '
                        AsciiControl.ESC.byteValue(),

                        AsciiControl.GS.byteValue(),

                        ')'.code.toByte(),

                        ' '.code.toByte()).toList()

                // 3 counts the '1' marker plus the two length bytes that follow it.
                val lengthPrefix = ByteUtils.LengthReader.encodeLength(3)

                val header = byteArrayOf(
                        '1'.code.toByte()).toList()

                val lengthHex = byteArrayOf(
                        // LL, LH
                        (length % 256).toByte(),

                        (length / 256).toByte()).toList()

                data.addAll(escapeString + lengthPrefix + header + lengthHex)

                return data
            }


            /**
             * The payload after the length field is: '0', a retry flag byte, the timeout in two
             * bytes, a two-byte info size, the serialized info bytes, then data unchanged.
             */
            fun buildSpoolJob(data: List<Byte>,
                              starSpoolJobSettings: StarSpoolJobSettings,
                              additionalInfo: SpoolJobInfo): List<Byte> {
                val commands = mutableListOf<Byte>()

                val escapeString = byteArrayOf(
                        // Esc GS ) ' '
                        AsciiControl.ESC.byteValue(),

                        AsciiControl.GS.byteValue(),

                        ')'.code.toByte(),

                        ' '.code.toByte()).toList()

                val header = byteArrayOf(
                        '0'.code.toByte()).toList()

                val retryFlag = if (starSpoolJobSettings.isRetryEnabled) {
                    byteArrayOf(
                            // JobRetry Enabled/Disabled
                            1.toByte()).toList()
                } else {
                    byteArrayOf(
                            // JobRetry Enabled/Disabled
                            0.toByte()).toList()
                }

                // The timeout goes out low byte first: 600 becomes 0x58, 0x02.
                val spoolingTimeout = byteArrayOf(
                        // Spooling Timeout
                        (starSpoolJobSettings.timeout % 256).toByte(),

                        (starSpoolJobSettings.timeout / 256).toByte()).toList()

                // A new SpoolJobInfo takes the note from starSpoolJobSettings and the other four
                // fields from additionalInfo; additionalInfo's own note is never read. toByteArray
                // uses UTF-8, so the size below counts bytes, not characters.
                val stringData = SpoolJobInfo(
                        note = starSpoolJobSettings.note,
                        customerName = additionalInfo.customerName,
                        poNumber = additionalInfo.poNumber,
                        customField = additionalInfo.customField,
                        remoteId = additionalInfo.remoteId).serialize().toByteArray()

                // The size prefix is the serialized byte count, low byte first: 300 bytes gives
                // 0x2C, 0x01.
                val spoolJobInfo = (byteArrayOf(
                        // Info size, low byte
                        (stringData.size % 256).toByte(),

                        // Info size, high byte
                        (stringData.size / 256).toByte()).toList() + stringData.toList())

                // Counts every byte after the length field. With 300 info bytes and 100 data
                // bytes, that is 1 + 1 + 2 + (2 + 300) + 100 = 406.
                val length = (header.size + retryFlag.size + spoolingTimeout.size + spoolJobInfo.size + data.size)

                val lengthHex = ByteUtils.LengthReader.encodeLength(length)

                commands.addAll(escapeString + lengthHex + header + retryFlag + spoolingTimeout + spoolJobInfo + data)

                return commands
            }

            /**
             * Same layout as buildPageHeader, but with marker '2' and the value capped at 2000.
             * 5000 is sent as 2000 (0xD0, 0x07), while smaller values pass through unchanged; no
             * lower bound is applied.
             */
            fun buildLimitedHeader(length: Int): List<Byte> {
                var adjustedLength = length
                val commands = mutableListOf<Byte>()

                val escapeString = byteArrayOf(
                        // Esc GS ) ' '
                        AsciiControl.ESC.byteValue(),

                        AsciiControl.GS.byteValue(),

                        ')'.code.toByte(),

                        ' '.code.toByte()).toList()

                // This local shadows the length parameter, which is read only through
                // adjustedLength. From here on, length names the encoded value 3.
                val length = ByteUtils.LengthReader.encodeLength(3)

                val header = byteArrayOf(
                        '2'.code.toByte()).toList()

                if (adjustedLength > 2000) {
                    adjustedLength = 2000
                }

                val lengthHex = byteArrayOf(
                        // LL, LH
                        (adjustedLength % 256).toByte(),

                        (adjustedLength / 256).toByte()).toList()

                commands.addAll(escapeString + length + header + lengthHex)

                return commands
            }
        }
    }
}
