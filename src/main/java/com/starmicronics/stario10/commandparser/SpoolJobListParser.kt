/*
 * Parses the reply to a job list command built for a given number and turns each entry into a
 * StarSpoolJobStatus that is appended to jobs. It scans for an ESC GS ) SP header, waits for the
 * length field and the full payload, and accepts only payloads of at least four bytes that start
 * with '2'. The payload header holds the job count and a result code. A nonzero result code
 * returns Success with isSucceeded false and no jobs. Each entry is 13 fixed bytes followed by
 * additional info text, which fills the status's settings and host fields.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.SpoolerCommand
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.spooler.SpoolJobStatusConverter
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.LengthReader

internal class SpoolJobListParser(number: Int) : Parser {

    override var expectedBytes: List<Byte> = SpoolerCommand.createJobListCommand(number)

    val isSucceeded: Boolean
        get() = _isSucceeded

    private var _isSucceeded: Boolean = false

    val jobCount: Int
        get() = _jobCount

    private var _jobCount: Int = 0

    /**
     * parse only appends to this list and nothing here clears it, so a second parse on the same
     * instance adds to the earlier entries.
     */
    val jobs: MutableList<StarSpoolJobStatus> = mutableListOf<StarSpoolJobStatus>()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        val minLength = 8
        if (length < minLength) {
            return ParseResult(
                state = ParseState.Incomplete
            )
        }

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

                val payloadLength = LengthReader.readInt(data.subList(offset + 4, offset + 8))

                // Four bytes cover the code, the two count bytes and the result code read below.
                if (payloadLength < 4) {
                    return ParseResult(
                        state = ParseState.Failure
                    )
                }

                // The bytes left after the length field must cover the whole payload before any
                // decoding starts.
                if (length - (offset + 8) < payloadLength) {
                    return ParseResult(
                        state = ParseState.Incomplete
                    )
                }

                val payload = data.subList(offset + 8, offset + 8 + payloadLength)

                if (payload[0] == '2'.code.toByte()) {
                    // Number of the job list.
                    _jobCount = 256 * payload[2].toUByte().toInt() + payload[1].toUByte().toInt()

                    // Job List response.
                    // payload[3] is the result code. 0 means success.
                    if (payload[3] == 0.toByte()) {
                        // This is set before the entries are read, so a malformed entry can reset
                        // it to false, while entries added before that point stay in jobs.
                        _isSucceeded = true

                        var start: Int = 4
                        for (index in 0 until jobCount) {
                            // Each entry needs 13 fixed bytes: job id (2), state, elapsed time
                            // (4), interface, category, settings and code page (2), and info
                            // length (2).
                            if (payloadLength < start + 13) {
                                _isSucceeded = false

                                return ParseResult(
                                    state = ParseState.Failure
                                )
                            }

                            val status = StarSpoolJobStatus()

                            // Little-endian job id from the first two bytes of the entry.
                            status.jobId = 256 * payload[start + 1].toUByte().toInt() + payload[start].toUByte().toInt()
                            status.jobState = SpoolJobStatusConverter.toJobState(payload[start + 2])
                            status.elapsedTime = LengthReader.readInt(payload.subList(start + 3, start + 7))
                            status.jobReceivedInterface = SpoolJobStatusConverter.toJobReceivedInterface(payload[start + 7])

                            // Category
                            val category = payload[start + 8] == 1.toByte()

                            // Category is true only when its byte is exactly 1. The next two bytes
                            // pack the job setting and the spooler code page, which are passed
                            // together into StarSpoolJobSettings.
                            val jobSettingAndSpoolerCodePage = 256 * payload[start + 10].toUByte().toInt() + payload[start + 9].toUByte().toInt()

                            val additionalInfoLength = 256 * payload[start + 12].toUByte().toInt() + payload[start + 11].toUByte().toInt()
                            val additionalInfoOffset = start + 13
                            // The declared info text must fit inside the payload; otherwise
                            // parsing stops with Failure and isSucceeded is reset.
                            if (payloadLength - additionalInfoOffset < additionalInfoLength) {
                                _isSucceeded = false

                                return ParseResult(
                                    state = ParseState.Failure
                                )
                            }
                            val additionalInfoPayload = payload.subList(additionalInfoOffset, additionalInfoOffset + additionalInfoLength)
                            // The info text is decoded as UTF-8 and split into note, app and host
                            // fields by SpoolJobAdditionalInfo.parse.
                            val additionalInfoText = String(additionalInfoPayload.toByteArray(), Charsets.UTF_8)

                            val additionalInfo = SpoolJobAdditionalInfo.parse(additionalInfoText)

                            status.jobSettings = StarSpoolJobSettings(
                                category,
                                jobSettingAndSpoolerCodePage,
                                additionalInfo.note()
                            )
                            status.appInfo = additionalInfo.appInfo()
                            status.hostModel = additionalInfo.hostModel()
                            status.hostOS = additionalInfo.hostOS()
                            status.hostIpAddress = additionalInfo.hostIpAddress()

                            jobs.add(status)

                            // The next entry starts after the 13 fixed bytes and the info text: an
                            // entry at 4 with 20 info bytes puts the next one at 37.
                            start += (3 + 10 + additionalInfoLength)
                        }

                        return ParseResult(
                            state = ParseState.Success
                        )
                    } else {
                        // The reply is well formed, so the state is still Success; callers must
                        // check isSucceeded to see the nonzero result code.
                        _isSucceeded = false

                        return ParseResult(
                            state = ParseState.Success
                        )
                    }
                } else {
                    // Not a job list response.
                    return ParseResult(
                        state = ParseState.Failure
                    )
                }
            }

            // No header was found at this offset, so the scan moves one byte forward.
            offset++
        }
    }
}
