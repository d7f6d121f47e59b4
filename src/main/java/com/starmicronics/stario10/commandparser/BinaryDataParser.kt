/*
 * Pulls the body out of a reply framed as ESC GS 0x42 0x32, a two-byte length and the body. parse
 * searches for the header, reads the length and waits until the whole packet is buffered. It then
 * stores the body in payload and returns Success with the packet's start-inclusive, end-exclusive
 * range. Reading payload before any Success throws IllegalStateException.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.switchstatus.SwitchCommandSet
import com.starmicronics.stario10.util.AsciiControl
import java.math.BigInteger

internal class BinaryDataParser() : Parser {
    private var _payload: List<Byte>? = null
    var payload: List<Byte>
        get() = _payload ?: throw IllegalStateException("Parse is not succeeded.")
        private set(value) {
            _payload = value
        }

    override val expectedBytes: List<Byte> = SwitchCommandSet.secondFlagBytes().toList()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Six bytes is the four-byte header plus the length field, the smallest packet, which has
        // an empty body.
        if (length < 6) return ParseResult(ParseState.Incomplete)

        for (startIndex in 0..length - 6) {
            if (data[startIndex] == AsciiControl.ESC.code &&
                data[startIndex + 1] == AsciiControl.GS.code &&
                data[startIndex + 2] == 0x42.toByte() &&
                data[startIndex + 3] == 0x32.toByte()
            ) {
                // Body length is stored little-endian and unsigned in the two bytes after the header.
                val bodyLength = BigInteger(1, data.toByteArray().copyOfRange(startIndex + 4, startIndex + 6).reversedArray()).toInt()
                // e.g. length bytes 0x05 0x01 reverse to 0x0105 = 261, so packetSize is 267;
                // signum 1 keeps 0xFF 0xFF at 65535 instead of a negative value.
                val packetSize = 6 + bodyLength
                // Returns Incomplete at the first header whose body is not fully received, without
                // looking further.
                if (length < startIndex + packetSize) return ParseResult(ParseState.Incomplete)
                payload = data.toByteArray().copyOfRange(startIndex + 6, startIndex + packetSize).toList()
                return ParseResult(ParseState.Success, Range(startIndex, startIndex + packetSize))
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
