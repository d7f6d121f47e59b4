/*
 * Reports bonded Bluetooth devices whose address starts with one of a fixed set of prefixes as
 * printers. The companion lists and matches the bonded printers and also serves lookups by
 * identifier from outside discovery. Each printer found is wrapped in a StarPrinter whose model
 * and emulation are taken from the device name. Discovery repeats the scan until the token is
 * cancelled.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context

import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.BluetoothInformation
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.printerspec.PrinterSpecKey
import com.starmicronics.stario10.util.CancellationToken
import com.starmicronics.stario10.util.MacAddressUtil

import kotlinx.coroutines.delay

class BluetoothDiscoveryManager(context: Context) : BaseDiscoveryManager(context) {

    companion object {
        /**
         * Compared verbatim with the first eight characters of a device address, so the match is
         * case-sensitive against these upper-case entries.
         */
        private val printerAddressPrefixes = listOf(
            "00:15:0E",
            "1C:B8:57",
            "00:12:F3",
            "8C:DE:52",
            "34:81:F4",
            "00:11:62"
        )

        /**
         * Returns the first bonded printer that matches the identifier, in the adapter's set
         * order, or null when none matches.
         */
        fun findPrinter(identifier: String): BluetoothDevice? {
            val normalizedMacAddress = MacAddressUtil.normalize(identifier)
            for (device in findBondedPrinters()) {
                val deviceMacAddress = MacAddressUtil.normalize(device.address)
                val deviceName = device.name ?: ""

                // A printer also matches when matchesAnyDevice(identifier) is true, so with such
                // an identifier the first bonded printer is returned.
                val isMacAddress = (normalizedMacAddress.compareTo(deviceMacAddress) == 0) or
                        BaseDiscoveryManager.matchesAnyDevice(identifier)
                // The device name is compared with the normalized identifier, not the raw one, so
                // a name matches only if normalizing leaves it unchanged.
                val isDeviceName = normalizedMacAddress.compareTo(deviceName) == 0

                if (isMacAddress or isDeviceName) {
                    return device
                }
            }

            return null
        }

        private fun findBondedPrinters(): List<BluetoothDevice> {
            val foundPrinters = ArrayList<BluetoothDevice>()
            // Only bonded devices are considered, so an unpaired printer is never reported.
            val bondedDevices: Set<BluetoothDevice> = BluetoothAdapter.getDefaultAdapter().bondedDevices

            for (aBondedDevice in bondedDevices) {
                if (!isPrinterDevice(aBondedDevice)) {
                    continue
                }

                foundPrinters.add(aBondedDevice)
            }

            return foundPrinters
        }

        // Compares the first three octets of the address with the known printer prefixes.
        private fun isPrinterDevice(bluetoothDevice: BluetoothDevice): Boolean {
            // The first eight characters are the first three octets, for example
            // "00:15:0E:AA:BB:CC" gives "00:15:0E", which is in the list.
            val macAddress = bluetoothDevice.address ?: return false
            val prefix = macAddress.substring(0, 8)
            return printerAddressPrefixes.contains(prefix)
        }
    }

    /**
     * The normalized address serves both as the connection identifier and as the reported
     * Bluetooth address. The new printer shares this manager's cancellationToken.
     */
    private fun createPrinter(device: BluetoothDevice): StarPrinter {
        val macAddress = MacAddressUtil.normalize(device.address)

        val starConnectionSettings = StarConnectionSettings(
            InterfaceType.Bluetooth,
            macAddress
        )

        val starIO10PrinterInformation = StarPrinterInformation()
        starIO10PrinterInformation.bluetoothInformation = BluetoothInformation(device)
        starIO10PrinterInformation.connectionIdentifier.bluetoothAddress = macAddress

        // The model comes only from the advertised device name, and the emulation is then derived
        // from that model.
        val modelDetectionInformation =
            PrinterDetector.detectModel(PrinterSpecKey.BluetoothModelName, device.name)
        starIO10PrinterInformation.modelDetectionInformation = modelDetectionInformation
        starIO10PrinterInformation.model = modelDetectionInformation.model
        starIO10PrinterInformation.emulation =
            PrinterDetector.getEmulation(starIO10PrinterInformation.model)

        return StarPrinter(
            starIO10PrinterInformation,
            starConnectionSettings,
            cancellationToken
        )
    }

    /**
     * Each pass reports every bonded printer again, so the same printer reaches the callback many
     * times. Cancellation is checked only after a pass, so at least one full pass always runs
     * before onDiscoveryFinished.
     */
    override suspend fun discoverPrinters(callback: StarDeviceDiscoveryManager.Callback, token: CancellationToken) {
        while (true) {
            findBondedPrinters().forEach { device ->
                callback.onPrinterFound(createPrinter(device))
            }

            if (token.isCancelled) {
                callback.onDiscoveryFinished()
                return
            }
            // Pauses 10 ms between passes so the loop does not spin.
            delay(10)
        }
    }

    override fun checkAvailability() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            val starIO10IllegalHostDeviceStateException = StarIO10IllegalHostDeviceStateException(
                ErrorMessages.BluetoothUnavailable.message,
                StarIO10ErrorCode.BluetoothUnavailable
            )

            // The failure is logged first and then thrown to the caller.
            Logger.getInstance(this).log(BluetoothUnavailableLogEntry(starIO10IllegalHostDeviceStateException))

            throw starIO10IllegalHostDeviceStateException
        }
    }
}
