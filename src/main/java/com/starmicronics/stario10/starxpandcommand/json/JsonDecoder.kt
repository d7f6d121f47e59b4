/*
 * Reads JSON text back into maps, lists, strings, booleans and Doubles; the text must be laid out
 * one value per line with each nested block opened at a line end, as JsonEncoder writes it.
 * parseValue picks a parser from a value's first or last character. parseObject and parseArray
 * strip their own brackets and gather the nested blocks at their level with splitTopLevel. They
 * then walk the lines, swapping in the next gathered block whenever a line opens one and jumping
 * past that block's lines. Matching is done by lines and bracket counts, not character by
 * character, so the input must keep that layout.
 */
package com.starmicronics.stario10.starxpandcommand.json

import java.util.regex.Pattern

class JsonDecoder(
    private val newLineCode: String = "\n",
    private val indentCode: String = "\t"
) {
    companion object {
        /**
         * Group 1 is the key inside the quotes and group 2 the rest of the line after the colon,
         * trailing comma included.
         */
        private const val KEY_VALUE_PATTERN = "^\"(.+)\" *: *(.+)"
    }

    fun decode(json: String): Any {
        return parseValue(json)
    }

    /**
     * Collects blocks from c1 to their matching c2, with brackets counted only at line ends. Lines
     * that open or close before the block, such as those inside a block of the other kind, are
     * counted, so the indexOf walks skip their c1 and c2.
     */
    private fun splitTopLevel(s: String, c1: Char, c2: Char): List<String> {
        val list = arrayListOf<String>()
        // o1 and o2 are the other bracket kind, tracked only while no c1 block is open.
        val (o1, o2) = if (c1 == '[') '{' to '}' else '[' to ']'
        var target = s
        while (true) {
            val lines = target.split(newLineCode)
            var depth = 0
            var otherDepth = 0
            var previousOpenBracket = 0
            var previousCloseBracket = 0
            var closeBracket = 0
            for (line in lines) {
                val s2 = line.trim()
                if (depth == 0 && s2.endsWith(o1)) {
                    otherDepth += 1
                } else if (depth == 0 && (s2.endsWith(o2) || s2.endsWith("$o2,"))) {
                    otherDepth -= 1
                } else if (s2.endsWith(c1)) {
                    if (otherDepth > 0) previousOpenBracket += 1 else depth += 1
                } else if (s2.endsWith(c2) || s2.endsWith("$c2,")) {
                    if (depth == 0) {
                        previousCloseBracket += 1
                    } else {
                        closeBracket += 1
                        depth -= 1
                        if (depth == 0) {
                            break
                        }
                    }
                }
            }

            // A pass that closes no c1 block ends the search, so text with no such block, empty
            // text included, yields an empty list.
            if (closeBracket == 0) {
                break
            }

            var closeBracketIndex = target.indexOf(c2)
            // closeBracket counts the block's own closings: a block with one nested c1 block ends
            // with closeBracket 2, so with no earlier closings one c2 is skipped and the walk
            // lands on the outer closer.
            var skip = previousCloseBracket + closeBracket - 1
            while (skip > 0) {
                closeBracketIndex = target.indexOf(c2, closeBracketIndex + 1)
                --skip
            }

            var startIndex = target.indexOf(c1)
            while (previousOpenBracket > 0) {
                startIndex = target.indexOf(c1, startIndex + 1)
                --previousOpenBracket
            }
            val endIndex = closeBracketIndex + 1
            val topLevel = target.substring(startIndex, endIndex)
            list.add(topLevel)

            // The text is cut just after the closing bracket, so the next pass searches after the
            // block just taken.
            target = target.substring(endIndex, target.lastIndex + 1)
        }
        return list
    }

    private fun parseArray(s: String): List<Any> {
        val list = arrayListOf<Any>()
        var s2 = s.trim()
            .replace(indentCode, "")
            .removePrefix("[$newLineCode")
            .removeSuffix("$newLineCode]")
        // Both kinds are gathered up front and used in order, so the n-th line starting with [
        // takes the n-th array block.
        val topLevelArrays = splitTopLevel(s2, '[', ']')
        val topLevelMaps = splitTopLevel(s2, '{', '}')
        val lines = s2.split(newLineCode)

        var arrayIndex = 0
        var mapIndex = 0
        var lineIndex = 0
        while (lineIndex < lines.size) {
            s2 = lines[lineIndex].trim()
            when {
                s2.startsWith("[") -> {
                    s2 = topLevelArrays[arrayIndex]
                    // A block spanning 3 lines adds 2 here, and the increment below passes its
                    // last line.
                    lineIndex += s2.split(newLineCode).size - 1
                    arrayIndex += 1
                }
                s2.startsWith("{") -> {
                    s2 = topLevelMaps[mapIndex]
                    lineIndex += s2.split(newLineCode).size - 1
                    mapIndex += 1
                }
            }
            list.add(parseValue(s2))

            ++lineIndex
        }
        return list
    }

    /**
     * Every number comes back as a Double, so 3 is read as 3.0; a trailing comma is dropped first.
     */
    private fun parseNumber(s: String): Double {
        return s.trim().removeSuffix(",").toDouble()
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseObject(s: String): Map<String, Any> {
        val map = linkedMapOf<String, Any>()
        val s2 = s.trim()
            .replace(indentCode, "")
            .removePrefix("{$newLineCode")
            .removeSuffix("$newLineCode}")
        val topLevelArrays = splitTopLevel(s2, '[', ']')
        val topLevelMaps = splitTopLevel(s2, '{', '}')
        val lines = s2.split(newLineCode)
        var arrayIndex = 0
        var mapIndex = 0

        var lineIndex = 0
        while (lineIndex < lines.size) {
            val line = lines[lineIndex].trim()
            val pattern = Pattern.compile(KEY_VALUE_PATTERN)
            val matcher = pattern.matcher(line)
            // Lines that do not match the key pattern add nothing to the map.
            if (matcher.find()) {
                val key = matcher.group(1)
                val value = matcher.group(2)
                if (key != null && value != null) {
                    when {
                        value.startsWith("[") -> {
                            val value = topLevelArrays[arrayIndex]
                            lineIndex += value.split(newLineCode).size - 1
                            arrayIndex += 1
                            map[key] = parseValue(value)
                        }
                        value.startsWith("{") -> {
                            val value = topLevelMaps[mapIndex]
                            lineIndex += value.split(newLineCode).size - 1
                            mapIndex += 1
                            map[key] = parseValue(value)
                        }
                        else -> map[key] = parseValue(value)
                    }
                }
            }

            ++lineIndex
        }

        return map
    }

    /**
     * One leading quote is removed, then a trailing comma, then one trailing quote; the text in
     * between is returned unchanged.
     */
    private fun parseString(s: String): String {
        return s.trim()
            .removePrefix("\"")
            .removeSuffix(",")
            .removeSuffix("\"")
    }

    private fun parseValue(s: String): Any {
        // Checked in the order object, array, string; anything else is read as a boolean when it
        // is true or false, and as a number otherwise.
        return when {
            s.startsWith("{") || s.endsWith("}") -> parseObject(s)
            s.startsWith("[") || s.endsWith("]") -> parseArray(s)
            s.startsWith("\"") || s.endsWith("\"") -> parseString(s)
            else -> s.trim().removeSuffix(",").toBooleanStrictOrNull() ?: parseNumber(s)
        }
    }
}
