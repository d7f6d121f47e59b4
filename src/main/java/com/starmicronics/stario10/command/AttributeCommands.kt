/*
 * Returns only the fixed four-byte prefix Esc * r B, built as a new list on each call; no
 * parameter bytes are added here.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl

internal class AttributeCommands {
    class AttributeSettings {
        companion object AttributeFactory {
            fun getCommandStart(): List<Byte> {
                return listOf(
                    // Esc * r B
                    AsciiControl.ESC.byteValue(),

                    '*'.code.toByte(),

                    'r'.code.toByte(),

                    'B'.code.toByte()
                )
            }
        }
    }
}
