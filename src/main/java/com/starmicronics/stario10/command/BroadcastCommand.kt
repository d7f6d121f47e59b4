/*
 * Assembles a broadcast request packet. It holds the STR_BCAST tag, seven NULL bytes, and "RQ"
 * plus the version padded with NULLs to eight bytes. A fixed four-byte trailer ends the packet.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.AsciiControl
import com.starmicronics.stario10.util.ValidationUtils

internal class BroadcastCommand {
    companion object Factory {
        const val REQUEST_TAG = "RQ"
        const val RESPONSE_TAG = "RS"
        const val BROADCAST_TAG = "STR_BCAST"

        fun buildBroadcastRequest(version: String): List<Byte> {
            // An invalid version throws an IllegalArgumentException with no message, before any
            // bytes are built.
            if (!ValidationUtils.VersionValidator.isValidVersion(version)) {
                throw IllegalArgumentException()
            }

            val data = mutableListOf<Byte>()
            data.addAll(BROADCAST_TAG.toByteArray().toList())

            for (i in 10..16) { // 7 NULL bytes of padding
                data.add(AsciiControl.NULL.byteValue())
            }

            val req = "$REQUEST_TAG$version"
            data.addAll(req.toByteArray().toList())

            // Pads the tag-plus-version field to 8 characters. A 3-character version makes req 5
            // characters long, so the range 6..8 adds 3 NULLs. If req is 8 or more characters, the
            // range is empty and nothing is added.
            for (i in req.length+1..8) {
                data.add(AsciiControl.NULL.byteValue())
            }

            data.addAll(byteArrayOf(0x00, 0x1C, 0x64, 0x31).toList())

            return data
        }
    }
}
