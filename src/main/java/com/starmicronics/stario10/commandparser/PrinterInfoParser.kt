/*
 * Base for parsers that report printer identity; it holds model detection information and a
 * version string. Subclasses set them on success, and both getters throw IllegalStateException
 * before any successful parse.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

internal sealed class PrinterInfoParser : Parser {
    private var _printerInfo: ModelDetectionInformation? = null
    private var _version: String? = null

    var printerInfo: ModelDetectionInformation
        get() = _printerInfo ?: throw IllegalStateException("Parse is not succeeded.")
        protected set(value) {
            _printerInfo = value
        }
    var version: String
        get() = _version ?: throw IllegalStateException("Parse is not succeeded.")
        protected set(value) {
            _version = value
        }
}
