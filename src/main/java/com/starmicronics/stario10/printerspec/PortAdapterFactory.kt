/*
 * Chooses the PrinterSession that performs IO for a RawPort by checking the port's runtime type
 * and wrapping it in the matching adapter.
 */
package com.starmicronics.stario10.printerspec

import android.content.Context
import com.starmicronics.stario10.rawport.ApplicationPort
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.rawport.UsbPort

/**
 * Returns [PrinterSession] that is actually used for doing IO with each port type.
 */
internal class PortAdapterFactory private constructor() {
    companion object Creator {
        /**
         * Only the USB and application adapters also receive the Context, while the TCP and
         * Bluetooth adapters are built from the port alone.
         */
        fun create(port: RawPort, context: Context): PrinterSession {
            return when (port) {
                is TcpPort -> {
                    TcpPortAdapter(port)
                }

                is BluetoothPort -> {
                    BluetoothPortAdapter(port)
                }

                is UsbPort -> {
                    UsbPortAdapter(
                        port,
                        context
                    )
                }

                is ApplicationPort -> {
                    ApplicationPortAdapter(
                        port,
                        context
                    )
                }

                else -> {
                    // Any other RawPort subtype throws an IllegalArgumentException with no
                    // message, so a new port type needs its own branch above.
                    throw IllegalArgumentException()
                }
            }
        }
    }
}
