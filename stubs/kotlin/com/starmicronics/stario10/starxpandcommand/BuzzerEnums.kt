// Stands in for the StarIO10 SDK's StarXpand parameter enums of this package (Channel); the SDK
// is not served by any registry. Each enum has the constants that the SDK part's files name.
package com.starmicronics.stario10.starxpandcommand.buzzer

enum class Channel {
    No1, No2
}
