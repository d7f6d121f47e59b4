// Stands in for the StarIO10 SDK's extension functions toUnsignedInt, truncateAt, etbCounterOf,
// removeEtbRange and serialNumberOrNull; the SDK is not served by any registry. Written from what
// the SDK part's files call.
package com.starmicronics.stario10.extension

import android.hardware.usb.UsbDevice

internal fun Byte.toUnsignedInt(): Int = toInt() and 0xFF

/** The text before the first character with that code, or all of it. */
internal fun String.truncateAt(code: Byte): String {
    val end = indexOf(code.toInt().toChar())
    return if (end < 0) this else substring(0, end)
}

/** The ETB counter in an ETB packet's counter byte (its low five bits). */
internal fun etbCounterOf(byte: Byte): Int = byte.toInt() and 0x1F

/** Removes the elements from lower to upper (exclusive), such as a parsed ETB packet. */
internal fun MutableList<Byte>.removeEtbRange(lower: Int, upper: Int) {
    subList(lower, upper).clear()
}

/** The device's serial number, or null when the app may not read it. */
internal fun UsbDevice.serialNumberOrNull(): String? = try {
    serialNumber
} catch (e: SecurityException) {
    null
}
