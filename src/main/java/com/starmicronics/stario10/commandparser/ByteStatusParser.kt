/*
 * Decodes a single status byte into a StarPrinterStatus. parse looks only at the first byte,
 * checks its bit pattern and has buildStatus map bits to paper, jam and drawer fields. The result
 * is stored for getParsedStatus, which throws until a parse has succeeded.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.status.StatusRequestCommand
import com.starmicronics.stario10.util.BitReader

internal class ByteStatusParser : StatusParser {

  private var parsedStatus: StarPrinterStatus? = null

  /**
   * The request command's bytes, copied into a list.
   */
  override val expectedBytes: List<Byte> = StatusRequestCommand.bytes().toList()

  fun getParsedStatus(): StarPrinterStatus {
    parsedStatus?.let { return it }
    throw IllegalStateException("Parse is not succeeded.")
  }

  private fun isValidByte(byte: Byte): Boolean {
    return !BitReader(byte).isSet(
      BitReader.masks.maskA()) && BitReader(byte).isSet(BitReader.masks.maskE()
    )
  }

  override fun parse(data: List<Byte>, length: Int): ParseResult {
    // Nothing received yet, so the caller should supply more bytes.
    if (length == 0) return ParseResult(ParseState.Incomplete)

    // There is no offset search: a first byte that does not match fails the whole parse.
    if (!isValidByte(data[0])) return ParseResult(ParseState.Failure)

    setParsedStatus(buildStatus(data[0]))
    // Exactly one byte is consumed, always at index 0.
    return ParseResult(ParseState.Success, Range(0, 1))
  }

  private fun setParsedStatus(status: StarPrinterStatus) {
    parsedStatus = status
  }

  private fun buildStatus(byte: Byte): StarPrinterStatus {
    val status = StarPrinterStatus()

    val paperSeparatorError = BitReader(byte).isSet(BitReader.masks.maskB())
    // Either of two bits is enough to report paper near empty.
    val paperNearEmpty = BitReader(byte).isSet(BitReader.masks.maskC()) || BitReader(byte).isSet(BitReader.masks.maskF())
    val paperEmpty = BitReader(byte).isSet(BitReader.masks.maskD())
    val paperJamError = BitReader(byte).isSet(BitReader.masks.maskG())
    val drawerOpenCloseSignal = BitReader(byte).isSet(BitReader.masks.maskH())

    status.detailInternal.paperSeparatorError = paperSeparatorError
    status.paperNearEmpty = paperNearEmpty
    status.paperEmpty = paperEmpty
    status.detailInternal.paperJamError = paperJamError
    status.drawerOpenCloseSignal = drawerOpenCloseSignal

    // Only separator, paper-empty and jam bits count as errors; near-empty and the drawer signal
    // never set hasError.
    status.hasError = paperSeparatorError || paperEmpty || paperJamError

    return status
  }
}
