/*
 * Writes maps and lists as JSON text with one entry per line, indentCode repeated once per nesting
 * level and a comma after every entry but the last; JsonDecoder's line-based reading depends on
 * this layout. Strings are quoted as they are, primitive arrays and collections become lists, and
 * any other value is written with toString.
 */
package com.starmicronics.stario10.starxpandcommand.json

class JsonEncoder(
    private val newLineCode: String = "\n",
    private val indentCode: String = "\t"
) {
    /**
     * encodeList and encode start at level 0, so top-level entries get one indent and the outer
     * closing bracket none.
     */
    fun encodeList(parameters: List<Map<String, Any>>): String {
        return writeList(parameters, 0)
    }

    fun encode(parameter: Map<String, Any>): String {
        return writeMap(parameter, 0)
    }

    private fun writeList(collection: Collection<Any>, level: Int): String {
        val builder = StringBuilder()
        builder.append("[$newLineCode")
        for ((i, value) in collection.withIndex()) {
            // A null element writes nothing but still gets its comma and newline.
            if (value != null) {
                // Each element is rendered at level 0 and then every one of its lines is prefixed
                // with level+1 indents, so at level 1 element lines get two tabs and the closing
                // bracket one.
                val lines = writeValue(value, 0).split(newLineCode)
                for ((j, line) in lines.withIndex()) {
                    if (level >= 0) {
                        for (k in 0..level) {
                            builder.append(indentCode)
                        }
                    }
                    builder.append(line)
                    if (j != lines.size - 1) {
                        builder.append(newLineCode)
                    }
                }
            }
            if (i != collection.size - 1) {
                builder.append(",")
            }
            builder.append(newLineCode)
        }
        for (k in 0 until level) {
            builder.append(indentCode)
        }
        builder.append("]")
        return builder.toString()
    }

    private fun writeMap(map: Map<String, Any>, level: Int): String {
        val builder = StringBuilder()
        builder.append("{" + newLineCode)
        for ((i, entry) in map.entries.withIndex()) {
            if (level >= 0) {
                for (k in 0..level) {
                    builder.append(indentCode)
                }
            }
            // The value is written at level+1, so a nested block's closing bracket is indented
            // like its key.
            builder.append("\"${entry.key}\": ${writeValue(entry.value, level + 1)}")
            if (i != map.size - 1) {
                builder.append(",")
            }
            builder.append(newLineCode)
        }
        for (k in 0 until level) {
            builder.append(indentCode)
        }
        builder.append("}")
        return builder.toString()
    }

    private fun quote(s: String): String {
        return "\"${s}\""
    }

    private fun writeValue(o: Any, level: Int): String {
        return when (o) {
            is String -> quote(o)
            is Map<*, *> -> writeMap(o as Map<String, Any>, level)
            is Array<*> -> writeList(o.toList() as Collection<Any>, level)
            is IntArray -> writeList(o.toList(), level)
            is DoubleArray -> writeList(o.toList(), level)
            is FloatArray -> writeList(o.toList(), level)
            is CharArray -> writeList(o.toList(), level)
            is BooleanArray -> writeList(o.toList(), level)
            is LongArray -> writeList(o.toList(), level)
            is ShortArray -> writeList(o.toList(), level)
            is ByteArray -> writeList(o.toList(), level)
            is Collection<*> -> writeList(o as Collection<Any>, level)
            else -> o.toString()
        }
    }
}
