// Stands in for the StarIO10 SDK's raw ports (RawPort, TcpPort, BluetoothPort, UsbPort,
// ApplicationPort, LanRawPort, BluetoothRawPort, UsbPrinterRawPort, UsbDeviceRawPort); the SDK is
// not served by any registry. A raw port moves bytes to and from a printer over a socket or a USB
// connection; the printer itself is a device and is not rebuilt here.
package com.starmicronics.stario10.rawport

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.util.Range
import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.util.Stopwatch
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID

internal abstract class RawPort(val interfaceType: InterfaceType) {
    private val received = mutableListOf<Byte>()

    protected abstract fun send(data: ByteArray)

    /** What has arrived so far, without waiting. */
    protected abstract fun receive(): ByteArray

    abstract fun isConnected(): Boolean

    abstract fun close()

    open fun applyTimeout(timeout: Int) {}

    fun writeBytes(data: List<Byte>, timeout: Int) {
        try {
            send(data.toByteArray())
        } catch (e: Exception) {
            throw StarIO10CommunicationException(e.message ?: ErrorMessages.UnknownError.message)
        }
    }

    /** Up to maxSize of the bytes received so far. */
    fun readAvailable(maxSize: Int): List<Byte> {
        received.addAll(receive().toList())
        val taken = received.take(maxSize)
        received.subList(0, taken.size).clear()
        return taken
    }

    /** Waits up to timeout for bytes and returns those that came. */
    fun read(timeout: Int): List<Byte> {
        val watch = Stopwatch()
        watch.start()
        while (true) {
            val data = readAvailable(Int.MAX_VALUE)
            if (data.isNotEmpty() || timeout <= watch.elapsedMillis()) {
                return data
            }
            Thread.sleep(10)
        }
    }

    /** Reads until the bytes in the range (end exclusive) of what follows have come. */
    fun readBytesInRange(range: Range<Int>): List<Byte> {
        val data = mutableListOf<Byte>()
        while (data.size < range.upper) {
            data.addAll(read(1000).ifEmpty { throw StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message) })
        }
        return data.subList(range.lower, range.upper).toList()
    }

    /** Drops what has arrived and not been read. */
    fun flush() {
        receive()
        received.clear()
    }
}

/** A port over a stream socket. */
internal abstract class StreamPort(interfaceType: InterfaceType) : RawPort(interfaceType) {
    protected abstract val input: InputStream
    protected abstract val output: OutputStream

    override fun send(data: ByteArray) {
        output.write(data)
        output.flush()
    }

    override fun receive(): ByteArray {
        val available = input.available()
        return if (available > 0) input.readNBytes(available) else ByteArray(0)
    }
}

internal abstract class TcpPort : StreamPort(InterfaceType.Lan)

internal abstract class BluetoothPort : StreamPort(InterfaceType.Bluetooth)

internal abstract class UsbPort : RawPort(InterfaceType.Usb)

/** A port that the app itself supplies. */
internal abstract class ApplicationPort(interfaceType: InterfaceType) : RawPort(interfaceType)

internal class LanRawPort(val host: String, private val port: Int) : TcpPort() {
    var connectionTimeout = 10000
        private set
    private var socket: Socket? = null

    fun setConnectionTimeout(timeout: Int) {
        connectionTimeout = timeout
    }

    private fun connected(): Socket = socket ?: Socket().also {
        // A spent time budget still gets one short try; sockets refuse negative timeouts.
        it.connect(InetSocketAddress(host, port), connectionTimeout.coerceAtLeast(1))
        socket = it
    }

    override val input: InputStream
        get() = connected().getInputStream()
    override val output: OutputStream
        get() = connected().getOutputStream()

    override fun applyTimeout(timeout: Int) {
        connectionTimeout = timeout
        connected()
    }

    override fun isConnected(): Boolean = socket?.isConnected == true

    override fun close() {
        socket?.close()
        socket = null
    }
}

internal class BluetoothRawPort(private val device: BluetoothDevice) : BluetoothPort() {
    private val socket by lazy {
        device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).also { it.connect() }
    }

    override val input: InputStream
        get() = socket.inputStream
    override val output: OutputStream
        get() = socket.outputStream

    override fun isConnected(): Boolean = socket.isConnected

    override fun close() = socket.close()
}

/** A USB printer reached through its bulk endpoints. */
internal open class UsbPrinterRawPort(private val manager: UsbManager, private val device: UsbDevice) : UsbPort() {
    private var connection: UsbDeviceConnection? = null
    private var endpointIn: UsbEndpoint? = null
    private var endpointOut: UsbEndpoint? = null

    private fun opened(): UsbDeviceConnection = connection ?: run {
        val usbInterface = device.getInterface(0)
        for (i in 0 until usbInterface.endpointCount) {
            val endpoint = usbInterface.getEndpoint(i)
            if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.direction == UsbConstants.USB_DIR_IN) endpointIn = endpoint else endpointOut = endpoint
            }
        }
        (manager.openDevice(device) ?: throw StarIO10CommunicationException(ErrorMessages.UsbUnavailable.message)).also {
            it.claimInterface(usbInterface, true)
            connection = it
        }
    }

    override fun send(data: ByteArray) {
        if (opened().bulkTransfer(endpointOut, data, data.size, 10000) < 0) {
            throw StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
        }
    }

    override fun receive(): ByteArray {
        val buffer = ByteArray(1024)
        val count = opened().bulkTransfer(endpointIn, buffer, buffer.size, 10)
        return if (count > 0) buffer.copyOf(count) else ByteArray(0)
    }

    override fun isConnected(): Boolean = connection != null

    override fun close() {
        connection?.close()
        connection = null
    }
}

/** A USB device port, used as it is rather than through a printer protocol. */
internal class UsbDeviceRawPort(manager: UsbManager, device: UsbDevice) : UsbPrinterRawPort(manager, device)
