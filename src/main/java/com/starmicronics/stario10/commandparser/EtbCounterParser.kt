/*
 * Finds an ETB counter packet in received bytes and keeps the counter it carries. parse checks
 * each start offset for the fixed bytes around the counter byte. At the first match it sets
 * etbCounter from byte 6 through etbCounterOf and returns Success with the 8-byte range, which
 * ChainedStatusParser uses to cut the packet out. etbCounter throws until a parse succeeds, and
 * each later success overwrites it.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.status.StatusCommandSet
import com.starmicronics.stario10.extension.etbCounterOf
import com.starmicronics.stario10.util.AsciiControl

internal class EtbCounterParser : Parser {
    private var _etbCounter: Int? = null
    var etbCounter: Int
        get() = _etbCounter ?: throw IllegalStateException("Parse is not succeeded.")
        private set(value) {
            _etbCounter = value
        }

    override val expectedBytes: List<Byte> = StatusCommandSet.etbBytes().toList()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // ETB counter packet: ESC GS ETX, 0x00/0x01, 0x00, 0x00, counter, NUL (8 bytes)
        if (length < 8) {
            return ParseResult(ParseState.Incomplete)
        }
        // Slides over every start where a full 8-byte packet still fits, e.g. length 10 tries starts
        // 0, 1 and 2.
        for (startIndex in 0..length - 8) {
            // Byte 3 may be 0x00 or 0x01, and byte 6, the counter, is not checked; every other
            // position must match exactly.
            if (data[startIndex] == AsciiControl.ESC.code &&
                data[startIndex + 1] == AsciiControl.GS.code &&
                data[startIndex + 2] == AsciiControl.ETX.code &&
                (data[startIndex + 3] == 0x00.toByte() || data[startIndex + 3] == 0x01.toByte()) &&
                data[startIndex + 4] == 0x00.toByte() &&
                data[startIndex + 5] == 0x00.toByte() &&
                data[startIndex + 7] == AsciiControl.NULL.code
            ) {
                etbCounter = etbCounterOf(data[startIndex + 6])
                return ParseResult(ParseState.Success, Range(startIndex, startIndex + 8))
            }
        }
        // Never Failure: unmatched data is treated as not yet complete.
        return ParseResult(ParseState.Incomplete)
    }
}
