/*
 * Scans received bytes for an ESC GS ) # response to the command that AreaTextCommandSet builds
 * from starConfig, and records an enabled flag and a code from its payload. parse returns
 * Incomplete until a header and its whole payload have arrived. It returns Failure when the
 * payload is too short or does not start with '0', and Success after storing both values.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.command.AreaTextCommandSet
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.LengthReader

internal class ConfigResponseParser(starConfig: String): Parser {
    val isEnabled: Boolean
        get() = _isEnabled
    private var _isEnabled = false

    val code: Int
        get() = _code
    /**
     * Stays 0xFF until a successful parse stores payload[2].
     */
    private var _code: Int = 0xFF

    override val expectedBytes: List<Byte> = AreaTextCommandSet.create(starConfig)

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        val minLength = 8

        // When length is below 8 the range is empty, so short input falls through to Incomplete;
        // every offset tried leaves room for four header bytes and four length bytes.
        for (offset in 0 ..(length - minLength)) {
            // Header of command set response. ESC GS ) #
            if (data[offset]     == AsciiControl.ESC.toByte() &&
                data[offset + 1] == AsciiControl.GS.toByte()  &&
                data[offset + 2] == ')'.code.toByte()    &&
                data[offset + 3] == '#'.code.toByte()
            ) {
                val lengthStartPosition = offset + 4
                val payloadStartPosition = offset + 8
                val payloadLength = LengthReader.readInt(data.subList(lengthStartPosition, payloadStartPosition))

                if (length < (payloadStartPosition + payloadLength)) {
                    return ParseResult(
                        state = ParseState.Incomplete
                    )
                }

                val payload = data.subList(payloadStartPosition, payloadStartPosition + payloadLength)

                // Payload is three or more bytes and has response code.
                // Response code is 0x30.
                if (payloadLength > 2 && payload[0] == '0'.code.toByte()) {
                    // Only a zero second byte counts as enabled.
                    _isEnabled = payload[1] == 0.toByte()
                    // toInt keeps the byte's sign, so a byte of 0x80 is stored as -128.
                    _code = payload[2].toInt()

                    return ParseResult(
                        state = ParseState.Success
                    )
                }

                return ParseResult(
                    state = ParseState.Failure
                )
            }
        }

        return ParseResult(
            state = ParseState.Incomplete
        )
    }
}
