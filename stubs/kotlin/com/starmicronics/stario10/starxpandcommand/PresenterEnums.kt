// Stands in for the StarIO10 SDK's presenter LedType enum; the SDK is not served by any registry.
package com.starmicronics.stario10.starxpandcommand.presenter

enum class LedType {
    Error, Holding, Idle
}
