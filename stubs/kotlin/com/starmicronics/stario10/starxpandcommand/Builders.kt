// Stands in for the StarIO10 SDK's DocumentBuilder, PreSettingBuilder and ReplacementResult; the
// SDK is not served by any registry. Written from what StarXpandCommandBuilder and
// StarXpandCommandParser call: a builder holds its part of the command as parameters.
package com.starmicronics.stario10.starxpandcommand

/** One document of a StarXpand command. */
class DocumentBuilder {
    val parameters: LinkedHashMap<String, Any> = linkedMapOf()
}

/** The settings that go before the documents of a StarXpand command. */
class PreSettingBuilder {
    val parameters: LinkedHashMap<String, Any> = linkedMapOf()
}

/** What the native parser's template replacement gives: the command, or an error (errorTypeId -1 is none). */
internal class ReplacementResult(
    val command: String,
    val errorTypeId: Int,
    val errorCode: Int,
    val errorMessageId: Int
)
