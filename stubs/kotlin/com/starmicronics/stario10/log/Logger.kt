// Stands in for the StarIO10 SDK's Logger; the SDK is not served by any registry. Written from
// what the SDK part's files call: it writes to Android's log under the owner's class name.
package com.starmicronics.stario10.log

import android.util.Log

internal class Logger private constructor(private val tag: String) {

    fun log(message: () -> String) {
        Log.i(tag, message())
    }

    fun log(entry: Any) {
        Log.i(tag, entry.toString())
    }

    fun error(message: () -> String) {
        Log.e(tag, message())
    }

    fun v(message: () -> String) {
        Log.v(tag, message())
    }

    fun logUnavailable(entry: Any) {
        Log.w(tag, entry.toString())
    }

    companion object {
        fun of(owner: Any): Logger = Logger(owner.javaClass.simpleName.ifEmpty { owner.javaClass.name })

        fun get(owner: Any): Logger = of(owner)

        fun getInstance(owner: Any): Logger = of(owner)

        fun log(owner: Any): Logger = of(owner)

        /** An exception as one line: its class and message. */
        fun describe(throwable: Throwable): String = throwable.javaClass.simpleName + ": " + throwable.message

        /** Any value as one line for the log. */
        fun logp(value: Any?): String = if (value is Throwable) describe(value) else value.toString()
    }
}
