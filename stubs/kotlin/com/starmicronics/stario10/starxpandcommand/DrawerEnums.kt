// Stands in for the StarIO10 SDK's drawer Channel enum; the SDK is not served by any registry.
package com.starmicronics.stario10.starxpandcommand.drawer

enum class Channel {
    No1, No2
}
