// Stands in for the StarIO10 SDK's exception family (StarIO10Exception and its subclasses), its
// StarIO10ErrorCode and its ErrorMessages; the SDK is not served by any registry. Written from
// what the SDK part's files call: each exception carries its message and error code.
package com.starmicronics.stario10

open class StarIO10Exception @JvmOverloads constructor(
    message: String,
    val errorCode: StarIO10ErrorCode? = null
) : Exception(message)

class StarIO10ArgumentException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10BadResponseException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10CommunicationException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10IllegalHostDeviceStateException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10InUseException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10InvalidOperationException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10NotFoundException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

/** Also carries the printer status that made the job unprintable, when there is one. */
class StarIO10UnprintableException @JvmOverloads constructor(
    message: String,
    errorCode: StarIO10ErrorCode? = null,
    val status: StarPrinterStatus? = null
) : StarIO10Exception(message, errorCode)

class StarIO10UnsupportedModelException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10AuthenticationException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

class StarIO10UnknownException @JvmOverloads constructor(message: String, errorCode: StarIO10ErrorCode? = null) :
    StarIO10Exception(message, errorCode)

enum class StarIO10ErrorCode(val value: Int) {
    BluetoothUnavailable(1),
    UsbUnavailable(2),
    DeviceHasError(3),
    PrinterHoldingPaper(4),
    PrintingTimeout(5),
    SpoolerIsDisabled(6),
    SpoolerJobIdNotExists(7),
    SpoolerBufferIsNotEnough(8),
    StarConfigurationFormatError(9),
    JsonFormatError(10),
    StarConfigurationParameterError(11),
    StarConfigurationSpecifiedFileError(12),
    InvalidPassword(13),
    NeedToChangePassword(14);

    companion object {
        /** The code with that value, or null for a value that no code has. */
        fun fromValue(value: Int): StarIO10ErrorCode? = entries.firstOrNull { it.value == value }
    }
}

/** The SDK's error texts; a message id is the constant's position. */
internal enum class ErrorMessages(val message: String) {
    UnknownError("Unknown error."),
    BadResponseFromDevice("Bad response from the device."),
    BluetoothUnavailable("Bluetooth is unavailable."),
    UsbUnavailable("USB is unavailable."),
    DeviceHasError("The device has an error."),
    InitializeFailed("Initializing the device failed."),
    PrinterIsHoldingPaper("The printer is holding paper."),
    PrintTimedOut("Printing timed out."),
    RequestTimedOut("The request timed out."),
    SpecifiedArgumentValueIsOutOfSpecification("The specified argument value is out of specification."),
    SpoolerIsDisabled("The spooler is disabled."),
    JobIdNotExist("The job ID does not exist."),
    SpoolerBufferIsNotEnough("The spooler buffer is not enough."),
    StarConfigFormatError("The Star configuration format is wrong."),
    JsonFormatError("The JSON format is wrong."),
    StarConfigParameterError("A Star configuration parameter is wrong."),
    StarConfigSpecifiedFileError("The Star configuration's specified file is wrong."),
    InvalidPassword("The password is invalid."),
    NeedToChangePassword("The password needs to be changed.");

    companion object {
        fun getMessage(id: Int): String = entries.getOrNull(id)?.message ?: UnknownError.message
    }
}
