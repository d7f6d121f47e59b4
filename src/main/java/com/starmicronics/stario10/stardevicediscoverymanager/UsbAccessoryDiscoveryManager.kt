/*
 * Discovers Star printers connected as USB accessories and turns each one into a StarPrinter.
 * discoverPrinters keeps calling listPrinterAccessories and reports every match on each pass until
 * the token is cancelled. buildPrinter fills in the connection settings and printer information.
 * It uses the serial from readSerialNumber as the identifier, or the accessory model if there is
 * no serial. findAccessory uses the same listing and the same model-or-serial comparison, so an
 * identifier produced during discovery can find the accessory again.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.UsbAccessoryInformation
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.printerspec.PrinterSpecKey
import com.starmicronics.stario10.util.CancellationToken
import com.starmicronics.stario10.util.UsbAccessoryFilter
import kotlinx.coroutines.delay

/**
 * USB Accessory探索マネージャー
 */
@Suppress("deprecation")
internal class UsbAccessoryDiscoveryManager(context: Context) : BaseDiscoveryManager(context) {

    override suspend fun discoverPrinters(
        callback: StarDeviceDiscoveryManager.Callback,
        token: CancellationToken,
    ) {
        // Every pass reports all accessories again, so the callback gets the same printer many
        // times. Cancellation is checked only after a full pass, so at least one pass runs before
        // onDiscoveryFinished.
        while (true) {
            val accessories = listPrinterAccessories(context)

            for (accessory in accessories) {
                callback.onPrinterFound(buildPrinter(accessory))
            }

            if (token.isCancelled) {
                callback.onDiscoveryFinished()
                break
            }

            // The 10 ms pause stops the loop from spinning. Because delay suspends, coroutine
            // cancellation can also take effect here.
            @Suppress("MagicNumber")
            delay(10)
        }
    }

    override fun ensureUsbAvailable() {
        // USB counts as unavailable only when the system service is missing. The exception is
        // logged first and then thrown.
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            StarIO10IllegalHostDeviceStateException(
                message = ErrorMessages.UsbUnavailable.message,
                errorCode = StarIO10ErrorCode.UsbUnavailable,
            ).also {
                Logger.get(this).logUnavailable(UnavailableAccessoryLog(it))
            }.let { throw it }
        }
    }

    private fun buildPrinter(accessory: UsbAccessory): StarPrinter {
        val connectionSettings =
            StarConnectionSettings(
                interfaceType = InterfaceType.Usb,
            )

        val printerInformation =
            StarPrinterInformation().apply {
                usbAccessoryInformation = UsbAccessoryInformation(accessory)
            }

        // A serial number takes priority and is also copied into usbSerialNumber. Without one, the
        // model name becomes the identifier, so two serial-less accessories of the same model get
        // the same identifier.
        val serialNumber = readSerialNumber(accessory)
        if (serialNumber != null) {
            connectionSettings.identifier = serialNumber
            printerInformation.connectionIdentifier.usbSerialNumber = serialNumber
        } else {
            connectionSettings.identifier = accessory.model
        }

        printerInformation.apply {
            val detectedModel =
                PrinterDetector.detectModel(
                    PrinterSpecKey.UsbModelName,
                    actual = accessory.model,
                )

            modelDetectionInformation = detectedModel

            // The model is the first component of the detection result. emulation is derived from
            // model, so it must be assigned after it.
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
        private const val STAR_MANUFACTURER = "STAR"
        private const val STAR_MICRONICS_MANUFACTURER = "Star Micronics"

        private const val PRINTER_SERIAL_PREFIX = "PrSrN="
        private const val USB_SERIAL_PREFIX = "UsSrN="

        internal fun findAccessory(
            identifier: String,
            context: Context,
        ): UsbAccessory? {
            val accessories = listPrinterAccessories(context)
            // find returns the first accessory that matches. compareTo == 0 is exact,
            // case-sensitive equality with either the model or the stripped serial. The infix or
            // evaluates every operand, so the serial is read even when an earlier test already
            // matched.
            return accessories.find {
                val accessoryModel = it.model
                val accessorySerialNumber = readSerialNumber(it)
                matchesAnyDevice(identifier) or
                    (identifier.compareTo(accessoryModel) == 0) or
                    (accessorySerialNumber != null && identifier.compareTo(accessorySerialNumber) == 0)
            }
        }

        /**
         * 接続可能なUSB接続プリンターを探索する。
         */
        private fun listPrinterAccessories(context: Context): List<UsbAccessory> {
            val usbPrinters = mutableListOf<UsbAccessory>()

            val usbManager =
                context.getSystemService(Context.USB_SERVICE) as UsbManager
            // A null accessory list is treated as no printers.
            val accessories = usbManager.accessoryList ?: return emptyList()

            for (accessory in accessories) {
                // The manufacturer must exactly equal one of the two constants. Only those
                // accessories go on to the filter check.
                if (accessory.manufacturer == STAR_MANUFACTURER || accessory.manufacturer == STAR_MICRONICS_MANUFACTURER) {
                    val filter = UsbAccessoryFilter(context)
                    if (filter.accept(accessory)) {
                        usbPrinters.add(accessory)
                    }
                }
            }

            return usbPrinters
        }

        private fun readSerialNumber(accessory: UsbAccessory): String? {
            val serial = accessory.serial
            // Only serials that start with the six-character USB prefix count. For example,
            // "UsSrN=ABC123" gives "ABC123", while a serial without that prefix, or a null serial,
            // gives null.
            return if (serial != null && serial.startsWith(USB_SERIAL_PREFIX)) {
                serial.substring(6)
            } else {
                null
            }
        }
    }
}
