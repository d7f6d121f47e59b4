// Stands in for the StarIO10 SDK's PrinterSession and its port adapters (TcpPortAdapter,
// BluetoothPortAdapter, UsbPortAdapter, ApplicationPortAdapter); the SDK is not served by any
// registry. A session does its I/O through the raw port that PortAdapterFactory gives it.
package com.starmicronics.stario10.printerspec

import android.content.Context
import com.starmicronics.stario10.rawport.ApplicationPort
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.rawport.UsbPort

internal interface PrinterSession {
    val port: RawPort
}

internal class TcpPortAdapter(override val port: TcpPort) : PrinterSession

internal class BluetoothPortAdapter(override val port: BluetoothPort) : PrinterSession

internal class UsbPortAdapter(override val port: UsbPort, val context: Context) : PrinterSession

internal class ApplicationPortAdapter(override val port: ApplicationPort, val context: Context) : PrinterSession
