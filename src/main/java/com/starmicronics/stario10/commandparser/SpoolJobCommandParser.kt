/*
 * Holds a spool job command built from the job data, settings and additional info, and parses the
 * printer's acceptance reply to it. parse moves one byte at a time to find an ESC GS ) SP header,
 * then waits for the four length bytes and the full payload before deciding. A payload that starts
 * with '0' and has at least five bytes yields the accepted flag, a status code and a 16-bit job
 * number. Any other payload after a matched header is Failure. statusCode and jobNumber throw
 * until a Success has stored them.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.command.SpoolerCommand
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.LengthReader

internal class SpoolJobCommandParser(data: List<Byte>, starSpoolJobSettings: StarSpoolJobSettings, additionalInfo: SpoolJobAdditionalInfo) : Parser {

    override var expectedBytes: List<Byte> = SpoolerCommand.createSpoolJobCommand(data, starSpoolJobSettings, additionalInfo)

    /**
     * Null until a Success stores it; the statusCode getter throws while it is null.
     */
    private var _statusCode: Int? = null

    val statusCode: Int
        get() {
            _statusCode?.let {
                return it
            }
            throw IllegalStateException("Parse is not succeeded.")
        }

    private var _jobNumber: Int? = null

    val jobNumber: Int
        get() {
            _jobNumber?.let {
                return it
            }
            throw IllegalStateException("Parse is not succeeded.")
        }

    val isAccepted: Boolean
        get() = _isAccepted

    /**
     * Stays false unless a reply's byte 3 is zero.
     */
    private var _isAccepted: Boolean = false

    private fun setJobNumber(value: Int) {
        _jobNumber = value
    }

    private fun setStatusCode(value: Int) {
        _statusCode = value
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        val minLength = 8
        if (length < minLength) {
            return ParseResult(
                state = ParseState.Incomplete
            )
        }

        // Bytes before a header are skipped one at a time. The loop exits only through a return,
        // and it returns Incomplete as soon as four bytes are not available at the current offset.
        var offset: Int = 0
        while (true) {
            // Header of response. ESC GS ) SP
            if (length < offset + 4) {
                return ParseResult(
                    state = ParseState.Incomplete
                )
            }

            val responseHeader = data.subList(offset, offset + 4)
            if (responseHeader[0] == AsciiControl.ESC.toByte() &&
                responseHeader[1] == AsciiControl.GS.toByte()  &&
                responseHeader[2] == ')'.code.toByte()    &&
                responseHeader[3] == ' '.code.toByte()
            ) {
                if (length < offset + 8) {
                    return ParseResult(
                        state = ParseState.Incomplete
                    )
                }

                val responseLength = LengthReader.readInt(data.subList(offset + 4, offset + 8))

                // Waits until the whole payload announced by the length field is present.
                if (length < (offset + 8 + responseLength)) {
                    return ParseResult(
                        state = ParseState.Incomplete
                    )
                }

                val payload = data.subList(offset + 8, offset + 8 + responseLength)

                if (payload[0] == '0'.code.toByte()) {
                    // payload[0] is response code. Response code is 0x30.
                    if (responseLength < 5) {
                        return ParseResult(
                            state = ParseState.Failure
                        )
                    } else {
                        _isAccepted = (payload[3] == 0.toByte())

                        // toInt keeps the byte's sign, so status bytes above 0x7F come out
                        // negative.
                        setStatusCode(payload[4].toInt())

                        // The job number is an unsigned little-endian 16-bit value:
                        // payload[1]=0x34 and payload[2]=0x12 give 256*18+52 = 4660, and toUByte
                        // keeps bytes above 0x7F from going negative.
                        setJobNumber(256 * payload[2].toUByte().toInt() + payload[1].toUByte().toInt())

                        return ParseResult(
                            state = ParseState.Success
                        )
                    }
                } else {
                    // Not an acceptance response.
                    return ParseResult(
                        state = ParseState.Failure
                    )
                }
            }

            offset++
        }
    }
}
