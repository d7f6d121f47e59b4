/*
 * Parses the reply to a job status command for a given number into one StarSpoolJobStatus. It
 * finds an ESC GS ) SP header, waits for the length field and the full payload, and accepts only
 * payloads of at least four bytes that start with '1'. Result code 0 means a job record follows in
 * a fixed 15-byte layout plus additional info text. Code 1 returns Success with no job and
 * isSucceeded true, and any other code returns Success with isSucceeded false. The job getter
 * throws unless a record has been stored, so check isJobPresent first.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.SpoolerCommand
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.spooler.SpoolJobStatusConverter
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.LengthReader

internal class SpoolJobStatusParser(number: Int) : Parser {

    override var expectedBytes: List<Byte> = SpoolerCommand.createJobStatusCommand(number)

    val isSucceeded: Boolean
        get() = _isSucceeded

    private var _isSucceeded: Boolean = false

    // This variable is used when status is success.
    val isJobPresent: Boolean
        get() = _isJobPresent

    /**
     * Reset to false for every result code other than 0.
     */
    private var _isJobPresent: Boolean = false

    val job: StarSpoolJobStatus
        get() {
            _job?.let {
                return it
            }
            throw IllegalStateException("Parse is not succeeded.")
        }
    /**
     * Set only when a full record with its info text has been decoded.
     */
    private var _job: StarSpoolJobStatus? = null

    private fun setJob(value: StarSpoolJobStatus) {
        _job = value
    }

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

                // Four bytes cover the code, the job id and the result code.
                if (payloadLength < 4) {
                    return ParseResult(
                        state = ParseState.Failure
                    )
                }

                if (length - (offset + 8) < payloadLength) {
                    return ParseResult(
                        state = ParseState.Incomplete
                    )
                }

                val payload = data.subList(offset + 8, offset + 8 + payloadLength)

                if (payload[0] == '1'.code.toByte()) {
                    // payload[3] is the result code. 0 means the job status follows.
                    if (payload[3] == 0.toByte()) {
                        // Fifteen is the fixed part before the info text: code, id (2), result,
                        // state, elapsed time (4), interface, category, settings and code page
                        // (2), and info length (2).
                        if (payloadLength < 15) {
                            return ParseResult(
                                state = ParseState.Failure
                            )
                        }

                        // Both flags are set before the info length is checked and are reset below
                        // if the text does not fit.
                        _isSucceeded = true
                        // Job status response exists.

                        _isJobPresent = true

                        val status = StarSpoolJobStatus()

                        // Little-endian job id from bytes 1–2; 0x05 0x00 gives 5.
                        status.jobId = 256 * payload[2].toUByte().toInt() + payload[1].toUByte().toInt()
                        status.jobState = SpoolJobStatusConverter.toJobState(payload[4])
                        // The elapsed time is read from bytes 5–8 through LengthReader.readInt.
                        status.elapsedTime = LengthReader.readInt(payload.subList(5, 9))
                        status.jobReceivedInterface = SpoolJobStatusConverter.toJobReceivedInterface(payload[9])

                        // Category
                        val category = payload[10] == 1.toByte()

                        // Category is true only for a byte of exactly 1; bytes 11–12 pack the job
                        // setting and the spooler code page.
                        val jobSettingAndSpoolerCodePage = 256 * payload[12].toUByte().toInt() + payload[11].toUByte().toInt()

                        val additionalInfoLength = 256 * payload[14].toUByte().toInt() + payload[13].toUByte().toInt()
                        // With a payloadLength of 30, at most 15 info bytes fit after offset 15.
                        if (payloadLength - 15 < additionalInfoLength) {
                            _isSucceeded = false
                            _isJobPresent = false

                            return ParseResult(
                                state = ParseState.Failure
                            )
                        }
                        // The info text runs from byte 15 and is decoded as UTF-8 before
                        // SpoolJobAdditionalInfo.parse splits it.
                        val additionalInfoPayload = payload.subList(15, additionalInfoLength + 15)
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

                        setJob(status)
                    } else {
                        // A result code of 1 is also treated as success.
                        _isSucceeded = (payload[3] == 1.toByte())

                        // A nonzero code does not clear a previously stored job, so only
                        // isJobPresent tells whether this reply carried one.
                        _isJobPresent = false
                    }
                    // Every result code gives Success once a '1' payload is present; the outcome
                    // is carried by isSucceeded and isJobPresent.
                    return ParseResult(
                        state = ParseState.Success
                    )
                } else {
                    // Not a job status response.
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
