/*
 * Finds a five-byte status reply, ESC RS 'B' 'A' followed by one flag byte, anywhere in the
 * received bytes and exposes two bits of that byte as firstFlag and secondFlag. parse only returns
 * Incomplete or Success, and the flags can be read only after a Success.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.status.StatusFlagCommand
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.BitReader

internal class StatusFlagParser : Parser {
    /**
     * Built once, when the parser is created, from StatusFlagCommand.create().
     */
    override val expectedBytes: List<Byte> = StatusFlagCommand.create().toList()

    /**
     * Both stay null until a matching reply is seen, so the getters below throw
     * IllegalStateException until then.
     */
    private var _firstFlag: Boolean? = null
    private var _secondFlag: Boolean? = null

    val firstFlag: Boolean
        get() {
            return _firstFlag ?: throw IllegalStateException("Parse is not succeeded.")
        }

    val secondFlag: Boolean
        get() {
            return _secondFlag ?: throw IllegalStateException("Parse is not succeeded.")
        }

    private fun setFirstFlag(value: Boolean) {
        _firstFlag = value
    }

    private fun setSecondFlag(value: Boolean) {
        _secondFlag = value
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 5) {
            return ParseResult(ParseState.Incomplete)
        }

        // The loop stops at length - 5, the last start whose flag byte has been received.
        for (index in 0..length - 5) {
            if (
                data[index] == AsciiControl.ESC.byte
                && data[index + 1] == AsciiControl.RS.byte
                && data[index + 2] == 'B'.code.toByte()
                && data[index + 3] == 'A'.code.toByte()
            ) {
                // Both flags come from the same byte, data[index + 4], tested against the two bits
                // BitReader supplies.
                setFirstFlag(BitReader(data[index + 4]).isSet(BitReader.firstFlagBit()))
                setSecondFlag(BitReader(data[index + 4]).isSet(BitReader.secondFlagBit()))

                // The range spans the four header bytes and the flag byte, end exclusive; a match
                // at index 3 gives 3 until 8.
                return ParseResult(ParseState.Success, Range(index, index + 5))
            }
        }

        // A header not found yet is reported as Incomplete, never Failure.
        return ParseResult(ParseState.Incomplete)
    }
}
