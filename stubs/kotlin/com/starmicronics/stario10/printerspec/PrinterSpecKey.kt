// Stands in for the StarIO10 SDK's PrinterSpecKey and PrinterDetector; the SDK is not served by
// any registry. Written from what the SDK part's files call: PrinterSpecTable holds the specs and
// the name lookups, these pick the lookup for a kind of name and read a model's spec.
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

/** A kind of printer name and the PrinterSpecTable lookup that reads it. */
internal class NameKind(private val lookup: (String, Map<StarPrinterModel, PrinterSpecKey>) -> ModelDetectionInformation) {
    fun match(name: String, specs: Map<StarPrinterModel, PrinterSpecKey>): ModelDetectionInformation = lookup(name, specs)
}

/**
 * One model's spec: its emulation, model string and the name patterns (primary, fallback) that
 * PrinterSpecTable matches, whether its LAN reply must carry a name detail, a product code, and
 * its feature flags (the third: LAN ports read extended status; the fourth: the current USB port).
 */
internal class PrinterSpecKey(
    val emulation: StarPrinterEmulation,
    val modelString: String,
    val firmwarePattern: Pair<String, String?>,
    val usbPattern: Pair<String, String?>? = null,
    val serialPattern: Pair<String, String?>? = null,
    val requiresNameDetail: Boolean = false,
    val bluetoothPattern: Pair<String, String?>? = null,
    val productCode: Int = 0,
    val identifierPattern: Pair<String, String?>? = null,
    vararg features: Boolean
) {
    val features: List<Boolean> = features.toList()

    companion object {
        val BluetoothModelName = NameKind { name, specs -> PrinterSpecTable.matchByBluetoothName(name, specs) }
        val UsbModelName = NameKind { name, specs -> PrinterSpecTable.matchByUsbName(name, specs) }
        val ModelVersion = NameKind { name, specs -> PrinterSpecTable.matchByFirmwareName(name, specs) }
        val all: Map<StarPrinterModel, PrinterSpecKey>
            get() = PrinterSpecTable.getModelSpecs()
    }
}

internal object PrinterDetector {
    /** The model that a name of that kind gives; a missing name gives Unknown. */
    fun detectModel(kind: NameKind, actual: String?): ModelDetectionInformation =
        if (actual == null) ModelDetectionInformation(StarPrinterModel.Unknown) else kind.match(actual, PrinterSpecKey.all)

    fun detect(kind: NameKind, actual: String): ModelDetectionInformation = detectModel(kind, actual)

    fun findByModelName(specs: Map<StarPrinterModel, PrinterSpecKey>, modelName: String): ModelDetectionInformation =
        PrinterSpecTable.matchByFirmwareName(modelName, specs)

    fun findByVersion(specs: Map<StarPrinterModel, PrinterSpecKey>, response: String): ModelDetectionInformation =
        PrinterSpecTable.matchByFirmwareName(response, specs)

    fun getEmulation(model: StarPrinterModel): StarPrinterEmulation =
        PrinterSpecKey.all[model]?.emulation ?: StarPrinterEmulation.Unknown

    fun detectEmulation(continuousPaperPrinterModel: StarPrinterModel): StarPrinterEmulation = getEmulation(continuousPaperPrinterModel)

    fun getModelString(model: StarPrinterModel): String? = PrinterSpecKey.all[model]?.modelString

    fun requiresNameDetail(model: StarPrinterModel): Boolean = PrinterSpecKey.all[model]?.requiresNameDetail ?: false

    fun lanVariant(model: StarPrinterModel): Boolean = PrinterSpecKey.all[model]?.features?.getOrNull(2) ?: false

    fun usbVariant(model: StarPrinterModel): Boolean = PrinterSpecKey.all[model]?.features?.getOrNull(3) ?: false
}
