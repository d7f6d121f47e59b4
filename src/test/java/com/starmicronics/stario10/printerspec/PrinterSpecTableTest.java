/*
 * Checks PrinterSpecTable's matching of Bluetooth, USB and identifier names. A name that matches a
 * spec gives that model with no fallback. A Bluetooth name with no exact match can give a model
 * flagged as fallback, and other names give Unknown.
 */
package com.starmicronics.stario10.printerspec;

import static org.junit.Assert.assertEquals;

import com.starmicronics.stario10.StarPrinterModel;
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation;

import org.junit.Test;

public class PrinterSpecTableTest {
    private static final PrinterSpecTable.SpecLookup TABLE = PrinterSpecTable.SpecLookup;

    private static void assertModel(StarPrinterModel model, boolean fallback, ModelDetectionInformation found) {
        assertEquals(model, found.getModel());
        assertEquals(fallback, found.isFallback());
    }

    @Test
    public void picksTheFirstMatchingSpecThenTheFallbackAndLeavesExcludedNamesUnknown() {
        // The more specific name must beat the plain one, so the order of getModelSpecs matters:
        // the first match is taken.
        assertModel(StarPrinterModel.TSP100IV_SK, false, TABLE.matchByBluetoothName("TSP143IV SK", TABLE.getModelSpecs()));
        assertModel(StarPrinterModel.TSP100IV, false, TABLE.matchByBluetoothName("TSP143IV", TABLE.getModelSpecs()));
        assertModel(StarPrinterModel.TSP100IIIBI, false, TABLE.matchByBluetoothName("TSP100-0123", TABLE.getModelSpecs()));
        assertModel(StarPrinterModel.TSP100IV_SK, true, TABLE.matchByBluetoothName("TSP143 SK", TABLE.getModelSpecs()));
        assertModel(StarPrinterModel.Unknown, false, TABLE.matchByBluetoothName("Headset", TABLE.getModelSpecs()));

        assertModel(StarPrinterModel.mC_Print3, false, TABLE.matchByUsbName("MCP31 (STR-001)", TABLE.getModelSpecs()));
        // A USB name or identifier that the table excludes must give Unknown with no fallback.
        assertModel(StarPrinterModel.Unknown, false, TABLE.matchByUsbName("TSP143 (STR_T-001)", TABLE.getModelSpecs()));
        assertModel(StarPrinterModel.Unknown, false, TABLE.matchByIdentifier("Star TSP143", TABLE.getModelSpecs()));
    }
}
