/*
 * Abstract InvalidArgumentException base that requires a non-null message, fixed at construction.
 */
package unnamed

abstract class ErrorWithMessage(override val message: String) : InvalidArgumentException(message)
