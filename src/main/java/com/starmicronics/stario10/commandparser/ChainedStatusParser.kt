/*
 * Parses a status reply that may have ETB counter packets mixed into it. parse first lets
 * EtbCounterParser find 8-byte ETB packets one at a time, removing each from a copy of the data
 * and shrinking the working length. It then hands what remains to GeneralStatusParser, trying each
 * start offset until a result is not Failure. getStatus needs an earlier Success, because the
 * status getter throws otherwise, and it attaches the latest ETB counter. Both inner parsers live
 * as long as this object, so values from earlier parses carry over.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.extension.removeEtbRange

internal class ChainedStatusParser() : Parser {
    private val statusParser = GeneralStatusParser()
    private val etbParser = EtbCounterParser()
    /**
     * Fixed at construction from the status parser, so the ETB bytes are not part of what this
     * parser expects.
     */
    private val commandBytes: List<Byte> = statusParser.expectedBytes

    override val expectedBytes: List<Byte> get() = commandBytes

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        var tempData = data
        var result = ParseResult(ParseState.Incomplete)
        var tempSize = length
        var etbParseResult: ParseResult
        do {
            // NOTE: Dispose ETB counter from data to parse status parser.
            etbParseResult = etbParser.parse(tempData, tempSize)
            if (etbParseResult.state == ParseState.Success) {
                // Copying into a mutable list leaves the caller's data untouched.
                tempData = tempData.toMutableList()
                tempData.removeEtbRange(etbParseResult.range!!.lower, etbParseResult.range!!.upper)
                // Each removed packet spans 8 bytes; e.g. length 12 with one ETB packet leaves
                // tempSize 4, exactly one four-byte status block.
                tempSize -= etbParseResult.range!!.upper - etbParseResult.range!!.lower
            }
        } while (etbParseResult.state == ParseState.Success)

        if (etbParseResult.state == ParseState.Success) return ParseResult(ParseState.Incomplete)
        // NOTE: Do not receive empty data.
        if (tempSize <= 0) return result

        // NOTE: GeneralStatusParser is control byte only. So, use slice sliding window.
        for (startIndex in 0..<tempSize) {
            result = statusParser.parse(
                tempData.subList(startIndex, tempData.size).toList(),
                tempSize - startIndex
            )
            if (result.state != ParseState.Failure) {
                break
            }
        }
        // If every offset fails, Incomplete is returned so the caller waits for more bytes instead
        // of giving up.
        if (result.state != ParseState.Failure) return result
        return ParseResult(ParseState.Incomplete)
    }

    fun getStatus(): StarPrinterStatus {
        val status = statusParser.status
        try {
            // NOTE: Attach ETB counter if it was parsed.
            status.detailInternal.etbCounter = etbParser.etbCounter
        } catch (e: Exception) {
        }
        return status
    }
}
