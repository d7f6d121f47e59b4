/*
 * Finds the model-and-version text in a reply, which starts with ASCII "SM-" and ends with LF NUL.
 * parse scans for the prefix, then for the first LF NUL after it, and decodes the bytes before LF
 * as US-ASCII; the first complete match ends the scan. PrinterDetector.detect turns that text into
 * model information, and the text after "Ver" becomes the version. Both are stored in the
 * PrinterInfoParser fields only on Success.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.command.model.ModelCommandSet
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.printerspec.PrinterSpecKey
import com.starmicronics.stario10.util.AsciiControl

internal class ModelVersionParser : PrinterInfoParser() {
    override val expectedBytes: List<Byte> = ModelCommandSet.bytes().toList()

    override fun parse(
        data: List<Byte>,
        length: Int
    ): ParseResult {
        // Five bytes fit the three-byte prefix plus LF NUL, the shortest possible match.
        if (length < 5) return ParseResult(ParseState.Incomplete)
        var resultString: String? = null
        var resultRange: Range<Int>? = null
        for (parseIndex in 0..length - 5) {
            // Expect model name to begin with "SM-"
            if (data[parseIndex] == 0x53.toByte() && data[parseIndex + 1] == 0x4D.toByte() && data[parseIndex + 2] == 0x2D.toByte()) {
                // The first pair checked is bytes 2 and 3, but byte 2 is '-', so the earliest real
                // match ends at parseIndex + 4.
                for (endIndex in (parseIndex + 3) until length) {
                    // Expect model version to end with "\n\0"
                    if (data[endIndex - 1] == AsciiControl.LF.code && data[endIndex] == AsciiControl.NULL.code) {

                        // upper is the byte before LF, inclusive, hence the + 1 in subList; e.g.
                        // "SM-X\n\0" at 0 gives endIndex 5, text bytes 0 to 3 and resultRange [0,
                        // 6), which includes the NUL.
                        val nameRange = Range(parseIndex, endIndex - 1 - 1)
                        val modelNameAndVersion = data
                            .subList(nameRange.lower, nameRange.upper + 1)

                        resultString = modelNameAndVersion.toByteArray().toString(Charsets.US_ASCII)
                        resultRange = Range(parseIndex, endIndex + 1)
                        break
                    }
                }

                // Stop parsing once matched
                if (resultString != null) {
                    break
                }
            }
        }
        // A prefix with no LF NUL after it yet gives Incomplete so more bytes can arrive.
        if (resultString == null) return ParseResult(ParseState.Incomplete)
        val modelDetectionInfo = PrinterDetector.detect(PrinterSpecKey.ModelVersion, resultString)
        // Exactly two parts arise only when "Ver" occurs once; no marker, or more than one, leaves
        // version null.
        val nameAndVersion = resultString.split(VERSION_MARKER)

        val version = if (nameAndVersion.size == 2) nameAndVersion[1] else null
        // Failure is returned without rescanning for another prefix later in the data.
        if (modelDetectionInfo.model == StarPrinterModel.Unknown || version == null) return ParseResult(ParseState.Failure)
        this.printerInfo = modelDetectionInfo
        this.version = version
        return ParseResult(ParseState.Success, resultRange)
    }

    companion object {
        private const val VERSION_MARKER = "Ver"
    }
}
