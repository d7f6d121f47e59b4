/*
 * Decodes a four-byte status block (a header byte and three data bytes) found somewhere in
 * received bytes into a StarPrinterStatus. parse tries each start offset in turn, and parseAt
 * checks the bit pattern of the header and data bytes there. On a match, buildStatus turns single
 * bits into status fields and the result is stored for getParsedStatus. That getter throws until a
 * parse has succeeded, so callers must parse first. Subclasses supply isComplete, which can end
 * the scan at the current offset.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.util.BitReader

internal abstract class BaseStatusParser : StatusParser {
    
  /**
   * Null until parseAt succeeds; each later success overwrites it.
   */
  private var parsedStatus: StarPrinterStatus? = null
  override var expectedBytes: List<Byte> = listOf(0x33)

  fun getParsedStatus(): StarPrinterStatus {
    parsedStatus?.let { return it }
    throw IllegalStateException("Parse is not succeeded.")
  }

  private fun isValidDataByte(byte: Byte): Boolean {
    // A data byte must have maskE clear while a header must have it set, so no byte passes both
    // checks and a data byte is never taken for a header.
    return !BitReader(byte).isSet(
        BitReader.masks.maskE()) &&
        !BitReader(byte).isSet(BitReader.masks.maskH()
    )
  }

  private fun isValidHeaderByte(byte: Byte): Boolean {
    return !BitReader(byte).isSet(
        BitReader.masks.maskA()) &&
        !BitReader(byte).isSet(BitReader.masks.maskB()
    ) && BitReader(byte).isSet(BitReader.masks.maskE()) &&
        !BitReader(byte).isSet(BitReader.masks.maskH()
    )
  }

  override fun parse(data: List<Byte>, length: Int): ParseResult {
    // Tries each offset as a block start and stops at the first one that is not Failure, so
    // leading bytes that do not match are skipped.
    for (index in 0..<length) {
      val result = parseAt(data, length, index)
      // isComplete is checked first, so once a subclass reports completion even a Failure at this
      // offset is returned as is.
      if (isComplete()) return result
      if (result.state != ParseState.Failure) return result
    }
    // Reached when length is 0 or every offset failed; garbage alone therefore gives Incomplete,
    // never Failure.
    return ParseResult(ParseState.Incomplete)
  }

  abstract fun isComplete(): Boolean

  private fun parseAt(data: List<Byte>, length: Int, offset: Int): ParseResult {
    if (length <= offset) return ParseResult(ParseState.Incomplete)

    val header = data[offset]
    if (!isValidHeaderByte(header)) return ParseResult(ParseState.Failure)

    // A status block is the header byte followed by three data bytes.
    val endOfData = 4 + offset
    // A valid header without all three data bytes yet asks the caller for more input.
    if (length < endOfData) return ParseResult(ParseState.Incomplete)
    for (i in 1..<4) {
      if (!isValidDataByte(data[i + offset])) return ParseResult(ParseState.Failure)
    }

    val status = data.subList(offset, endOfData)
    setParsedStatus(buildStatus(status))
    // The upper bound is one past the block, matching subList; a header at index 2 gives bytes 2
    // to 5 and Range(2, 6).
    return ParseResult(ParseState.Success, Range(offset, endOfData))
  }

  private fun setParsedStatus(status: StarPrinterStatus) {
    parsedStatus = status
  }

  private fun buildStatus(status: List<Byte>): StarPrinterStatus {
    val parsedStatus = StarPrinterStatus()

    parsedStatus.drawerOpenCloseSignal = BitReader(status[0]).isSet(BitReader.masks.maskC())
    parsedStatus.hasError = BitReader(status[0]).isSet(BitReader.masks.maskD())
    parsedStatus.coverOpen = BitReader(status[0]).isSet(BitReader.masks.maskF())

    parsedStatus.detailInternal.paperSeparatorError = BitReader(status[1]).isSet(BitReader.masks.maskC())
    parsedStatus.detailInternal.cutterError = BitReader(status[1]).isSet(BitReader.masks.maskD())
    parsedStatus.detailInternal.unrecoverableError = BitReader(status[1]).isSet(BitReader.masks.maskF())

    // Both bits must be set; either bit alone leaves the flag false, and the same holds for
    // paperEmpty.
    parsedStatus.paperNearEmpty = BitReader(status[2]).isSet(BitReader.masks.maskA()) && BitReader(status[2]).isSet(BitReader.masks.maskB())
    parsedStatus.paperEmpty = BitReader(status[2]).isSet(BitReader.masks.maskC()) && BitReader(status[2]).isSet(BitReader.masks.maskD())

    return parsedStatus
  }
}
