/*
 * Discovers Star printers connected to the host as USB devices and turns each one into a
 * StarPrinter. listPrinterDevices keeps devices that have a matching vendor ID and at least one
 * interface. discoverPrinters polls that list until the token is cancelled. buildPrinter uses the
 * serial from readSerialNumber as the identifier, or the device name if there is no serial.
 * Reading a serial can raise SecurityException for devices without permission. Discovery skips
 * those devices, but findDevice, which uses the same listing and comparison, does not catch the
 * exception.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.extension.serialNumberOrNull
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.UsbDeviceInformation
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.printerspec.PrinterSpecKey
import com.starmicronics.stario10.util.CancellationToken
import com.starmicronics.stario10.util.UsbAccessoryFilter
import kotlinx.coroutines.delay

/**
 * USB Device探索マネージャー
 */
internal class UsbDeviceDiscoveryManager(context: Context) : BaseDiscoveryManager(context) {

    override suspend fun discoverPrinters(
        callback: StarDeviceDiscoveryManager.Callback,
        token: CancellationToken,
    ) {
        // Each pass rebuilds the device list and reports every printer again. The token is checked
        // only after a complete pass.
        while (true) {
            val devices = listPrinterDevices(context)

            for (device in devices) {
                // A device skipped because of SecurityException is tried again on the next pass.
                // It is reported once building it stops throwing.
                try {
                    callback.onPrinterFound(buildPrinter(device))
                } catch (_: SecurityException) {
                    // NOP
                    // NOTE:
                    // 既に権限を割り当て済み以外は失敗する
                    // 失敗した場合は、既に権限を付与済みのみを扱う
                }
            }

            if (token.isCancelled) {
                callback.onDiscoveryFinished()
                break
            }

            // The 10 ms pause between passes is also a suspension point where the coroutine can be
            // cancelled.
            @Suppress("MagicNumber")
            delay(10)
        }
    }

    override fun ensureUsbAvailable() {
        // Only a missing USB service is treated as unavailable. The exception is logged with a
        // device-specific log entry before it is thrown.
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            StarIO10IllegalHostDeviceStateException(
                message = ErrorMessages.UsbUnavailable.message,
                errorCode = StarIO10ErrorCode.UsbUnavailable,
            ).also {
                Logger.get(this).logUnavailable(UnavailableDeviceLog(it))
            }.let { throw it }
        }
    }

    private fun buildPrinter(device: UsbDevice): StarPrinter {
        val connectionSettings =
            StarConnectionSettings(
                interfaceType = InterfaceType.Usb,
            )

        val printerInformation =
            StarPrinterInformation().apply {
                usbDeviceInformation = UsbDeviceInformation(device)
            }

        // If there is no serial, deviceName is used as the identifier. This is the value
        // findDevice compares against later.
        val serialNumber = readSerialNumber(device, context)
        if (serialNumber != null) {
            connectionSettings.identifier = serialNumber
            printerInformation.connectionIdentifier.usbSerialNumber = serialNumber
        } else {
            connectionSettings.identifier = device.deviceName
        }

        printerInformation.apply {
            val detectedModel =
                PrinterDetector.detectModel(
                    PrinterSpecKey.UsbModelName,
                    actual = device.productName ?: "",
                )

            modelDetectionInformation = detectedModel

            // emulation depends on model, so these assignments must stay in this order.
            model = detectedModel.component1()

            emulation = PrinterDetector.detectEmulation(
                continuousPaperPrinterModel = model,
            )
        }

        return StarPrinter(
            printerInformation = printerInformation,
            connectionSettings = connectionSettings,
            context = context,
        )
    }

    companion object {
        /**
         * Only devices whose vendorId equals this value are listed.
         */
        private const val VENDOR_ID = 1305

        internal fun findDevice(
            identifier: String,
            context: Context,
        ): UsbDevice? {
            val devices = listPrinterDevices(context)
            // This returns the first device whose name or serial exactly equals the identifier.
            // Any SecurityException thrown while reading a serial is not caught here and reaches
            // the caller.
            return devices.find {
                val deviceModel = it.deviceName
                val deviceSerialNumber = readSerialNumber(it, context)
                matchesAnyDevice(identifier) or
                    (identifier.compareTo(deviceModel) == 0) or
                    (deviceSerialNumber != null && identifier.compareTo(deviceSerialNumber) == 0)
            }
        }

        /**
         * 接続可能なUSB接続プリンターを探索する。
         */
        private fun listPrinterDevices(context: Context): List<UsbDevice> {
            val usbPrinters = mutableListOf<UsbDevice>()

            val usbManager =
                context.getSystemService(Context.USB_SERVICE) as UsbManager
            val devices = usbManager.deviceList.values

            for (device in devices) {
                if (device == null) {
                    continue
                }
                // Devices with zero interfaces are skipped even when the vendor ID matches.
                if (device.interfaceCount != 0 && device.vendorId == VENDOR_ID) {
                    usbPrinters.add(device)
                }
            }

            return usbPrinters
        }

        @Suppress("ReturnCount")
        private fun readSerialNumber(
            device: UsbDevice,
            context: Context,
        ): String? {
            // NOTE:
            // Android 10以降の場合、接続前に通信権限の許諾が必要
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                UsbAccessoryFilter(context).checkPermission(device)
            }

            // The serial is returned exactly as reported. Unlike the accessory path, no prefix is
            // removed.
            return device.serialNumberOrNull()
        }
    }
}
