// Stands in for the StarIO10 SDK's StarXpand parameter enums of this package (LedType); the SDK
// is not served by any registry. Each enum has the constants that the SDK part's files name.
package com.starmicronics.stario10.starxpandcommand.bezel

enum class LedType {
    Error, Holding, Idle
}
