// Stands in for the StarIO10 SDK's StarDeviceDiscoveryManager; the SDK is not served by any
// registry. Written from what the SDK part's discovery managers call.
package com.starmicronics.stario10

/** Looks for printers for discoveryTime milliseconds, or until stopDiscovery. */
interface StarDeviceDiscoveryManager {
    var callback: Callback?
    var discoveryTime: Int

    fun startDiscovery()

    fun stopDiscovery()

    interface Callback {
        fun onPrinterFound(printer: StarPrinter)

        fun onDiscoveryFinished()
    }
}
