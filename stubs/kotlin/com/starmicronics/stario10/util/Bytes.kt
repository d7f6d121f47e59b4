// Stands in for the StarIO10 SDK's byte helpers BitReader, AsciiControl, LengthReader, ByteUtils
// and HexUtil; the SDK is not served by any registry. Written from what the SDK part's files call.
package com.starmicronics.stario10.util

/** Reads the bits of one byte; mask letters A to H are bits 0 to 7. */
internal class BitReader(private val byte: Byte) {
    val value: Int
        get() = byte.toInt() and 0xFF

    fun isSet(mask: Int): Boolean = (value and mask) != 0

    fun masked(mask: Int): BitReader = BitReader((value and mask).toByte())

    object Masks {
        fun maskA() = 1 shl 0
        fun maskB() = 1 shl 1
        fun maskC() = 1 shl 2
        fun maskD() = 1 shl 3
        fun maskE() = 1 shl 4
        fun maskF() = 1 shl 5
        fun maskG() = 1 shl 6
        fun maskH() = 1 shl 7
    }

    companion object {
        val masks = Masks

        fun bit0() = 1 shl 0
        fun bit1() = 1 shl 1
        fun bit2() = 1 shl 2
        fun bit3() = 1 shl 3
        fun bit4() = 1 shl 4
        fun bit5() = 1 shl 5
        fun bit6() = 1 shl 6
        fun bit7() = 1 shl 7
        fun firstFlagBit() = bit0()
        fun secondFlagBit() = bit1()
    }
}

/** The ASCII control codes that the commands and replies use. */
internal enum class AsciiControl(val code: Byte) {
    NULL(0x00), SOH(0x01), ETX(0x03), EOT(0x04), ACK(0x06), LF(0x0A), DLE(0x10), NAK(0x15),
    ETB(0x17), ESC(0x1B), FS(0x1C), GS(0x1D), RS(0x1E);

    val byte: Byte
        get() = code

    fun byteValue(): Byte = code

    fun toByte(): Byte = code
}

/** Reads the four-byte little-endian lengths of the printer's replies. */
internal object LengthReader {
    fun readInt(bytes: List<Byte>): Int =
        bytes.take(4).foldIndexed(0) { i, length, b -> length or ((b.toInt() and 0xFF) shl (8 * i)) }
}

internal object ByteUtils {
    /** Writes the four-byte little-endian lengths of the commands. */
    object LengthReader {
        fun encodeLength(length: Int): List<Byte> = (0 until 4).map { i -> (length shr (8 * i)).toByte() }
    }
}

internal object HexUtil {
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02X", it) }
}
