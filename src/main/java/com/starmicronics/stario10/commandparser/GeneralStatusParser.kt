/*
 * Decodes four status bytes, one for each status code 0x01 to 0x04, into a StarPrinterStatus.
 * parse reads data[0] to data[3] in order, checks each with isValid and applies its bits through
 * applyStatusByte. The block must start at index 0. The status object is reused once created, so
 * each parse updates the same instance and fields keep earlier values until rewritten.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.drawer.DrawerCommandSet
import com.starmicronics.stario10.command.printerstatus.ErrorCommandSet
import com.starmicronics.stario10.util.BitReader

internal class GeneralStatusParser() : Parser {
    private var _status: StarPrinterStatus? = null
    var status: StarPrinterStatus
        get() = _status ?: throw IllegalStateException("Parse is not succeeded.")
        private set(value) {
            _status = value
        }

    override val expectedBytes: List<Byte> get() {
        return ArrayList<Byte>().apply {
            this.addAll(DrawerCommandSet.bytes().toList())
            // The getter builds a new list on each access: the drawer command followed by the
            // error command for each status code.
            statusCodes.forEach { this.addAll(ErrorCommandSet.bytesFor(it).toList()) }
        }
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length == 0) return ParseResult(ParseState.Incomplete)

        statusCodes.forEachIndexed { index, code ->
            if (length - 1 < index) return ParseResult(ParseState.Incomplete)
            // Failure at any position comes after the bytes before it have already been written
            // into status.
            if (!isValid(data[index])) return ParseResult(ParseState.Failure)
            status = applyStatusByte(_status ?: StarPrinterStatus(), code, data[index])
        }
        // The range is relative to the data passed in, covering the four status bytes.
        return ParseResult(ParseState.Success, Range(0, statusCodes.size))
    }

    private fun applyStatusByte(status: StarPrinterStatus, code: Byte, b1: Byte): StarPrinterStatus {
        when (code) {
            0x01.toByte() -> {
                status.drawerOpenCloseSignal = BitReader(b1).isSet(BitReader.bit2())
                status.hasError = BitReader(b1).isSet(BitReader.bit3())
            }

            0x02.toByte() -> {
                status.coverOpen = BitReader(b1).isSet(BitReader.bit2())
                status.detailInternal.unrecoverableError = BitReader(b1).isSet(BitReader.bit6())
            }

            0x03.toByte() -> {
                status.detailInternal.paperSeparatorError = BitReader(b1).isSet(BitReader.bit2())
                status.detailInternal.cutterError = BitReader(b1).isSet(BitReader.bit3())
                // Codes are applied in order, so this bit-5 value replaces the unrecoverableError
                // value that code 0x02 set from bit 6.
                status.detailInternal.unrecoverableError = BitReader(b1).isSet(BitReader.bit5())
            }

            0x04.toByte() -> {
                status.paperNearEmpty = BitReader(b1).isSet(BitReader.bit3())
                status.paperEmpty = BitReader(b1).isSet(BitReader.bit6())
            }
        }
        return status
    }

    companion object {
        private val statusCodes: List<Byte> = listOf(
            0x01.toByte(),
            0x02.toByte(),
            0x03.toByte(),
            0x04.toByte(),
        )

        /**
         * A byte is accepted only when bit0 and bit7 are clear and bit4 is set.
         */
        fun isValid(b: Byte): Boolean {
            return !BitReader(b).isSet(BitReader.bit0()) &&
                    BitReader(b).isSet(BitReader.bit4()) &&
                    !BitReader(b).isSet(BitReader.bit7())
        }
    }
}
