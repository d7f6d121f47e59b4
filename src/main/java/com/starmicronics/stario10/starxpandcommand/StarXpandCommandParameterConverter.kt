/*
 * Turns typed command parameters into their text forms through a set of `convert` overloads on the
 * companion object, and Kotlin picks the overload from the argument's static type. Numbers and
 * booleans become their plain text. Each enum is looked up in a table that is rebuilt on every
 * call. Strings and byte arrays get backslash escapes, and lists become a bracketed,
 * comma-separated text or a list of strings. No state is shared between calls, so they can run in
 * any order.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.bezel.LedType
import com.starmicronics.stario10.starxpandcommand.buzzer.Channel
import com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.display.Contrast
import com.starmicronics.stario10.starxpandcommand.display.CursorState
import com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.melodyspeaker.SoundStorageArea
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.AmbiguousCharacterWidthType
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeBarRatioLevel
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology
import com.starmicronics.stario10.starxpandcommand.printer.BlackMarkPosition
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.FontType
import com.starmicronics.stario10.starxpandcommand.printer.LineStyle
import com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel
import com.starmicronics.stario10.starxpandcommand.printer.TextAlignment
import com.starmicronics.stario10.starxpandcommand.printer.TextEllipsizeType
import com.starmicronics.stario10.starxpandcommand.printer.TextPrintType
import com.starmicronics.stario10.starxpandcommand.printer.TextWidthType
import com.starmicronics.stario10.util.MacAddressUtil

internal class StarXpandCommandParameterConverter {
    companion object {

        /**
         * Uses Kotlin's Double.toString, so 3.0 gives "3.0" rather than "3", very large or small
         * magnitudes come out in exponent form such as "1.0E10", and the decimal separator is a
         * period whatever the locale.
         */
        fun convert(value: Double): String {
            return value.toString()
        }

        /**
         * Gives plain decimal digits with a leading minus for negatives, for example -5 gives
         * "-5", with no grouping separators.
         */
        fun convert(value: Int): String {
            return value.toString()
        }

        /**
         * Handles the bezel LedType, which is the one imported by name; the presenter's type of
         * the same name has its own overload further down.
         */
        fun convert(value: LedType): String {
            val map = mapOf(
                LedType.Holding to "Holding",
                LedType.Error to "Error",
                LedType.Idle to "Idle",
            )
            // The map holds three keys, so a LedType value not listed here looks up null and `!!`
            // throws NullPointerException; a constant added to the enum needs a matching entry
            // here, and the same holds for every table below.
            return map[value]!!
        }

        /**
         * Handles the buzzer Channel, and the texts differ from the constant names here: No1 gives
         * "No.1" and No2 gives "No.2".
         */
        fun convert(value: Channel): String {
            val map = mapOf(
                Channel.No1 to "No.1",
                Channel.No2 to "No.2",
            )
            return map[value]!!
        }

        /**
         * Handles the display CharacterEncodingType; the printer package's type of the same name
         * is a separate overload with the same five texts.
         */
        fun convert(value: CharacterEncodingType): String {
            val map = mapOf(
                CharacterEncodingType.Japanese to "Japanese",
                CharacterEncodingType.SimplifiedChinese to "SimplifiedChinese",
                CharacterEncodingType.TraditionalChinese to "TraditionalChinese",
                CharacterEncodingType.Korean to "Korean",
                CharacterEncodingType.CodePage to "CodePage",
            )
            return map[value]!!
        }

        /**
         * Passes the seven contrast levels through under their constant names, so Minus2 gives
         * "Minus2".
         */
        fun convert(value: Contrast): String {
            val map = mapOf(
                Contrast.Plus3 to "Plus3",
                Contrast.Plus2 to "Plus2",
                Contrast.Plus1 to "Plus1",
                Contrast.Default to "Default",
                Contrast.Minus1 to "Minus1",
                Contrast.Minus2 to "Minus2",
                Contrast.Minus3 to "Minus3",
            )
            return map[value]!!
        }

        /**
         * Maps the three cursor states to their constant names.
         */
        fun convert(value: CursorState): String {
            val map = mapOf(
                CursorState.On to "On",
                CursorState.Blink to "Blink",
                CursorState.Off to "Off",
            )
            return map[value]!!
        }

        /**
         * Handles the display variant, which has 14 entries; the printer variant's table below
         * also lists Ireland, Slovenia, Croatia, China, Vietnam, Arabic and Legal.
         */
        fun convert(value: InternationalCharacterType): String {
            val map = mapOf(
                InternationalCharacterType.Usa to "Usa",
                InternationalCharacterType.France to "France",
                InternationalCharacterType.Germany to "Germany",
                InternationalCharacterType.UK to "UK",
                InternationalCharacterType.Denmark to "Denmark",
                InternationalCharacterType.Sweden to "Sweden",
                InternationalCharacterType.Italy to "Italy",
                InternationalCharacterType.Spain to "Spain",
                InternationalCharacterType.Japan to "Japan",
                InternationalCharacterType.Norway to "Norway",
                InternationalCharacterType.Denmark2 to "Denmark2",
                InternationalCharacterType.Spain2 to "Spain2",
                InternationalCharacterType.LatinAmerica to "LatinAmerica",
                InternationalCharacterType.Korea to "Korea",
            )
            return map[value]!!
        }

        /**
         * Uses the fully qualified name because the buzzer Channel is imported under the simple
         * name; it produces the same "No.1" and "No.2" texts.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.drawer.Channel): String {
            val map = mapOf(
                com.starmicronics.stario10.starxpandcommand.drawer.Channel.No1 to "No.1",
                com.starmicronics.stario10.starxpandcommand.drawer.Channel.No2 to "No.2",
            )
            return map[value]!!
        }

        /**
         * Maps the two sound storage areas to "Area1" and "Area2".
         */
        fun convert(value: SoundStorageArea): String {
            val map = mapOf(
                SoundStorageArea.Area1 to "Area1",
                SoundStorageArea.Area2 to "Area2",
            )
            return map[value]!!
        }

        /**
         * Uses the fully qualified name because the bezel LedType holds the simple name; the three
         * texts are the same as in the bezel table.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.presenter.LedType): String {
            val map = mapOf(
                com.starmicronics.stario10.starxpandcommand.presenter.LedType.Holding to "Holding",
                com.starmicronics.stario10.starxpandcommand.presenter.LedType.Error to "Error",
                com.starmicronics.stario10.starxpandcommand.presenter.LedType.Idle to "Idle",
            )
            return map[value]!!
        }

        /**
         * Alignment and TextAlignment are distinct types that share the texts "Left", "Center" and
         * "Right", so each needs its own overload.
         */
        fun convert(value: Alignment): String {
            val map = mapOf(
                Alignment.Left to "Left",
                Alignment.Center to "Center",
                Alignment.Right to "Right",
            )
            return map[value]!!
        }

        /**
         * Maps the two ambiguous-width choices to "Half" and "Full".
         */
        fun convert(value: AmbiguousCharacterWidthType): String {
            val map = mapOf(
                AmbiguousCharacterWidthType.Half to "Half",
                AmbiguousCharacterWidthType.Full to "Full",
            )
            return map[value]!!
        }

        /**
         * Maps the three bar ratio levels to their constant names, for example LevelMinus1 gives
         * "LevelMinus1".
         */
        fun convert(value: BarcodeBarRatioLevel): String {
            val map = mapOf(
                BarcodeBarRatioLevel.LevelPlus1 to "LevelPlus1",
                BarcodeBarRatioLevel.Level0 to "Level0",
                BarcodeBarRatioLevel.LevelMinus1 to "LevelMinus1",
            )
            return map[value]!!
        }

        /**
         * Has eleven entries, and Jan8 with Ean8 and Jan13 with Ean13 are separate keys with
         * separate texts, so the output tells them apart.
         */
        fun convert(value: BarcodeSymbology): String {
            val map = mapOf(
                BarcodeSymbology.UpcE to "UpcE",
                BarcodeSymbology.UpcA to "UpcA",
                BarcodeSymbology.Jan8 to "Jan8",
                BarcodeSymbology.Ean8 to "Ean8",
                BarcodeSymbology.Jan13 to "Jan13",
                BarcodeSymbology.Ean13 to "Ean13",
                BarcodeSymbology.Code39 to "Code39",
                BarcodeSymbology.Itf to "Itf",
                BarcodeSymbology.Code128 to "Code128",
                BarcodeSymbology.Code93 to "Code93",
                BarcodeSymbology.NW7 to "NW7",
            )
            return map[value]!!
        }

        /**
         * Maps the two black mark positions to "Front" and "Back".
         */
        fun convert(value: BlackMarkPosition): String {
            val map = mapOf(
                BlackMarkPosition.Front to "Front",
                BlackMarkPosition.Back to "Back",
            )
            return map[value]!!
        }

        /**
         * Handles the printer package's encoding type, which the fully qualified name keeps apart
         * from the imported display type.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType): String {
            val map = mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.Japanese to "Japanese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.SimplifiedChinese to "SimplifiedChinese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.TraditionalChinese to "TraditionalChinese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.Korean to "Korean",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.CodePage to "CodePage",
            )
            return map[value]!!
        }

        /**
         * Maps the four cut types, including the Direct variants, to their constant names.
         */
        fun convert(value: CutType): String {
            val map = mapOf(
                CutType.Full to "Full",
                CutType.Partial to "Partial",
                CutType.FullDirect to "FullDirect",
                CutType.PartialDirect to "PartialDirect",
            )
            return map[value]!!
        }

        /**
         * Maps the two font types to the single letters "A" and "B".
         */
        fun convert(value: FontType): String {
            val map = mapOf(
                FontType.A to "A",
                FontType.B to "B",
            )
            return map[value]!!
        }

        /**
         * Handles the printer variant, whose table holds 21 entries.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType): String {
            val map = mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Usa to "Usa",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.France to "France",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Germany to "Germany",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.UK to "UK",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Denmark to "Denmark",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Sweden to "Sweden",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Italy to "Italy",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Spain to "Spain",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Japan to "Japan",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Norway to "Norway",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Denmark2 to "Denmark2",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Spain2 to "Spain2",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.LatinAmerica to "LatinAmerica",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Korea to "Korea",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Ireland to "Ireland",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Slovenia to "Slovenia",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Croatia to "Croatia",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.China to "China",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Vietnam to "Vietnam",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Arabic to "Arabic",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Legal to "Legal",
            )
            return map[value]!!
        }

        /**
         * Maps the two line styles to "Single" and "Double".
         */
        fun convert(value: LineStyle): String {
            val map = mapOf(
                LineStyle.Single to "Single",
                LineStyle.Double to "Double",
            )
            return map[value]!!
        }

        /**
         * Maps the four page mode directions to their constant names.
         */
        fun convert(value: PageModePrintDirection): String {
            val map = mapOf(
                PageModePrintDirection.BottomToTop to "BottomToTop",
                PageModePrintDirection.LeftToRight to "LeftToRight",
                PageModePrintDirection.RightToLeft to "RightToLeft",
                PageModePrintDirection.TopToBottom to "TopToBottom",
            )
            return map[value]!!
        }

        /**
         * Maps the nine levels Ecc0 through Ecc8 to texts of the same names.
         */
        fun convert(value: Pdf417Level): String {
            val map = mapOf(
                Pdf417Level.Ecc0 to "Ecc0",
                Pdf417Level.Ecc1 to "Ecc1",
                Pdf417Level.Ecc2 to "Ecc2",
                Pdf417Level.Ecc3 to "Ecc3",
                Pdf417Level.Ecc4 to "Ecc4",
                Pdf417Level.Ecc5 to "Ecc5",
                Pdf417Level.Ecc6 to "Ecc6",
                Pdf417Level.Ecc7 to "Ecc7",
                Pdf417Level.Ecc8 to "Ecc8",
            )
            return map[value]!!
        }

        /**
         * Maps the four QR error correction levels to the single letters "L", "M", "Q" and "H".
         */
        fun convert(value: QRCodeLevel): String {
            val map = mapOf(
                QRCodeLevel.L to "L",
                QRCodeLevel.M to "M",
                QRCodeLevel.Q to "Q",
                QRCodeLevel.H to "H",
            )
            return map[value]!!
        }

        /**
         * Maps the two QR models to "Model1" and "Model2".
         */
        fun convert(value: QRCodeModel): String {
            val map = mapOf(
                QRCodeModel.Model1 to "Model1",
                QRCodeModel.Model2 to "Model2",
            )
            return map[value]!!
        }

        fun convert(value: TextAlignment): String {
            val map = mapOf(
                TextAlignment.Left to "Left",
                TextAlignment.Center to "Center",
                TextAlignment.Right to "Right",
            )
            return map[value]!!
        }

        /**
         * Maps the four ellipsize positions, None included, to their constant names.
         */
        fun convert(value: TextEllipsizeType): String {
            val map = mapOf(
                TextEllipsizeType.None to "None",
                TextEllipsizeType.Start to "Start",
                TextEllipsizeType.Middle to "Middle",
                TextEllipsizeType.End to "End",
            )
            return map[value]!!
        }

        /**
         * Maps the two print types to "GoneWhenEmpty" and "Always".
         */
        fun convert(value: TextPrintType): String {
            val map = mapOf(
                TextPrintType.GoneWhenEmpty to "GoneWhenEmpty",
                TextPrintType.Always to "Always",
            )
            return map[value]!!
        }

        /**
         * Maps the two width types to "Half" and "Full".
         */
        fun convert(value: TextWidthType): String {
            val map = mapOf(
                TextWidthType.Half to "Half",
                TextWidthType.Full to "Full",
            )
            return map[value]!!
        }

        fun convert(value: String): String {
            // `\`, line breaks, `"` and tab are escaped.
            var s = value
            // Backslashes must be doubled first: if this ran last, it would also double the
            // backslashes added for quotes, tabs and line breaks, so `a"b` would become `a\\"b`
            // instead of `a\"b`.
            s = s.replace("\\", "\\\\")
            // The helper gets the two-character text backslash plus n as its replacement, so the
            // escaped line break is not doubled by the step above.
            s = MacAddressUtil.replaceLineBreaks(s, "\\n")
            // Each double quote becomes backslash plus quote, so a quote inside the value can be
            // told apart from one that closes the text.
            s = s.replace("\"", "\\\"")
            // Each tab becomes backslash plus t; an empty input passes through every step and is
            // returned as an empty string.
            s = s.replace("\t", "\\t")
            return s
        }

        /**
         * Delegates to the private joiner with plain decimal text for each element, so listOf(1,
         * 2, 3) gives "[1, 2, 3]" and an empty list gives "[]".
         */
        fun convert(values: List<Int>): String {
            return convert(values) { value -> "$value" }
        }

        /**
         * Unlike the other list overload, returns a list of strings rather than one joined text;
         * order and duplicates are kept, and an empty input gives an empty list.
         */
        fun convertCjkCharacterTypes(values: List<CjkCharacterType>): List<String> {
            // The lookup table is built again for each element, and a type not in its four entries
            // makes `!!` throw NullPointerException.
            val elementToString = fun(value: CjkCharacterType): String {
                val map = mapOf(
                    CjkCharacterType.Japanese to "Japanese",
                    CjkCharacterType.SimplifiedChinese to "SimplifiedChinese",
                    CjkCharacterType.TraditionalChinese to "TraditionalChinese",
                    CjkCharacterType.Korean to "Korean",
                )
                return map[value]!!
            }
            return values.map(elementToString)
        }

        /**
         * Both Boolean values are keys in the table, so the `!!` here cannot fail.
         */
        fun convert(value: Boolean): String {
            val map = mapOf(
                true to "true",
                false to "false",
            )
            return map[value]!!
        }

        /**
         * Builds the text byte by byte and escapes quotes once at the end; an empty array gives an
         * empty string.
         */
        fun convert(values: ByteArray): String {
            var builder = StringBuilder()
            for (value in values) {
                val char = if (value == 0x5C.toByte()) "\\\\" else if (value in 32..<127) value.toInt().toChar().toString() else "\\u" + String.format("%04X", value)
                builder = builder.append(char)
            }
            var string = builder.toString()
            // A quote byte is printable, so it is copied as-is above and escaped only here; the
            // backslashes added earlier are not touched by this replacement.
            string = string.replace("\"", "\\\"")
            return string
        }

        /**
         * Joins the converted elements with a comma and a space and wraps them in square brackets;
         * a single element gives, for example, "[7]".
         */
        private fun <T> convert(values: List<T>, elementToString: (T) -> String): String {
            val parsed = values.joinToString(", ", transform = elementToString)
            return "[$parsed]"
        }
    }
}
