/*
 * Holds a printer's optional identifiers, a specified identifier plus MAC address, Bluetooth
 * address and USB serial number, and compares them with another instance. A match on any one of
 * the three hardware values means the same printer, and the specified identifier is compared on
 * its own. The setters are internal, so only this module fills or normalizes the values.
 */
package com.starmicronics.stario10.autoswitchinterface

import com.starmicronics.stario10.util.MacAddressUtil

internal class StarConnectionIdentifier() {

    internal companion object {
        const val UNAVAILABLE_MARKER = "Unavailable__DefinedByStar"

        // Values marked as unavailable never count as a match.
        private fun matchesValue(value1: String?, value2: String?): Boolean {
            // A null on either side also fails, so a field that both sides leave unset never makes
            // them equal.
            return (value1 != null) &&
                    (value2 != null) &&
                    (value1 == value2) &&
                    (value1 != UNAVAILABLE_MARKER) &&
                    (value2 != UNAVAILABLE_MARKER)
        }
    }

    var specifiedIdentifier: String? = null
        internal set
    var macAddress: String? = null
        internal set
    var bluetoothAddress: String? = null
        internal set
    var usbSerialNumber: String? = null
        internal set

    /**
     * This requires all four values, including specifiedIdentifier, which the store's load filter
     * does not require.
     */
    internal fun allIdentifierSet(): Boolean {
        return (specifiedIdentifier != null) &&
                (macAddress != null) &&
                (bluetoothAddress != null) &&
                (usbSerialNumber != null)
    }

    internal fun equalsPrinter(information: StarConnectionIdentifier): Boolean {
        // The non-short-circuit or evaluates all three comparisons, and a single match is enough
        // to make the result true.
        return matchesValue(macAddress, information.macAddress) or
                matchesValue(bluetoothAddress, information.bluetoothAddress) or
                matchesValue(usbSerialNumber, information.usbSerialNumber)
    }

    internal fun equalsSpecifiedIdentifier(information: StarConnectionIdentifier): Boolean {
        return matchesValue(specifiedIdentifier, information.specifiedIdentifier)
    }

    /**
     * Replaces the MAC and Bluetooth addresses in place with MacAddressUtil.normalize and leaves
     * null values null. The USB serial number and specified identifier are not changed. Matching
     * compares strings exactly, so both sides need the same format for their addresses to match.
     */
    internal fun unifyFormat() {
        macAddress?.let {
            macAddress = MacAddressUtil.normalize(it)
        }
        bluetoothAddress?.let {
            bluetoothAddress = MacAddressUtil.normalize(it)
        }
    }
}
