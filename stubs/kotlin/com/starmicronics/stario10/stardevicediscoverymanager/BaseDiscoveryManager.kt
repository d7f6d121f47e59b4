// Stands in for the StarIO10 SDK's BaseDiscoveryManager, ManagerCallback and the discovery log
// entries (BluetoothUnavailableLogEntry, UnavailableDeviceLog, UnavailableAccessoryLog); the SDK
// is not served by any registry. Written from what the SDK part's discovery managers call.
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.util.CancellationToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs discoverPrinters in a coroutine after checkAvailability has passed; the run's token is
 * cancelled when discoveryTime has passed or stopDiscovery is called.
 */
abstract class BaseDiscoveryManager(protected val context: Context) : StarDeviceDiscoveryManager {
    override var callback: StarDeviceDiscoveryManager.Callback? = null
    override var discoveryTime: Int = 10000
    protected var cancellationToken = CancellationToken()
        private set

    abstract suspend fun discoverPrinters(callback: StarDeviceDiscoveryManager.Callback, token: CancellationToken)

    /** Throws when the host cannot discover printers this way. */
    open fun checkAvailability() {
        ensureUsbAvailable()
    }

    open fun ensureUsbAvailable() {}

    override fun startDiscovery() {
        checkAvailability()
        val token = CancellationToken()
        cancellationToken = token
        val target = callback ?: NO_CALLBACK
        CoroutineScope(Dispatchers.Default).launch {
            val timer = launch {
                delay(discoveryTime.toLong())
                token.cancel()
            }
            discoverPrinters(target, token)
            timer.cancel()
        }
    }

    override fun stopDiscovery() {
        cancellationToken.cancel()
    }

    companion object {
        private val NO_CALLBACK = object : StarDeviceDiscoveryManager.Callback {
            override fun onPrinterFound(printer: StarPrinter) {}
            override fun onDiscoveryFinished() {}
        }

        /** An empty identifier stands for any printer. */
        fun matchesAnyDevice(identifier: String): Boolean = identifier.isEmpty()
    }
}

/** Hands a manager's printers on to the caller's callback, and takes the manager out of started when it finishes. */
internal class ManagerCallback(
    private val callback: StarDeviceDiscoveryManager.Callback,
    private val owner: BaseDiscoveryManager,
    private val started: MutableList<StarDeviceDiscoveryManager>,
    private val manager: StarDeviceDiscoveryManager
) : StarDeviceDiscoveryManager.Callback {
    override fun onPrinterFound(printer: StarPrinter) {
        callback.onPrinterFound(printer)
    }

    override fun onDiscoveryFinished() {
        synchronized(owner) {
            started.remove(manager)
        }
    }
}

internal data class BluetoothUnavailableLogEntry(val exception: StarIO10Exception)

internal data class UnavailableDeviceLog(val exception: StarIO10Exception)

internal data class UnavailableAccessoryLog(val exception: StarIO10Exception)
