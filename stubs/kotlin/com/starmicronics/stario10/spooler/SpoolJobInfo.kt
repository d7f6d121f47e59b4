// Stands in for the StarIO10 SDK's spooler classes SpoolJobInfo, SpoolJobAdditionalInfo and
// SpoolJobStatusConverter; the SDK is not served by any registry. Written from what the SDK part's
// files call: a job's additional information travels as "key=value" lines.
package com.starmicronics.stario10.spooler

internal typealias SpoolJobAdditionalInfo = SpoolJobInfo

internal class SpoolJobInfo(
    val note: String = "",
    val customerName: String = "",
    val poNumber: String = "",
    val customField: String = "",
    val remoteId: String = "",
    private val values: Map<String, String> = emptyMap()
) {
    fun serialize(): String = listOf(
        "note" to note, "customerName" to customerName, "poNumber" to poNumber,
        "customField" to customField, "remoteId" to remoteId
    ).joinToString("\n") { (key, value) -> "$key=" + value.replace("\n", " ") }

    fun note(): String = note

    fun appInfo(): String? = values["appInfo"]

    fun hostModel(): String? = values["hostModel"]

    fun hostOS(): String? = values["hostOS"]

    fun hostIpAddress(): String? = values["hostIpAddress"]

    companion object {
        fun parse(text: String): SpoolJobInfo {
            val values = text.lines().filter { it.contains('=') }
                .associate { it.substringBefore('=') to it.substringAfter('=') }
            return SpoolJobInfo(
                values["note"] ?: "", values["customerName"] ?: "", values["poNumber"] ?: "",
                values["customField"] ?: "", values["remoteId"] ?: "", values
            )
        }
    }
}

internal object SpoolJobStatusConverter {
    private val jobStates = listOf("Waiting", "Printing", "Printed", "Failed", "Canceled")
    private val interfaces = listOf("Unknown", "Lan", "Bluetooth", "Usb", "Cloud")

    fun toJobState(code: Byte): String = jobStates.getOrElse(code.toInt()) { "Unknown" }

    fun toJobReceivedInterface(code: Byte): String = interfaces.getOrElse(code.toInt()) { "Unknown" }
}
