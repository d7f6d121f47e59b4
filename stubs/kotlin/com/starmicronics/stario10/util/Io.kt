// Stands in for the StarIO10 SDK's I/O helpers ElementBuffer, PrinterInfoReader,
// StorageDirectories and UsbAccessoryFilter; the SDK is not served by any registry. Written from
// what the SDK part's files call.
package com.starmicronics.stario10.util

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Range
import com.starmicronics.stario10.ErrorMessages
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.Parser
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.rawport.RawPort
import java.io.File

/** A growing buffer of received elements. */
internal class ElementBuffer<T> {
    private val elements = mutableListOf<T>()

    /** Adds what was received to what the buffer holds. */
    fun append(received: List<T>) {
        elements.addAll(received)
    }

    fun contents(): List<T> = elements.toList()

    fun size(): Int = elements.size

    /** Drops the elements in the range (end exclusive); a null range drops nothing. */
    fun discard(range: Range<Int>?) {
        if (range != null) {
            elements.subList(range.lower, range.upper).clear()
        }
    }

    fun clear() = elements.clear()
}

/** Sends a parser's request and reads the reply into it until it parses or the time runs out. */
internal object PrinterInfoReader {
    fun read(port: PrinterPort, parser: Parser, timeout: Int) {
        port.writeBytes(parser.expectedBytes, timeout)
        readReply(parser, timeout) { port.readAvailableBytes(1024) }
    }

    fun readInto(port: RawPort, parser: Parser, timeout: Int) {
        port.writeBytes(parser.expectedBytes, timeout)
        readReply(parser, timeout) { port.readAvailable(1024) }
    }

    private fun readReply(parser: Parser, timeout: Int, receive: () -> List<Byte>) {
        val watch = Stopwatch()
        watch.start()
        val buffer = mutableListOf<Byte>()
        while (true) {
            buffer.addAll(receive())
            when (parser.parse(buffer, buffer.size).state) {
                ParseState.Success -> return
                ParseState.Failure -> throw StarIO10BadResponseException(ErrorMessages.BadResponseFromDevice.message)
                ParseState.Incomplete -> Unit
            }
            if (timeout < watch.elapsedMillis()) {
                throw StarIO10CommunicationException(ErrorMessages.RequestTimedOut.message)
            }
            Thread.sleep(10)
        }
    }
}

internal object StorageDirectories {
    /** The SDK's own folder in the app's private files. */
    fun getDirectory(context: Context): File = File(context.filesDir, "stario10").apply { mkdirs() }
}

/** Which USB accessories and devices the app may use. */
internal class UsbAccessoryFilter(context: Context) {
    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    fun accept(accessory: UsbAccessory): Boolean = usbManager.hasPermission(accessory)

    /** Throws SecurityException when the app may not read the device. */
    fun checkPermission(device: UsbDevice) {
        if (!usbManager.hasPermission(device)) {
            throw SecurityException("No permission for USB device " + device.deviceName)
        }
    }
}
