// Stands in for the StarIO10 SDK's printer information classes BluetoothInformation,
// UsbDeviceInformation, UsbAccessoryInformation and StarNicInformation; the SDK is not served by
// any registry. They hold what discovery and the broadcast reply give.
package com.starmicronics.stario10.printerinformation

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice

class BluetoothInformation internal constructor(device: BluetoothDevice) {
    val address: String = device.address
    val deviceName: String? = try {
        device.name
    } catch (e: SecurityException) {
        null
    }
}

class UsbDeviceInformation internal constructor(device: UsbDevice) {
    val deviceName: String = device.deviceName
    val productName: String? = device.productName
}

class UsbAccessoryInformation internal constructor(accessory: UsbAccessory) {
    val manufacturer: String = accessory.manufacturer
    val model: String = accessory.model
}

/** What a printer's network interface tells in its broadcast reply. */
class StarNicInformation {
    var responseVersion: String? = null
    var configPrint: Boolean? = null
    var configIPAddress: String? = null
    var configSubnetMask: String? = null
    var configGateway: String? = null
    var dhcp: Boolean? = null
    var rarp: Boolean? = null
    var multiSession: Boolean? = null
    var deviceManufacture: String? = null
    var deviceCommandSet: String? = null
    var deviceModel: String? = null
    var deviceClass: String? = null
    var hostName: String? = null
    var usedPort: Int? = null
    var usedIPAddress: String? = null
    var deviceStatus: List<Byte>? = null
    var nameDetail: String? = null
    var productSerialNumber: String? = null
    var name: String? = null
    var firmwareVersionMain: String? = null
    var firmwareVersionBoot: String? = null
    var pldRevision: String? = null
    var ipVersion: Int? = null
    var macAddress: String? = null
    var ipAddress: String? = null
    var ipAddressProtocol: String? = null
    var subnetMask: String? = null
    var gateway: String? = null
}
