/*
 * Reads an area-text reply framed as ESC GS 0x29, the area code, a four-byte length, a 0x31 marker
 * byte and the text. parse checks each start offset for that header. On a match it decodes the
 * text as UTF-8 into content and returns Success. It returns Failure when the marker byte differs,
 * and Incomplete when no header is found or the packet runs past length.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.command.areatext.AreaTextCommandSet
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.LengthReader

internal class AreaTextParser(val area: AreaCommand, val areaName: String?) : Parser {
    var content: String = ""
        private set

    override val expectedBytes: List<Byte> = AreaTextCommandSet.bytesFor(area, areaName)

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // The range stops at length - 8, so the length bytes read at startIndex + 4 to + 7 are
        // always inside the received data; a length below 8 gives an empty range and falls through
        // to Incomplete.
        for (startIndex in 0..length - 8) {
            if (data[startIndex] == AsciiControl.ESC.code &&
                data[startIndex + 1] == AsciiControl.GS.code &&
                data[startIndex + 2] == 0x29.toByte() &&
                data[startIndex + 3] == area.code
            ) {
                val headerOffset = 8
                // bodyLength counts the marker byte as well as the text; e.g. bodyLength 4 gives
                // packetSize 12, with the marker at offset 8 and three text bytes at offsets 9 to
                // 11.
                val bodyLength = LengthReader.readInt(data.subList(startIndex + 4, startIndex + headerOffset))
                val packetSize = headerOffset + bodyLength
                // The scan stops at the first matching header, so a later packet is not searched
                // for until more bytes arrive.
                if (length < startIndex + packetSize) return ParseResult(ParseState.Incomplete)
                val marker = data.subList(startIndex + headerOffset, startIndex + headerOffset + 1)
                if (marker[0] != 0x31.toByte()) return ParseResult(ParseState.Failure)
                val bodyStartIndex = startIndex + headerOffset + 1
                val bodyEndIndex = startIndex + packetSize
                val body = data.subList(bodyStartIndex, bodyEndIndex)
                // content is assigned only here, so it holds the text of the latest successful
                // parse.
                content = body.toByteArray().toString(Charsets.UTF_8)
                return ParseResult(ParseState.Success)
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
