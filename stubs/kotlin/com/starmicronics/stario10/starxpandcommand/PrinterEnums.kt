// Stands in for the StarIO10 SDK's StarXpand printer parameter enums (Alignment, CharacterEncodingType, and the others below); the SDK
// is not served by any registry. Each enum has the constants that the SDK part's files name.
package com.starmicronics.stario10.starxpandcommand.printer

enum class Alignment {
    Center, Left, Right
}

enum class AmbiguousCharacterWidthType {
    Full, Half
}

enum class BarcodeBarRatioLevel {
    Level0, LevelMinus1, LevelPlus1
}

enum class BarcodeSymbology {
    Code128, Code39, Code93, Ean13, Ean8, Itf, Jan13, Jan8, NW7, UpcA, UpcE
}

enum class BlackMarkPosition {
    Back, Front
}

enum class CjkCharacterType {
    Japanese, Korean, SimplifiedChinese, TraditionalChinese
}

enum class CutType {
    Full, FullDirect, Partial, PartialDirect
}

enum class FontType {
    A, B
}

enum class LineStyle {
    Double, Single
}

enum class PageModePrintDirection {
    BottomToTop, LeftToRight, RightToLeft, TopToBottom
}

enum class Pdf417Level {
    Ecc0, Ecc1, Ecc2, Ecc3, Ecc4, Ecc5, Ecc6, Ecc7, Ecc8
}

enum class QRCodeLevel {
    H, L, M, Q
}

enum class QRCodeModel {
    Model1, Model2
}

enum class TextAlignment {
    Center, Left, Right
}

enum class TextEllipsizeType {
    End, Middle, None, Start
}

enum class TextPrintType {
    Always, GoneWhenEmpty
}

enum class TextWidthType {
    Full, Half
}

enum class CharacterEncodingType {
    CodePage, Japanese, Korean, SimplifiedChinese, TraditionalChinese
}

enum class InternationalCharacterType {
    Arabic, China, Croatia, Denmark, Denmark2, France, Germany, Ireland, Italy, Japan, Korea, LatinAmerica, Legal, Norway,
    Slovenia, Spain, Spain2, Sweden, UK, Usa, Vietnam
}
