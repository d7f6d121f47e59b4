// Stands in for the StarIO10 SDK's printer model classes: StarPrinter, StarPrinterInformation,
// StarConnectionSettings, InterfaceType, StarPrinterModel, StarPrinterEmulation,
// StarPrinterStatus (with its detail), DrawerOpenedMethod, StarSpoolJobSettings,
// StarSpoolJobStatus and StarConfigurationSetResult. The SDK is not served by any registry; these
// hold what the SDK part's files set and read. Each enum has the constants that the files name.
package com.starmicronics.stario10

import android.content.Context
import com.starmicronics.stario10.autoswitchinterface.StarConnectionIdentifier
import com.starmicronics.stario10.printerinformation.BluetoothInformation
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation
import com.starmicronics.stario10.printerinformation.UsbAccessoryInformation
import com.starmicronics.stario10.printerinformation.UsbDeviceInformation
import com.starmicronics.stario10.util.CancellationToken

enum class InterfaceType {
    Lan, Bluetooth, Usb
}

enum class StarPrinterEmulation {
    Unknown, StarPRNT, StarLine, StarGraphic, StarDot, EscPos, EscPosMobile
}

/**
 * The SDK's StarPrinterModel lists more models than these, so a model that is missing here has no
 * constant.
 */
enum class StarPrinterModel {
    Unknown,
    TSP100IV_SK, TSP100IV, TSP100IIIW, TSP100IIILAN, TSP100IIIBI, TSP100IIIU, TSP100IIU_Plus,
    mPOP, mC_Print2, mC_Print3, mC_Label3, SM_S210i, SM_T300, SM_T300i, SM_T400i, SM_L200, SM_L300,
    SK1_2xx, SK1_3xx, SP700
}

enum class StarConfigurationSetResult {
    Applied, Accepted
}

enum class DrawerOpenedMethod {
    ByCommand, ByHand
}

/** How to reach a printer: its interface and its identifier (a MAC address, a serial number). */
class StarConnectionSettings(
    val interfaceType: InterfaceType,
    var identifier: String = ""
)

/** What discovery found out about a printer. */
class StarPrinterInformation {
    var model: StarPrinterModel = StarPrinterModel.Unknown
    var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown
    internal var modelDetectionInformation: ModelDetectionInformation? = null
    internal val connectionIdentifier = StarConnectionIdentifier()
    var bluetoothInformation: BluetoothInformation? = null
    var usbDeviceInformation: UsbDeviceInformation? = null
    var usbAccessoryInformation: UsbAccessoryInformation? = null
}

/** A printer that discovery reports. */
class StarPrinter internal constructor(
    val information: StarPrinterInformation,
    val connectionSettings: StarConnectionSettings,
    internal val cancellationToken: CancellationToken? = null,
    internal val context: Context? = null
) {
    /**
     * Both constructors are internal here. The SDK's StarPrinter is built by apps from connection
     * settings and a context.
     */
    internal constructor(
        printerInformation: StarPrinterInformation,
        connectionSettings: StarConnectionSettings,
        context: Context
    ) : this(printerInformation, connectionSettings, null, context)
}

/** A printer's status as the status parsers read it. */
class StarPrinterStatus {
    var hasError = false
    var coverOpen = false
    var drawerOpenCloseSignal = false
    var paperEmpty = false
    var paperNearEmpty = false
    internal val detailInternal = Detail()

    class Detail {
        var version: Int? = null
        var paperSeparatorError = false
        var cutterError = false
        var unrecoverableError = false
        var paperJamError = false
        var printHeadOverTemperature = false
        var printHeadThermistorError = false
        var receiveBufferOverflow = false
        var rollPositionError = false
        var paperPresent: Boolean? = null
        var etbCounter: Int? = null
        var boardOverTemperature = false
        var drawerOpenError = false
        var flashAccessError = false
        var eepromAccessError = false
        var sramAccessError = false
        var boardThermistorError = false
        var sensorAdjustmentError = false
        var printUnitOpen = false
        var connectedInterface: Int? = null
        var drawer1OpenedMethod: DrawerOpenedMethod? = null
        var drawer1OpenCloseSignal = false
        var drawer2OpenedMethod: DrawerOpenedMethod? = null
        var drawer2OpenCloseSignal = false
        var externalDevice1Connected = false
        var externalDevice2Connected = false
        var partsReplacementNotification = false
        var cleaningNotification = false
        var detectedPaperWidth: Int? = null
    }
}

/** A spooled job's settings: whether it retries, its timeout and its note. */
class StarSpoolJobSettings(
    val isRetryEnabled: Boolean,
    val timeout: Int,
    val note: String
)

/** One spooled job's status as the spooler reports it. */
class StarSpoolJobStatus {
    var jobId = 0
    var jobState: String? = null
    var elapsedTime = 0
    var jobReceivedInterface: String? = null
    var jobSettings: StarSpoolJobSettings? = null
    var appInfo: String? = null
    var hostModel: String? = null
    var hostOS: String? = null
    var hostIpAddress: String? = null
}
