/*
 * Builds the printer port that matches a raw port's interface type and the printer emulation. The
 * raw port is cast to the type that port class needs, the emulation is stored on the result, and
 * unsupported combinations throw IllegalStateException.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerspec.PrinterDetector
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.UsbDeviceRawPort
import com.starmicronics.stario10.rawport.UsbPrinterRawPort

/**
 * The private constructor leaves create in the companion as the only entry.
 */
internal class PrinterPortFactory private constructor() {
    companion object {
        /**
         * A raw port whose class does not match the cast for its interface type fails with a
         * ClassCastException.
         */
        fun create(port: RawPort, emulation: StarPrinterEmulation, model: StarPrinterModel): PrinterPort {
            val printerPort = when (port.interfaceType) {
                // On LAN, the four Star emulations get a Star port configured by
                // PrinterDetector.lanVariant(model). ESC/POS gets LanEscPosPort.
                InterfaceType.Lan ->
                    when (emulation) {
                        StarPrinterEmulation.StarLine,
                        StarPrinterEmulation.StarDot,
                        StarPrinterEmulation.StarGraphic,
                        StarPrinterEmulation.StarPRNT ->
                            LanStarPrinterPort(port as LanRawPort, PrinterDetector.lanVariant(model))
                        StarPrinterEmulation.EscPos ->
                            LanEscPosPort(port as LanRawPort)
                        else -> throw IllegalStateException("Not supported emulation.")
                    }
                // Bluetooth also accepts EscPosMobile, which gets its own port.
                InterfaceType.Bluetooth ->
                    when (emulation) {
                        StarPrinterEmulation.StarLine,
                        StarPrinterEmulation.StarDot,
                        StarPrinterEmulation.StarGraphic,
                        StarPrinterEmulation.StarPRNT ->
                            BluetoothStarPrinterPort(port as BluetoothRawPort)
                        StarPrinterEmulation.EscPos ->
                            BluetoothEscPosPort(port as BluetoothRawPort)
                        StarPrinterEmulation.EscPosMobile ->
                            BluetoothEscPosMobilePort(port as BluetoothRawPort)
                        else -> throw IllegalStateException("Not supported emulation.")
                    }
                // A UsbDeviceRawPort is wrapped in UsbRawPort without checking the emulation.
                InterfaceType.Usb ->
                    if (port is UsbDeviceRawPort) {
                        UsbRawPort(port)
                    } else {
                        when (emulation) {
                            StarPrinterEmulation.StarLine,
                            StarPrinterEmulation.StarDot,
                            StarPrinterEmulation.StarGraphic,
                            StarPrinterEmulation.StarPRNT ->
                                if (PrinterDetector.usbVariant(model)) {
                                    UsbStarPrinterPort(port as UsbPrinterRawPort)
                                } else {
                                    UsbStarPrinterPortLegacy(port as UsbPrinterRawPort)
                                }
                            StarPrinterEmulation.EscPos ->
                                UsbEscPosPort(port as UsbPrinterRawPort)
                            else -> throw IllegalStateException("Not supported emulation.")
                        }
                    }
                else -> throw IllegalStateException("Undefined InterfaceType.")
            }
            // The emulation is set after construction, so constructors still see Unknown.
            printerPort.also { p ->
                p.emulation = emulation
            }
            return printerPort
        }
    }
}
