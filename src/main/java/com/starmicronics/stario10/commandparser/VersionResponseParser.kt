/*
 * Finds a version reply framed as ESC '#' '*' ',' followed by text ending in LF NUL. It matches
 * the text to a known printer spec and extracts a version string from it. On Success it stores the
 * spec in printerInfo and the version in version, both inherited from PrinterInfoParser, and
 * reports the byte range of the whole frame.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.command.version.VersionCommand
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.printerspec.PrinterSpecKey
import com.starmicronics.stario10.util.AsciiControl
import kotlin.text.Charsets

internal class VersionResponseParser : PrinterInfoParser() {
    override val expectedBytes: List<Byte> = VersionCommand.create().toList()

    companion object {
        // For every model except SP700, the version is the text after this marker.
        private const val VERSION_MARKER = "Ver"
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 6) {
            return ParseResult(ParseState.Incomplete)
        }

        var startIndex = -1
        var endIndex = -1
        var response: String? = null
        // The scan stops 6 bytes short of length, so the four header bytes always fit inside
        // the data.
        for (index in 0 .. length - 6) {
            if (
                data[index] == AsciiControl.ESC.byte
                && data[index + 1] == '#'.code.toByte()
                && data[index + 2] == '*'.code.toByte()
                && data[index + 3] == ','.code.toByte()
            ) {
                // Points just past the four header bytes, at the first character of the reply
                // text.
                startIndex = index + 4
                // The search for LF NUL starts at startIndex, so a reply with no text between the
                // header and LF gives an empty response.
                for (index2 in startIndex until length) {
                    // The response text ends with LF NUL.
                    if (data[index2 - 1] == AsciiControl.LF.byte && data[index2] == AsciiControl.NULL.byte) {
                        response = data.toByteArray().copyOfRange(startIndex, index2 - 1).toString(Charsets.US_ASCII)
                        // endIndex is the last text byte, just before LF. For a header at 0 and
                        // text "ABC", LF is at 7 and NUL at 8, so the text is bytes 4-6 and
                        // endIndex is 6.
                        endIndex = index2 - 2
                        break
                    }
                }
            }

            // When this header has no LF NUL before length, the scan moves on to look for a later
            // header.
            if (response != null) {
                break
            }
        }

        if (response == null) {
            return ParseResult(ParseState.Incomplete)
        }

        // The spec is chosen from the reply text alone; if findByVersion returns the Unknown
        // model, parse fails below.
        var spec = PrinterDetector.findByVersion(PrinterSpecKey.all, response)
        // SP700 replies drop their first two characters. Others need exactly one "Ver": "ABC
        // Ver1.2" splits into "ABC " and "1.2", giving "1.2", while text with no marker or two
        // markers gives null.
        val version = if (spec.model == StarPrinterModel.SP700) {
            response.substring(2)
        } else {
            response.split(VERSION_MARKER).takeIf { it.size == 2 }?.get(1)
        }

        return if (spec.model == StarPrinterModel.Unknown || version == null) {
            ParseResult(ParseState.Failure)
        } else {
            printerInfo = spec
            this.version = version
            // Runs from the header start through the NUL, end exclusive; in the example above this
            // is 0 until 9.
            ParseResult(ParseState.Success, Range(startIndex - 4, endIndex + 3))
        }
    }
}
