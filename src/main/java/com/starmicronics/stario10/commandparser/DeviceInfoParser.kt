/*
 * Finds the device information response headed ESC GS ) I 0x01 0x00 '1', decodes its ASCII text up
 * to the LF NUL terminator, and splits that text on commas into values keyed by InfoType. Items
 * that start with a known key prefix are stored. Bluetooth and MAC addresses go through address
 * validation and normalization, and other values are kept as they are. getValue works only after a
 * successful parse, because parsedValues stays null until then.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.DeviceInfoCommand
import com.starmicronics.stario10.util.AddressValidator
import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.MacAddressUtil

internal class DeviceInfoParser : Parser {
    override val expectedBytes: List<Byte> = DeviceInfoCommand.create().toList()

    /**
     * Null means no parse has succeeded yet; a key mapped to null means its address failed
     * validation.
     */
    private var parsedValues: Map<InfoType, String?>? = null

    /**
     * Returns null both for a type missing from the response and for an address that failed
     * validation, and throws before any successful parse.
     */
    fun getValue(type: InfoType) : String? {
        parsedValues?.let {
            return if (it.containsKey(type)) {
                it[type]
            } else {
                null
            }
        }
        throw IllegalStateException("Parse is not succeeded.")
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        val minLength = 9
        // Nine is the seven header bytes plus the LF NUL terminator.
        if (length < minLength) {
            return ParseResult(
                state = ParseState.Incomplete
            )
        }

        var responseStartPosition: Int = 0

        var responseEndPosition: Int = 0

        var deviceInfoResponse: String? = null

        // Each candidate start leaves room for the seven header bytes; the first header followed
        // by a terminator wins.
        for (startPosition in 0 .. length - minLength) {
            // Header of device info response. ESC GS ) I 0x01 0x00 1
            if (data[startPosition]     == AsciiControl.ESC.toByte() &&
                data[startPosition + 1] == AsciiControl.GS.toByte()  &&
                data[startPosition + 2] == ')'.code.toByte()    &&
                data[startPosition + 3] == 'I'.code.toByte()    &&
                data[startPosition + 4] == 0x01.toByte()        &&
                data[startPosition + 5] == 0x00.toByte() &&
                data[startPosition + 6] == '1'.code.toByte()
            ) {
                responseStartPosition = startPosition + 7
                val responseLength = length - responseStartPosition

                // The response text ends with LF NUL.
                for (offset in 0 until responseLength) {
                    // At offset 0 the earlier byte is the header's '1', which can never be LF, so
                    // the first real match needs at least one text byte.
                    if (data[responseStartPosition + offset - 1] == AsciiControl.LF.toByte() &&
                        data[responseStartPosition + offset]     == AsciiControl.NULL.toByte()
                    ) {
                        // The end points at the last text byte before LF: with text "AB" at 7–8,
                        // LF at 9 and NUL at 10, offset 3 gives 7+3-2=8, and copyOfRange(7, 9)
                        // yields "AB".
                        responseEndPosition = responseStartPosition + offset - 2

                        deviceInfoResponse = String(
                            data.toByteArray().copyOfRange(
                                responseStartPosition,
                                responseEndPosition
                                    + 1
                            ),
                            Charsets.US_ASCII
                        )
                        break
                    }
                }
            }

            if (deviceInfoResponse != null) {
                break
            }
        }

        // A missing header and a terminator that has not arrived both mean waiting for more bytes.
        if (deviceInfoResponse == null) {
            return ParseResult(
                state = ParseState.Incomplete
            )
        }

        val values = mutableMapOf<InfoType, String?>()

        // Each item is checked against every key prefix, and the text after a matching prefix
        // becomes the value; a later item with the same key overwrites the earlier value.
        deviceInfoResponse.split(',').forEach { infoString ->
            typeByKey.forEach { (key, type) ->
                if (infoString.startsWith(key)) {
                    values[type] = convert(type, infoString.substring(key.length))

                    // This label ends only the current key's lambda call, so the remaining keys
                    // are still tested for the same item.
                    return@forEach
                }
            }
        }

        parsedValues = values

        // The range covers only the text bytes and excludes the header and the LF NUL.
        return ParseResult(
            state = ParseState.Success,
            range = Range(responseStartPosition, responseEndPosition + 1)
        )
    }

    private companion object {
        val typeByKey: Map<String, InfoType> = mapOf(
            "BtAdS=" to InfoType.BluetoothAddress,
            "LaNmA=" to InfoType.MacAddress,
            "UsSrN=" to InfoType.UsbSerialNumber
        )

        /**
         * An invalid address becomes null instead of throwing, so getValue reports it as null.
         */
        fun normalizeAddress(value: String): String? {
            if (AddressValidator.isValid(value)) {
                return MacAddressUtil.normalize(value)
            }
            return null
        }

        fun convert(type: InfoType, value: String): String? {
            return when (type) {
                InfoType.BluetoothAddress,
                InfoType.MacAddress       -> normalizeAddress(value)
                else                      -> value
            }
        }
    }
}
