/*
 * Decodes a one-byte status reply into a new StarPrinterStatus. parse looks only at data[0] and
 * does not search for a start offset. If validate rejects that byte it returns Failure. Otherwise
 * it builds the status from bit0 and bit1 and returns Success covering that single byte. status
 * throws until the first success, and each success replaces it with a new object.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.printerstatus.PaperCommandSet
import com.starmicronics.stario10.util.BitReader

internal class SingleByteStatusParser : Parser {
    override val expectedBytes: List<Byte> = PaperCommandSet.bytes().toList()

    private var _status: StarPrinterStatus? = null
    var status: StarPrinterStatus
        get() = _status ?: throw IllegalStateException("Parse is not succeeded.")
        private set(value) {
            _status = value
        }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length == 0) return ParseResult(ParseState.Incomplete)
        if (!validate(data[0])) return ParseResult(ParseState.Failure)

        this.status = buildStatus(data[0])
        return ParseResult(ParseState.Success, Range(0, 1))
    }

    private fun buildStatus(b1: Byte): StarPrinterStatus {
        // NOTE: Create from data.
        val status = StarPrinterStatus()
        // bit0 feeds paperEmpty and bit1 feeds coverOpen; hasError is true when either bit is set.
        val hasPaperJam = BitReader(b1).isSet(BitReader.bit0())
        val coverOpen = BitReader(b1).isSet(BitReader.bit1())
        status.paperEmpty = hasPaperJam
        status.coverOpen = coverOpen
        status.hasError = hasPaperJam || coverOpen
        return status
    }

    /**
     * Only bits 4 and 5 are checked; the others may hold any value.
     */
    private fun validate(b1: Byte): Boolean {
        return BitReader(b1).isSet(BitReader.bit4()) &&
                BitReader(b1).isSet(BitReader.bit5())
    }
}
