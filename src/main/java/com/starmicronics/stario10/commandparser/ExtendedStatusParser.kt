/*
 * Decodes a variable-length extended status block, which may be followed by a payload, into a
 * StarPrinterStatus and a payload byte list. parse tries each start offset. parseAt checks the
 * header, takes the block length from header bits and tests the second byte for a payload flag. If
 * a payload is flagged, it finds the marked data inside the payload and slices it out. buildStatus
 * then fills only those fields whose byte index lies within the block. Both getters throw until a
 * parse succeeds; a block without payload data yields an empty payload list.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.DrawerOpenedMethod
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.util.BitReader
import java.math.BigInteger

internal abstract class ExtendedStatusParser : StatusParser {
    
  private var parsedStatus: StarPrinterStatus? = null
  /**
   * Null until a parse succeeds; then it holds the sliced payload data, or an empty list when no
   * data was sliced.
   */
  private var payloadBytes: List<Byte>? = null
  override var expectedBytes: List<Byte> = emptyList()

  fun getPayloadBytes(): List<Byte> {
    payloadBytes?.let { return it }
    throw IllegalStateException("Parse is not succeeded.")
  }

  fun getParsedStatus(): StarPrinterStatus {
    parsedStatus?.let { return it }
    throw IllegalStateException("Parse is not succeeded.")
  }

  private fun setPayloadBytes(payload: List<Byte>?) {
    payloadBytes = payload
  }

  private fun isValidHeaderByte(byte: Byte): Boolean {
    return BitReader(byte).isSet(
        BitReader.masks.maskA()) &&
        !BitReader(byte).isSet(BitReader.masks.maskE()) &&
        !BitReader(byte).isSet(BitReader.masks.maskH()
    )
  }

  // The status block length is packed into bits 1-3 and 5-6 of the header byte.
  private fun decodeLength(byte: Byte): Int {
    // Each masked bit is shifted right by one or two places before the ORs, so the bits move down
    // and form one count. buildStatus unpacks the ETB counter the same way.
    return (BitReader(byte).masked(BitReader.masks.maskG()).value shr 2 or
        (BitReader(byte).masked(BitReader.masks.maskF()).value shr 2) or
        (BitReader(byte).masked(BitReader.masks.maskD()).value shr 1) or
        (BitReader(byte).masked(BitReader.masks.maskC()).value shr 1) or
        (BitReader(byte).masked(BitReader.masks.maskB()).value shr 1))
  }

  override fun parse(data: List<Byte>, length: Int): ParseResult {
    // Same scan as the four-byte parser: it returns the first result at any offset that is not
    // Failure, and returns any result once isComplete is true.
    for (index in 0..<length) {
      val result = parseAt(data, length, index)
      if (isComplete()) return result
      if (result.state != ParseState.Failure) return result
    }
    return ParseResult(ParseState.Incomplete)
  }

  abstract fun isComplete(): Boolean

  private fun parseAt(data: List<Byte>, length: Int, offset: Int): ParseResult {
    if (length <= offset) return ParseResult(ParseState.Incomplete)

    val header = data[offset]
    if (!isValidHeaderByte(header)) return ParseResult(ParseState.Failure)

    var statusLength = decodeLength(header)
    // A block needs at least two bytes, because the second byte is read for the payload flag and
    // the version.
    if (statusLength < 0x02) return ParseResult(ParseState.Failure)

    val endOfData = statusLength + offset
    if (length < endOfData) return ParseResult(ParseState.Incomplete)
    // Without a payload, statusLength marks the end of the block.
    statusLength = endOfData

    // A set top bit in the second byte means a two-byte length and a payload follow the status block.
    if (BitReader(data[offset + 1]).isSet(BitReader.masks.maskH())) {
      // The payload length takes the two bytes right after the block.
      val lengthArea = endOfData + 0x02
      if (length < lengthArea) return ParseResult(ParseState.Incomplete)

      // BigInteger reads the bytes as signed big-endian two's complement, so 0x00 0x10 gives 16. A
      // first byte with its top bit set gives a negative value, which the next check rejects.
      val payloadLength = BigInteger(data.toByteArray().copyOfRange(endOfData, lengthArea)).toInt()
      if (payloadLength < 0) return ParseResult(ParseState.Failure)

      // From here on statusLength marks the end of the payload.
      statusLength = lengthArea + payloadLength
      // With a zero payload length nothing is searched, and the returned range ends at lengthArea,
      // two bytes past the block.
      if (payloadLength != 0) {
        if (length < statusLength) return ParseResult(ParseState.Incomplete)

        // Look for the ":B" marker that precedes the payload data.
        var sBDataArea = -1
        // The search starts one byte after the payload begins (lengthArea is endOfData + 2). It
        // ends at the payload end, or when the byte after index lies past the received length.
        var index = endOfData + 3
        while (true) {
          if (index < statusLength && index + 1 < length) {
            if (data[index] == 0x3A.toByte() && data[index + 1] == 0x42.toByte()) {
              // sBDataArea points at the second marker byte; a two-byte data length follows, then
              // the data. For example, a marker at 20 and 21 gives sBDataArea 21, the length at 22
              // and 23, and data from 24.
              sBDataArea = index + 1
              break
            }
            index += 1
          } else {
            break
          }
        }

        if (sBDataArea == -1) return ParseResult(ParseState.Failure)
        // Too few bytes for the data length gives Failure here, not Incomplete.
        if (length < sBDataArea + 0x03) return ParseResult(ParseState.Failure)

        val dataLength = BigInteger(data.toByteArray().copyOfRange(sBDataArea + 1, sBDataArea + 0x03)).toInt()
        // dataLength is read in the same signed way and must fit within the received bytes after
        // the length field.
        if (dataLength < 0 || length - (sBDataArea + 0x03) < dataLength) return ParseResult(ParseState.Failure)
        // The end of the slice is exclusive, so exactly dataLength bytes are kept.
        setPayloadBytes(data.slice(sBDataArea + 0x03..<sBDataArea + 0x03 + dataLength))
      }
    }

    // Only the block bytes go to buildStatus, so status.size equals the decoded block length and
    // the payload is left out.
    val status = data.toByteArray().copyOfRange(offset, endOfData).toList()
    setParsedStatus(buildStatus(status))
    // Set only when no payload slice was stored.
    if (payloadBytes == null) setPayloadBytes(emptyList())
    // Unlike the status range, this range starts at 0 whatever the offset, and ends at the block
    // end, or at the payload end when a payload is present.
    return ParseResult(ParseState.Success, Range(0, statusLength))
  }

  private fun setParsedStatus(status: StarPrinterStatus) {
    parsedStatus = status
  }

  private fun buildStatus(status: List<Byte>): StarPrinterStatus {
    val parsedStatus = StarPrinterStatus()

    // The version comes from four bits of the second byte, packed with the same shifts as
    // decodeLength.
    parsedStatus.detailInternal.version = (BitReader(status[1]).masked(BitReader.masks.maskF()).value shr 2 or
        (BitReader(status[1]).masked(BitReader.masks.maskD()).value shr 1) or
        (BitReader(status[1]).masked(BitReader.masks.maskC()).value shr 1) or
        (BitReader(status[1]).masked(BitReader.masks.maskB()).value shr 1))

    // Each group runs only when the block is long enough to reach that byte. A five-byte block
    // fills fields up to status[4] and leaves the rest as StarPrinterStatus() created them.
    if (0x03 <= status.size) {
      parsedStatus.coverOpen = BitReader(status[2]).isSet(BitReader.masks.maskF())
      parsedStatus.hasError = BitReader(status[2]).isSet(BitReader.masks.maskD())
      parsedStatus.drawerOpenCloseSignal = BitReader(status[2]).isSet(BitReader.masks.maskC())
    }

    if (0x04 <= status.size) {
      parsedStatus.detailInternal.printHeadOverTemperature = BitReader(status[3]).isSet(BitReader.masks.maskG())
      parsedStatus.detailInternal.unrecoverableError = BitReader(status[3]).isSet(BitReader.masks.maskF())
      parsedStatus.detailInternal.cutterError = BitReader(status[3]).isSet(BitReader.masks.maskD())
      parsedStatus.detailInternal.printHeadThermistorError = BitReader(status[3]).isSet(BitReader.masks.maskC())
    }

    if (0x05 <= status.size) {
      parsedStatus.detailInternal.receiveBufferOverflow = BitReader(status[4]).isSet(BitReader.masks.maskG())
      parsedStatus.detailInternal.paperSeparatorError = BitReader(status[4]).isSet(BitReader.masks.maskD())
      parsedStatus.detailInternal.paperJamError = BitReader(status[4]).isSet(BitReader.masks.maskC())
    }

    if (0x06 <= status.size) {
      parsedStatus.detailInternal.rollPositionError = BitReader(status[5]).isSet(BitReader.masks.maskF())

      parsedStatus.paperEmpty = BitReader(status[5]).isSet(BitReader.masks.maskD())
      // Either of the two bits reports paper near empty.
      parsedStatus.paperNearEmpty = BitReader(status[5]).isSet(BitReader.masks.maskC()) || BitReader(status[5]).isSet(
          BitReader.masks.maskB()
      )
    }

    if (0x07 <= status.size) {
      parsedStatus.detailInternal.paperPresent = BitReader(status[6]).isSet(BitReader.masks.maskB())
    }

    if (0x08 <= status.size) {
      // Five bits are packed exactly as in decodeLength.
      var etbStatus = (BitReader(status[7]).masked(BitReader.masks.maskG()).value shr 2 or
          (BitReader(status[7]).masked(BitReader.masks.maskF()).value shr 2) or
          (BitReader(status[7]).masked(BitReader.masks.maskD()).value shr 1) or
          (BitReader(status[7]).masked(BitReader.masks.maskC()).value shr 1) or
          (BitReader(status[7]).masked(BitReader.masks.maskB()).value shr 1))

      parsedStatus.detailInternal.etbCounter = etbStatus
    }

    if (0x0A <= status.size) {
      parsedStatus.detailInternal.boardOverTemperature = BitReader(status[9]).isSet(BitReader.masks.maskG())
      parsedStatus.detailInternal.drawerOpenError = BitReader(status[9]).isSet(BitReader.masks.maskF())
      parsedStatus.detailInternal.flashAccessError = BitReader(status[9]).isSet(BitReader.masks.maskD())
      parsedStatus.detailInternal.eepromAccessError = BitReader(status[9]).isSet(BitReader.masks.maskC())
      parsedStatus.detailInternal.sramAccessError = BitReader(status[9]).isSet(BitReader.masks.maskB())
    }

    if (0x0B <= status.size) {
      parsedStatus.detailInternal.boardThermistorError = BitReader(status[10]).isSet(BitReader.masks.maskG())
      parsedStatus.detailInternal.sensorAdjustmentError = BitReader(status[10]).isSet(BitReader.masks.maskF())
      parsedStatus.detailInternal.printUnitOpen = BitReader(status[10]).isSet(BitReader.masks.maskD())
    }

    if (0x0C <= status.size) {
      parsedStatus.detailInternal.connectedInterface = (BitReader(status[11]).masked(BitReader.masks.maskF()).value shr 2 or
          (BitReader(status[11]).masked(BitReader.masks.maskD()).value shr 1) or
          (BitReader(status[11]).masked(BitReader.masks.maskC()).value shr 1) or
          (BitReader(status[11]).masked(BitReader.masks.maskB()).value shr 1))
    }

    if (0x0D <= status.size) {
      parsedStatus.detailInternal.drawer1OpenedMethod =
          if (BitReader(status[12]).masked(BitReader.masks.maskG()).value shr 6 == 1)
            DrawerOpenedMethod.ByCommand
          else DrawerOpenedMethod.ByHand

      parsedStatus.detailInternal.drawer1OpenCloseSignal = BitReader(status[12]).isSet(BitReader.masks.maskF())

      parsedStatus.detailInternal.drawer2OpenedMethod =
          if (BitReader(status[12]).masked(BitReader.masks.maskD()).value shr 3 == 1)
            DrawerOpenedMethod.ByCommand
          else DrawerOpenedMethod.ByHand

      parsedStatus.detailInternal.drawer2OpenCloseSignal = BitReader(status[12]).isSet(BitReader.masks.maskC())
    }

    if (0x0F <= status.size) {
      parsedStatus.detailInternal.externalDevice1Connected = BitReader(status[14]).isSet(BitReader.masks.maskG())
      parsedStatus.detailInternal.externalDevice2Connected = BitReader(status[14]).isSet(BitReader.masks.maskF())
    }

    if (0x10 <= status.size) {
      parsedStatus.detailInternal.partsReplacementNotification = BitReader(status[15]).isSet(BitReader.masks.maskG())
      parsedStatus.detailInternal.cleaningNotification = BitReader(status[15]).isSet(BitReader.masks.maskF())

      // Three masked bits, each shifted right by one, form the detected width value.
      var paperWidth = (BitReader(status[15]).masked(BitReader.masks.maskD()).value shr 1 or
          (BitReader(status[15]).masked(BitReader.masks.maskC()).value shr 1) or
          (BitReader(status[15]).masked(BitReader.masks.maskB()).value shr 1))

      parsedStatus.detailInternal.detectedPaperWidth = paperWidth
    }

    return parsedStatus
  }
}
