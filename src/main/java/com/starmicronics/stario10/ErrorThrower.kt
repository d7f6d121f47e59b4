/*
 * Throws the library exception that matches a numeric type code. The code is mapped to a
 * StarIO10Exception subclass, and that class is built by reflection. Its message is looked up by
 * message id and its error code comes from the raw int. The new exception is logged, then thrown,
 * so callers see the same object that was logged. Type codes with no mapping, such as 10, produce
 * StarIO10UnknownException.
 */
package com.starmicronics.stario10

import com.starmicronics.stario10.log.Logger

internal class ErrorThrower {
    internal companion object {
        internal fun throwException(exceptionType: Int, errorCode: Int, messageId: Int) {
            @Suppress("UNCHECKED_CAST")
            val exceptionClass = when (exceptionType) {
                1 -> StarIO10ArgumentException::class.java
                2 -> StarIO10BadResponseException::class.java
                3 -> StarIO10CommunicationException::class.java
                4 -> StarIO10IllegalHostDeviceStateException::class.java
                5 -> StarIO10InUseException::class.java
                6 -> StarIO10InvalidOperationException::class.java
                7 -> StarIO10NotFoundException::class.java
                8 -> StarIO10UnprintableException::class.java
                9 -> StarIO10UnsupportedModelException::class.java
                11 -> StarIO10AuthenticationException::class.java
                else -> StarIO10UnknownException::class.java
            } as Class<StarIO10Exception>

            // The constructor is picked only by having two parameters, and it is called with the
            // message first and the error code second. Each mapped class must declare such a
            // constructor, or first throws NoSuchElementException.
            throw (exceptionClass.declaredConstructors.first {
                it.parameterCount == 2
            }.newInstance(
                ErrorMessages.getMessage(messageId),
                StarIO10ErrorCode.fromValue(errorCode)
            ) as StarIO10Exception).also {
                // Logging happens inside also, so it runs before the throw.
                Logger.of(this).log { Logger.describe(it) }
            }
        }
    }
}
