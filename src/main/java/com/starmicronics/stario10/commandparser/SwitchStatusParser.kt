/*
 * Reads two switch flags from a five-byte reply: ESC RS 0x42 0x31 followed by one flag byte. parse
 * tries each start offset where five bytes fit. At the first header match it sets firstFlag from
 * bit0 and secondFlag from bit1 of the flag byte, then returns Success with that packet's range.
 * With no match it returns Incomplete, never Failure. Both getters throw until a parse succeeds.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.switchstatus.SwitchCommandSet
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.BitReader

internal class SwitchStatusParser() : Parser {
    private var _firstFlag: Boolean? = null
    private var _secondFlag: Boolean? = null

    var firstFlag: Boolean
        get() = _firstFlag ?: throw IllegalStateException("Parse is not succeeded.")
        private set(value) {
            _firstFlag = value
        }
    var secondFlag: Boolean
        get() = _secondFlag ?: throw IllegalStateException("Parse is not succeeded.")
        private set(value) {
            _secondFlag = value
        }

    override val expectedBytes: List<Byte> = SwitchCommandSet.firstFlagBytes().toList()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 5) return ParseResult(ParseState.Incomplete)

        // e.g. length 7 tries starts 0, 1 and 2, so the flag byte at startIndex + 4 is always
        // inside the data.
        for (startIndex in 0..length - 5) {
            if (data[startIndex] == AsciiControl.ESC.code &&
                data[startIndex + 1] == AsciiControl.RS.code &&
                data[startIndex + 2] == 0x42.toByte() &&
                data[startIndex + 3] == 0x31.toByte()
            ) {
                firstFlag = BitReader(data[startIndex + 4]).isSet(BitReader.bit0())
                secondFlag = BitReader(data[startIndex + 4]).isSet(BitReader.bit1())
                return ParseResult(ParseState.Success, Range(startIndex, startIndex + 5))
            }
        }
        return ParseResult(ParseState.Incomplete)
    }
}
