/*
 * Parses a broadcast reply that starts with the ASCII marker "STR_BCAST" into a
 * StarNicInformation. parse first waits for at least 302 bytes, the marker, an "RS" version string
 * and the full length stored in the reply. It then copies the reply out and hands the copy to four
 * section readers: basic info, network, identity, and host and status. Each reader finds its
 * section through a two-byte offset in the reply header and reads the section's own two-byte
 * length. It then fills fields in order, stopping at the first field the length does not reach.
 * The result is published through information only when a device model is present and, for models
 * that need one, a name detail; an exception thrown while reading gives Failure.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.InterinterfaceCommandAnalyzerRequest
import com.starmicronics.stario10.extension.toUnsignedInt
import com.starmicronics.stario10.extension.truncateAt
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.printerspec.PrinterSpecKey
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.HexUtil
import com.starmicronics.stario10.util.MacAddressUtil
import java.math.BigInteger
import kotlin.text.Charsets

internal class BroadcastResponseParser : Parser {
    /**
     * Rebuilt from InterinterfaceCommandAnalyzerRequest.create with "1.0.0" on every read, because
     * this is a getter rather than a stored value.
     */
    override val expectedBytes: List<Byte>
        get() = InterinterfaceCommandAnalyzerRequest.create("1.0.0").toList()

    companion object {
        // "RS" followed by a number and one or more dot-separated numbers, such as "RS1.2.3".
        const val VERSION_PATTERN = "RS[0-9]+(\\.[0-9]+)+"
    }

    /**
     * Null until parse first succeeds; an Incomplete or Failure result never clears it, so an
     * earlier result stays readable.
     */
    private var _information: StarNicInformation? = null
    /**
     * Throws IllegalStateException when read before any successful parse.
     */
    val information: StarNicInformation
        get() {
            return _information ?: throw IllegalStateException("Parse is not succeeded.")
        }

    /**
     * Takes the bytes received so far and returns Incomplete until a whole reply is present. A
     * complete reply that cannot be used gives Failure; otherwise the result is Success with the
     * reply's byte range.
     */
    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // No reply is parsed before 302 bytes have been received.
        if (length < 302) {
            return ParseResult(ParseState.Incomplete)
        }

        // US-ASCII decodes one character per byte, so string indices found below equal byte
        // indices in data.
        val responseString = data.toByteArray().toString(Charsets.US_ASCII)
        val responseIndex = responseString.indexOf("STR_BCAST")
        // Without the marker the reply may still be arriving, so this is Incomplete rather than
        // Failure.
        if (responseIndex == -1) {
            return ParseResult(ParseState.Incomplete)
        }

        // The first match anywhere in the decoded buffer is taken, whether it lies before or after
        // the marker.
        val serviceVersionMatch = Regex(VERSION_PATTERN).find(responseString)
        if (serviceVersionMatch == null) {
            return ParseResult(ParseState.Incomplete)
        }

        val serviceVersion = serviceVersionMatch.value
        // The response length, counted from "STR_BCAST", is stored 24 bytes after it.
        val dataLength = BigInteger(data.toByteArray().copyOfRange(responseIndex + 24, responseIndex + 26)).toInt()
        // Incomplete until the buffer reaches responseIndex + dataLength. A length of 0x012C at
        // index 0 needs at least 300 bytes.
        if (length < responseIndex + dataLength) {
            return ParseResult(ParseState.Incomplete)
        }
        // The copy starts at the marker, so every section offset read later is relative to
        // "STR_BCAST". Its end is exclusive: dataLength 300 at index 10 copies bytes 10 to 309.
        val response = data.toByteArray().copyOfRange(responseIndex, responseIndex + dataLength).toList()

        // Exceptions thrown while the sections are read, for example a list index past the end of
        // response, become Failure instead of escaping parse.
        return try {
            // Each reader writes only its own fields of this one object, so none depends on
            // another's output; the checks below read what parseIdentity and parseHostAndStatus
            // left.
            val result = StarNicInformation().apply {
                // Drops the two-character "RS" prefix, so "RS1.0.2" is stored as "1.0.2".
                responseVersion = serviceVersion.substring(2)
                parseBasicInfo(this, response)
                parseNetwork(this, response)
                parseIdentity(this, response)
                parseHostAndStatus(this, response)
            }

            // deviceModel is set only when the identity section is longer than 66 bytes; without
            // it no printer spec can be looked up, so the reply fails.
            val detailName = result.deviceModel ?: return ParseResult(ParseState.Failure)

            // The model name is matched against all known specs, and the matched model decides
            // whether nameDetail must be present.
            val needsNameDetail =
                PrinterDetector.requiresNameDetail(PrinterDetector.findByModelName(PrinterSpecKey.all, detailName).model)
            // Some models must report nameDetail, so a whole reply without it is a Failure.
            if (needsNameDetail && result.nameDetail == null) {
                return ParseResult(ParseState.Failure)
            }

            // Assigned only after every check passes, so information never exposes a reply that
            // parse rejected.
            _information = result

            // The range runs from the marker to the end of the reply, end exclusive, the same
            // bytes that were copied into response.
            ParseResult(ParseState.Success, Range(responseIndex, responseIndex + dataLength))
        } catch (exception: Exception) {
            ParseResult(ParseState.Failure)
        }
    }

    /**
     * Reads configPrint at section bytes 2-3, IPv4 address, subnet mask and gateway at 4, 8 and
     * 12, then dhcp, rarp and multiSession at 16, 18 and 20. Each check dataLength <=
     * positionIndex + N - positionIndex reduces to dataLength <= N, so the field at offset N is
     * read only when the section length exceeds N. A length of 16 fills configPrint and the three
     * addresses and stops before dhcp.
     */
    private fun parseNetwork(information: StarNicInformation, response: List<Byte>) {
        // region network
        val positionIndexSize = 2
        // The section offset is stored at bytes 28-29; the section starts with its own length.
        val positionIndex = BigInteger(response.toByteArray().copyOfRange(28, 30)).toInt()
        // BigInteger reads both values as big-endian two's-complement numbers, so 0x00 0x18 gives
        // 24. The length is measured from the section's first byte, which is why field offsets are
        // compared against it directly.
        val dataLength = BigInteger(response.toByteArray().copyOfRange(positionIndex, positionIndex + positionIndexSize)).toInt()
        // A section no longer than its own length field carries no fields, and this reader assigns
        // nothing.
        if (dataLength <= positionIndex + positionIndexSize - positionIndex) {
            return
        }

        try {
            // The two bytes are read as decimal text: 0 becomes true, 1 false and any other number
            // null. Text that is not a number throws NumberFormatException, which is caught and
            // leaves configPrint unassigned.
            information.configPrint =
                response.toByteArray().copyOfRange(positionIndex + 2, positionIndex + 4)
                    .toString(Charsets.UTF_8)
                    .truncateAt(AsciiControl.NULL.byte).toInt()
                    .let {
                        when (it) {
                            0 -> true
                            1 -> false
                            else -> null
                        }
                    }
        } catch (e: NumberFormatException) {
            // ignore
        }

        if (dataLength <= positionIndex + 4 - positionIndex) {
            return
        }

        // Four consecutive bytes, each converted with toUnsignedInt, joined by dots in the order
        // they arrive; the same layout is used for every address field below.
        information.configIPAddress = "${response[positionIndex + 4].toUnsignedInt()}.${
            response[positionIndex + 5].toUnsignedInt()
        }.${response[positionIndex + 6].toUnsignedInt()}.${response[positionIndex + 7].toUnsignedInt()}"

        if (dataLength <= positionIndex + 8 - positionIndex) {
            return
        }

        information.configSubnetMask = "${response[positionIndex + 8].toUnsignedInt()}.${
            response[positionIndex + 9].toUnsignedInt()
        }.${response[positionIndex + 10].toUnsignedInt()}.${response[positionIndex + 11].toUnsignedInt()}"

        if (dataLength <= positionIndex + 12 - positionIndex) {
            return
        }

        information.configGateway = "${response[positionIndex + 12].toUnsignedInt()}.${
            response[positionIndex + 13].toUnsignedInt()
        }.${response[positionIndex + 14].toUnsignedInt()}.${response[positionIndex + 15].toUnsignedInt()}"

        if (dataLength <= positionIndex + 16 - positionIndex) {
            return
        }

        try {
            // Same text-to-flag mapping as configPrint, with 0 meaning true.
            information.dhcp = response.toByteArray().copyOfRange(positionIndex + 16, positionIndex + 18)
                .toString(Charsets.UTF_8)
                .truncateAt(AsciiControl.NULL.byte).toInt()
                .let {
                    when (it) {
                        0 -> true
                        1 -> false
                        else -> null
                    }
                }
        } catch (e: NumberFormatException) {
            // ignore
        }

        if (dataLength <= positionIndex + 18 - positionIndex) {
            return
        }

        // Reached only when the section is longer than 18 bytes.
        try {
            information.rarp = response.toByteArray().copyOfRange(positionIndex + 18, positionIndex + 20)
                .toString(Charsets.UTF_8)
                .truncateAt(AsciiControl.NULL.byte).toInt()
                .let {
                    when (it) {
                        0 -> true
                        1 -> false
                        else -> null
                    }
                }
        } catch (e: NumberFormatException) {
            // ignore
        }

        if (dataLength <= positionIndex + 20 - positionIndex) {
            return
        }

        try {
            // The last field of this section; a section length above 20 is enough to read it.
            information.multiSession = response.toByteArray().copyOfRange(positionIndex + 20, positionIndex + 22)
                .toString(Charsets.UTF_8)
                .truncateAt(AsciiControl.NULL.byte).toInt()
                .let {
                    when (it) {
                        0 -> true
                        1 -> false
                        else -> null
                    }
                }
        } catch (e: NumberFormatException) {
            // ignore
        }
        // endregion
    }

    /**
     * Reads four fixed-width text fields: manufacturer at section bytes 2-33, command set at
     * 34-65, model at 66-129 and class at 130-161. Each is decoded as UTF-8 and passed through
     * truncateAt with NUL. A section length of 66 yields manufacturer and command set but no
     * deviceModel, which parse then reports as Failure.
     */
    private fun parseIdentity(information: StarNicInformation, response: List<Byte>) {
        // region identity
        val positionIndexSize = 2
        // The section offset is stored at bytes 30-31; the section starts with its own length.
        val positionIndex = BigInteger(response.toByteArray().copyOfRange(30, 32)).toInt()
        val dataLength = BigInteger(response.toByteArray().copyOfRange(positionIndex, positionIndex + positionIndexSize)).toInt()
        if (dataLength <= positionIndex + positionIndexSize - positionIndex) {
            return
        }

        information.deviceManufacture = response.toByteArray()
            .copyOfRange(positionIndex + 2, positionIndex + 34)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 34 - positionIndex) {
            return
        }

        information.deviceCommandSet = response.toByteArray()
            .copyOfRange(positionIndex + 34, positionIndex + 66)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 66 - positionIndex) {
            return
        }

        // parse requires this value; it is the key for the printer spec lookup.
        information.deviceModel = response.toByteArray()
            .copyOfRange(positionIndex + 66, positionIndex + 130)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 130 - positionIndex) {
            return
        }

        information.deviceClass = response.toByteArray()
            .copyOfRange(positionIndex + 130, positionIndex + 162)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)
        //endregion
    }

    /**
     * Reads a 64-byte host name at section offset 2, a two-byte port at 66, a four-byte address at
     * 68, 32 status bytes at 72, a 64-byte name detail at 104 and a 32-byte serial number at 168.
     * A section length of 104 stops before nameDetail, which parse rejects for models that require
     * it.
     */
    private fun parseHostAndStatus(information: StarNicInformation, response: List<Byte>) {
        // region host&status
        val positionIndexSize = 2
        // The section offset is stored at bytes 32-33; the section starts with its own length.
        val positionIndex = BigInteger(response.toByteArray().copyOfRange(32, 34)).toInt()
        val dataLength = BigInteger(response.toByteArray().copyOfRange(positionIndex, positionIndex + positionIndexSize)).toInt()
        if (dataLength <= positionIndex + positionIndexSize - positionIndex) {
            return
        }

        information.hostName = response.toByteArray()
            .copyOfRange(positionIndex + 2, positionIndex + 66)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 66 - positionIndex) {
            return
        }

        // Big-endian through BigInteger: bytes 0x23 0x8C give 9100.
        information.usedPort =
            BigInteger(response.toByteArray().copyOfRange(positionIndex + 66, positionIndex + 68)).toInt()

        if (dataLength <= positionIndex + 68 - positionIndex) {
            return
        }

        information.usedIPAddress = "${response[positionIndex + 68].toUnsignedInt()}.${
            response[positionIndex + 69].toUnsignedInt()
        }.${response[positionIndex + 70].toUnsignedInt()}.${response[positionIndex + 71].toUnsignedInt()}"

        if (dataLength <= positionIndex + 72 - positionIndex) {
            return
        }

        // Kept as the raw 32 bytes without any decoding.
        information.deviceStatus =
            response.toByteArray().copyOfRange(positionIndex + 72, positionIndex + 104).toList()

        if (dataLength <= positionIndex + 104 - positionIndex) {
            return
        }

        // parse checks this after all readers finish, when the matched model requires a name
        // detail.
        information.nameDetail = response.toByteArray()
            .copyOfRange(positionIndex + 104, positionIndex + 168)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 168 - positionIndex) {
            return
        }

        information.productSerialNumber = response.toByteArray()
            .copyOfRange(positionIndex + 168, positionIndex + 200)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)
        //endregion
    }

    /**
     * Reads name at section bytes 2-17, 8-byte main and boot firmware versions at 18 and 26, and
     * an 8-byte PLD revision at 34. Next come a two-digit ipVersion at 42, a six-byte MAC at 44,
     * an IPv4 address at 54 and 16 bytes of protocol text at 58. Subnet mask and gateway follow at
     * 74 and 78. Text fields are UTF-8 passed through truncateAt with NUL.
     */
    private fun parseBasicInfo(information: StarNicInformation, response: List<Byte>) {
        // region basic info
        val positionIndexSize = 2
        // The section offset is stored at bytes 26-27; the section starts with its own length.
        val positionIndex = BigInteger(response.toByteArray().copyOfRange(26, 28)).toInt()
        val dataLength = BigInteger(response.toByteArray().copyOfRange(positionIndex, positionIndex + positionIndexSize)).toInt()
        if (dataLength <= positionIndex + positionIndexSize - positionIndex) {
            return
        }

        information.name = response.toByteArray()
            .copyOfRange(positionIndex + 2, positionIndex + 18)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 18 - positionIndex) {
            return
        }

        information.firmwareVersionMain = response.toByteArray()
            .copyOfRange(positionIndex + 18, positionIndex + 26)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 26 - positionIndex) {
            return
        }

        information.firmwareVersionBoot = response.toByteArray()
            .copyOfRange(positionIndex + 26, positionIndex + 34)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 34 - positionIndex) {
            return
        }

        information.pldRevision = response.toByteArray()
            .copyOfRange(positionIndex + 34, positionIndex + 42)
            .toString(Charsets.UTF_8)
            .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 42 - positionIndex) {
            return
        }

        try {
            // Unlike the flag fields, the number is stored as it is; text that is not a number
            // leaves ipVersion unassigned.
            information.ipVersion =
                response.toByteArray().copyOfRange(positionIndex + 42, positionIndex + 44)
                    .toString(Charsets.UTF_8)
                    .truncateAt(AsciiControl.NULL.byte).toInt()
        } catch (e: NumberFormatException) {
            // ignore
        }

        if (dataLength <= positionIndex + 44 - positionIndex) {
            return
        }

        // The six MAC bytes become a hex string first, and MacAddressUtil.format is then applied
        // to that string in the next step.
        information.macAddress =
            HexUtil.toHexString(response.toByteArray().copyOfRange(positionIndex + 44, positionIndex + 50))
        information.macAddress = MacAddressUtil.format(information.macAddress)

        // Bytes 50-53 are not read; ipAddress needs a section length above 54.
        if (dataLength <= positionIndex + 54 - positionIndex) {
            return
        }

        information.ipAddress = "${response[positionIndex + 54].toUnsignedInt()}.${
            response[positionIndex + 55].toUnsignedInt()
        }.${response[positionIndex + 56].toUnsignedInt()}.${response[positionIndex + 57].toUnsignedInt()}"

        if (dataLength <= positionIndex + 58 - positionIndex) {
            return
        }

        information.ipAddressProtocol =
            response.toByteArray().copyOfRange(positionIndex + 58, positionIndex + 74)
                .toString(Charsets.UTF_8)
                .truncateAt(AsciiControl.NULL.byte)

        if (dataLength <= positionIndex + 74 - positionIndex) {
            return
        }

        // Needs a section length above 74, past the 16-byte protocol text.
        information.subnetMask = "${response[positionIndex + 74].toUnsignedInt()}.${
            response[positionIndex + 75].toUnsignedInt()
        }.${response[positionIndex + 76].toUnsignedInt()}.${response[positionIndex + 77].toUnsignedInt()}"

        if (dataLength <= positionIndex + 78 - positionIndex) {
            return
        }

        information.gateway = "${response[positionIndex + 78].toUnsignedInt()}.${
            response[positionIndex + 79].toUnsignedInt()
        }.${response[positionIndex + 80].toUnsignedInt()}.${response[positionIndex + 81].toUnsignedInt()}"
        //endregion
    }
}
