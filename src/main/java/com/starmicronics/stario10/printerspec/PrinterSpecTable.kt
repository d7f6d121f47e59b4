package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

/**
 * Hard-coded printer specs and the lookups that match device names against them.
 */
internal class PrinterSpecTable private constructor() {
    /**
     * Lookups are tried in map order and the first match wins. TSP100IV_SK sits before TSP100IV
     * because a name like "TSP143IV SK" matches both "^TSP1[0-9]{2}IV.*SK.*" and
     * "^TSP1[0-9]{2}IV.*".
     */
    companion object SpecLookup {
        // Insertion order matters: the first matching spec wins.
        private val modelSpecs: LinkedHashMap<StarPrinterModel, PrinterSpecKey> = linkedMapOf(
            StarPrinterModel.TSP100IV_SK to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "TSP100IV_SK",
                    Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                    Pair("^TSP1[0-9]{2}IV.*\\(STR-001\\)$", "^TSP1[0-9]{2}.*\\(STR-001\\)$"),
                    Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                    true,
                    Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
                    3,
                    Pair("^Star TSP1[0-9]{2}IV.*SK.*", "^Star TSP1[0-9]{2}.*SK.*"),
                    false,
                    false,
                    true,
                    true,
                    true
                ),
            StarPrinterModel.TSP100IV to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "TSP100IV",
                    Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
                    Pair("^TSP1[0-9]{2}IV.*\\(STR-001\\)$", "^TSP1[0-9]{2}.*\\(STR-001\\)$"),
                    Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
                    true,
                    Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}[^-]+.*"),
                    3,
                    Pair("^Star TSP1[0-9]{2}IV.*", "^Star TSP1[0-9]{2}.*"),
                    false,
                    false,
                    true,
                    true,
                    true
                ),
            StarPrinterModel.TSP100IIIW to
                PrinterSpecKey(
                    StarPrinterEmulation.StarGraphic,
                    "TSP100IIIW",
                    Pair("^TSP100IIIW.*", null),
                    Pair("^TSP1[0-9]{2}IIIW \\(STR_T-001\\)$", null)
                ),
            StarPrinterModel.TSP100IIILAN to
                PrinterSpecKey(
                    StarPrinterEmulation.StarGraphic,
                    "TSP100IIILAN",
                    Pair("^TSP100IIILAN.*", null),
                    Pair("^TSP1[0-9]{2}IIILAN \\(STR_T-001\\)$", null)
                ),
            StarPrinterModel.TSP100IIIBI to
                PrinterSpecKey(
                    StarPrinterEmulation.StarGraphic,
                    "TSP100IIIBI",
                    Pair("^TSP100IIIB.*", null),
                    null,
                    null,
                    false,
                    Pair("^TSP100-.*", null)
                ),
            StarPrinterModel.TSP100IIIU to
                PrinterSpecKey(
                    StarPrinterEmulation.StarGraphic,
                    "TSP100IIIU",
                    Pair("^TSP100IIIU.*", null),
                    null,
                    null,
                    false,
                    null,
                    3,
                    Pair("^Star TSP1[0-9]{2}IIIU", null),
                    false,
                    false,
                    false,
                    false,
                    true
                ),
            StarPrinterModel.TSP100IIU_Plus to
                PrinterSpecKey(
                    StarPrinterEmulation.StarGraphic,
                    "TSP100IIU+",
                    Pair("^TSP100IIU\\+.*", null),
                    null,
                    null,
                    false,
                    null,
                    3,
                    Pair("^Star TSP1[0-9]{2}IIU\\+", null)
                ),
            StarPrinterModel.mPOP to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "mPOP",
                    Pair("^POP[0-9]{2}.*", null),
                    null,
                    null,
                    false,
                    Pair(".*mPOP.*-.*", null),
                    23,
                    Pair("^mPOP.*", null),
                    false,
                    false,
                    false,
                    true,
                    true
                ),
            StarPrinterModel.mC_Print2 to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "mC_Print2",
                    Pair("^mC-Print2.*", null),
                    Pair("^MCP2[0-9].*\\(STR-001\\)$", null),
                    null,
                    false,
                    Pair("^mC-Print2.*-.*", null),
                    73,
                    Pair("^mC-Print2.*", null),
                    false,
                    false,
                    true,
                    true,
                    true
                ),
            StarPrinterModel.mC_Print3 to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "mC_Print3",
                    Pair("^mC-Print3.*", null),
                    Pair("^MCP3[0-9].*\\(STR-001\\)$", null),
                    null,
                    false,
                    Pair("^mC-Print3.*-.*", null),
                    71,
                    Pair("^mC-Print3.*", null),
                    false,
                    false,
                    true,
                    true,
                    true
                ),
            StarPrinterModel.mC_Label3 to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "mC_Label3",
                    Pair("^mC-Label3.*", null),
                    Pair("^MCL3[0-9].*\\(STR-001\\)$", null),
                    null,
                    false,
                    Pair("^mC-Label3.*-.*", null),
                    25,
                    Pair("^mC-Label3.*", null),
                    false,
                    true,
                    true,
                    true,
                    true,
                    false,
                    true,
                    true
                ),
            StarPrinterModel.SM_S210i to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SM_S210i",
                    Pair("^SM-S21[0-9]I.*", null)
                ),
            StarPrinterModel.SM_T300 to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SM_T300",
                    Pair("^SM-T30[0-9]Ver.*", null)
                ),
            StarPrinterModel.SM_T300i to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SM_T300i",
                    Pair("^SM-T30[0-9]I.*", null)
                ),
            StarPrinterModel.SM_T400i to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SM_T400i",
                    Pair("^SM-T40[0-9]I.*", null)
                ),
            StarPrinterModel.SM_L200 to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SM_L200",
                    Pair("^SM-L20[0-9].*", null),
                    null,
                    null,
                    false,
                    Pair("^STAR L20[0-9]-.*", null)
                ),
            StarPrinterModel.SM_L300 to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SM_L300",
                    Pair("^SM-L30[0-9].*", null),
                    null,
                    null,
                    false,
                    Pair("^STAR L30[0-9]-.*", null)
                ),
            StarPrinterModel.SK1_2xx to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SK1_2XX",
                    Pair("^SK1-2[0-9]{2}.*", null),
                    null,
                    null,
                    false,
                    null,
                    75,
                    Pair("^SK1-2[0-9]{2}.*", null)
                ),
            StarPrinterModel.SK1_3xx to
                PrinterSpecKey(
                    StarPrinterEmulation.StarPRNT,
                    "SK1_3XX",
                    Pair("^SK1-3[0-9]{2}.*", null),
                    null,
                    null,
                    false,
                    null,
                    77,
                    Pair("^SK1-3[0-9]{2}.*", null)
                )
        )

        /**
         * Names in the "STR_T-001" format that are excluded from USB name matching.
         */
        private val strT001Names = listOf("TSP143 (STR_T-001)", "TSP113 (STR_T-001)")

        /**
         * Names that are excluded from identifier matching.
         */
        private val starModelNames = listOf(
            "Star TSP143",
            "Star TSP113",
            "Star TSP143GT",
            "Star TSP113GT",
            "Star TSP143ECO"
        )

        /**
         * Returns the list itself, not a copy, so it stays in step with the exclusion used by
         * matchByUsbName.
         */
        fun getStrT001Names(): List<String> {
            return strT001Names
        }

        /**
         * Returns the same list that matchByIdentifier checks for exclusions.
         */
        fun getStarModelNames(): List<String> {
            return starModelNames
        }

        /**
         * Returns the backing map itself. Any change a caller makes to it changes every later
         * lookup that is passed this map.
         */
        fun getModelSpecs(): LinkedHashMap<StarPrinterModel, PrinterSpecKey> {
            return modelSpecs
        }

        /**
         * Looks for the first spec whose primary Bluetooth pattern matches [bluetoothDeviceName] in the [specMap].
         * If none matches, falls back to the first spec whose secondary pattern matches.
         * Returns an unknown model if nothing matches.
         */
        fun matchByBluetoothName(
            bluetoothDeviceName: String,
            specMap: Map<StarPrinterModel, PrinterSpecKey>
        ): ModelDetectionInformation {
            // The Bluetooth result starts with a second constructor argument of true. Each copy()
            // below keeps that argument because it is never named, so every outcome here carries
            // it, including Unknown.
            val result = ModelDetectionInformation(StarPrinterModel.Unknown, true)
            // First try regex match with the primary patterns.
            for ((key, value) in specMap) {
                // Specs whose pattern pair is null are skipped. Order follows the map passed in,
                // so callers need an ordered map such as getModelSpecs() for the first-match rule
                // to hold.
                val pattern = value.bluetoothPattern?.first ?: continue
                // A new Regex is compiled on every call for every spec. A malformed pattern throws
                // PatternSyntaxException here rather than failing to match.
                val regex = Regex(pattern)
                // matches() must cover the whole name, so the leading ^ changes nothing. A pattern
                // with no trailing .* accepts only exact names: "^Star TSP1[0-9]{2}IIIU" accepts
                // "Star TSP143IIIU" but not "Star TSP143IIIU X".
                if (regex.matches(bluetoothDeviceName)) {
                    // If there are more than one matches, the first matched item is used.
                    return result.copy(model = key)
                }
            }
            // Fall back to the secondary patterns.
            for ((key, value) in specMap) {
                // This pass runs only after no spec matched a primary pattern. An earlier spec's
                // loose secondary therefore never beats a later spec's primary.
                val pattern = value.bluetoothPattern?.second ?: continue
                val regex = Regex(pattern)
                if (regex.matches(bluetoothDeviceName)) {
                    // The result is flagged as a fallback so callers can tell it came from the
                    // looser secondary pattern.
                    return result.copy(model = key, isFallback = true)
                }
            }
            // An empty map, or a name no pattern accepts, returns Unknown.
            return result
        }

        /**
         * Looks for the first spec whose primary USB pattern matches [usbDeviceName] in the [specMap].
         * If none matches, falls back to the first spec whose secondary pattern matches.
         * Returns an unknown model if the name is null, is one of the "STR_T-001" names, or nothing matches.
         */
        fun matchByUsbName(
            usbDeviceName: String?,
            specMap: Map<StarPrinterModel, PrinterSpecKey>
        ): ModelDetectionInformation {
            val result = ModelDetectionInformation(StarPrinterModel.Unknown)
            // A null name returns Unknown before any pattern is tried, with no fallback flag set.
            if (usbDeviceName == null) {
                return result
            }
            // Names for "STR_T-001" are excluded.
            if (strT001Names.contains(usbDeviceName)) {
                return result
            }
            for ((key, value) in specMap) {
                // Specs with no USB pattern pair are skipped, so none of them can be matched by a
                // USB name.
                val pattern = value.usbPattern?.first ?: continue
                val regex = Regex(pattern)
                if (regex.matches(usbDeviceName)) {
                    return result.copy(model = key)
                }
            }
            // Fall back to the secondary patterns.
            for ((key, value) in specMap) {
                val pattern = value.usbPattern?.second ?: continue
                val regex = Regex(pattern)
                if (regex.matches(usbDeviceName)) {
                    return result.copy(model = key, isFallback = true)
                }
            }

            return result
        }

        /**
         * Looks for the first spec whose primary serial pattern matches [serialDeviceName] in the [specMap].
         * If none matches, falls back to the first spec whose secondary pattern matches.
         * Returns an unknown model if the name is null or nothing matches.
         */
        fun matchBySerialName(
            serialDeviceName: String?,
            specMap: Map<StarPrinterModel, PrinterSpecKey>
        ): ModelDetectionInformation {
            val result = ModelDetectionInformation(StarPrinterModel.Unknown)
            // A null name returns Unknown without running any regex.
            if (serialDeviceName == null) {
                return result
            }
            for ((key, value) in specMap) {
                val pattern = value.serialPattern?.first ?: continue
                val regex = Regex(pattern)
                if (regex.matches(serialDeviceName)) {
                    return result.copy(model = key)
                }
            }
            // Fall back to the secondary patterns.
            for ((key, value) in specMap) {
                val pattern = value.serialPattern?.second ?: continue
                val regex = Regex(pattern)
                if (regex.matches(serialDeviceName)) {
                    return result.copy(model = key, isFallback = true)
                }
            }

            return result
        }

        /**
         * Looks for the first spec whose primary firmware pattern matches [firmwareName] in the [specMap].
         * If none matches, falls back to the first spec whose secondary pattern matches.
         * Returns an unknown model if nothing matches.
         */
        fun matchByFirmwareName(
            firmwareName: String,
            specMap: Map<StarPrinterModel, PrinterSpecKey>
        ): ModelDetectionInformation {
            // The name is non-null here, so there is no null guard. An empty string reaches
            // Unknown only if no pattern accepts it.
            val result = ModelDetectionInformation(StarPrinterModel.Unknown)
            for ((key, value) in specMap) {
                // The first firmware pattern is non-null in every spec, so every spec is tried in
                // this pass and none is skipped.
                val regex = Regex(value.firmwarePattern.first)
                if (regex.matches(firmwareName)) {
                    return result.copy(model = key)
                }
            }
            // Fall back to the secondary patterns.
            for ((key, value) in specMap) {
                // The secondary firmware pattern can be null. Specs that define only a primary
                // pattern drop out of the fallback pass.
                val pattern = value.firmwarePattern.second ?: continue
                val regex = Regex(pattern)
                if (regex.matches(firmwareName)) {
                    return result.copy(model = key, isFallback = true)
                }
            }

            return result
        }

        /**
         * Looks for the first spec whose primary identifier pattern matches [identifier] in the [specMap].
         * If none matches, falls back to the first spec whose secondary pattern matches.
         * Returns an unknown model if the identifier is null, is one of [starModelNames], or nothing matches.
         */
        fun matchByIdentifier(
            identifier: String?,
            specMap: Map<StarPrinterModel, PrinterSpecKey>
        ): ModelDetectionInformation {
            // Identifier results start without the extra constructor argument that the Bluetooth
            // lookup sets.
            val result = ModelDetectionInformation(StarPrinterModel.Unknown)
            if (identifier == null) {
                return result
            }
            // Excluded names are never matched.
            for (starName in starModelNames) {
                // The exclusion check runs before any regex, so a pattern can never claim an
                // excluded name, even one as loose as "^Star TSP1[0-9]{2}.*".
                if (starName == identifier) {
                    return result
                }
            }
            // First try regex match with the primary patterns.
            for ((key, value) in specMap) {
                val pattern = value.identifierPattern?.first ?: continue
                val regex = Regex(pattern)
                if (regex.matches(identifier)) {
                    return result.copy(model = key)
                }
            }
            // Fall back to the secondary patterns.
            for ((key, value) in specMap) {
                val pattern = value.identifierPattern?.second ?: continue
                val regex = Regex(pattern)
                if (regex.matches(identifier)) {
                    return result.copy(model = key, isFallback = true)
                }
            }

            return result
        }
    }
}
