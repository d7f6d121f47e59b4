/*
 * Pairs a printer model with two mutable flags, both false unless set.
 */
package com.starmicronics.stario10.printerinformation

import com.starmicronics.stario10.StarPrinterModel

internal data class ModelDetectionInformation(var model: StarPrinterModel, var isEstimated: Boolean = false, var isFallback: Boolean = false)
