// Stands in for the StarIO10 SDK's address helpers MacAddressUtil, AddressValidator and
// ValidationUtils; the SDK is not served by any registry. Written from what the SDK part's files
// call.
package com.starmicronics.stario10.util

internal object MacAddressUtil {
    /**
     * One form for every MAC address: upper-case hex octets joined by colons. Text that is not
     * twelve hex digits (with or without ':' or '-' between octets) comes back unchanged.
     */
    fun normalize(address: String): String {
        val digits = address.replace(":", "").replace("-", "")
        if (!Regex("[0-9A-Fa-f]{12}").matches(digits)) {
            return address
        }
        return digits.uppercase().chunked(2).joinToString(":")
    }

    /** Formats twelve hex digits, such as HexUtil gives, as a MAC address. */
    fun format(address: String?): String? = address?.let { normalize(it) }

    /** Puts the given text in place of each line break. */
    fun replaceLineBreaks(text: String, replacement: String): String =
        text.replace("\r\n", replacement).replace("\n", replacement).replace("\r", replacement)
}

internal object AddressValidator {
    /** A MAC address: six hex octets, separated by ':' or '-', or none. */
    fun isValid(address: String): Boolean =
        Regex("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}|[0-9A-Fa-f]{12}").matches(address)
}

internal object ValidationUtils {
    object VersionValidator {
        /** A dotted version such as "1.0.0" that fits the request's eight bytes with its tag. */
        fun isValidVersion(version: String): Boolean =
            Regex("[0-9]+(\\.[0-9]+)*").matches(version) && version.length <= 6
    }
}
