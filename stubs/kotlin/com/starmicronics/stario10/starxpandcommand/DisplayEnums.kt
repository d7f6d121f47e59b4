// Stands in for the StarIO10 SDK's StarXpand parameter enums of this package (CharacterEncodingType, Contrast, CursorState, InternationalCharacterType); the SDK
// is not served by any registry. Each enum has the constants that the SDK part's files name.
package com.starmicronics.stario10.starxpandcommand.display

enum class CharacterEncodingType {
    CodePage, Japanese, Korean, SimplifiedChinese, TraditionalChinese
}

enum class Contrast {
    Default, Minus1, Minus2, Minus3, Plus1, Plus2, Plus3
}

enum class CursorState {
    Blink, Off, On
}

enum class InternationalCharacterType {
    Arabic, China, Croatia, Denmark, Denmark2, France, Germany, Ireland, Italy, Japan, Korea, LatinAmerica, Legal, Norway, Slovenia, Spain, Spain2, Sweden, UK, Usa, Vietnam
}
