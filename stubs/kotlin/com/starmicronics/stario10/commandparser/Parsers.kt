// Stands in for the StarIO10 SDK's parser base types Parser, StatusParser, ParseState,
// ParseResult and InfoType, and its StarStatusParser and LanStatusParser; the SDK is not served by
// any registry. Written from what the SDK part's files call.
package com.starmicronics.stario10.commandparser

import android.util.Range

internal enum class ParseState {
    Success, Failure, Incomplete
}

/** A parse's outcome and, on success, the range (end exclusive) of the reply in the data. */
internal class ParseResult(val state: ParseState, range: Range<Int>? = null) {
    val range: Range<Int> = range ?: Range(0, 0)
}

/** Reads a printer's reply to the request in expectedBytes; length is the count of bytes received. */
internal interface Parser {
    val expectedBytes: List<Byte>

    fun parse(data: List<Byte>, length: Int): ParseResult
}

internal interface StatusParser : Parser

internal enum class InfoType {
    BluetoothAddress, MacAddress, UsbSerialNumber
}

/** Reads the extended status (ASB) that a StarPRNT printer sends for the request in rawBytes. */
internal class StarStatusParser : ExtendedStatusParser() {
    var rawBytes: List<Byte>
        get() = expectedBytes
        set(value) {
            expectedBytes = value
        }

    override fun isComplete(): Boolean = false
}

/** Reads the four-byte status that a printer's LAN status port sends. */
internal class LanStatusParser : BaseStatusParser() {
    override fun isComplete(): Boolean = false
}
