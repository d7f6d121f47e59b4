/*
 * Runs several discovery managers as one and forwards their results to a single callback. Each
 * child gets a ManagerCallback wrapping the caller's callback, together with this manager and the
 * shared startedManagers list. Children whose startDiscovery throws are retried every 10 ms until
 * all have started or the token is cancelled. The method then polls until startedManagers is
 * empty. It stops the children once if cancelled and reports onDiscoveryFinished at the end.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context

import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.util.CancellationToken

import kotlinx.coroutines.delay

class MultiManagerDiscoveryManager(
    private val managers: List<StarDeviceDiscoveryManager>,
    context: Context
) : BaseDiscoveryManager(context) {

    /**
     * Guards startedManagers while children are added to it and while stopDiscovery is sent to
     * them.
     */
    private val lock: Any = Object()

    override suspend fun discoverPrinters(callback: StarDeviceDiscoveryManager.Callback, token: CancellationToken) {
        // Start all discovery managers and create proxy callbacks
        val remainingManagers = managers.toMutableList()
        val startedManagers = ArrayList<StarDeviceDiscoveryManager>()

        while (!token.isCancelled) {
            // Loops over a copy because started managers are removed from remainingManagers during
            // the loop.
            val remainingManagersCopy = remainingManagers.toList()
            for (manager in remainingManagersCopy) {
                manager.callback = ManagerCallback(callback, this, startedManagers, manager)
                // Each child inherits this manager's discovery time.
                manager.discoveryTime = discoveryTime
                try {
                    manager.startDiscovery()
                    synchronized(lock) {
                        startedManagers.add(manager)
                    }
                    remainingManagers.remove(manager)
                } catch (exception: Exception) {
                    // The failed manager stays in remainingManagers and is tried again on the next
                    // pass.
                    continue
                }
            }

            // Break if all managers are started
            if (remainingManagers.isEmpty()) {
                break
            }

            delay(10)
        }

        // Wait for finish all manager's discovery, or Stop all manager's discovery after cancellation.
        var didStopManagers = false

        // This method never removes entries, so the loop ends only when other code holding the
        // list, such as the ManagerCallback given it, empties it.
        while (startedManagers.isNotEmpty()) {
            // didStopManagers makes stopDiscovery go out once, even though the loop keeps polling
            // afterwards.
            if (token.isCancelled && !didStopManagers) {
                synchronized(lock) {
                    for (manager in startedManagers) {
                        manager.stopDiscovery()
                    }
                }
                didStopManagers = true
            }

            delay(10)
        }

        callback.onDiscoveryFinished()
    }

    override fun checkAvailability() {
        managers.forEach { manager ->
            if (manager is BaseDiscoveryManager) {
                manager.checkAvailability()
            }
        }
    }
}
