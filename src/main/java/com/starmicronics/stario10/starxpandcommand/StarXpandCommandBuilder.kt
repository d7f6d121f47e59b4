package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.json.JsonEncoder

/**
 * Builder for StarXpandCommand.
 */
class StarXpandCommandBuilder {
    companion object {
        private const val VERSION = "1.0.0"
    }

    /**
     * Insertion order is kept, so the JSON always starts with title, then version, then contents.
     */
    private val parameters: LinkedHashMap<String, Any> = linkedMapOf(
        "title" to "StarXpandCommand",
        "version" to VERSION,
        "contents" to arrayListOf<Any>()
    )

    /**
     * Obtain a builder of `PreSettings`.
     */
    var preSetting: PreSettingBuilder? = null

    /**
     * Add `DocumentBuilder` as document of StarXpandCommand.
     *
     * @param builder Builder of document.
     * @return This builder.
     */
    fun addDocument(builder: DocumentBuilder): StarXpandCommandBuilder {
        val contents = parameters["contents"] as MutableList<Map<String, Any>>
        contents.add(builder.parameters)
        return this
    }

    /**
     * Generate print commands of StarXpandCommand.
     *
     * @return Print commands.
     */
    fun getCommands(): String {
        val contents = parameters["contents"] as MutableList<Any>

        // Add `preSetting` to parameters.
        preSetting?.let {
            // The pre-setting is placed in front of every document in the output.
            contents.add(0, it.parameters)
        }

        val commands = JsonEncoder().encode(parameters)

        // Remove `preSetting` of parameters when it was added.
        if (preSetting != null) {
            // Removing it again leaves contents holding only documents, so repeated calls give the
            // same output instead of stacking pre-settings.
            contents.removeAt(0)
        }

        return commands
    }
}
