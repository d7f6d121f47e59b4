/*
 * Turns a command string into printer bytes through native code. The emulation and model are
 * reduced to strings once, at construction, with an empty string where none applies; parse then
 * optionally fills a template before the native parse. When a template is given, data is treated
 * as the field data and only the filled result is parsed.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.ErrorThrower
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerspec.PrinterDetector

class StarXpandCommandParser(emulation: StarPrinterEmulation, model: StarPrinterModel) {
    private val emulationStr = when (emulation) {
        StarPrinterEmulation.EscPos -> "EscPos"
        StarPrinterEmulation.EscPosMobile -> "EscPosMobile"
        StarPrinterEmulation.StarDot -> "StarDot"
        StarPrinterEmulation.StarLine -> "StarLine"
        StarPrinterEmulation.StarGraphic -> "StarGraphic"
        StarPrinterEmulation.StarPRNT -> "StarPRNT"
        StarPrinterEmulation.Unknown -> ""
    }

    private val modelStr = PrinterDetector.getModelString(model) ?: ""

    fun parse(data: String, template: String?): List<Byte> {
        System.loadLibrary("StarXpandCommandParser")

        var command = data
        if (template != null) {
            val replacementResult = replaceFromJni(template, data)
            // An errorTypeId of -1 means the fill succeeded; any other value is handed to
            // ErrorThrower with its code and message id.
            if (replacementResult.errorTypeId != -1) {
                ErrorThrower.throwException(replacementResult.errorTypeId, replacementResult.errorCode, replacementResult.errorMessageId)
            }

            command = replacementResult.command
        }

        return parseFromJni(command, emulationStr, modelStr).toList()
    }

    private external fun parseFromJni(command: String, emulation: String, model: String): ByteArray

    private external fun replaceFromJni(command: String, fieldData: String): ReplacementResult
}
