/*
 * Builds byte sequences for the printer's Esc GS ) command family. One method writes a text value
 * into the area chosen by an AreaCommand; the other sends a configuration string under the '#'
 * selector. Both emit the four-byte prefix, then a length from ByteUtils.LengthReader.encodeLength
 * that counts the marker byte plus the payload, then the marker and the payload bytes.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.ByteUtils

internal class AreaCommands {
    class AreaTextCommandSet {
        companion object AreaFactory {
            fun buildAreaCommand(area: AreaCommand, string: String?): List<Byte> {
                val bytes = mutableListOf<Byte>()

                // Esc GS ) area
                bytes.add(AsciiControl.ESC.byteValue())

                bytes.add(AsciiControl.GS.byteValue())

                bytes.add(')'.code.toByte())

                bytes.add(area.byteValue())

                // Marker followed by data.

                val marker = '1'.code.toByte()

                // A null or empty string still yields a complete command: the length is 1 and
                // covers only the '1' marker, so the area is sent with no data.
                if (string.isNullOrEmpty()) {
                    bytes.addAll(ByteUtils.LengthReader.encodeLength(1))

                    bytes.add(marker)

                    return bytes
                }

                // String.toByteArray encodes as UTF-8 by default, so a non-ASCII character adds
                // several bytes. The length below uses the byte count: "AB" gives a data size of 2
                // and encodeLength(3).
                val data = string.toByteArray().toList()

                val length = ByteUtils.LengthReader.encodeLength(1 + data.size)

                bytes.addAll(length)

                bytes.add(marker)

                bytes.addAll(data)

                return bytes
            }

            fun buildConfigCommand(starConfig: String): List<Byte> {
                val data = starConfig.toByteArray().toList()

                val length = data.size

                val bytes = mutableListOf<Byte>()

                // Esc GS ) #
                bytes.add(AsciiControl.ESC.byteValue())

                bytes.add(AsciiControl.GS.byteValue())

                bytes.add(')'.code.toByte())

                bytes.add('#'.code.toByte())

                // Empty starConfig gets no special case here: it encodes length 1 and sends the
                // '0' marker with no data.
                val lengthHex = ByteUtils.LengthReader.encodeLength(length + 1)

                // Marker followed by data.

                val marker = '0'.code.toByte()

                bytes.addAll(lengthHex)

                bytes.add(marker)

                bytes.addAll(data)

                return bytes
            }
        }
    }
}
