/*
 * Stores connection identifiers as a JSON list of string maps in one file in the library's storage
 * directory, and also reads identifiers from a printer. Every save reads the whole file, replaces
 * or appends one entry, then rewrites the whole file. find and save check their two kinds of match
 * in opposite order: find tries the printer values first, while save tries the specified
 * identifier first. readFromPort fills each value the printer does not report with the unavailable
 * marker, so its result is never null and passes the load filter.
 */
package com.starmicronics.stario10.autoswitchinterface

import android.content.Context
import com.starmicronics.stario10.printerport.PrinterPort
import java.io.File

@Suppress("RemoveRedundantQualifierName")
internal class ConnectionIdentifierStore {

    internal companion object {
        private const val FILE_NAME = "connection_identifier.json"

        private const val SPECIFIED_IDENTIFIER_KEY = "specified_identifier"
        private const val MAC_ADDRESS_KEY = "mac_address"
        private const val BLUETOOTH_ADDRESS_KEY = "bluetooth_address"
        private const val USB_SERIAL_NUMBER_KEY = "usb_serial_number"

        /**
         * A missing file gives an empty list. JSON that is not a list is skipped, as are elements
         * that are not maps, values that are not strings and unknown keys.
         */
        private fun readIdentifiers(context: Context): List<StarConnectionIdentifier> {
            val list = mutableListOf<StarConnectionIdentifier>()
            val identifierStore = storageFile(context)
            if (identifierStore.exists().not()) return list

            val identifierStoreContent = identifierStore.bufferedReader().use {
                it.readText()
            }

            val listJson = com.starmicronics.stario10.starxpandcommand.json.JsonDecoder().decode(identifierStoreContent)
            (listJson as? List<*>)?.forEach { element ->
                if (element !is Map<*, *>) return@forEach
                val identifier = StarConnectionIdentifier()
                element.forEach { (key, value) ->
                    if (value is String) {
                        when (key) {
                            SPECIFIED_IDENTIFIER_KEY -> identifier.specifiedIdentifier = value
                            MAC_ADDRESS_KEY -> identifier.macAddress = value
                            BLUETOOTH_ADDRESS_KEY -> identifier.bluetoothAddress = value
                            USB_SERIAL_NUMBER_KEY -> identifier.usbSerialNumber = value
                        }
                    }
                }
                // An entry needs all three hardware values to be kept, but the specified
                // identifier is optional. An entry saved with only macAddress set is dropped on
                // the next read, so the next save also drops it from the file.
                if ((identifier.macAddress != null) &&
                    (identifier.bluetoothAddress != null) &&
                    (identifier.usbSerialNumber != null)) {
                    list.add(identifier)
                }
            }

            return list
        }

        internal fun readFromPort(port: PrinterPort, readMode: Int): StarConnectionIdentifier {
            val reader = com.starmicronics.stario10.commandparser.DeviceInfoParser()
            com.starmicronics.stario10.util.PrinterInfoReader.read(port, reader, readMode)

            // A missing value becomes UNAVAILABLE_MARKER rather than null. It is stored like a
            // real value, but matchesValue never counts it as a match.
            val macAddress = reader.getValue(com.starmicronics.stario10.commandparser.InfoType.MacAddress) ?:
                StarConnectionIdentifier.UNAVAILABLE_MARKER
            val bluetoothAddress = reader.getValue(com.starmicronics.stario10.commandparser.InfoType.BluetoothAddress) ?:
                StarConnectionIdentifier.UNAVAILABLE_MARKER
            val usbSerialNumber = reader.getValue(com.starmicronics.stario10.commandparser.InfoType.UsbSerialNumber) ?:
                StarConnectionIdentifier.UNAVAILABLE_MARKER

            val identifier = StarConnectionIdentifier()
            identifier.macAddress = macAddress
            identifier.bluetoothAddress = bluetoothAddress
            identifier.usbSerialNumber = usbSerialNumber

            return identifier
        }

        private fun storageFile(context: Context): File {
            val storageDirectory = com.starmicronics.stario10.util.StorageDirectories.getDirectory(context)
            return File(storageDirectory, FILE_NAME)
        }

        /**
         * Null fields are left out of each map, so they read back as null.
         */
        private fun writeIdentifiers(list: List<StarConnectionIdentifier>, context: Context) {

            val encoder = com.starmicronics.stario10.starxpandcommand.json.JsonEncoder()
            val listJson = list.map {
                val map = mutableMapOf<String, String>()
                it.specifiedIdentifier?.let { id ->
                    map[SPECIFIED_IDENTIFIER_KEY] = id
                }
                it.macAddress?.let { id ->
                    map[MAC_ADDRESS_KEY] = id
                }
                it.macAddress?.let { id ->
                    map[MAC_ADDRESS_KEY] = id
                }
                it.bluetoothAddress?.let { id ->
                    map[BLUETOOTH_ADDRESS_KEY] = id
                }
                it.usbSerialNumber?.let { id ->
                    map[USB_SERIAL_NUMBER_KEY] = id
                }
                map
            }
            val identifierStoreContent = encoder.encodeList(listJson)

            // outputStream truncates the file and overwrites it with the UTF-8 JSON.
            // bufferedReader in readIdentifiers also reads UTF-8 by default.
            storageFile(context).outputStream().use {
                val identifierStoreContentBytes = identifierStoreContent.toByteArray(Charsets.UTF_8)
                it.write(identifierStoreContentBytes)
            }
        }

        /**
         * The whole list is searched for a printer match before any specified-identifier match.
         * For example, if entry A shares the specified identifier and entry B shares the MAC
         * address, B is returned.
         */
        internal fun find(identifier: StarConnectionIdentifier, context: Context): StarConnectionIdentifier? {
            val list = readIdentifiers(context)

            return list.find {
                identifier.equalsPrinter(it)
            } ?:
                list.find { identifier.equalsSpecifiedIdentifier(it) }
        }

        /**
         * Only the first matching entry is replaced, and later entries that also match stay in the
         * list. For example, take a new identifier with specified "X" and MAC m, and a list of
         * [A(specified X), B(mac m)]. A is replaced and B is kept.
         */
        internal fun save(identifier: StarConnectionIdentifier, context: Context) {
            val list = readIdentifiers(context).toMutableList()

            var replaced = false
            for (i in list.indices) {
                if (identifier.equalsSpecifiedIdentifier(list[i])) {
                    list[i] = identifier
                    replaced = true
                    break
                }
            }

            if (!replaced) {
                for (i in list.indices) {
                    if (identifier.equalsPrinter(list[i])) {
                        list[i] = identifier
                        replaced = true
                        break
                    }
                }
            }

            if (!replaced) {
                list.add(identifier)
            }

            // The list is written back in full, including the entries that survived the filter in
            // readIdentifiers.
            writeIdentifiers(list, context)
        }
    }

}
